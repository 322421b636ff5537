package components;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.evvivex.WallSetupActivity01;
import com.evvivex.appman;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Extend one time on the pro dialog: shows the rewarded video once loaded, and its reward gives the feature
 * named by featureLabel one more free use; the next video may come after the screen's cooldown.
 */
public class RewardLoadCallback extends RewardedAdLoadCallback {
    public final WallSetupActivity01 activity;
    public final ProgressDialog dialog;
    public final String featureLabel;

    public RewardLoadCallback(WallSetupActivity01 activity, ProgressDialog dialog, String featureLabel) {
        this.activity = activity;
        this.dialog = dialog;
        this.featureLabel = featureLabel;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        dialog.dismiss();
        activity.lastRewardedAdTime = System.currentTimeMillis();
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                appman.prefs.edit().putInt(featureLabel, 1).apply();
                Toast.makeText(activity, "Extended by one more free use", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        dialog.dismiss();
        Toast.makeText(activity, "Video is currently not available, please try later", Toast.LENGTH_LONG).show();
    }
}
