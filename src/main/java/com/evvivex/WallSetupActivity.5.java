package com.evvivex;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdView;
import java.io.IOException;

public class WallSetupActivity extends AppCompatActivity {
    WindowManager windowManager;
    SeekBar dockHeightBar,dockWidthBar,dockBlurBar,dockYPositionBar,dockXPositionBar,
    dockTLCornerBar,dockTRCornerBar,dockBRCornerBar,dockBLCornerBar;
    Bitmap origenalBmpImage=null,tempBmp=null,tempDockBmp=null;
    Drawable tempRoundedDockBlurDrawable=null;
    private boolean isWallZoomPatch=false;
    private int wallZoomPadding=0;
    DockBarLayout dock;
    int realHeight=0,realWidth=0;
    View wallDkPreView=null;
    Bitmap orignalWall=null;
    private AdView mainAd=null;


    @Override
    protected void onDestroy() {
        origenalBmpImage=null;tempBmp=null;tempDockBmp=null;tempRoundedDockBlurDrawable=null;
        if(mainAd!=null){
            mainAd.removeCallbacks(null);
            mainAd.destroy();
        }mainAd=null;((RelativeLayout)findViewById(R.id.stylerAdContainer)).removeAllViews();

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {if(mainAd!=null) mainAd.pause();}catch(Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mainAd!=null) mainAd.resume();

    }

