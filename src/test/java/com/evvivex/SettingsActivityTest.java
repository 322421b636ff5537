/*
 * Drives SettingsActivity under Robolectric as a user would. Each test builds a fresh activity,
 * clicks a row and acts on the dialog that row opens. It then reads back shared preferences, the
 * row's summary text, the latest toast or the intents the shadow recorded. The private helpers
 * keep the order every test needs: set up the activity, then drain the main looper so posted work
 * has run before views are read. Purchase and store paths run with nothing to buy from or rate in,
 * so they end on "try later" toasts, and purchases also leave the activity finishing.
 */
package com.evvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Draining the main looper after setup lets anything the activity posted while starting run
     * before a test reads its views.
     */
    private SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Returns a row's summary as plain text; if the id is not a TextView, the cast throws
     * ClassCastException.
     */
    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Opens the row's dialog and answers it. */
    private static Dialog click(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Draining here means the dialog the click shows is already the latest one ShadowDialog
        // knows of when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newInstallShowsDefaultsAndTrialVersion() {
        SettingsActivity settings = open();
        assertEquals("Disabled", text(settings, R.id.proColorsEnabledTxt));
        assertEquals("10 Seconds", text(settings, R.id.proPreviewTimeoutTxt));
        assertEquals("Disabled", text(settings, R.id.dockPaddingEnabledTxt));
        assertEquals("Never", text(settings, R.id.configSaveEnabledTxt));
        // The version line joins the version string, the word Trial, two spaces, and the app's
        // update time formatted day/month/year in brackets.
        assertEquals("v " + settings.getString(R.string.version_str) + " Trial  ("
                + new SimpleDateFormat("dd/MM/yyyy").format(appman.getAppUpdateTime()) + ")", text(settings, R.id.currnetVersionTxt));
    }

    @Test
    public void rowsShowStoredPrefs() {
        // The values are written before the activity is built, so the rows show what is stored
        // when the screen is created: a timeout of 0 reads Never and a save/restore mode of 2
        // reads Automatic.
        appman.sharedPreferences.edit().putInt("preview_timeout", 0).putBoolean("wall_zoom_patch", true)
                .putInt("dock_config_saverestore", 2).putBoolean("pro_colors", true).apply();
        SettingsActivity settings = open();
        assertEquals("Never", text(settings, R.id.proPreviewTimeoutTxt));
        assertEquals("Enabled", text(settings, R.id.wall_zoom_fix_enabled_tv));
        assertEquals("Automatic", text(settings, R.id.configSaveEnabledTxt));
        assertEquals("Enabled", text(settings, R.id.proColorsEnabledTxt));
    }

    @Test
    public void unpaidPremiumColorsStartsThePurchaseAndCloses() {
        // A MainActivity is set up before the settings screen, so both exist when the buy button
        // is pressed.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = open();
        Dialog dialog = click(settings, R.id.select_premium_colors);
        // Unpaid, the colours checkbox is disabled, so the dialog's button can only try a
        // purchase.
        assertFalse(dialog.findViewById(R.id.enableDockProColors).isEnabled());
        dialog.findViewById(R.id.save_or_buy_btn).performClick();
        // The read defaults to true, so this passes only if false was actually stored.
        assertFalse(appman.sharedPreferences.getBoolean("pro_colors", true));
        assertEquals("Purchase is not available now, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void getProBuyStartsThePurchaseAndCloses() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = open();
        click(settings, R.id.select_get_pro).findViewById(R.id.buy_btn).performClick();
        assertEquals("Purchase is not available now, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void previewTimeoutSavesTheCheckedChoiceOnly() {
        SettingsActivity settings = open();
        Dialog dialog = click(settings, R.id.select_preview_timeout);
        ((RadioGroup) dialog.findViewById(R.id.previewTimeoutRadioGroup)).check(R.id.timeout_30sec);
        dialog.findViewById(R.id.save_btn).performClick();
        // Saving with 30 seconds checked stores 30, and the row summary follows at once.
        assertEquals(30, appman.sharedPreferences.getInt("preview_timeout", 10));
        assertEquals("30 Seconds", text(settings, R.id.proPreviewTimeoutTxt));

        // 45 is written straight to preferences; reopening and saving without checking anything
        // must leave 45 stored.
        appman.sharedPreferences.edit().putInt("preview_timeout", 45).apply();
        click(settings, R.id.select_preview_timeout).findViewById(R.id.save_btn).performClick();
        assertEquals(45, appman.sharedPreferences.getInt("preview_timeout", 10));
    }

    @Test
    public void wallZoomFixSavesPaddingWhenEnabled() {
        SettingsActivity settings = open();
        // The slider's range is the status bar height plus 100, and Reset puts it back to the
        // status bar height. For example, with a status height of 24 the max is 124, 64 resets to
        // 24, and OK then stores 44 with the fix enabled.
        int status = appman.getStatusHeight(settings);
        Dialog dialog = click(settings, R.id.dock_wall_zoom_fix);
        SeekBar slider = dialog.findViewById(R.id.dockZoomPaddSlider);
        assertEquals(status + 100, slider.getMax());
        slider.setProgress(status + 40);
        ((CheckBox) dialog.findViewById(R.id.enableDockWallFixCheckbox)).setChecked(true);
        dialog.findViewById(R.id.reset_zoom_padding_btn).performClick();
        assertEquals(status, slider.getProgress());
        slider.setProgress(status + 20);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(appman.sharedPreferences.getBoolean("wall_zoom_patch", false));
        assertEquals(status + 20, appman.sharedPreferences.getInt("wall_zoom_padd", 0));
        assertEquals("Enabled", text(settings, R.id.wall_zoom_fix_enabled_tv));
    }

    @Test
    public void configSaveRestoreSavesAskEverytime() {
        SettingsActivity settings = open();
        Dialog dialog = click(settings, R.id.select_autosave_config);
        ((RadioGroup) dialog.findViewById(R.id.configDockRadioGroup)).check(R.id.ask_everytime);
        dialog.findViewById(R.id.save_or_buy_btn).performClick();
        assertEquals(1, appman.sharedPreferences.getInt("dock_config_saverestore", 0));
        assertEquals("Ask Everytime", text(settings, R.id.configSaveEnabledTxt));
    }

    @Test
    public void unpaidDockPaddingStaysDisabled() {
        SettingsActivity settings = open();
        Dialog dialog = click(settings, R.id.select_dock_padding);
        // Without pro the padding checkbox cannot be ticked, so the button stores false (the true
        // default proves it was written) and closes the dialog.
        assertFalse(dialog.findViewById(R.id.enablePaddingCheckbox).isEnabled());
        dialog.findViewById(R.id.save_or_buy_btn).performClick();
        assertFalse(appman.sharedPreferences.getBoolean("pro_dock_padding", true));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksOpenTheirPagesAndTheMarketFallsBackToTheWeb() {
        SettingsActivity settings = open();
        // With checkActivities(true), startActivity throws when no activity resolves an intent, so
        // the web page intent is given a resolving entry. The update row is expected to land on
        // that web address.
        shadowOf(settings.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evvivex"));
        ResolveInfo browser = new ResolveInfo();
        browser.isDefault = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.findViewById(R.id.select_check_updates).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

        // With checks off, every started intent is recorded whether it resolves or not, so only
        // the URI schemes are compared.
        shadowOf(settings.getApplication()).checkActivities(false);
        settings.findViewById(R.id.select_privacy_policy).performClick();
        assertEquals("https", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        settings.findViewById(R.id.select_our_other_apps).performClick();
        assertEquals("pub", shadowOf(settings).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void shareOpensTheChooserWithTheAppText() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.select_share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as EXTRA_INTENT; its text must carry the app's details
        // link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evvivex"));
    }

    @Test
    public void rateWithoutAStoreShowsTryLater() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.select_rate_app).performClick();
        // The outcome of the rating request arrives asynchronously. The loop polls up to 50 times,
        // 100 ms apart (about five seconds), and drains the looper each time until a toast
        // appears.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Please Try Again Later", ShadowToast.getTextOfLatestToast());
    }
}
