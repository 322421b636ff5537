#!/usr/bin/env bash
# Android build step that Maven has no plugin for: the AARs that Maven copied to target/aars are unzipped;
# their res/ goes to Debian's aapt, which writes R for com.evvivex and each library package plus the resource apk that
# Robolectric loads, and their classes.jar to the class path (target/classes).
# With "test": the test-only AARs' classes go to target/test-classes.
set -e
cd "$(dirname "$0")/.."
t=target
aars=$t/aars classes=$t/classes
[ "$1" = test ] && aars=$t/test-aars classes=$t/test-classes
for a in $aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $classes; done
done
[ "$1" = test ] && exit 0
res=() pkgs=()
mkdir -p $t/generated-sources/r
for d in $t/aars/*/; do
  [ -d "$d/res" ] || continue
  # aapt v1 does not know the <id name="x"/> tag.
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
