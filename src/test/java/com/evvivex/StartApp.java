/*
 * Renders one activity without a display, using Robolectric's native graphics on a fixed 360 by
 * 640 dp extra-high-density screen. It then prints the texts of the visible views in view-tree
 * order and saves the decor view as a PNG.
 */
package com.evvivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start command (see README): starts a declared activity, MainActivity unless
 * -Dactivity names another, as the system would, lets it lay out and draw, prints the texts it shows
 * and writes target/&lt;activity&gt;.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The property must be a fully qualified class name, or Class.forName throws. The cast is
        // unchecked, so a class that is not an activity fails only when it is built.
        String name = System.getProperty("activity", MainActivity.class.getName());
        // The intent names the component explicitly, so the activity's getIntent() sees what a
        // system launch would pass.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Draining the looper lets posted layout and start-up work finish before the window is
        // read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The bitmap takes the decor view's laid-out pixel size; at xhdpi one dp is two pixels, so
        // a full-screen window is 720 by 1280.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must already exist; FileOutputStream throws if it does not.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window " + shot.getWidth() + "x" + shot.getHeight() + " written to " + png);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden view prunes
        // its whole subtree; empty texts are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