    void preInitDockValues(){
        DisplayMetrics d_metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(d_metrics);
        realHeight=d_metrics.heightPixels;realWidth=d_metrics.widthPixels;
        dockHeightBar.setMax(d_metrics.heightPixels);dockHeightBar.setProgress(230);
        dockWidthBar.setMax(d_metrics.widthPixels);dockWidthBar.setProgress(dockWidthBar.getMax());

        // The corner radius limits match the initial dock height of 230 px, so a radius can never
        // go past the dock height.
        dockTLCornerBar.setMax(dockHeightBar.getProgress());dockTRCornerBar.setMax(dockHeightBar.getProgress());
        dockBRCornerBar.setMax(dockHeightBar.getProgress());dockBLCornerBar.setMax(dockHeightBar.getProgress());

        // The position limits depend on the dock's current layout size, so the dock cannot be
        // moved past the screen edge. They are not updated by the height and width progress set
        // here.
        dockYPositionBar.setMax(d_metrics.heightPixels-dock.getLayoutParams().height);
        dockXPositionBar.setMax(d_metrics.widthPixels-dock.getLayoutParams().width);
        dockBlurBar.setProgress(dockBlurBar.getMax()-3);



        dockTLCornerBar.setProgress(realHeight/50);dockTRCornerBar.setProgress(realHeight/50);
        dockBRCornerBar.setProgress(realHeight/50);dockBLCornerBar.setProgress(realHeight/50);

        dockWidthBar.setProgress(dockWidthBar.getMax()-70);
        dockYPositionBar.setProgress(40);
        dockXPositionBar.setProgress(0);


    }
    void previewDockWallpaper(final  ProgressDialog pd){
        if(mainAd!=null){
            mainAd.removeCallbacks(null);
            mainAd.destroy();
            mainAd=null;
            ((RelativeLayout)findViewById(R.id.stylerAdContainer)).removeAllViews();
            findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
        }

        hide_main_customization_menu();hide_dock_customization_menu(false);


        final RelativeLayout dockCon=findViewById(R.id.dockContainer);
        if(isWallZoomPatch){
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=wallZoomPadding;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=wallZoomPadding;
            dockCon.requestLayout();dockCon.invalidate();
            // Each child gets a one-shot layout listener, so its blurred background is captured
            // again from tempBmp once the new margins are laid out.
            for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
        }



        // The 800 ms delay lets the margin change and the queued blur captures finish before the
        // container is snapshotted.
        dockCon.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout wallCon=findViewById(R.id.wallStyleContainer);
                wallCon.setDrawingCacheEnabled(true);wallCon.buildDrawingCache();
                // The drawing cache is only valid while caching is enabled; it is turned off again
                // at the end of this runnable, after the bitmap has been handed to the wallpaper
                // manager.
                final Bitmap wallFinal=wallCon.getDrawingCache();
                try {
                    final WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(WallSetupActivity.this);
                    // The current system wallpaper is copied before it is overwritten, so the
                    // close button and the timeout can put it back. The cast assumes getDrawable()
                    // returns a BitmapDrawable; any other result lands in the catch below.
                    orignalWall=Bitmap.createBitmap(((BitmapDrawable)myWallpaperManager.getDrawable()).getBitmap());
                    // Only FLAG_SYSTEM is written, so the lock screen wallpaper stays unchanged
                    // during the preview.
                    myWallpaperManager.setBitmap(wallFinal,null,false,WallpaperManager.FLAG_SYSTEM);


                    // overlay with the close button, shown above the launcher during the preview
                    windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
                    final WindowManager.LayoutParams iview;
                    // From Android O the overlay has to use TYPE_APPLICATION_OVERLAY; older
                    // releases use TYPE_SYSTEM_ALERT with the same flags and format.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        iview=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 2163464,
                                PixelFormat.RGBA_8888);}else {
                        iview=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 2163464,
                                PixelFormat.RGBA_8888);
                    }
                    iview.gravity = Gravity.CENTER;wallDkPreView=LayoutInflater.from(WallSetupActivity.this).inflate(R.layout.wall_dock_preview,null);
                    // addView throws if the overlay cannot be shown; the catch below then
                    // dismisses the dialog, clears the preview state and shows the toast.
                    windowManager.addView(wallDkPreView,iview);
                    LaunchCurLauncher();
                    wallDkPreView.findViewById(R.id.closePreviewTxt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                appman.vibratex(60);bringAppToFront();
                                // The close path restores the saved wallpaper before removing the
                                // overlay and then nulls the overlay and saved bitmap. The timeout
                                // runnable checks wallDkPreView for null, so after a manual close
                                // it does nothing.
                                myWallpaperManager.setBitmap(orignalWall, null, false, WallpaperManager.FLAG_SYSTEM);
                                windowManager.removeView(wallDkPreView);
                                orignalWall=null;wallDkPreView=null;windowManager=null;
                                // This undoes the zoom margins added before the snapshot and
                                // recaptures each child's blur at the normal size.
                                if(isWallZoomPatch){
                                    RelativeLayout dockCon=findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=0;
                                    dockCon.requestLayout();dockCon.invalidate();
                                    for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
                                }
                                show_main_customization_menu();show_dock_customization_menu();
                                loadTimelyInteristrialAd("previewbtn_ad_timeout",500,3);
                            } catch (IOException e) {

                            }
                        }
                    });
                    // A stored timeout of 0 turns off the automatic end of the preview; when the
                    // key is missing it defaults to 10 seconds.
                    if(appman.sharedPreferences.getInt("preview_timeout",10)!=0){
                        int timeout=appman.sharedPreferences.getInt("preview_timeout",10);
                        wallDkPreView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                // This returns early when the preview was already closed by the
                                // button, so the wallpaper is never restored twice.
                                if(wallDkPreView==null){return;}
                                appman.vibratex(60);bringAppToFront();
                                // The restore failure is caught on its own, so the overlay is
                                // still removed and the menus come back even if the wallpaper
                                // cannot be reset.
                                try {
                                    myWallpaperManager.setBitmap(orignalWall, null, false, WallpaperManager.FLAG_SYSTEM);
                                } catch (IOException e) {

                                }
                                windowManager.removeView(wallDkPreView);
                                orignalWall=null;wallDkPreView=null;windowManager=null;

                                if(isWallZoomPatch){
                                    RelativeLayout dockCon=findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=0;
                                    dockCon.requestLayout();dockCon.invalidate();
                                    for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
                                }

                                show_main_customization_menu();show_dock_customization_menu();
                                loadTimelyInteristrialAd("previewbtn_ad_timeout",500,3);
                                } catch (Exception e) {

                                }
                            }
                        },timeout*1000);

                    }
                // The progress dialog is dismissed on both the success and failure paths, and the
                // ad container is made visible again in every case.
                pd.dismiss();} catch (Exception e) {
                    pd.dismiss();wallDkPreView=null;orignalWall=null;
                    Toast.makeText(WallSetupActivity.this,"Cannot preview, please save wallpaper and then apply from gallery",Toast.LENGTH_LONG).show();
                }finally {
                    findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
                }
                wallCon.setDrawingCacheEnabled(false); System.gc();
            }
        },800);
    }
    void requestDockBlur(final View dock){
        dock.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tempDockBmp=null;
                // tempDockBmp is set to null on the line before, so this check always passes and a
                // new blur is captured on every call.
                if(tempDockBmp==null  ){dock.setBackground(captureDockBlurView(tempBmp,dock));}
                // The listener removes itself after the first layout pass, so each requestDockBlur
                // call produces exactly one capture.
                dock.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
