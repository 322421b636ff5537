/*
 * On load, closes the progress dialog, stamps the screen's lastAdTime and shows the ad; on
 * failure, only closes the dialog and shows a toast. Either constructor fills one screen field,
 * and screen() picks the non-null one for showing the ad and the toasts.
 */
package docks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.evvivex.WallSetupActivity03;
import com.evvivex.WallSetupActivity04;
import com.evvivex.appman;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Extend one time on the pro dialog: shows the rewarded video once loaded, and its reward gives the feature
 * named by configKey one more free use; the next video may come after the screen's cooldown.
 */
public class RewardAdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {
    public final WallSetupActivity03 ctx;
    public final ProgressDialog progress;
    public final String configKey;
    public WallSetupActivity04 ctx04;

    public RewardAdLoadCallback(WallSetupActivity03 ctx, ProgressDialog progress, String configKey) {
        this.ctx = ctx;
        this.progress = progress;
        this.configKey = configKey;
    }

    public RewardAdLoadCallback(WallSetupActivity04 ctx04, ProgressDialog progress, String configKey) {
        this((WallSetupActivity03) null, progress, configKey);
        this.ctx04 = ctx04;
    }

    private Activity screen() {
        return ctx04 != null ? ctx04 : ctx;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        progress.dismiss();
        // Stamped before the ad shows, so the cooldown counts from the load even if the user never
        // earns the reward.
        if (ctx04 != null) ctx04.lastAdTime = System.currentTimeMillis();
        else ctx.lastAdTime = System.currentTimeMillis();
        ad.show(screen(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Writes 1 rather than adding one, so any count left for this key is replaced by
                // exactly one use.
                appman.prefs.edit().putInt(configKey, 1).apply();
                Toast.makeText(screen(), "Extended by one more free use", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        progress.dismiss();
        Toast.makeText(screen(), "Video is currently not available, please try later", Toast.LENGTH_LONG).show();
    }
}
