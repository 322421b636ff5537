/*
 * Robolectric tests of WallSetupActivity, reached as a user does from MainActivity: either with
 * the current system wallpaper, set here through WallpaperManager, or with a gallery pick answered
 * by a registered content stream. The tests read back the view's bitmap, the crop rect, the dock
 * views and their DockValuesModel tags, dialogs, toasts, the system wallpaper and
 * appman.sharedPreferences. global_wall_blurr counts free uses: each set or save lowers it by one,
 * and at 0 the trial-end dialog appears. Previews and apply write the system wallpaper, and the
 * FullDisk shadow makes those writes throw so the tests can check that the screen is given back.
 */
package com.evvivex;

import static com.evvivex.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.evvivex.device.WallpaperManagerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * NATIVE graphics gives real pixels for the checks on blurred, tinted and rounded bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallSetupActivityTest {

    static Bitmap systemWallpaper() {
        // Assumes the system wallpaper comes back as a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) WallpaperManager.getInstance(appman.context).getDrawable()).getBitmap();
    }

    static Bitmap shown(WallSetupActivity setup) {
        // The bitmap currently in wallView, which blurring replaces and rotation restores.
        return ((BitmapDrawable) setup.wallView.getDrawable()).getBitmap();
    }

    /** MainActivity's way in with the current wallpaper, as a user takes it. */
    static WallSetupActivity openWithCurrentWallpaper(Bitmap wallpaper) throws Exception {
        // FLAG_SYSTEM writes the home-screen wallpaper, which current_wall_btn then has the
        // activity load.
        WallpaperManager.getInstance(appman.context).setBitmap(wallpaper, null, false, WallpaperManager.FLAG_SYSTEM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.current_wall_btn).performClick();
        // MainActivity only starts the intent; the activity is built from that intent so its
        // extras match a real launch.
        WallSetupActivity setup = Robolectric.buildActivity(WallSetupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(600);
        return setup;
    }

    /** Two fingers on the view spread apart vertically about (x, y). */
    static void pinchOut(View view, float x, float y) {
        // Pointer ids 0 and 1; the second finger lands at step 0 as ACTION_POINTER_DOWN for
        // pointer index 1, shifted into the action by ACTION_POINTER_INDEX_SHIFT.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y - 20, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = at[1].x = x;
            // The fingers start 40 px apart and each step adds 15 px per side, so at step 10 they
            // sit at y-170 and y+170, 340 px apart, with event times 20 ms apart.
            at[0].y = y - 20 - step * 15;
            at[1].y = y + 20 + step * 15;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void startsWithTheCurrentWallpaperAndShowsTheMainMenu() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithCurrentWallpaper(wallpaper);
        assertEquals(wallpaper.getPixel(10, 100), shown(setup).getPixel(10, 100));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
    }

    @Test
    public void startsWithAPictureFromTheGalleryOrClosesWhenThePickIsCancelled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallery_wall_btn).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // The gallery path marks current_wall as the string 0 in the extras.
        assertEquals("0", start.getStringExtra("current_wall"));

        WallSetupActivity setup = Robolectric.buildActivity(WallSetupActivity.class, start).setup().get();
        // On start, the activity opens its own chooser wrapping ACTION_GET_CONTENT.
        Intent chooser = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        stripes(200, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked Uri is backed by PNG bytes of a 200x300 picture, so a shown width of 200
        // proves the pick was loaded.
        shadowOf(setup.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(setup).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle(700);
        assertEquals(200, shown(setup).getWidth());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());

        // A second activity built from the same intent, whose pick is cancelled with no data,
        // shows the error toast and finishes.
        WallSetupActivity cancelled = Robolectric.buildActivity(WallSetupActivity.class, start).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Error - could not open image from gallery", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void panningAndZoomingMoveTheCropThatTheDocksUse() throws Exception {
        Bitmap tall = stripes(320, 940);
        WallSetupActivity setup = openWithCurrentWallpaper(tall);
        // The crop is given in fractions of the picture: 0.25 equals 235/940, the top of a centred
        // 470-row window on the 940-row picture.
        RectF before = setup.wallView.getImageBoxRect();
        assertEquals(0.25f, before.top, 0.01f);
        // Dragging the finger up 300 px pans the picture up, moving the crop down by more than 0.2
        // of the height.
        drag(setup, 160, 400, 160, 100);
        RectF after = setup.wallView.getImageBoxRect();
        assertTrue(after.top > before.top + 0.2f);

        pinchOut(setup.wallView, 160, 250);
        RectF zoomed = setup.wallView.getImageBoxRect();
        // Spreading two fingers zooms in, so the crop narrows by more than 0.1 of the width.
        assertTrue(zoomed.width() < after.width() - 0.1f);

        // A pixel of the original one pixel inside the crop's top-left; the dock background source
        // tempBmp must start with that pixel, so docks use the panned and zoomed crop.
        int cropTopLeft = tall.getPixel((int) (zoomed.left * 320) + 1, (int) (zoomed.top * 940) + 1);
        setup.findViewById(R.id.dock_style_button).performClick();
        idle(100);
        assertEquals(cropTopLeft, setup.tempBmp.getPixel(0, 0));

        ((SeekBar) setup.findViewById(R.id.wallpaper_blur_seekBar)).setProgress(2);
        // After blurring, the zoomed rect's width times height is 1, so the whole crop fills the
        // view.
        RectF shownPart = setup.wallView.getZoomedRect();
        assertEquals("the blurred crop is shown whole, not zoomed again", 1, shownPart.width() * shownPart.height(), 0.01f);
        // A dock added after the blur still starts from the unblurred crop's top-left pixel.
        setup.findViewById(R.id.add_new_dock_button).performClick();
        idle(100);
        assertEquals(cropTopLeft, setup.tempBmp.getPixel(0, 0));
    }

    @Test
    public void tappingThePictureHidesAndShowsTheMenus() throws Exception {
        WallSetupActivity setup = openWithCurrentWallpaper(stripes(320, 470));
        setup.findViewById(R.id.wall_style_button).performClick();
        // A tap is a down and an up at the same point; the first tap hides both menus as INVISIBLE
        // and the second shows them again.
        touch(setup, MotionEvent.ACTION_DOWN, 160, 100);
        touch(setup, MotionEvent.ACTION_UP, 160, 100);
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.wall_customization_menu_right).getVisibility());
        touch(setup, MotionEvent.ACTION_DOWN, 160, 100);
        touch(setup, MotionEvent.ACTION_UP, 160, 100);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.wall_customization_menu_right).getVisibility());
    }

    @Test
    public void wallpaperStyleBlursThePictureAndTintsItWithTheOverlayColour() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithCurrentWallpaper(wallpaper);
        setup.findViewById(R.id.wall_style_button).performClick();
        ((SeekBar) setup.findViewById(R.id.wallpaper_blur_seekBar)).setProgress(10);
        Bitmap blurred = shown(setup);
        // A row about a sixteenth of the way down: 470/16 = 29.375 rounds to 29, and the blurred
        // pixel there differs from the samples at rows 10 and 40.
        int edge = Math.round(blurred.getHeight() / 16f);
        assertNotEquals(wallpaper.getPixel(5, 10), blurred.getPixel(5, edge));
        assertNotEquals(wallpaper.getPixel(5, 40), blurred.getPixel(5, edge));

        setup.findViewById(R.id.set_wall_overlay_color_button).performClick();
        // The overlay keeps the picked alpha, so 0x80FF0000 becomes the overlay view's background
        // colour unchanged.
        pickColour(0x80FF0000);
        assertEquals(0x80FF0000, ((ColorDrawable) setup.findViewById(R.id.wallOverlayColor).getBackground()).getColor());
    }

    static WallSetupActivity openWithADock() throws Exception {
        WallSetupActivity setup = openWithCurrentWallpaper(stripes(320, 470));
        setup.findViewById(R.id.dock_style_button).performClick();
        idle(100);
        return setup;
    }

    static DockValuesModel model(WallSetupActivity setup) {
        // Each dock carries its DockValuesModel as its view tag; the cast assumes the selected
        // dock's tag is one.
        return (DockValuesModel) setup.dock.getTag();
    }

    @Test
    public void firstDockSitsAtTheBottomOnABlurredTintedRoundedPieceOfTheWallpaper() throws Exception {
        WallSetupActivity setup = openWithADock();
        RelativeLayout docks = setup.findViewById(R.id.dockContainer);
        assertEquals(1, docks.getChildCount());
        DockBarLayout dock = (DockBarLayout) docks.getChildAt(0);
        assertEquals(" Touch and Move dock to position on screen ", ((TextView) dock.getChildAt(0)).getText().toString());
        // The first dock's bottom edge, after its translation, sits 40 px above the container's
        // bottom.
        assertEquals(docks.getHeight() - 40, dock.getBottom() + (int) dock.getTranslationY());

        // A column down the middle of the dock background: its top and bottom differ, neighbouring
        // red values differ by under 60, and blue stays at least 0x40.
        Bitmap background = ((RoundedBitmapDrawable) dock.getBackground()).getBitmap();
        int x = background.getWidth() / 2, top = background.getPixel(x, 1), bottom = background.getPixel(x, background.getHeight() - 2);
        assertNotEquals(top, bottom);
        for (int y = 1; y < background.getHeight(); y++) {
            int step = Math.abs(Color.red(background.getPixel(x, y)) - Color.red(background.getPixel(x, y - 1)));
            assertTrue("blurred: no sharp stripe edge", step < 60);
            assertTrue("tinted: every channel gets 0x44", Color.blue(background.getPixel(x, y)) >= 0x40);
        }
        // Drawing the dock into a bitmap shows the rounded background: the corner pixel is fully
        // transparent and the centre alpha is above 200.
        Bitmap drawn = Bitmap.createBitmap(dock.getWidth(), dock.getHeight(), Bitmap.Config.ARGB_8888);
        dock.draw(new Canvas(drawn));
        assertEquals("rounded corner", 0, Color.alpha(drawn.getPixel(0, 0)));
        assertTrue(Color.alpha(drawn.getPixel(dock.getWidth() / 2, dock.getHeight() / 2)) > 200);
    }

    @Test
    public void dragMovesTheSelectedDockUpAndSidewaysOnlyWhenFree() throws Exception {
        WallSetupActivity setup = openWithADock();
        // The second dock is added and selected, then given width 100 and y 200, which moves it up
        // away from the first dock.
        setup.findViewById(R.id.add_new_dock_button).performClick();
        idle(100);
        RelativeLayout docks = setup.findViewById(R.id.dockContainer);
        DockBarLayout first = (DockBarLayout) docks.getChildAt(0), second = (DockBarLayout) docks.getChildAt(1);
        assertEquals(second, setup.dock);
        ((SeekBar) setup.findViewById(R.id.dock_width_seekBar)).setProgress(100);
        ((SeekBar) setup.findViewById(R.id.dock_y_position_seekBar)).setProgress(200);
        idle(100);

        int[] at = new int[2];
        first.getLocationOnScreen(at);
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        Drawable before = first.getBackground();
        // Dragging the first dock selects it. Without free alignment only the vertical part
        // counts: from -40, 50 px up gives -90 and a y slider of 90, while x stays 0 despite the
        // 30 px sideways move.
        drag(setup, x, y, x + 30, y - 50);
        assertEquals(first, setup.dock);
        assertEquals(-90, first.getTranslationY(), 1);
        assertEquals(0, first.getTranslationX(), 0);
        assertEquals(90, ((SeekBar) setup.findViewById(R.id.dock_y_position_seekBar)).getProgress(), 1);
        // A new background object shows the dock's piece of the wallpaper was cut again at its new
        // place.
        assertNotEquals(before, first.getBackground());

        setup.findViewById(R.id.set_dock_align_button).performClick();
        Dialog align = ShadowDialog.getLatestDialog();
        ((RadioGroup) align.findViewById(R.id.dockAlignRadioGroup)).check(R.id.align_free_move);
        align.findViewById(R.id.apply_btn).performClick();
        idle(100);
        assertTrue(model(setup).is_free_align);
        float freeX = first.getTranslationX();
        assertEquals((int) freeX, model(setup).dockXPosition);
        setup.findViewById(R.id.increment_xpos_btn).performClick();
        assertEquals(freeX + 1, first.getTranslationX(), 0);
        freeX = first.getTranslationX();
        first.getLocationOnScreen(at);
        drag(setup, at[0] + 20, at[1] + 20, at[0] + 50, at[1] + 20);
        assertTrue(first.getTranslationX() > freeX + 20);
    }

    @Test
    public void addDockGivesEachNewDockTheDefaultsThatTheSlidersShow() throws Exception {
        WallSetupActivity setup = openWithADock();
        DockValuesModel first = model(setup);
        setup.findViewById(R.id.add_new_dock_button).performClick();
        idle(100);
        // New docks are 70 px narrower than the 320 px portrait width, so 250 wide at -40; corner
        // defaults are equal, so the new bottom-right corner equals the first dock's top-left.
        assertEquals(320 - 70, setup.dock.getLayoutParams().width);
        assertEquals(-40, setup.dock.getTranslationY(), 0);
        assertEquals(first.dockLeftTopCorner, model(setup).dockRightBottomCorner);

        // In landscape, a dock added through the dock style button takes realWidth - 70 in both
        // the view and the model.
        RuntimeEnvironment.setQualifiers("land");
        setup.onConfigurationChanged(setup.getResources().getConfiguration());
        setup.findViewById(R.id.dock_style_button).performClick();
        idle(100);
        assertEquals(setup.realWidth - 70, setup.dock.getLayoutParams().width);
        assertEquals(setup.realWidth - 70, model(setup).dockWidth);
    }

    @Test
    public void cornersBlurAndColoursReshapeAndReBlurTheDock() throws Exception {
        WallSetupActivity setup = openWithADock();
        // Equal corners start checked, so setting top-left to 30 copies it to the other corners.
        assertTrue(setup.equalCornersCheckbox.isChecked());
        ((SeekBar) setup.findViewById(R.id.dock_tl_corner_seekBar)).setProgress(30);
        DockValuesModel model = model(setup);
        assertEquals(30, model.dockRightTopCorner);
        assertEquals(30, model.dockLeftBottomCorner);

        // Unchecked, the top-right button opens only its own expander; rechecking copies the
        // top-left radius over the others.
        setup.equalCornersCheckbox.setChecked(false);
        setup.findViewById(R.id.set_dock_tr_corner_button).performClick();
        assertEquals(View.GONE, setup.findViewById(R.id.top_left_corner_expander).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.top_right_corner_expander).getVisibility());
        ((SeekBar) setup.findViewById(R.id.dock_tr_corner_seekBar)).setProgress(10);
        assertEquals(10, model.dockRightTopCorner);
        assertEquals(30, model.dockLeftTopCorner);
        setup.equalCornersCheckbox.setChecked(true);
        assertEquals("equal corners take the top-left radius", 30, model.dockRightTopCorner);
        setup.equalCornersCheckbox.setChecked(false);

        // A new blur value replaces the background drawable.
        Drawable before = setup.dock.getBackground();
        ((SeekBar) setup.findViewById(R.id.dock_blur_seekBar)).setProgress(5);
        assertEquals(5, model.dockBlur);
        assertNotEquals(before, setup.dock.getBackground());

        // Picked dock colours are kept as RGB without alpha: RED gives 0xFF0000 and BLUE gives
        // 0x0000FF.
        setup.findViewById(R.id.set_dock_color_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dock_fore_clr_txt).performClick();
        pickColour(Color.RED);
        assertEquals(0xFF0000, model.dockForeColor);
        setup.findViewById(R.id.set_dock_color_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dock_back_clr_txt).performClick();
        pickColour(Color.BLUE);
        assertEquals(0x0000FF, model.dockBackColor);
    }

    @Test
    public void sizePositionCentringAndNavigationBarMoveTheDock() throws Exception {
        WallSetupActivity setup = openWithADock();
        SeekBar width = setup.findViewById(R.id.dock_width_seekBar), height = setup.findViewById(R.id.dock_height_seekBar);
        // Width 200 plus one step is 201; height 60 minus one step is 59, and the later value of 8
        // leaves 59 in both view and model.
        width.setProgress(200);
        setup.findViewById(R.id.increment_width_btn).performClick();
        height.setProgress(60);
        setup.findViewById(R.id.decrement_height_btn).performClick();
        height.setProgress(8);
        assertEquals(201, setup.dock.getLayoutParams().width);
        assertEquals("ten px or less is ignored", 59, setup.dock.getLayoutParams().height);
        assertEquals(59, model(setup).dockHeight);

        ((SeekBar) setup.findViewById(R.id.dock_y_position_seekBar)).setProgress(100);
        setup.findViewById(R.id.increment_ypos_btn).performClick();
        assertEquals(-101, setup.dock.getTranslationY(), 0);
        assertEquals(101, model(setup).dockYPosition);
        ((SeekBar) setup.findViewById(R.id.dock_x_position_seekBar)).setProgress(30);
        setup.findViewById(R.id.decrement_xpos_btn).performClick();
        assertEquals(29, setup.dock.getTranslationX(), 0);

        // Centre alignment from the align dialog zeroes the x translation and adds the
        // CENTER_HORIZONTAL rule.
        setup.findViewById(R.id.set_dock_align_button).performClick();
        Dialog align = ShadowDialog.getLatestDialog();
        ((RadioGroup) align.findViewById(R.id.dockAlignRadioGroup)).check(R.id.align_center_hoz);
        align.findViewById(R.id.apply_btn).performClick();
        assertEquals(0, setup.dock.getTranslationX(), 0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) setup.dock.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));

        // Checking navButtons lifts the dock container by a bottom margin and lowers the y
        // slider's max by exactly that margin.
        int yMax = ((SeekBar) setup.findViewById(R.id.dock_y_position_seekBar)).getMax();
        setup.navButtons.setChecked(true);
        int lift = ((RelativeLayout.LayoutParams) setup.findViewById(R.id.dockContainer).getLayoutParams()).bottomMargin;
        assertTrue(lift > 0);
        assertEquals(yMax - lift, ((SeekBar) setup.findViewById(R.id.dock_y_position_seekBar)).getMax());
    }

    /** The dock preview button's dialog, and one of its two choices. */
    static void preview(WallSetupActivity setup, int choice) {
        // Opens the preview type dialog and clicks one of its entries, either the docks preview or
        // the layout preview.
        setup.findViewById(R.id.set_dock_preview_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /**
     * A cheap likeness check, not a full comparison: same width and equal pixels at (10,10) and at
     * the middle column 60 px above the bottom.
     */
    static boolean sameAs(Bitmap expected, Bitmap actual) {
        return expected.getWidth() == actual.getWidth() && expected.getPixel(10, 10) == actual.getPixel(10, 10)
                && expected.getPixel(expected.getWidth() / 2, expected.getHeight() - 60) == actual.getPixel(actual.getWidth() / 2, actual.getHeight() - 60);
    }

    @Test
    public void previewOverOtherAppsAsksForTheOverlaySetsTheStyledWallpaperOpensTheLauncherThenRestores() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithADock();
        // A home launcher is registered so that the docks preview has an activity to start after
        // setting the wallpaper.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "home.launcher";
        shadowOf(setup.getPackageManager()).addResolveInfoForIntent(home, launcher);

        preview(setup, R.id.preview_type_docks_txt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent ask = shadowOf(setup).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(setup).receiveResult(ask, Activity.RESULT_OK, null);
        // With permission granted, the preview overlay is attached, the system wallpaper holds the
        // styled picture with docks, and the launcher's package is started.
        idle(1100);
        assertNotNull(setup.wallDkPreView);
        assertTrue(setup.wallDkPreView.isAttachedToWindow());
        assertFalse("the styled wallpaper, docks included", sameAs(wallpaper, systemWallpaper()));
        assertEquals("home.launcher", shadowOf(setup).getNextStartedActivity().getPackage());

        // About ten seconds later the preview ends on its own: the original wallpaper is back, the
        // overlay reference is cleared and the dock menu is visible again.
        idle(10_000);
        assertTrue(sameAs(wallpaper, systemWallpaper()));
        assertEquals(null, setup.wallDkPreView);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.dock_customization_menu_right).getVisibility());

        // With permission already granted, the second docks preview opens directly, and its close
        // text restores the wallpaper at once.
        preview(setup, R.id.preview_type_docks_txt);
        idle(1100);
        setup.wallDkPreView.findViewById(R.id.closePreviewTxt).performClick();
        assertTrue(sameAs(wallpaper, systemWallpaper()));
        assertEquals(null, setup.wallDkPreView);
    }

    @Test
    public void layoutPreviewShowsTheDocksOverTheStyledWallpaperUntilClosed() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithADock();
        MainActivity main = MainActivity.instance;
        ((SeekBar) setup.findViewById(R.id.wallpaper_blur_seekBar)).setProgress(10);
        // Layout preview writes the styled wallpaper, hides wallView with GONE, puts the dock in
        // preview mode and sets FLAG_SHOW_WALLPAPER on MainActivity's window.
        preview(setup, R.id.preview_type_layout_txt);
        idle(300);
        assertFalse(sameAs(wallpaper, systemWallpaper()));
        assertEquals(View.GONE, setup.wallView.getVisibility());
        assertTrue(((DockBarLayout) setup.dock).is_Preview_mode);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);

        // During the preview, quit asks first; confirming undoes each of those four changes.
        setup.findViewById(R.id.quit_button).performClick();
        assertFalse(setup.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(sameAs(wallpaper, systemWallpaper()));
        assertEquals(View.VISIBLE, setup.wallView.getVisibility());
        assertFalse(setup.dock.is_Preview_mode);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    /** The device's wallpaper service, failing to write once the disk is full. */
    @Implements(WallpaperManager.class)
    public static class FullDisk extends WallpaperManagerStandIn {
        /**
         * Static so the test can switch it on; it is reset in finally so a failed assertion does
         * not leave later writes throwing.
         */
        static boolean full;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (full) throw new IOException("No space left on device");
            return super.setBitmap(fullImage, visibleCropHint, allowBackup, which);
        }
    }

    @Test
    @Config(shadows = FullDisk.class)
    public void previewsThatCannotSetTheWallpaperGiveTheScreenBack() throws Exception {
        WallSetupActivity setup = openWithADock();
        // Overlay permission is granted up front so neither preview stops at the permission
        // request.
        ShadowSettings.setCanDrawOverlays(true);
        FullDisk.full = true;
        try {
            // For both preview kinds, a failed wallpaper write shows a toast starting with Cannot
            // and leaves the docks and both menus visible.
            for (int choice : new int[] {R.id.preview_type_layout_txt, R.id.preview_type_docks_txt}) {
                preview(setup, choice);
                idle(1100);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot"));
                assertEquals(View.VISIBLE, setup.dockContainer.getVisibility());
                assertEquals(View.VISIBLE, setup.findViewById(R.id.main_customization_menu_left).getVisibility());
                assertEquals(View.VISIBLE, setup.findViewById(R.id.dock_customization_menu_right).getVisibility());
            }
        } finally {
            FullDisk.full = false;
        }
    }

    @Test
    public void setAsWallpaperAppliesTheStyledPictureWithItsDocksAndCountsAFreeUse() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithADock();
        // Apply writes the styled picture: at the dock's centre it differs from the original,
        // while row 10 of the same column matches.
        setup.findViewById(R.id.set_wall_button).performClick();
        idle(1000);
        Bitmap applied = systemWallpaper();
        int[] at = new int[2];
        setup.dock.getLocationOnScreen(at);
        int x = at[0] + setup.dock.getWidth() / 2, y = at[1] + setup.dock.getHeight() / 2;
        assertNotEquals("the dock is in the picture", wallpaper.getPixel(x, y), applied.getPixel(x, y));
        assertEquals(wallpaper.getPixel(x, 10), applied.getPixel(x, 10));
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // Each apply counts one free use, so the stored value is one below
        // appman.global_wall_blurr_value; -1 is only the default for a missing key.
        assertEquals(appman.global_wall_blurr_value - 1, appman.sharedPreferences.getInt("global_wall_blurr", -1));
    }

    @Test
    public void saveWritesAJpegToTheGalleryFolderAndCountsAFreeUse() throws Exception {
        WallSetupActivity setup = openWithADock();
        // Images row 1 is given a byte stream so the saved JPEG can be decoded and measured; its
        // width equals the wallStyleContainer's width.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(setup.getContentResolver()).registerOutputStream(row, file);
        setup.findViewById(R.id.save_wall_button).performClick();
        idle(1000);
        ContentValues values = shadowOf(setup.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The image is saved under DCIM through RELATIVE_PATH, with a fixed prefix and a .jpeg
        // name, and it counts one free use just as apply does.
        assertEquals("DCIM/iBlurDock", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("iBLURDOCK_IMAGE_.*\\.jpeg"));
        Bitmap saved = BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size());
        assertEquals(setup.findViewById(R.id.wallStyleContainer).getWidth(), saved.getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("file saved to - DCIM/iBlurDock/iBLURDOCK_IMAGE_"));
        assertEquals(appman.global_wall_blurr_value - 1, appman.sharedPreferences.getInt("global_wall_blurr", -1));
    }

    @Test
    public void askEverytimeSavesTheDockConfigurationOrSkipsAndRestoresItWithTheNextFirstDock() throws Exception {
        // dock_config_saverestore 1 makes every apply ask whether to save the dock configuration.
        appman.sharedPreferences.edit().putInt("dock_config_saverestore", 1).apply();
        WallSetupActivity setup = openWithADock();
        ((SeekBar) setup.findViewById(R.id.dock_width_seekBar)).setProgress(150);
        setup.findViewById(R.id.set_wall_button).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        // Saving with no name shows the help text; with the name home it writes Config/home.dat.
        save.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter valid configuration name to continue..", ((TextView) save.findViewById(R.id.alert_help_text)).getText().toString());
        ((EditText) save.findViewById(R.id.dock_config_name_editbox)).setText("home");
        save.findViewById(R.id.save_btn).performClick();
        idle(1000);
        File configs = new File(setup.getExternalFilesDir(null), "Config");
        assertTrue(new File(configs, "home.dat").exists());
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // Skipping saves nothing, so Config still holds one file, and the two applies have used
        // two free uses.
        setup.findViewById(R.id.set_wall_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_skip_btn).performClick();
        idle(1000);
        assertEquals(1, configs.list().length);
        assertEquals(appman.global_wall_blurr_value - 2, appman.sharedPreferences.getInt("global_wall_blurr", -1));

        // A new activity opening its first dock offers the saved configs; restoring home gives one
        // dock of width 150.
        WallSetupActivity next = openWithADock();
        Dialog restore = ShadowDialog.getLatestDialog();
        LinearLayout list = restore.findViewById(R.id.restore_configs_listbox);
        assertEquals("home", ((TextView) list.getChildAt(0).findViewById(R.id.item_name_textview)).getText().toString());
        list.getChildAt(0).performClick();
        restore.findViewById(R.id.restore_btn).performClick();
        idle(100);
        assertEquals(1, ((RelativeLayout) next.findViewById(R.id.dockContainer)).getChildCount());
        assertEquals(150, next.dock.getLayoutParams().width);
    }

    @Test
    public void spentFreeUsesOpenTheTrialEndDialogForProOrAVideo() throws Exception {
        // global_wall_blurr 0 means no free uses are left, so apply opens the trial-end dialog.
        appman.sharedPreferences.edit().putInt("global_wall_blurr", 0).apply();
        WallSetupActivity setup = openWithADock();
        setup.findViewById(R.id.set_wall_button).performClick();
        // Watching a video starts the ads SDK and shows a progress dialog; with no video loaded
        // the dialog closes, a toast appears and the count stays 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.extend_trial_watch_video_txt).performClick();
        assertTrue(appman.adsSdkInited);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        idle(10);
        assertFalse("no video loads here", loading.isShowing());
        assertEquals("Video is currently not available, please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, appman.sharedPreferences.getInt("global_wall_blurr", -1));

        // Buying pro from the save path shows the not-available toast and finishes the activity.
        setup.findViewById(R.id.save_wall_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.extend_trial_buy_pro_txt).performClick();
        assertEquals("Purchase is not available now, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void rotationDropsTheDocksAndRestoresThePictureWhileQuitAndBackClose() throws Exception {
        Bitmap wallpaper = stripes(320, 470);
        WallSetupActivity setup = openWithADock();
        ((SeekBar) setup.findViewById(R.id.wallpaper_blur_seekBar)).setProgress(10);
        setup.navButtons.setChecked(true);
        idle(10);
        Configuration landscape = new Configuration(setup.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape configuration clears the docks, shows the unblurred picture, disables and
        // unchecks navButtons, hides the dock menu and turns wallView's scrolling back on.
        setup.onConfigurationChanged(landscape);
        assertEquals(0, ((RelativeLayout) setup.findViewById(R.id.dockContainer)).getChildCount());
        assertTrue(sameAs(wallpaper, shown(setup)));
        assertFalse(setup.navButtons.isEnabled() || setup.navButtons.isChecked());
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.dock_customization_menu_right).getVisibility());
        assertTrue(setup.wallView.scrollEnabled);

        // Outside a preview, quit finishes at once, and back does the same.
        setup.findViewById(R.id.quit_button).performClick();
        assertTrue(setup.isFinishing());
        WallSetupActivity again = openWithCurrentWallpaper(wallpaper);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
