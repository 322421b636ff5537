package com.evvivex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;

/**
 * The launcher: leads into the setup screen, with the current wallpaper or a picture from the gallery, and into
 * the settings; it holds the pro purchase that the other screens ask for.
 */
public class MainActivity extends AppCompatActivity {
    public static MainActivity instance;
    /** Bought products by id, as billing reports them. */
    public static final HashMap<String, Purchase> purchasedItems = new HashMap<>();
    public static final String proSku = "pro_upgrade";
    /** The pro purchase; null while unpaid. */
    public Purchase purchase;
    private final BillingClient billingClient = new BillingClient();

    public static MainActivity getMainActivityInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        purchase = billingClient.queryPurchase(proSku);
        purchasedItems.clear();
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) purchasedItems.put(proSku, purchase);
        findViewById(R.id.current_wall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WallSetupActivity.class).putExtra("current_wall", "1"));
            }
        });
        findViewById(R.id.gallery_wall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WallSetupActivity.class).putExtra("current_wall", "0"));
            }
        });
        findViewById(R.id.open_settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    public void upgradeToPro() {
        if (!billingClient.launchBillingFlow(this, proSku))
            Toast.makeText(this, "Purchase is not available now, please try later", Toast.LENGTH_LONG).show();
    }

    /** The window shows the wallpaper through, for the layout preview. */
    public void makeTransparent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void makeOpaque() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Version 03's names for the purchase check (unpaid here) and the upgrade. */
    public boolean isPremium() {
        return appman.dbf783hf3f8er83445hsz2();
    }

    public boolean isUnlocked() {
        return appman.dbf783hf3f8er83445hsz2();
    }

    public void openProUpgrade() {
        upgradeToPro();
    }

    /** Asks for a rating through Play's in-app review on the given screen; Play decides whether its card shows. */
    public void showRateDialog(Activity activity, boolean remind) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) manager.launchReviewFlow(activity, task.getResult());
        });
    }

    /** Version 04's names for the purchase check (unpaid here). */
    public boolean hasPremium() {
        return appman.dbf783hf3f8er83445hsz2();
    }

    public boolean isPurchased() {
        return appman.dbf783hf3f8er83445hsz2();
    }

    /** Version 01's names for the pro product and the purchase check (unpaid here). */
    public static final String proProductId = proSku;

    public boolean isProPurchased() {
        return appman.dbf783hf3f8er83445hsz2();
    }

    public boolean isProActive() {
        return appman.dbf783hf3f8er83445hsz2();
    }
}
