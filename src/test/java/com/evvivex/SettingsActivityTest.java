package com.evvivex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void opensWithEachRowsState() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Disabled", ((TextView) settings.findViewById(R.id.proColorsEnabledTxt)).getText().toString());
        assertEquals("10 Seconds", ((TextView) settings.findViewById(R.id.proPreviewTimeoutTxt)).getText().toString());
    }
}
