package com.evvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallSetupActivity03Test {
    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<WallSetupActivity03> controller;

    /** MainActivity up with the picked picture, then the setup screen, in the mode the caller chose. */
    private WallSetupActivity03 open(boolean liveWallMode) throws Exception {
        main = LiveWallpaper.pickPicture(960, 470);
        appman.liveWallMode = liveWallMode;
        return Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup().get();
    }

    /** The setup screen applied to a running live wallpaper, as the user finds it after picking a picture. */
    private WallSetupActivity03 openLive(LiveWallpaper[] screen) throws Exception {
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        screen[0] = LiveWallpaper.run();
        screen[0].shown.eraseColor(Color.BLACK);
        appman.liveWallMode = true;
        controller = Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup();
        idle(1200);
        return controller.get();
    }

    private static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void assertProDialog() {
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.upgradePro_btn));
    }

    /** Picks a colour in the latest colour dialog and sets it. */
    private static int pickColour(int colour) throws Exception {
        AlertDialog dialog = (AlertDialog) latestDialog();
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        picker.selectByHsvColor(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        return picker.getColor();
    }

    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(600);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(600);
    }

    private static Bitmap copy(LiveWallpaper screen) {
        return screen.shown.copy(Bitmap.Config.ARGB_8888, false);
    }

    private static void assertRed(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.blue(pixel) < 16);
    }

    @Test
    public void cropWritesThePictureThenTheChosenLiveWallpaperShowsIt() throws Exception {
        WallSetupActivity03 setup = open(false);
        WallCropperView2 cropper = setup.findViewById(R.id.wallCropper);
        cropper.scrollToPosition(0, .5f);
        click(setup, R.id.cropBtn);
        File temp = new File(setup.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg");
        Bitmap cropped = BitmapFactory.decodeFile(temp.getPath());
        assertEquals(LiveWallpaper.WIDTH, cropped.getWidth());
        assertRed(cropped.getPixel(LiveWallpaper.WIDTH - 10, 10));
        Intent chooser = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(setup, DockWallService.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        LiveWallpaper screen = LiveWallpaper.run();
        screen.shown.eraseColor(Color.BLACK);
        shadowOf(setup).receiveResult(chooser, Activity.RESULT_OK, null);
        idle(1200);
        assertRed(screen.shown.getPixel(LiveWallpaper.WIDTH - 10, 10));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
    }

    @Test
    public void cropRefreshesARunningLiveWallpaperInPlaceWhileCancelOrARefusedChooserClose() throws Exception {
        WallSetupActivity03 setup = open(false);
        LiveWallpaper screen = LiveWallpaper.run();
        click(setup, R.id.cropBtn);
        assertNull(shadowOf(setup).getNextStartedActivity());
        idle(1200);
        assertRed(screen.shown.getPixel(10, 10));
        assertBlue(screen.shown.getPixel(LiveWallpaper.WIDTH - 10, 10));

        setup = open(false);
        click(setup, R.id.cancelBtn);
        assertTrue(setup.isFinishing());

        setup = open(false);
        click(setup, R.id.cropBtn);
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Image Error..", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void liveModeShowsThePictureOnTheLiveWallpaperAtOnce() throws Exception {
        LiveWallpaper[] screen = new LiveWallpaper[1];
        WallSetupActivity03 setup = openLive(screen);
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertRed(screen[0].shown.getPixel(10, 10));
        assertBlue(screen[0].shown.getPixel(LiveWallpaper.WIDTH - 10, 10));
        assertFalse(appman.liveWallMode);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
    }

    @Test
    public void wallpaperBlurAndOverlayColourArePushedToTheLiveWallpaper() throws Exception {
        LiveWallpaper[] screen = new LiveWallpaper[1];
        WallSetupActivity03 setup = openLive(screen);
        click(setup, R.id.wall_style_button);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.wall_customization_menu_right).getVisibility());
        ((SeekBar) setup.findViewById(R.id.wallpaper_blur_seekBar)).setProgress(10);
        int edge = screen[0].shown.getPixel(LiveWallpaper.WIDTH / 2, 200);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);

        click(setup, R.id.set_wall_overlay_color_button);
        int colour = pickColour(Color.GREEN);
        assertEquals(colour, setup.overlayPaint.getColor());
        assertEquals(colour, screen[0].shown.getPixel(10, 10));
    }

    /** The change pushes a new frame to the live wallpaper. */
    private static void assertRendered(LiveWallpaper screen, Runnable change) {
        int frames = screen.frames;
        change.run();
        idle(600);
        assertTrue(screen.frames > frames);
    }

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void firstDockThenEachControlIsReRenderedIntoTheLiveWallpaper() throws Exception {
        LiveWallpaper[] screen = new LiveWallpaper[1];
        WallSetupActivity03 setup = openLive(screen);
        Bitmap plain = copy(screen[0]);
        click(setup, R.id.dock_style_button);
        idle(1200);
        docks.DockView dock = setup.activeDock;
        assertEquals(1, setup.docks.size());
        assertEquals(View.VISIBLE, dock.getVisibility());
        assertFalse(plain.sameAs(screen[0].shown));

        assertRendered(screen[0], () -> bar(setup, R.id.dock_width_seekBar).setProgress(200));
        assertEquals(200, dock.getLayoutParams().width);
        assertRendered(screen[0], () -> bar(setup, R.id.dock_height_seekBar).setProgress(80));
        assertEquals(80, dock.getLayoutParams().height);
        assertRendered(screen[0], () -> bar(setup, R.id.dock_y_position_seekBar).setProgress(100));
        assertEquals(-100, dock.getTranslationY(), 0);
        assertRendered(screen[0], () -> bar(setup, R.id.dock_blur_seekBar).setProgress(5));
        assertEquals(5, dock.values.dockBlur);

        assertTrue(((CheckBox) setup.findViewById(R.id.dock_equal_corners)).isChecked());
        assertRendered(screen[0], () -> bar(setup, R.id.dock_tl_corner_seekBar).setProgress(20));
        assertEquals(20, dock.values.dockRightBottomCorner);
        ((CheckBox) setup.findViewById(R.id.dock_equal_corners)).setChecked(false);
        assertRendered(screen[0], () -> bar(setup, R.id.dock_tr_corner_seekBar).setProgress(7));
        assertEquals(7, dock.values.dockRightTopCorner);
        assertEquals(20, dock.values.dockLeftTopCorner);

        assertRendered(screen[0], () -> ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(false));
        assertFalse(dock.values.is_center_align);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.dock_xpos_box).getVisibility());
        assertRendered(screen[0], () -> bar(setup, R.id.dock_x_position_seekBar).setProgress(10));
        assertEquals(10, dock.getTranslationX(), 0);
        ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(true);
        assertTrue(dock.values.is_center_align);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(View.GONE, setup.findViewById(R.id.dock_xpos_box).getVisibility());

        click(setup, R.id.set_dock_color_button);
        click(latestDialog(), R.id.dock_fore_clr_txt);
        int frames = screen[0].frames;
        assertEquals(pickColour(Color.YELLOW) & 0xFFFFFF, dock.values.dockForeColor);
        click(setup, R.id.set_dock_color_button);
        click(latestDialog(), R.id.dock_back_clr_txt);
        assertEquals(pickColour(Color.CYAN) & 0xFFFFFF, dock.values.dockBackColor);
        assertEquals(frames + 2, screen[0].frames);
    }
}
