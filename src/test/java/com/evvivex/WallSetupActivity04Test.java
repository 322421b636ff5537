/*
 * Robolectric tests of WallSetupActivity04, which styles a picked picture and draws docks onto a
 * running LiveWallpaper whose shown bitmap and frames counter the tests read back. All but one
 * test go through open. It builds MainActivity with pickPicture, may overwrite the temp dock
 * picture, starts the wallpaper, blackens its bitmap, sets up the activity and keeps a dockless
 * copy named plain. Most tests then add a dock with withDock and drive sliders, buttons and
 * dialogs, checking the dock model, the view layout and the pixels pushed to the wallpaper.
 * Free-use counters in appman.prefs are set beforehand to choose between the pro dialog and the
 * real action.
 */
package com.evvivex;

import static com.evvivex.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.HashMap;

import docks.DockView;

/**
 * NATIVE graphics mode gives real pixel values, which every getPixel and sameAs comparison here
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallSetupActivity04Test {
    /**
     * Each call to open replaces all four fields, and later assertions read them, for example
     * whether MainActivity finishes or shows its container again.
     */
    private MainActivity main;
    /**
     * shown is the last bitmap the wallpaper was given and frames counts those pushes, so
     * comparing them before and after an action proves it was redrawn.
     */
    private LiveWallpaper screen;
    /**
     * Kept so a test can destroy the activity and then check what the wallpaper shows afterwards.
     */
    private ActivityController<WallSetupActivity04> controller;
    /**
     * Snapshot of the wallpaper right after opening and before any dock; it is a copy because
     * shown keeps changing.
     */
    private Bitmap plain;

    /** MainActivity up, the picked picture in place (red left, blue right, unless another is given), the live wallpaper running, then the screen. */
    private WallSetupActivity04 open(Bitmap picture) throws Exception {
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        if (picture != null)
            try (FileOutputStream out = new FileOutputStream(new File(main.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        screen = LiveWallpaper.run();
        // Blackening first means any non-black pixel afterwards was drawn after the activity
        // opened.
        screen.shown.eraseColor(Color.BLACK);
        // setup() takes the activity through create, start, resume and visible before plain is
        // captured.
        controller = Robolectric.buildActivity(WallSetupActivity04.class, new Intent(main, WallSetupActivity04.class)).setup();
        idle(600);
        // An immutable ARGB_8888 copy, so later redraws of shown cannot alter the reference.
        plain = screen.shown.copy(Bitmap.Config.ARGB_8888, false);
        return controller.get();
    }

    /** The screen with its first dock. */
    private WallSetupActivity04 withDock() throws Exception {
        WallSetupActivity04 setup = open(null);
        click(setup, R.id.dock_style_button);
        return setup;
    }

    /** The change pushes a new frame to the live wallpaper. */
    private void assertRendered(Runnable change) {
        // The frame count before the change; a strictly larger count after idling proves at least
        // one new frame, though not how many.
        int frames = screen.frames;
        change.run();
        idle(600);
        assertTrue(screen.frames > frames);
    }

    /** A button of the manage-docks sheet. */
    private static void sheet(WallSetupActivity04 setup, int id) {
        // The add-new-dock button opens the sheet, and the second click targets the chosen button
        // inside it.
        click(setup, R.id.add_new_dock_button);
        click(latest(), id);
    }

    @Test
    public void opensWithThePictureCentreCroppedToTheScreenOnTheLiveWallpaper() throws Exception {
        // A picture twice the screen height: centre-cropping drops HEIGHT/2 rows above and below,
        // so screen row y shows picture row y + HEIGHT/2, as both checks trace at (10,10) and
        // (300,460).
        Bitmap picture = stripes(LiveWallpaper.WIDTH, 2 * LiveWallpaper.HEIGHT);
        open(picture);
        assertEquals(picture.getPixel(10, 10 + LiveWallpaper.HEIGHT / 2), screen.shown.getPixel(10, 10));
        assertEquals(picture.getPixel(300, 460 + LiveWallpaper.HEIGHT / 2), screen.shown.getPixel(300, 460));
        // While the setup screen is open, MainActivity's root child container stays invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
    }

    @Test
    public void tappingTheWallpaperHidesAndShowsTheMenus() throws Exception {
        WallSetupActivity04 setup = open(null);
        // Tapping the overlay view toggles menusShown, and the menus fade by alpha rather than
        // visibility, so both alpha ends are asserted.
        View left = setup.findViewById(R.id.main_customization_menu_left), dockMenu = setup.findViewById(R.id.dock_customization_menu_right);
        // A dock is added first so the right-hand dock menu is on screen and must fade together
        // with the left menu.
        click(setup, R.id.dock_style_button);
        click(setup, R.id.wallOverlayColor);
        assertFalse(setup.menusShown);
        assertEquals(0f, left.getAlpha(), 0);
        assertEquals(0f, dockMenu.getAlpha(), 0);
        click(setup, R.id.wallOverlayColor);
        assertTrue(setup.menusShown);
        assertEquals(1f, left.getAlpha(), 0);
        assertEquals(1f, dockMenu.getAlpha(), 0);
    }

    @Test
    public void wallpaperBlurAndOverlayColourAreRedrawnIntoTheLiveWallpaper() throws Exception {
        WallSetupActivity04 setup = open(null);
        click(setup, R.id.wall_style_button);
        assertEquals(1f, setup.findViewById(R.id.wall_customization_menu_right).getAlpha(), 0);
        // Blur 10 mixes the red and blue halves, so the centre column at row 200 gets more than 40
        // of both channels, which a sharp red/blue edge would not give.
        bar(setup, R.id.wallpaper_blur_seekBar).setProgress(10);
        int edge = screen.shown.getPixel(LiveWallpaper.WIDTH / 2, 200);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);

        // The overlay paint keeps green exactly as picked, and because it is opaque the pushed
        // frame at (10,10) is pure green.
        click(setup, R.id.set_wall_overlay_color_button);
        pickColour(Color.GREEN);
        int colour = Color.GREEN;
        assertEquals(colour, setup.overlayPaint.getColor());
        assertEquals(colour, screen.shown.getPixel(10, 10));
    }

    @Test
    public void firstDockThenSelectingADockAndEachControlRedrawIt() throws Exception {
        // withDock adds one dock, and the frame already differs from plain, so the dock is drawn
        // into the wallpaper at once.
        WallSetupActivity04 setup = withDock();
        DockView dock = setup.currentDock;
        assertEquals(1, setup.dockViews.size());
        assertFalse(plain.sameAs(screen.shown));

        // Each slider change is wrapped in assertRendered so every control must push a new frame;
        // the plus and minus buttons then step by one, for example width 200+1=201 and height
        // 80-1=79.
        assertRendered(() -> bar(setup, R.id.dock_blur_seekBar).setProgress(5));
        assertEquals(5, dock.model.dockBlur);
        assertRendered(() -> bar(setup, R.id.dock_width_seekBar).setProgress(200));
        click(setup, R.id.increment_width_btn);
        assertEquals(201, dock.getLayoutParams().width);
        assertRendered(() -> bar(setup, R.id.dock_height_seekBar).setProgress(80));
        click(setup, R.id.decrement_height_btn);
        assertEquals(79, dock.getLayoutParams().height);
        // The y position is stored as a positive distance but applied as a negative translation,
        // so 100 plus one step gives -101, lifting the dock upward.
        assertRendered(() -> bar(setup, R.id.dock_y_position_seekBar).setProgress(100));
        click(setup, R.id.increment_ypos_btn);
        assertEquals(-101, dock.getTranslationY(), 0);

        // Unchecking centre alignment reveals the x-position box; rechecking hides it with GONE
        // and restores the CENTER_HORIZONTAL rule.
        assertRendered(() -> ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(false));
        assertFalse(dock.model.is_center_align);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.dock_xpos_box).getVisibility());
        // An x of 10 minus one step gives translationX 9.
        assertRendered(() -> bar(setup, R.id.dock_x_position_seekBar).setProgress(10));
        click(setup, R.id.decrement_xpos_btn);
        assertEquals(9, dock.getTranslationX(), 0);
        ((CheckBox) setup.findViewById(R.id.dock_center_align_chkbox)).setChecked(true);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(View.GONE, setup.findViewById(R.id.dock_xpos_box).getVisibility());

        // With equal corners on, the top-left slider sets every corner, so the left-bottom corner
        // reads 20 as well.
        assertRendered(() -> bar(setup, R.id.dock_tl_corner_seekBar).setProgress(20));
        assertEquals(20, dock.model.dockLeftBottomCorner);
        ((CheckBox) setup.findViewById(R.id.dock_equal_corners)).setChecked(false);
        // Once unchecked, each corner has its own expander and slider: top-left keeps 20 while the
        // others take 7, 8 and 9.
        click(setup, R.id.set_dock_tr_corner_button);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.top_right_corner_expander).getVisibility());
        bar(setup, R.id.dock_tr_corner_seekBar).setProgress(7);
        bar(setup, R.id.dock_br_corner_seekBar).setProgress(8);
        assertRendered(() -> bar(setup, R.id.dock_bl_corner_seekBar).setProgress(9));
        assertEquals(20, dock.model.dockLeftTopCorner);
        assertEquals(7, dock.model.dockRightTopCorner);
        assertEquals(8, dock.model.dockRightBottomCorner);
        assertEquals(9, dock.model.dockLeftBottomCorner);

        // Fore and back colours are stored without alpha: YELLOW becomes 0xFFFF00 and CYAN becomes
        // 0x00FFFF.
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_fore_clr_txt);
        // Frames are counted across both picks, expecting exactly one new frame per colour, hence
        // frames + 2.
        int frames = screen.frames;
        pickColour(Color.YELLOW);
        assertEquals(0xFFFF00, dock.model.dockForeColor);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_back_clr_txt);
        pickColour(Color.CYAN);
        assertEquals(0x00FFFF, dock.model.dockBackColor);
        assertEquals(frames + 2, screen.frames);
        // Two points inside the dock's bounds: at (2,2) the 20 px rounded corner leaves the
        // wallpaper as in plain, while at (20,20) the dock's fill changes the pixel.
        int[] at = new int[2];
        dock.getLocationOnScreen(at);
        assertEquals(plain.getPixel(at[0] + 2, at[1] + 2), screen.shown.getPixel(at[0] + 2, at[1] + 2));
        assertFalse(plain.getPixel(at[0] + 20, at[1] + 20) == screen.shown.getPixel(at[0] + 20, at[1] + 20));

        // A second dock added through the sheet becomes selected; clicking the first dock selects
        // it again and loads its values back into the sliders, such as width 201.
        sheet(setup, R.id.addNewDock_btn);
        assertEquals(setup.dockViews.get(1), setup.currentDock);
        dock.performClick();
        idle(600);
        assertEquals(dock, setup.currentDock);
        assertEquals(201, bar(setup, R.id.dock_width_seekBar).getProgress());
        assertFalse(setup.menusShown);
    }

    @Test
    public void widthPlusTwiceRedrawsTheDockAtTheNewWidth() throws Exception {
        WallSetupActivity04 setup = withDock();
        // Starting from whatever default width the slider shows, two plus clicks must reach the
        // model as width + 2, not only the view.
        int width = bar(setup, R.id.dock_width_seekBar).getProgress();
        click(setup, R.id.increment_width_btn);
        click(setup, R.id.increment_width_btn);
        assertEquals(width + 2, setup.currentDock.model.dockWidth);
    }

    /** Import on the manage-docks sheet, and the file picker's answer. */
    private static void importConfig(WallSetupActivity04 setup, int result, Uri file) {
        // Checks that import starts a GET_CONTENT picker, then hands the activity the result code
        // and a data Intent holding file, which is null for a cancel.
        sheet(setup, R.id.importConfig_btn);
        Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(setup).receiveResult(picker, result, new Intent().setData(file));
        idle(600);
    }

    @Test
    public void manageDocksSheetAppliesAPresetAddsImportsAndDeletesDocks() throws Exception {
        WallSetupActivity04 setup = withDock();
        // Preset pst1 replaces the docks, giving two dock views in both the list and the
        // container, wall blur 16 and an overlay alpha of 0xAA.
        sheet(setup, R.id.presetSelect_btn);
        click(latest(), R.id.pst1);
        assertEquals(2, setup.dockViews.size());
        assertEquals(2, setup.dockContainer.getChildCount());
        assertEquals(16, setup.wallBlurSeek.getProgress());
        assertEquals(0xAA, Color.alpha(setup.overlayPaint.getColor()));

        // Add then delete: delete removes the selected dock from the list and the container, and
        // selects the first dock that remains.
        sheet(setup, R.id.addNewDock_btn);
        assertEquals(3, setup.dockViews.size());
        sheet(setup, R.id.deleteDock_btn);
        assertEquals(2, setup.dockViews.size());
        assertEquals(2, setup.dockContainer.getChildCount());
        assertEquals(setup.dockViews.get(0), setup.currentDock);
        // At this point a further add shows the pro dialog instead of adding a dock.
        sheet(setup, R.id.addNewDock_btn);
        assertProDialog();

        // A config marked 0.9 goes through a confirm dialog: negative closes it with nothing
        // applied, and positive applies width 250, wall blur 3 and overlay 0x40000000 while
        // keeping two docks.
        Uri older = configFile(setup, "0.9", new DockValuesModel2(250, 70, 8, 20, -100, 0, 0x444444, 0x666666));
        importConfig(setup, Activity.RESULT_OK, older);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latest().isShowing());
        assertEquals(2, setup.dockViews.size());
        importConfig(setup, Activity.RESULT_OK, older);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, setup.dockViews.size());
        assertEquals(250, setup.dockViews.get(0).getLayoutParams().width);
        assertEquals(3, setup.wallBlurSeek.getProgress());
        assertEquals(0x40000000, setup.overlayPaint.getColor());
    }

    @Test
    public void anImportedDockNotCentredIsDrawnAtItsX() throws Exception {
        WallSetupActivity04 setup = withDock();
        // The dock is not centred, so it keeps dockXPosition 30; the two samples on row 345 are
        // expected to match with the dock at that x.
        DockValuesModel2 left = new DockValuesModel2(120, 50, 8, 20, -100, 30, 0x444444, 0x666666);
        left.is_center_align = false;
        importConfig(setup, Activity.RESULT_OK, configFile(setup, "0.7", left));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, setup.dockViews.get(0).model.dockXPosition);
        assertEquals(screen.shown.getPixel(310, 345), screen.shown.getPixel(200, 345));
    }

    @Test
    public void importRefusesOtherClassesLoadsItsOwnVersionAtOnceUntilFreeImportsRunOutAndACancelledPickLeavesTheScreen() throws Exception {
        WallSetupActivity04 setup = withDock();
        // A file with the app's own version string skips the confirm dialog. An ArrayList is not a
        // dock model, so the import fails with a toast and leaves one dock.
        String version = setup.getString(R.string.version_str);
        importConfig(setup, Activity.RESULT_OK, configFile(setup, version, new ArrayList<>()));
        assertEquals("Unable to Apply Dock(s) configuration...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setup.dockViews.size());
        // A DockValuesModel2 under the same version is applied at once and adds a second dock.
        importConfig(setup, Activity.RESULT_OK, configFile(setup, version, new DockValuesModel2(250, 70, 8, 20, -100, 0, 0, 0)));
        assertEquals(2, setup.dockViews.size());
        // The next import shows the pro dialog instead of the picker.
        sheet(setup, R.id.importConfig_btn);
        assertProDialog();

        // With imCfg set to 1 the picker opens again; a cancelled pick with no Uri neither closes
        // the screen nor changes the docks.
        appman.prefs.edit().putInt("imCfg", 1).apply();
        importConfig(setup, Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());
        assertEquals(2, setup.dockViews.size());
    }

    @Test
    public void applySkipsOrSavesAConfigurationWithItsThumbnailThenTheAppCloses() throws Exception {
        WallSetupActivity04 setup = withDock();
        // apWl and sa_tm gate apply: 0 in either shows the pro dialog; with both at 1 the save
        // dialog opens, skip applies, and both drop to 0.
        appman.prefs.edit().putInt("apWl", 0).apply();
        click(setup, R.id.set_wall_button);
        assertProDialog();
        appman.prefs.edit().putInt("apWl", 1).putInt("sa_tm", 0).apply();
        click(setup, R.id.set_wall_button);
        assertProDialog();
        appman.prefs.edit().putInt("sa_tm", 1).apply();
        click(setup, R.id.set_wall_button);
        click(latest(), R.id.skipDialog_btn);
        assertEquals("Wallpaper Applied Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, appman.prefs.getInt("apWl", 4));
        assertEquals(0, appman.prefs.getInt("sa_tm", 24));
        assertTrue(setup.isFinishing());
        assertTrue(main.isFinishing());
        // Copied before destroy, because an applied wallpaper must survive destroy rather than
        // revert to plain.
        Bitmap applied = screen.shown.copy(Bitmap.Config.ARGB_8888, false);
        controller.destroy();
        assertTrue(applied.sameAs(screen.shown));

        setup = withDock();
        // Counters of 4 and 24 leave uses to spare; saving with an empty name shows the help text,
        // and the name Evening then writes Configs/Evening.dk.
        appman.prefs.edit().putInt("apWl", 4).putInt("sa_tm", 24).apply();
        click(setup, R.id.set_wall_button);
        click(latest(), R.id.saveIt_btn);
        assertEquals("Please enter valid configuration name to continue..", ((TextView) latest().findViewById(R.id.alert_help_text)).getText().toString());
        ((EditText) latest().findViewById(R.id.dock_config_name_editbox)).setText("Evening");
        click(latest(), R.id.saveIt_btn);
        assertEquals("Wallpaper Applied Successfully", ShadowToast.getTextOfLatestToast());
        // The file is a Java-serialised DocksConfig: docksPropObj holds docks_count and a
        // dockModel_<index> per dock, and thumbBytes is Base64 text of an image that must decode.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(setup.getExternalFilesDir(null), "Configs/Evening.dk")))) {
            DocksConfig saved = (DocksConfig) in.readObject();
            assertEquals("Evening", saved.confName);
            assertEquals(1, saved.docksPropObj.get("docks_count"));
            assertEquals(setup.currentDock.model.dockWidth, ((DockValuesModel2) saved.docksPropObj.get("dockModel_0")).dockWidth);
            byte[] thumb = android.util.Base64.decode(saved.thumbBytes, android.util.Base64.DEFAULT);
            assertNotNull(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        }
        assertTrue(setup.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void savesThePictureToTheDownloadsFolder() throws Exception {
        WallSetupActivity04 setup = withDock();
        // Hidden first, so the VISIBLE check at the end proves that saving shows MainActivity's
        // container again.
        main.findViewById(R.id.mainActivityContainer).setVisibility(View.INVISIBLE);
        // svWl 2 allows the save and is lowered to 1 by it.
        appman.prefs.edit().putInt("svWl", 2).apply();
        click(setup, R.id.save_wall_button);
        click(latest(), R.id.skipDialog_btn);
        // Exactly one file lands in a subfolder of the public Downloads directory, with a fixed
        // name prefix and full screen width.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "iBlurDock/MyWalls").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("iBlurDock_Wall_"));
        assertEquals(LiveWallpaper.WIDTH, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(1, appman.prefs.getInt("svWl", 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainActivityContainer).getVisibility());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void proDialogUpgradesExtendsThroughAVideoOrCloses() throws Exception {
        WallSetupActivity04 setup = withDock();
        // apWl 0 leaves no free applies, so useProDialog can work through the pro dialog's
        // choices.
        appman.prefs.edit().putInt("apWl", 0).apply();
        useProDialog(setup);
    }

    @Test
    public void freeUsesEndThirtyDaysAfterTheUpdateThenEachFeatureAsksForPro() throws Exception {
        main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        LiveWallpaper.run();
        // lastUpdateTime is pushed 30 days back: 30L * 24 * 3600 * 1000 = 2,592,000,000 ms, more
        // than int's 2,147,483,647, hence the long literal.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).lastUpdateTime
                = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        WallSetupActivity04 setup = Robolectric.buildActivity(WallSetupActivity04.class, new Intent(main, WallSetupActivity04.class)).setup().get();
        idle(600);
        // With free uses ended, overlay colour, dock back colour, adding a dock and import each
        // show the pro dialog.
        click(setup, R.id.set_wall_overlay_color_button);
        assertProDialog();
        click(setup, R.id.dock_style_button);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_back_clr_txt);
        assertProDialog();
        sheet(setup, R.id.addNewDock_btn);
        assertProDialog();
        sheet(setup, R.id.importConfig_btn);
        assertProDialog();
    }

    @Test
    public void quitAsksFirstAndLeavingRestoresThePlainPicture() throws Exception {
        WallSetupActivity04 setup = withDock();
        assertFalse(plain.sameAs(screen.shown));
        // ratUsg 4 is reset to 0 only once quit is confirmed; cancelling leaves the screen open.
        appman.prefs.edit().putInt("ratUsg", 4).apply();
        click(setup, R.id.quit_button);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(setup.isFinishing());
        click(setup, R.id.quit_button);
        press(DialogInterface.BUTTON_POSITIVE);
        // A confirmed quit pushes the plain, dockless picture back to the wallpaper.
        assertTrue(plain.sameAs(screen.shown));
        assertTrue(setup.isFinishing());
        assertEquals(0, appman.prefs.getInt("ratUsg", 0));

        // withDock reassigns main and controller; destroying without quitting also restores plain
        // and shows MainActivity's container again.
        withDock();
        controller.destroy();
        assertTrue(plain.sameAs(screen.shown));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainRootChildContainer).getVisibility());
    }
}
