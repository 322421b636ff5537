/*
 * Drives WallSetupActivity01, the screen that styles the picked picture and places docks over it,
 * through touches, seek bars, dialogs and activity results. Tests then check its fields, the dock
 * models and views, the system wallpaper and the files it writes. Each test picks a picture in
 * MainActivity through LiveWallpaper and starts the screen with a controller it keeps, so the same
 * activity can be recreated or reconfigured. The free-use count in sa_tm and the package's last
 * update time decide whether a feature runs or the pro dialog opens instead.
 */
package com.evvivex;

import static com.evvivex.Ui.*;
import static com.evvivex.LiveWallpaper.HEIGHT;
import static com.evvivex.LiveWallpaper.WIDTH;
import static com.evvivex.LiveWallpaper.assertBlue;
import static com.evvivex.LiveWallpaper.assertRed;
import static com.evvivex.WallSetupActivityTest.systemWallpaper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallSetupActivity01Test {
    /**
     * Kept from open so tests can check MainActivity's views during a preview and recreate or
     * reconfigure the same setup activity.
     */
    private MainActivity main;
    private ActivityController<WallSetupActivity01> controller;

    /** MainActivity up with the picked picture (red left, blue right) of the given width, then the screen started. */
    private WallSetupActivity01 open(int width) throws Exception {
        main = LiveWallpaper.pickPicture(width, HEIGHT);
        controller = Robolectric.buildActivity(WallSetupActivity01.class, new Intent(main, WallSetupActivity01.class)).setup();
        // The short idle lets delayed start-up work, such as showing the picture, run before the
        // first assertions.
        idle(100);
        return controller.get();
    }

    /** The screen with its first dock, from the dock style button. */
    private WallSetupActivity01 openWithDock() throws Exception {
        WallSetupActivity01 setup = open(WIDTH);
        // On a fresh screen this button creates the first dock, which tests then reach as
        // currentDock.
        click(setup, R.id.dock_style_button);
        return setup;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A tap on the screen; taps further apart than the double-tap timeout. */
    private static void tap(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // A down and up with no move between them. The 400 ms idle keeps the next tap outside the
        // double-tap window, so two calls count as two single taps; the preview test uses 50 ms to
        // get a double tap instead.
        touch(activity, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates of the view's centre; for example, a 200 by 72 view at (60, 568)
        // gives (160, 604).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Two fingers on (x, y) that move apart from a span of from to one of to. */
    private static void pinch(Activity activity, float x, float y, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The pointer index 1 is shifted into the action's index bits, so the second finger goes
        // down and up as pointer 1. The span grows in three equal moves: from 200 to 300 the
        // fingers sit 200, 233, 267 and 300 apart, centred on x.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP};
        float[] spans = {from, from, from + (to - from) / 3, from + 2 * (to - from) / 3, to, to, to};
        for (int i = 0; i < actions.length; i++) {
            at[0].x = x - spans[i] / 2;
            at[1].x = x + spans[i] / 2;
            at[0].y = at[1].y = y;
            // The pointer count is 1 for the first down and the final up and 2 otherwise. All
            // events share one down time and are 20 ms apart.
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], i == 0 || i == 6 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void opensThePictureThenQuitOrBackCloses() throws Exception {
        WallSetupActivity01 setup = open(WIDTH);
        // The picture is shown at its picked size with its red and blue sides intact.
        Bitmap shown = ((BitmapDrawable) setup.wallCropper.getDrawable()).getBitmap();
        assertEquals(WIDTH, shown.getWidth());
        assertRed(shown.getPixel(10, 10));
        assertBlue(shown.getPixel(WIDTH - 10, 10));
        assertEquals(View.VISIBLE, visibility(setup, R.id.main_customization_menu_left));
        click(setup, R.id.quit_button);
        assertTrue(setup.isFinishing());

        setup = open(WIDTH);
        // Back also releases wallBitmap, which is then null.
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        assertNull(setup.wallBitmap);
    }

    @Test
    public void tapTogglesTheMenusAndWallpaperStylePansZoomsBlursAndTints() throws Exception {
        WallSetupActivity01 setup = open(3 * WIDTH);
        // A tap away from any dock hides the main menu, and a second tap shows it again.
        tap(setup, 160, 100);
        assertEquals(View.INVISIBLE, visibility(setup, R.id.main_customization_menu_left));
        tap(setup, 160, 100);
        assertEquals(View.VISIBLE, visibility(setup, R.id.main_customization_menu_left));

        click(setup, R.id.wall_style_button);
        assertEquals(View.VISIBLE, visibility(setup, R.id.wall_customization_menu_right));
        RectF before = setup.wallCropper.getZoomedRect();
        drag(setup, 200, 100, 100, 100);
        // Dragging the picture 100 px left moves the zoomed rectangle's left edge by 100 over the
        // picture width. With a screen 320 wide, a picture of 960 moves by about 0.104, which
        // shows the rectangle is in fractions of the picture width.
        assertEquals(before.left + 100f / (3 * WIDTH), setup.wallCropper.getZoomedRect().left, 0.01f);
        pinch(setup, 160, 60, 200, 300);
        // The fingers spread from 200 to 300 apart, a ratio of 1.5, so the zoom must pass 1.2.
        assertTrue(setup.wallCropper.getCurrentZoom() > 1.2f);

        bar(setup, R.id.wallpaper_blur_seekBar).setProgress(10);
        Bitmap blurred = ((BitmapDrawable) setup.wallCropper.getDrawable()).getBitmap();
        int edge = blurred.getPixel(blurred.getWidth() / 2, 10);
        // At blur 10 the middle column mixes the red and blue halves, so both channels exceed 40
        // near the top.
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);

        click(setup, R.id.set_wall_overlay_color_button);
        pickColour(0x80FF0000);
        // The picked colour keeps its 0x80 alpha on the overlay swatch.
        assertEquals(0x80FF0000, ((ColorDrawable) setup.findViewById(R.id.wallOverlayColor).getBackground()).getColor());
    }

    @Test
    public void firstDockAndItsBlurSizeCornersAndPositionControls() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        components.DockView dock = setup.currentDock;
        RelativeLayout docks = setup.dockContainer;
        assertEquals(1, docks.getChildCount());
        // While a dock is being styled, the picture cannot be moved.
        assertFalse(setup.wallCropper.imageMoveEnabled);
        // The first dock sits on the bottom of its container and is centred horizontally.
        assertEquals(docks.getHeight(), dock.getBottom());
        assertEquals(docks.getWidth() / 2, (dock.getLeft() + dock.getRight()) / 2);
        Bitmap background = ((RoundedBitmapDrawable) dock.getBackground()).getBitmap();
        int middle = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // The dock background is the blurred picture under the dock. Because the dock straddles
        // the red/blue boundary, its middle mixes both colours.
        assertTrue("blurred across the red and blue halves", Color.red(middle) > 80 && Color.blue(middle) > 80);
        assertTrue("tinted: the foreground adds 0x44", Color.green(background.getPixel(1, 1)) >= 0x44);
        Bitmap drawn = Bitmap.createBitmap(dock.getWidth(), dock.getHeight(), Bitmap.Config.ARGB_8888);
        dock.draw(new Canvas(drawn));
        assertEquals("rounded corner", 0, Color.alpha(drawn.getPixel(0, 0)));

        bar(setup, R.id.dock_blur_seekBar).setProgress(3);
        // Changing the blur bar rebuilds the background bitmap, so it no longer matches the
        // earlier one.
        assertEquals(3, dock.model.dockBlur);
        assertFalse(background.sameAs(((RoundedBitmapDrawable) dock.getBackground()).getBitmap()));
        bar(setup, R.id.dock_width_seekBar).setProgress(200);
        assertEquals(200, dock.getLayoutParams().width);
        click(setup, R.id.increment_height_btn);
        // Buttons step by 1: the height reads 73 after one step up, and the width goes from 200 to
        // 199.
        assertEquals(73, dock.model.dockHeight);
        click(setup, R.id.decrement_width_btn);
        assertEquals(199, dock.getLayoutParams().width);

        assertTrue(((CheckBox) setup.findViewById(R.id.dock_equal_corners)).isChecked());
        bar(setup, R.id.dock_tl_corner_seekBar).setProgress(20);
        // With equal corners checked, the top-left bar sets every corner, so the bottom-right
        // reads 20 as well.
        assertEquals(20, dock.model.dockRightBottomCorner);
        ((CheckBox) setup.findViewById(R.id.dock_equal_corners)).setChecked(false);
        // With equal corners off, a corner's button opens only its own expander, and its bar
        // changes only that corner.
        click(setup, R.id.set_dock_tr_corner_button);
        assertEquals(View.VISIBLE, visibility(setup, R.id.top_right_corner_expander));
        assertEquals(View.GONE, visibility(setup, R.id.top_left_corner_expander));
        bar(setup, R.id.dock_tr_corner_seekBar).setProgress(7);
        assertEquals(7, dock.model.dockRightTopCorner);
        assertEquals(20, dock.model.dockLeftTopCorner);
        ((CheckBox) setup.findViewById(R.id.dock_equal_corners)).setChecked(true);
        assertEquals("equal corners take the top-left radius", 20, dock.model.dockRightTopCorner);

        bar(setup, R.id.dock_y_position_seekBar).setProgress(100);
        // The y position counts up from the bottom: progress 100 gives a translationY of -100, and
        // one step up then one step down returns to it.
        assertEquals(-100, dock.getTranslationY(), 0);
        click(setup, R.id.increment_ypos_btn);
        assertEquals(101, dock.model.dockYPosition);
        click(setup, R.id.decrement_ypos_btn);
        assertEquals(-100, dock.getTranslationY(), 0);
    }

    @Test
    public void docksAreDraggedTappedAlignedAndColoured() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        components.DockView dock = setup.currentDock;
        float[] at = centre(dock);
        drag(setup, at[0], at[1], at[0] + 30, at[1] - 50);
        // While centre-aligned, dragging by (+30, -50) moves the dock only vertically, and the y
        // bar follows to about 50.
        assertEquals(-50, dock.getTranslationY(), 1);
        assertEquals(0, dock.getTranslationX(), 0);
        assertEquals(50, bar(setup, R.id.dock_y_position_seekBar).getProgress(), 1);
        // The idle keeps the drag's touches out of the double-tap window. On the moved dock, the
        // first tap hides the main menu and the second shows the dock menu.
        idle(400);
        tap(setup, at[0], at[1] - 50);
        assertEquals(View.INVISIBLE, visibility(setup, R.id.main_customization_menu_left));
        tap(setup, at[0], at[1] - 50);
        assertEquals(View.VISIBLE, visibility(setup, R.id.dock_customization_menu_right));

        click(setup, R.id.set_dock_align_button);
        click(latest(), R.id.free_align_txt);
        // Free align drops the CENTER_HORIZONTAL rule and holds the dock in place by setting
        // translationX to its old left offset, (WIDTH - width) / 2. For example, a screen 320 wide
        // and a dock 200 wide give 60.
        assertFalse(dock.model.is_center_align);
        assertEquals(View.VISIBLE, visibility(setup, R.id.dock_xpos_box));
        assertEquals(0, ((RelativeLayout.LayoutParams) dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals((WIDTH - dock.getWidth()) / 2f, dock.getTranslationX(), 0);
        bar(setup, R.id.dock_x_position_seekBar).setProgress(30);
        click(setup, R.id.increment_xpos_btn);
        // The x bar sets the offset directly: 30, then 31 after one step up and back to 30 after
        // one step down.
        assertEquals(31, dock.getTranslationX(), 0);
        click(setup, R.id.decrement_xpos_btn);
        assertEquals(30, dock.model.dockXPosition);
        at = centre(dock);
        drag(setup, at[0], at[1], at[0] + 40, at[1]);
        assertTrue(dock.getTranslationX() > 55);
        // A drag of 40 px from x 30 must carry the dock past 55, and the x bar shows the
        // translation truncated to an int.
        assertEquals((int) dock.getTranslationX(), bar(setup, R.id.dock_x_position_seekBar).getProgress());

        click(setup, R.id.set_dock_align_button);
        click(latest(), R.id.center_align_txt);
        assertTrue(dock.model.is_center_align);
        // Centre align clears the offset, restores the rule and hides the x controls.
        assertEquals(0, dock.getTranslationX(), 0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(View.GONE, visibility(setup, R.id.dock_xpos_box));

        Bitmap before = ((RoundedBitmapDrawable) dock.getBackground()).getBitmap();
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_fore_clr_txt);
        pickColour(Color.YELLOW);
        // Picked colours are stored without the alpha byte: yellow, 0xFFFFFF00, is kept as
        // 0xFFFF00.
        assertEquals(0xFFFF00, dock.model.dockForeColor);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_back_clr_txt);
        pickColour(Color.CYAN);
        assertEquals(0x00FFFF, dock.model.dockBackColor);
        // The new back and fore colours rebuild the dock background.
        assertFalse(before.sameAs(((RoundedBitmapDrawable) dock.getBackground()).getBitmap()));
    }

    private static LinearLayout manageDocks(WallSetupActivity01 setup) {
        click(setup, R.id.add_new_dock_button);
        // Returns the list of docks in the dialog that was just opened, one row per dock.
        return latest().findViewById(R.id.docksListbox);
    }

    @Test
    public void manageDocksAddsSelectsAndDeletesDocks() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        assertEquals(1, manageDocks(setup).getChildCount());
        click(latest(), R.id.addNewDock_btn);
        assertEquals(2, setup.dockList.size());
        components.DockView second = setup.dockList.get(1);
        assertEquals(second, setup.currentDock);
        // A new dock is centred vertically: translationY is minus (half the screen height less
        // half the dock height). With HEIGHT 640 and a dock 72 high, that is -(320 - 36) = -284.
        assertEquals(-(HEIGHT / 2 - second.getHeight() / 2), second.getTranslationY(), 0);
        assertNotNull(second.getBackground());

        float[] at = centre(setup.dockList.get(0));
        // Tapping the first dock selects it, and the y bar shows its position of 0.
        tap(setup, at[0], at[1]);
        assertEquals(setup.dockList.get(0), setup.currentDock);
        assertEquals(0, bar(setup, R.id.dock_y_position_seekBar).getProgress());
        LinearLayout list = manageDocks(setup);
        assertEquals(2, list.getChildCount());
        // While the manage dialog is open the menus are hidden. Choosing a row selects that dock,
        // shows the menus again and moves the y bar to its position.
        assertFalse(setup.menusVisible);
        list.getChildAt(1).performClick();
        idle(300);
        assertEquals(second, setup.currentDock);
        assertEquals(HEIGHT / 2 - second.getHeight() / 2, bar(setup, R.id.dock_y_position_seekBar).getProgress());
        assertTrue(setup.menusVisible);
        manageDocks(setup);
        // Closing the dialog without a choice leaves the menus visible.
        click(latest(), R.id.closeDialog_btn);
        assertFalse(latest().isShowing());
        assertTrue(setup.menusVisible);

        // Deleting the first dock leaves one dock in the container, and the second dock stays
        // current.
        manageDocks(setup).getChildAt(0).findViewById(R.id.deleteDock_btn).performClick();
        idle(300);
        assertEquals(1, setup.dockContainer.getChildCount());
        assertEquals(second, setup.currentDock);

        manageDocks(setup);
        // Adding again now opens the pro dialog and adds nothing.
        click(latest(), R.id.addNewDock_btn);
        assertProDialog();
        assertEquals(1, setup.dockList.size());
    }

    private static void importConfig(WallSetupActivity01 setup, Uri file) {
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        // pendingAction names the import until the picker's result comes back.
        assertEquals("import_cfg", setup.pendingAction);
        Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked file returns as the result's data. The long idle lets the file load and any
        // confirmation dialog appear.
        shadowOf(setup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        idle(1200);
    }

    @Test
    public void importsAConfigurationFromAnotherVersionOnApplyOnly() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        // A file from version 0.9 brings up a confirmation dialog first; the negative button
        // closes it and leaves the docks unchanged.
        Uri older = configFile(setup, "0.9", new DockValuesModel2(250, 70, 8, 20, -100, 0, 0x444444, 0x666666));
        importConfig(setup, older);
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertFalse(latest().isShowing());
        assertEquals(1, setup.dockList.size());

        importConfig(setup, older);
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1200);
        // Applying leaves the file's two docks in place and restores wall blur 3 and overlay
        // 0x40000000. The first dock, width 250 and y -100, becomes current, and its controls
        // follow it.
        assertEquals(2, setup.dockContainer.getChildCount());
        components.DockView first = setup.dockList.get(0);
        assertEquals(first, setup.currentDock);
        assertEquals(250, first.getWidth());
        assertEquals(-100, first.getTranslationY(), 0);
        assertNotNull(setup.dockList.get(1).getBackground());
        assertEquals(250, bar(setup, R.id.dock_width_seekBar).getProgress());
        assertEquals(3, setup.wallBlurSeekBar.getProgress());
        assertEquals(0x40000000, ((ColorDrawable) setup.findViewById(R.id.wallOverlayColor).getBackground()).getColor());

        click(setup, R.id.set_dock_preview_button);
        // After previewing and recreating the activity, the second dock must come back at -300,
        // its y from the file.
        setup = controller.recreate().get();
        idle(1200);
        assertEquals("rebuilt where it was, not below the screen", -300, setup.dockList.get(1).getTranslationY(), 0);
    }

    @Test
    public void importRefusesOtherClassesOrAMissingDockFreeImportsRunOutAndACancelledPickLeavesTheScreen() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        // A dockModel entry of the wrong class is refused with a toast, and the one dock stays. A
        // valid file of this version then imports without a prompt and leaves its two docks.
        importConfig(setup, configFile(setup, setup.getString(R.string.version_str), new ArrayList<>()));
        assertEquals("Unable to Apply Dock(s) configuration...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setup.dockList.size());
        importConfig(setup, configFile(setup, setup.getString(R.string.version_str), new DockValuesModel2(250, 70, 8, 20, -100, 0, 0, 0)));
        assertEquals(2, setup.dockList.size());
        // After those two imports, the import button opens the pro dialog.
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        assertProDialog();

        setup = openWithDock();
        manageDocks(setup);
        click(latest(), R.id.importConfig_btn);
        // Cancelling the file pick leaves the screen open and the dock unchanged.
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());
        assertEquals(1, setup.dockList.size());
        DocksConfig noDock = new DocksConfig();
        noDock.configAppVersion = setup.getString(R.string.version_str);
        // A count of 1 with no dockModel_0 entry fails with a different toast and leaves no docks
        // at all.
        noDock.docksPropObj = new HashMap<>(Map.of("wall_blur", 3, "wall_over_color", 0, "docks_count", 1));
        importConfig(setup, configFile(setup, noDock));
        assertEquals("Unable to apply config.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, setup.dockList.size());
    }

    @Test
    public void previewSetsTheStyledWallpaperUntilTappedAndSurvivesARecreation() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        Bitmap old = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        old.eraseColor(Color.GREEN);
        // A green system wallpaper is set first, so its restoration can be checked afterwards.
        WallpaperManager.getInstance(setup).setBitmap(old, null, false, WallpaperManager.FLAG_SYSTEM);
        float[] at = centre(setup.currentDock);
        // Two taps on the dock 50 ms apart form a double tap, which starts a preview. The styled
        // picture becomes the system wallpaper, and both activities' content hides behind the
        // overlay.
        touch(setup, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(setup, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(50);
        touch(setup, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(setup, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(300);
        assertRed(systemWallpaper().getPixel(10, 10));
        assertEquals(View.VISIBLE, visibility(setup, R.id.previewOvly));
        assertEquals(View.INVISIBLE, visibility(setup, R.id.rootChildContainer));
        assertEquals(View.INVISIBLE, visibility(main, R.id.mainRootChildContainer));

        click(setup, R.id.previewOvly);
        // Tapping the overlay restores the old wallpaper. The check polls in real time, up to 100
        // times at 20 ms, until the bitmaps match.
        for (int i = 0; i < 100 && !old.sameAs(systemWallpaper()); i++) Thread.sleep(20);
        assertTrue(old.sameAs(systemWallpaper()));
        assertEquals(View.VISIBLE, visibility(setup, R.id.rootChildContainer));
        assertEquals(View.VISIBLE, visibility(main, R.id.mainRootChildContainer));

        bar(setup, R.id.dock_width_seekBar).setProgress(150);
        click(setup, R.id.set_dock_preview_button);
        // The preview button sets previewPending. Across the recreation, the dock and its width of
        // 150 are rebuilt and the preview is shown again. The flag is then cleared and
        // previewState emptied.
        assertTrue(appman.previewPending);
        setup = controller.recreate().get();
        idle(1200);
        assertEquals(1, setup.dockContainer.getChildCount());
        assertEquals(150, setup.currentDock.getWidth());
        assertNotNull(setup.currentDock.getBackground());
        assertEquals(View.VISIBLE, visibility(setup, R.id.previewOvly));
        assertEquals(View.INVISIBLE, visibility(setup, R.id.rootChildContainer));
        assertFalse(appman.previewPending);
        assertTrue(appman.previewState.isEmpty());

        click(setup, R.id.previewOvly);
        for (int i = 0; i < 100 && !old.sameAs(systemWallpaper()); i++) Thread.sleep(20);
        assertTrue("the old wallpaper is back after the re-creation", old.sameAs(systemWallpaper()));
    }

    @Test
    public void setSkipsOrSavesAConfigurationAndSaveWritesThePictureToDownloads() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        click(setup, R.id.set_wall_button);
        // Skip sets the wallpaper without saving a configuration. sa_tm drops from its default of
        // 24 to 23, and then to 22 on the next set.
        click(latest(), R.id.skipDialog_btn);
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertRed(systemWallpaper().getPixel(10, 10));
        assertBlue(systemWallpaper().getPixel(WIDTH - 10, 10));
        assertEquals(23, appman.prefs.getInt("sa_tm", 24));

        click(setup, R.id.set_wall_button);
        click(latest(), R.id.saveIt_btn);
        // An empty name is refused with a help text, and the dialog stays open until a name is
        // typed.
        assertEquals("Please enter valid configuration name to continue..", ((TextView) latest().findViewById(R.id.alert_help_text)).getText().toString());
        ((EditText) latest().findViewById(R.id.dock_config_name_editbox)).setText("Evening");
        click(latest(), R.id.saveIt_btn);
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // The saved configuration is a serialized DocksConfig in Configs/ under the name typed. It
        // holds the dock count, each dock's model and a thumbnail stored as Base64 image bytes.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(setup.getExternalFilesDir(null), "Configs/Evening.dk")))) {
            DocksConfig saved = (DocksConfig) in.readObject();
            assertEquals("Evening", saved.confName);
            assertEquals(1, saved.docksPropObj.get("docks_count"));
            assertEquals(setup.currentDock.model.dockWidth, ((DockValuesModel2) saved.docksPropObj.get("dockModel_0")).dockWidth);
            byte[] thumb = android.util.Base64.decode(saved.thumbBytes, android.util.Base64.DEFAULT);
            assertNotNull(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        }
        assertEquals(22, appman.prefs.getInt("sa_tm", 24));

        // Save with Skip writes exactly one picture, with a fixed name prefix, at full screen
        // width under Downloads, and the main menu stays visible.
        click(setup, R.id.save_wall_button);
        click(latest(), R.id.skipDialog_btn);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "iBlurDock/MyWalls").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("iBlurDock_Wall_"));
        assertEquals(WIDTH, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(View.VISIBLE, visibility(setup, R.id.main_customization_menu_left));
    }

    @Test
    public void freeUsesEndTwentyFourDaysAfterAnUpdateOrWhenSpentThenEachFeatureAsksForPro() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        // With sa_tm at 0, both set and save open the pro dialog.
        appman.prefs.edit().putInt("sa_tm", 0).apply();
        click(setup, R.id.set_wall_button);
        assertProDialog();
        click(setup, R.id.save_wall_button);
        assertProDialog();

        // Setting the package's last update time 25 days back also locks features. A new activity,
        // which reads it when started, then asks for pro on the overlay colour, the dock back
        // colour and adding a dock.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).lastUpdateTime
                = System.currentTimeMillis() - 25L * 24 * 3600 * 1000;
        setup = Robolectric.buildActivity(WallSetupActivity01.class, new Intent(main, WallSetupActivity01.class)).setup().get();
        idle(100);
        click(setup, R.id.set_wall_overlay_color_button);
        assertProDialog();
        click(setup, R.id.dock_style_button);
        click(setup, R.id.set_dock_color_button);
        click(latest(), R.id.dock_back_clr_txt);
        assertProDialog();
        manageDocks(setup);
        click(latest(), R.id.addNewDock_btn);
        assertProDialog();
    }

    @Test
    public void proDialogExtendsThroughAVideoClosesOrUpgrades() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        // useProDialog needs the free uses to be spent, so sa_tm is set to 0 first.
        appman.prefs.edit().putInt("sa_tm", 0).apply();
        useProDialog(setup);
    }

    @Test
    public void rotationDropsTheDocksAndLeavesThePictureToPan() throws Exception {
        WallSetupActivity01 setup = openWithDock();
        // On turning to landscape, the same instance handles the change. It drops every dock,
        // hides the dock menu, lets the picture pan again and takes the old HEIGHT as its new
        // screenWidth.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(setup, controller.get());
        assertEquals(0, setup.dockContainer.getChildCount());
        assertNull(setup.currentDock);
        assertEquals(View.INVISIBLE, visibility(setup, R.id.dock_customization_menu_right));
        assertTrue(setup.wallCropper.imageMoveEnabled);
        assertEquals(HEIGHT, setup.screenWidth);
    }
}
