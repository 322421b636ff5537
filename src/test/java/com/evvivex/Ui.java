/*
 * Shared helpers that drive activities and dialogs through clicks and touch events, and build
 * fixtures: striped pictures and serialized dock configuration files. Most actions end by
 * advancing the main looper clock, so delayed posts, animations and dialogs settle before the
 * caller asserts. Click and press wait 600 ms; the colour picker waits 10 ms on each side. Dialog
 * helpers always act on the latest dialog ShadowDialog recorded, so the caller must open the
 * dialog it means just before.
 */
package com.evvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The setup screens' tests act on the screens through these, as a user does.
 */
class Ui {
    /** Sixteen horizontal stripes of different colours, width x height. */
    static Bitmap stripes(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        // Hues step by 22.5 degrees, so 16 bands cover the colour wheel. At a height of 640 each
        // band is 40 pixels tall, band i running from 40i to 40(i+1).
        for (int i = 0; i < 16; i++) {
            paint.setColor(Color.HSVToColor(new float[]{i * 22.5f, 1f, 1f}));
            canvas.drawRect(0, i * height / 16f, width, (i + 1) * height / 16f, paint);
        }
        return picture;
    }

    static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due within it.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A touch on the screen at (x, y), delivered through the window as the system does. */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are the same. Sending it into the
        // decor view lets the hierarchy route it as it would a real touch, and recycle returns it
        // to the pool afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Five equal moves: dragging x from 200 to 100 lands moves at 180, 160, 140, 120 and 100
        // before the UP.
        for (int i = 1; i <= 5; i++) touch(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
        touch(activity, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Picks a colour in the colour picker dialog on screen, as the user's touch on its palette does, and presses Set. */
    static void pickColour(int colour) {
        // The short idle lets the picker dialog appear so it is the latest dialog.
        idle(10);
        AlertDialog picker = (AlertDialog) latest();
        // The colour is written straight into the picker view's selectedColor field by reflection,
        // so the positive button reports exactly this value.
        ReflectionHelpers.setField(picker.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView), "selectedColor", colour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(600);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(600);
    }

    static void press(int button) {
        ((AlertDialog) latest()).getButton(button).performClick();
        idle(600);
    }

    static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void assertProDialog() {
        assertTrue(latest().isShowing());
        // The pro dialog is recognised by its upgrade button.
        assertNotNull(latest().findViewById(R.id.upgradePro_btn));
    }

    /** A dock configuration file of the other versions, with this dock and a second one. */
    static Uri configFile(Activity setup, String version, Object dock) throws Exception {
        DocksConfig config = new DocksConfig();
        config.configAppVersion = version;
        config.docksPropObj = new HashMap<>();
        // Besides the dock models, the map carries a wall blur, an overlay colour and a dock
        // count, with one dockModel_N entry per dock counted from 0. The first model is stored as
        // given, any Object, so tests can pass a wrong class.
        config.docksPropObj.put("wall_blur", 3);
        config.docksPropObj.put("wall_over_color", 0x40000000);
        config.docksPropObj.put("docks_count", 2);
        config.docksPropObj.put("dockModel_0", dock);
        config.docksPropObj.put("dockModel_1", new DockValuesModel2(200, 60, 4, 10, -300, 0, 0x444444, 0x666666));
        return configFile(setup, config);
    }

    static Uri configFile(Activity setup, DocksConfig config) throws Exception {
        // Serialized with Java object streams into the cache directory as the version followed by
        // .dk, so a second file with the same version overwrites the first.
        File file = new File(setup.getCacheDir(), config.configAppVersion + ".dk");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(config);
        }
        return Uri.fromFile(file);
    }

    /** With the free uses spent, Set opens the pro dialog: extend one time (no ad loads here), close, then upgrade (unpaid). */
    static void useProDialog(Activity setup) {
        // Order matters: each of the three Set clicks opens the pro dialog again. The last click
        // leaves the setup activity finishing, so no step can follow it.
        click(setup, R.id.set_wall_button);
        click(latest(), R.id.extendOneTime_btn);
        assertEquals("Video is currently not available, please try later", ShadowToast.getTextOfLatestToast());
        assertFalse(latest().isShowing());

        click(setup, R.id.set_wall_button);
        Dialog pro = latest();
        click(pro, R.id.closeDialog_btn);
        assertFalse(pro.isShowing());

        click(setup, R.id.set_wall_button);
        click(latest(), R.id.upgradePro_btn);
        assertEquals("Purchase is not available now, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }
}
