/*
 * Robolectric tests that drive the wallpaper setup screen from a picked picture to an applied or
 * saved result. Each test first builds a MainActivity with LiveWallpaper.pickPicture and sets
 * appman.liveWallMode before building WallSetupActivity03, so the screen opens either in crop mode
 * or applied straight to a running LiveWallpaper. The tests then click controls and check several
 * results: pixels and frame counts of the wallpaper's shown bitmap, the activity's dock list and
 * flags, toasts, preferences and files written under the app and Downloads folders. The fields
 * main and controller are overwritten by each helper call, so assertions on main refer to the most
 * recent open. Effects that reach the wallpaper are only asserted after idle, because they arrive
 * through queued work rather than during the click.
 */
package com.evvivex;

import static com.evvivex.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evvivex.LiveWallpaper.assertBlue;
import static com.evvivex.LiveWallpaper.assertRed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

/**
 * Native graphics mode makes Bitmap drawing and getPixel real, which the pixel and sameAs checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallSetupActivity03Test {
    /**
     * The MainActivity from the latest pickPicture call; tests read its container visibility and
     * finishing state after the setup screen acts on it.
     */
    private MainActivity main;
    /**
     * Set only by openLive, so destroy is only valid in tests that opened through it.
     */
    private ActivityController<WallSetupActivity03> controller;

    /** MainActivity up with the picked picture, then the setup screen, in the mode the caller chose. */
    private WallSetupActivity03 open(boolean liveWallMode) throws Exception {
        // The picture is three screens wide, so cropping has to select a slice of it rather than
        // take it whole.
        main = LiveWallpaper.pickPicture(3 * LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        appman.liveWallMode = liveWallMode;
        // setup() takes the activity through create, start and resume, so its views exist and
        // onCreate has already read the mode.
        return Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup().get();
    }

    /** The setup screen applied to a running live wallpaper, as the user finds it after picking a picture. */
    private WallSetupActivity03 openLive(LiveWallpaper[] screen) throws Exception {
        // A picture exactly the screen's size, so the live wallpaper can show it without cropping.
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        // The wallpaper is started before the screen opens and returned through the one-element
        // array, because the method's own return value is the activity.
        screen[0] = LiveWallpaper.run();
        // Cleared to black so any red or blue read later can only have come from the setup
        // screen's frame.
        screen[0].shown.eraseColor(Color.BLACK);
        appman.liveWallMode = true;
        controller = Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup();
        // Lets the queued push of the picture reach the wallpaper before the caller asserts on it.
        idle(1200);
        return controller.get();
    }

    /**
     * An immutable ARGB copy, so a later frame drawn into shown cannot change the snapshot used in
     * sameAs comparisons.
     */
    private static Bitmap copy(LiveWallpaper screen) {
        return screen.shown.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Crop mode with no wallpaper running: the crop goes to Temp/temp_dock_wall.jpg at screen
     * width, and the live wallpaper chooser is started for DockWallService; only after the chooser
     * returns OK does the wallpaper show the crop.
     */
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
        // The chooser is started for a result, so the activity learns when the user has confirmed
        // it.
        Intent chooser = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(setup, DockWallService.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        LiveWallpaper screen = LiveWallpaper.run();
        screen.shown.eraseColor(Color.BLACK);
        // RESULT_OK with null data is enough; the screen does not read any extras from the
        // chooser's reply.
        shadowOf(setup).receiveResult(chooser, Activity.RESULT_OK, null);
        idle(1200);
        assertRed(screen.shown.getPixel(LiveWallpaper.WIDTH - 10, 10));
        // Once the wallpaper is live, the main screen's content is hidden and the setup menu shown
        // over it.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
    }

    /**
     * A picture already at screen size still goes through the crop and is written, and the
     * activity stays open afterward.
     */
    @Test
    public void cropOfAPictureAlreadyTheScreensSizeWritesIt() throws Exception {
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        appman.liveWallMode = false;
        WallSetupActivity03 setup = Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup().get();
        click(setup, R.id.cropBtn);
        assertEquals(LiveWallpaper.WIDTH, BitmapFactory.decodeFile(new File(setup.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg").getPath()).getWidth());
        assertFalse(setup.isFinishing());
    }

    /**
     * Three separate opens, each on a fresh screen: crop with a wallpaper already running, cancel,
     * and a chooser that was refused.
     */
    @Test
    public void cropRefreshesARunningLiveWallpaperInPlaceWhileCancelOrARefusedChooserClose() throws Exception {
        WallSetupActivity03 setup = open(false);
        LiveWallpaper screen = LiveWallpaper.run();
        click(setup, R.id.cropBtn);
        // Because LiveWallpaper.run() came before the crop, no chooser is started; the running
        // wallpaper is refreshed in place.
        assertNull(shadowOf(setup).getNextStartedActivity());
        idle(1200);
        // Red on the left and blue on the right is the slice at the cropper's starting position.
        assertRed(screen.shown.getPixel(10, 10));
        assertBlue(screen.shown.getPixel(LiveWallpaper.WIDTH - 10, 10));

        setup = open(false);
        click(setup, R.id.cancelBtn);
        assertTrue(setup.isFinishing());

        setup = open(false);
        click(setup, R.id.cropBtn);
        // RESULT_CANCELED from the chooser ends with the "Image Error.." toast and closes the
        // screen.
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Image Error..", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    /**
     * In live mode the picture appears on the wallpaper during setup with no chooser, and the
     * screen resets appman.liveWallMode to false.
     */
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
        // With blur at 10, the middle column mixes the red and blue halves, so both channels
        // exceed 40; an unblurred split would leave one of them near zero.
        int edge = screen[0].shown.getPixel(LiveWallpaper.WIDTH / 2, 200);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);

        // Picking pure green sets overlayPaint to it and turns the wallpaper's corner pixel
        // exactly green, so the opaque overlay covers the picture.
        click(setup, R.id.set_wall_overlay_color_button);
        pickColour(Color.GREEN);
        int colour = Color.GREEN;
        assertEquals(colour, setup.overlayPaint.getColor());
        assertEquals(colour, screen[0].shown.getPixel(10, 10));
    }

    /** The change pushes a new frame to the live wallpaper. */
    private static void assertRendered(LiveWallpaper screen, Runnable change) {
        // Counts frames instead of comparing pixels, so a change that redraws the same image still
        // passes.
        int frames = screen.frames;
        change.run();
        idle(600);
        assertTrue(screen.frames > frames);
    }

    /**
     * The first dock click creates the single dock and redraws the wallpaper with it. Each control
     * is then checked both for a new frame and for where its value lands on the dock.
     */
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
        // Y progress is stored negated: progress 100 gives translationY -100, which moves the dock
        // up.
        assertEquals(-100, dock.getTranslationY(), 0);
        assertRendered(screen[0], () -> bar(setup, R.id.dock_blur_seekBar).setProgress(5));
        assertEquals(5, dock.values.dockBlur);

        assertTrue(((CheckBox) setup.findViewById(R.id.dock_equal_corners)).isChecked());
        // While equal corners is checked, moving the top-left bar sets every corner, here
        // dockRightBottomCorner, to 20.
        assertRendered(screen[0], () -> bar(setup, R.id.dock_tl_corner_seekBar).setProgress(20));
        assertEquals(20, dock.values.dockRightBottomCorner);
        ((CheckBox) setup.findViewById(R.id.dock_equal_corners)).setChecked(false);
        // After equal corners is unchecked, the top-right bar changes only its own corner and
        // top-left keeps 20.
        assertRendered(screen[0], () -> bar(setup, R.id.dock_tr_corner_seekBar).setProgress(7));
        assertEquals(7, dock.values.dockRightTopCorner);
        assertEquals(20, dock.values.dockLeftTopCorner);

        // Turning center align off shows the x position box, where progress 10 gives translationX
        // 10.
        assertRendered(screen[0], () -> ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(false));
        assertFalse(dock.values.is_center_align);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.dock_xpos_box).getVisibility());
        assertRendered(screen[0], () -> bar(setup, R.id.dock_x_position_seekBar).setProgress(10));
        assertEquals(10, dock.getTranslationX(), 0);
        ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(true);
        // Turning center align back on re-adds the CENTER_HORIZONTAL rule and hides the x box
        // again.
        assertTrue(dock.values.is_center_align);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(View.GONE, setup.findViewById(R.id.dock_xpos_box).getVisibility());

        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_fore_clr_txt);
        // Counted after the dialogs are open, so the final check counts only the frames from the
        // two colour picks.
        int frames = screen[0].frames;
        pickColour(Color.YELLOW);
        // Colours are stored without alpha: Color.YELLOW, 0xFFFFFF00, is kept as 0xFFFF00.
        assertEquals(0xFFFF00, dock.values.dockForeColor);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_back_clr_txt);
        pickColour(Color.CYAN);
        assertEquals(0x00FFFF, dock.values.dockBackColor);
        // Exactly two frames, one for each colour pick.
        assertEquals(frames + 2, screen[0].frames);
    }

    @Test
    public void aNewHeightIsRedrawnAtThatHeight() throws Exception {
        // A height of 90 set on the bar is stored in the dock's values after the redraw.
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        bar(setup, R.id.dock_height_seekBar).setProgress(90);
        idle(600);
        assertEquals(90, setup.activeDock.values.dockHeight);
    }

    /** The setup screen applied to the live wallpaper, with its first dock. */
    private WallSetupActivity03 openWithDock(LiveWallpaper[] screen) throws Exception {
        WallSetupActivity03 setup = openLive(screen);
        click(setup, R.id.dock_style_button);
        idle(1200);
        return setup;
    }

    /**
     * Opens the manage-docks dialog and returns its list, which has one row per dock.
     */
    private static LinearLayout manageDocks(WallSetupActivity03 setup) {
        click(setup, R.id.add_new_dock_button);
        return latest().findViewById(R.id.docksListbox);
    }

    /**
     * Adding a dock makes the new one active; tapping a row selects that dock, closes the dialog
     * and reopens the menus. Deleting row 1 leaves dock 0 active. After these steps a further add
     * opens the pro dialog and the dock count stays at one.
     */
    @Test
    public void manageDocksAddsSelectsAndDeletesDocks() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        LinearLayout list = manageDocks(setup);
        assertEquals(1, list.getChildCount());
        click(latest(), R.id.addNewDock_btn);
        assertEquals(2, setup.docks.size());
        assertEquals(setup.docks.get(1), setup.activeDock);
        assertEquals(2, setup.dockContainer.getChildCount());

        list = manageDocks(setup);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        idle(600);
        assertEquals(setup.docks.get(0), setup.activeDock);
        assertFalse(latest().isShowing());
        assertTrue(setup.menuOpen);

        // Each row carries its own delete button, so deleting by row index removes that dock and
        // its view in the dock container.
        manageDocks(setup).getChildAt(1).findViewById(R.id.deleteDock_btn).performClick();
        idle(600);
        assertEquals(1, setup.docks.size());
        assertEquals(1, setup.dockContainer.getChildCount());
        assertEquals(setup.docks.get(0), setup.activeDock);

        manageDocks(setup);
        click(latest(), R.id.addNewDock_btn);
        assertProDialog();
        assertEquals(1, setup.docks.size());
    }

    @Test
    public void selectingADockThenYPlusMovesItOnePixel() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        manageDocks(setup).getChildAt(0).performClick();
        idle(600);
        click(setup, R.id.increment_ypos_btn);
        // Y plus moves the dock up one pixel, matching the negated y position above.
        assertEquals(-1, setup.activeDock.getTranslationY(), 0);
    }

    /** Import on the manage-docks dialog, and the file picked. */
    private static void importConfig(WallSetupActivity03 setup, Uri file) {
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(setup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        idle(1200);
    }

    @Test
    public void importsAConfigurationFromAnotherVersionOnApplyOnly() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        // A file stamped with version "0.9" is first shown as a confirmation dialog rather than
        // being applied at once.
        Uri older = configFile(setup, "0.9", new DockValuesModel2(250, 70, 8, 20, -100, 0, 0x444444, 0x666666));
        importConfig(setup, older);
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button only closes the dialog and no dock is added.
        idle(600);
        assertFalse(latest().isShowing());
        assertEquals(1, setup.docks.size());

        importConfig(setup, older);
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Apply adds the imported dock, giving two docks where the one at index 0 is 250 wide, and
        // also brings in wallpaper blur 3 and a translucent black overlay.
        idle(1200);
        assertEquals(2, setup.docks.size());
        assertEquals(250, setup.docks.get(0).getLayoutParams().width);
        assertEquals(3, setup.wallBlurSeekBar.getProgress());
        assertEquals(0x40000000, setup.overlayPaint.getColor());
    }

    @Test
    public void importRefusesAFileHoldingOtherClassesAndFreeImportsRunOutAndACancelledPickLeavesTheScreen() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        // A file holding an ArrayList instead of dock data is refused with a toast, and no dock is
        // added.
        importConfig(setup, configFile(setup, setup.getString(R.string.version_str), new ArrayList<>()));
        assertEquals("Unable to Apply Dock(s) configuration...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setup.docks.size());

        importConfig(setup, configFile(setup, setup.getString(R.string.version_str), new DockValuesModel2(250, 70, 8, 20, -100, 0, 0, 0)));
        assertEquals(2, setup.docks.size());
        // After a successful import, the next import opens the pro dialog.
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        assertProDialog();

        // With imCfg set to 1, import reaches the picker again; cancelling the pick keeps the
        // screen open and adds no dock.
        appman.prefs.edit().putInt("imCfg", 1).apply();
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());
        assertEquals(2, setup.docks.size());
    }

    /**
     * Apply offers to save the docks configuration. Skip and save each report success, set the
     * applied preferences and close both this screen and MainActivity.
     */
    @Test
    public void applySkipsOrSavesTheConfigurationThenTheAppCloses() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        click(setup, R.id.set_wall_button);
        click(latest(), R.id.skipDialog_btn);
        assertEquals("Wallpaper Applied Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(appman.prefs.getBoolean("is_wall_live_applied", false));
        // The default of 4 rules out an unset key: apply stored 3.
        assertEquals(3, appman.prefs.getInt("apWl", 4));
        assertTrue(setup.isFinishing());
        assertTrue(main.isFinishing());

        setup = openWithDock(new LiveWallpaper[1]);
        click(setup, R.id.set_wall_button);
        ((EditText) latest().findViewById(R.id.dock_config_name_editbox)).setText("Evening");
        // Saving under a name writes Configs/<name>.dk as a serialized DocksConfig holding the
        // dock count, each dock's model under dockModel_<index>, and a Base64 thumbnail that
        // decodes to a bitmap.
        click(latest(), R.id.saveIt_btn);
        assertEquals("Wallpaper Applied Successfully", ShadowToast.getTextOfLatestToast());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(setup.getExternalFilesDir(null), "Configs/Evening.dk")))) {
            DocksConfig saved = (DocksConfig) in.readObject();
            assertEquals("Evening", saved.confName);
            assertEquals(1, saved.docksPropObj.get("docks_count"));
            assertEquals(setup.activeDock.values.dockWidth, ((DockValuesModel2) saved.docksPropObj.get("dockModel_0")).dockWidth);
            byte[] thumb = android.util.Base64.decode(saved.thumbBytes, android.util.Base64.DEFAULT);
            assertNotNull(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        }
        assertTrue(setup.isFinishing());
        assertTrue(main.isFinishing());
    }

    /**
     * Saving the picture writes one file, named with the iBlurDock_Wall_ prefix, to
     * Downloads/iBlurDock/MyWalls at screen width, then makes MainActivity's container visible and
     * closes the screen.
     */
    @Test
    public void savesThePictureToTheDownloadsFolder() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        main.findViewById(R.id.mainActivityContainer).setVisibility(View.INVISIBLE);
        click(setup, R.id.save_wall_button);
        click(latest(), R.id.skipDialog_btn);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "iBlurDock/MyWalls").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("iBlurDock_Wall_"));
        assertEquals(LiveWallpaper.WIDTH, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainActivityContainer).getVisibility());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void proDialogUpgradesExtendsThroughAVideoOrCloses() throws Exception {
        WallSetupActivity03 setup = openWithDock(new LiveWallpaper[1]);
        // With apWl at 0 the pro dialog is exercised through the shared useProDialog helper.
        appman.prefs.edit().putInt("apWl", 0).apply();
        useProDialog(setup);
    }

    @Test
    public void freeUsesEndTwentyFourDaysAfterInstallThenEachFeatureAsksForPro() throws Exception {
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        LiveWallpaper.run();
        // The long literal keeps the product out of int range: 25*24*3600*1000 is 2,160,000,000,
        // above Integer.MAX_VALUE of 2,147,483,647.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).lastUpdateTime
                = System.currentTimeMillis() - 25L * 24 * 3600 * 1000;
        appman.liveWallMode = true;
        // With the install dated 25 days back, overlay colour, dock colour, adding a dock, apply
        // and save each open the pro dialog instead of acting.
        WallSetupActivity03 setup = Robolectric.buildActivity(WallSetupActivity03.class, new Intent(main, WallSetupActivity03.class)).setup().get();
        idle(1200);
        click(setup, R.id.set_wall_overlay_color_button);
        assertProDialog();
        click(setup, R.id.dock_style_button);
        idle(1200);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_fore_clr_txt);
        assertProDialog();
        manageDocks(setup);
        click(latest(), R.id.addNewDock_btn);
        assertProDialog();
        appman.prefs.edit().putInt("sa_tm", 0).apply();
        click(setup, R.id.set_wall_button);
        assertProDialog();
        click(setup, R.id.save_wall_button);
        assertProDialog();
    }

    /**
     * Tapping the wallOverlayColor view toggles menuOpen and fades both menus between alpha 0 and
     * 1.
     */
    @Test
    public void tappingTheWallpaperHidesAndShowsTheMenusAndQuitCloses() throws Exception {
        WallSetupActivity03 setup = openLive(new LiveWallpaper[1]);
        View left = setup.findViewById(R.id.main_customization_menu_left), wallMenu = setup.findViewById(R.id.wall_customization_menu_right);
        click(setup, R.id.wall_style_button);
        assertEquals(1f, wallMenu.getAlpha(), 0);
        click(setup, R.id.wallOverlayColor);
        assertFalse(setup.menuOpen);
        assertEquals(0f, left.getAlpha(), 0);
        assertEquals(0f, wallMenu.getAlpha(), 0);
        click(setup, R.id.wallOverlayColor);
        assertTrue(setup.menuOpen);
        assertEquals(1f, left.getAlpha(), 0);
        assertEquals(1f, wallMenu.getAlpha(), 0);

        main.findViewById(R.id.mainActivityContainer).setVisibility(View.INVISIBLE);
        // Quit makes MainActivity's container visible again and closes the screen.
        click(setup, R.id.quit_button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainActivityContainer).getVisibility());
        assertTrue(setup.isFinishing());
        // Only destroying the activity makes MainActivity's root child container visible again,
        // which quit alone does not check.
        controller.destroy();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
    }
}
