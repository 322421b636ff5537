package com.evvivex;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.PinkiePie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallSetupActivity extends AppCompatActivity {

    GestureDetector mDockGestureDetectorxx;
    
    WallCropperView wallView = null;
    
    int default_dock_background_color = 0xC2BEC2;
    int default_dock_foreground_color = 0x444444;
 
    int dock_background_color = 0xC2BEC2;
    int dock_foreground_color = 0x444444;
    
    RelativeLayout containerz;
    DockBarLayout dock;
    
    SeekBar dockWidthBar, dockHeightBar, dockBlurBar, dockYPositionBar;
    SeekBar dockTLCornerBar, dockTRCornerBar, dockBRCornerBar, dockBLCornerBar;
    SeekBar dockXPositionBar;
    
    SeekBar wallBlurBar;
    
    CheckBox equalCornersCheckbox;
    CheckBox navButtons;
    
    Bitmap origenalBmpImage = null;
    Bitmap tempBmp = null;
    Bitmap tempDockBmp = null;
    
    Drawable tempRoundedDockBlurDrawable = null;
    
    List<RelativeLayout> activeDocks = new ArrayList<>();
    
    int realHeight = 0;
    int realWidth = 0;
    
    private Paint paint = new Paint();
    
    private String CONFIG_DIR = "/Config/";
    
    boolean is_landscape_mode = false;
   
    private AdView mainAd = null;
    
    private void LaunchCurLauncher() {
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo res = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String selPkg = res.activityInfo.packageName;
			if (selPkg == null) return;
			Intent intent1 = new Intent(Intent.ACTION_MAIN);
			intent1.setPackage(selPkg);
			startActivity(intent1);
		} catch (Exception ee) {}
	}
    
    private void importConfigurationFromFile(String str) {
		String parentStr = null;
		try {parentStr = appman.ctx.getExternalFilesDir(null).getAbsolutePath();} catch(Exception ee) {parentStr = null;}
		if(parentStr != null) {
			boolean file_ok = false;
			String f = parentStr + CONFIG_DIR + str + ".dat";
			f = f.replaceFirst("/", "");
			if (!new File(f).exists()) {
				Toast.makeText(WallSetupActivity.this, "Dock(s) Configuration not found, please try again...", Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap hmp = null;
			try {
				FileInputStream f_in = new FileInputStream(f);
				ObjectInputStream obj_in = new ObjectInputStream (f_in);
				Object obj = obj_in.readObject();
				obj_in.close();
				f_in.close();
				hmp = (HashMap) obj;
				file_ok = true;
			} catch (Exception e) {
				file_ok = false;hmp = null;
				Toast.makeText(WallSetupActivity.this, "Unable to restore Dock(s) configuration...", Toast.LENGTH_SHORT).show();
			}
			if(hmp != null && file_ok) {
				containerz.removeAllViews();
				activeDocks.clear();dock = null;
				// These entries are read but not applied
				((Boolean) hmp.get("isLandscape")).booleanValue();
				boolean isNavButtonsOn = (boolean) hmp.get("isNavButtonsOn");
				((Boolean) hmp.get("isWallZoomPatch")).booleanValue();
				((Integer) hmp.get("wallZoomPadding")).intValue();
				
				int wallBlurValue = (int) hmp.get("wall_blur");
				int wallOvryColor = (int) hmp.get("wall_over_color");
				wallBlurBar.setProgress(wallBlurValue);
				FrameLayout ovry = (FrameLayout) findViewById(R.id.wallOverlayColor);
				ovry.setBackgroundColor(wallOvryColor);
				
			    if(isNavButtonsOn == true && is_landscape_mode == false) navButtons.setChecked(true);
			    
				int savedDockCount = (int) hmp.get("docks_count");
				for(int dd = 0; dd < savedDockCount; dd++) {
					DockValuesModel sv = (DockValuesModel) hmp.get("dockModel_" + dd);
					addDockFromValues(sv);
				}
			} else Toast.makeText(WallSetupActivity.this, "Unable to restore dock settings", Toast.LENGTH_SHORT).show();
		} else Toast.makeText(WallSetupActivity.this, "Unable to find dock(s) configurations..", Toast.LENGTH_SHORT).show();
	}
    
    private void addDockFromValues(DockValuesModel sv) {
    	try {
			DockBarLayout newDock = new DockBarLayout(this);
			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(sv.dockWidth, sv.dockHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(sv.is_free_align == false) param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			containerz.addView(newDock, param);
			newDock.setTranslationY(- sv.dockYPosition);
			if(sv.is_free_align == true) {
				newDock.setTranslationX(sv.dockXPosition);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				newDock.setTranslationX(0);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
			newDock.setGravity(Gravity.CENTER);
			dock = newDock;
			dock.setTag(sv);
			activeDocks.add(dock);
			assignDockSeekbarsForSavedDock(dock);
			dock.invalidate();
			dock.setOnTouchListener(new View.OnTouchListener() {
				@Override
				  public boolean onTouch(View v, MotionEvent ev) {
					
				    final int action = ev.getAction();
				    if (action == MotionEvent.ACTION_DOWN) {
						if(dock != v) {
							dock = ((DockBarLayout) v);dock.bringToFront();
							assignDockSeekbars(dock);
						}
					}
					if (action == MotionEvent.ACTION_UP) {
						adjustDockTranslationY();
				    }
				    return mDockGestureDetectorxx.onTouchEvent(ev);
				}
			});
			tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);
			requestDockBlur(dock);
		} catch (Exception et) {}
    }
    
    private void applyConfiguration() {
		try {
			containerz.removeAllViews();
			activeDocks.clear();
			dock = null;
			int wallBlurValue = appman.sharedPreferences.getInt("wall_blur", 0);
			wallBlurBar.setProgress(wallBlurValue);
			int wallOvryColor = appman.sharedPreferences.getInt("wall_over_color", 0);
			FrameLayout ovry = (FrameLayout) findViewById(R.id.wallOverlayColor);
			ovry.setBackgroundColor(wallOvryColor);
		    int dockCount = appman.sharedPreferences.getInt("saved_docks_nums", 0);
		    for(int x=0;x<dockCount;x++) {
		    	
			int dockWidth = appman.sharedPreferences.getInt("dock" + x + "_width", 230);
			int dockHeight = appman.sharedPreferences.getInt("dock" + x + "_height", 80);	
			
			int dockcorner = appman.sharedPreferences.getInt("dock" + x + "_corner", 0);
			
			int dockCornerTL = appman.sharedPreferences.getInt("dock" + x + "_TL_corner", 0);
			int dockCornerTR = appman.sharedPreferences.getInt("dock" + x + "_TR_corner", 0);
			int dockCornerBR = appman.sharedPreferences.getInt("dock" + x + "_BR_corner", 0);
			int dockCornerBL = appman.sharedPreferences.getInt("dock" + x + "_BL_corner", 0);
			
			int blur = appman.sharedPreferences.getInt("dock" + x + "_blur", 0);
			int dock_fore = appman.sharedPreferences.getInt("dock" + x + "_fore_color", default_dock_foreground_color);
			int dock_back = appman.sharedPreferences.getInt("dock" + x + "_back_color", default_dock_background_color);
			int posX = appman.sharedPreferences.getInt("dock" + x + "_positionX", 0);
			int posY = appman.sharedPreferences.getInt("dock" + x + "_positionY", 40);
			boolean using_x = appman.sharedPreferences.getBoolean("dock" + x + "_align", false);
			
			final DockBarLayout newDock = new DockBarLayout(this);
			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dockWidth, dockHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(using_x == false) param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			containerz.addView(newDock, param);
			newDock.setTranslationY(-posY);
			if(using_x == true) {
			    newDock.setTranslationX(posX);
			    ((RelativeLayout.LayoutParams) newDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				newDock.setTranslationX(0);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
			newDock.setGravity(Gravity.CENTER);
			
			final TextView note = new TextView(newDock.getContext());
			note.setText(" Touch and Move dock to position on screen ");
			note.setTextSize(14);
			note.setShadowLayer(10, 0, 0, -1157627904);
			note.setTextColor(-989855745);
			newDock.addView(note);
			ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) note.getLayoutParams();
			float density = getResources().getDisplayMetrics().density;
		    int margin = (int) (25*density);
			param2.setMargins(margin, 0, margin, 0);
			
			dock = newDock;
			DockValuesModel sv = new DockValuesModel(dockWidth, dockHeight, blur, dockcorner, posY, posX, dock_fore, dock_back);
			sv.is_free_align = using_x;
			dock.setTag(sv);
			activeDocks.add(dock);
			assignDockSeekbarsForSavedDock(dock);
			dock.invalidate();
			
			// Hide the hint after a few seconds
			note.postDelayed(new Runnable() {
					public void	run() {
						if(note != null) newDock.removeView(note);
						note.removeCallbacks(this);
					}
			},4000);
			
			dock.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						final int action = ev.getAction();
						if (action == MotionEvent.ACTION_DOWN) {
							if(dock != v) {
								dock = ((DockBarLayout) v);dock.bringToFront();
								assignDockSeekbars(dock);
							}
							if(note != null) dock.removeView(note);
						}
						if (action == MotionEvent.ACTION_UP) {
							adjustDockTranslationY();
						}
						return mDockGestureDetectorxx.onTouchEvent(ev);
					}
			});
			tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);
			requestDockBlur(dock);
		}
		
		} catch (Exception ex) {
			Toast.makeText(this, "oops!! could not apply saved configuration", Toast.LENGTH_LONG).show();
		}
	}
    
    private void assignDockSeekbars(DockBarLayout layout) {
		try {
			DockValuesModel dc = (DockValuesModel) layout.getTag();
			dockWidthBar.setProgress(dc.dockWidth);
			dockHeightBar.setProgress(dc.dockHeight);
			equalCornersCheckbox.setChecked(dc.is_equal_corners);
			dockTLCornerBar.setProgress(dc.dockLeftTopCorner);
			dockTRCornerBar.setProgress(dc.dockRightTopCorner);
			dockBRCornerBar.setProgress(dc.dockRightBottomCorner);
			dockBLCornerBar.setProgress(dc.dockLeftBottomCorner);
			dockBlurBar.setProgress(dc.dockBlur);
			dockYPositionBar.setProgress(dc.dockYPosition);
			dockXPositionBar.setProgress(dc.dockXPosition);
			dock_foreground_color = dc.dockForeColor;
			dock_background_color = dc.dockBackColor;
			if(dc.is_free_align == true) findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
			else findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
		} catch (Exception ex) {}
	}
    
    private void assignDockSeekbarsForSavedDock(DockBarLayout layout) {
		try {
			DockValuesModel dc = (DockValuesModel) layout.getTag();
			dockWidthBar.setProgress(dc.dockWidth);
			dockHeightBar.setProgress(dc.dockHeight);
			equalCornersCheckbox.setChecked(dc.is_equal_corners);
			dockTLCornerBar.setProgress(dc.dockLeftTopCorner);
			dockTRCornerBar.setProgress(dc.dockRightTopCorner);
			dockBRCornerBar.setProgress(dc.dockRightBottomCorner);
			dockBLCornerBar.setProgress(dc.dockLeftBottomCorner);
			dockBlurBar.setProgress(dc.dockBlur);
			dockYPositionBar.setProgress(dc.dockYPosition);
			dockXPositionBar.setProgress(dc.dockXPosition);
			dock_foreground_color = dc.dockForeColor;
			dock_background_color = dc.dockBackColor;
			if(dc.is_free_align == true) findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
			else findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
		} catch (Exception ex) {}
	}
    
    private void bringAppToFront() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.moveTaskToFront(getTaskId(), 0);
		} catch (Exception ex) {
			Toast.makeText(this, "Please open app manually", Toast.LENGTH_SHORT).show();
		}
	}
	
    private void hideAllViewsOfDockCustomMenuExcluding(View v) {
		CardView div = (CardView) findViewById(R.id.dock_customization_menu_right);
		div.setCardBackgroundColor(Color.TRANSPARENT);
		findViewById(R.id.dock_customizer_vert_container).setVisibility(View.INVISIBLE);
		findViewById(R.id.dock_customz_divider).setVisibility(View.INVISIBLE);
		int id = v.getId();
		if(id == R.id.set_dock_tl_corner_button) {
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_tr_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_br_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_bl_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id != R.id.dock_customz_corner_box && id != R.id.dock_customz_blur_box) {
			if(id == R.id.dock_customz_width_box) {
				if(findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_customz_height_box) {
				if(findViewById(R.id.dock_customz_width_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_width_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_customz_width_box) {
				if(findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_y_poz_box) {
				if(findViewById(R.id.dock_xpos_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_xpos_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_xpos_box && findViewById(R.id.dock_y_poz_box).getVisibility() == View.VISIBLE) {
				findViewById(R.id.dock_y_poz_box).setVisibility(View.INVISIBLE);
			}
		}
		findViewById(R.id.dock_navigation_support).setVisibility(View.INVISIBLE);
		findViewById(R.id.dock_navigation_text).setVisibility(View.INVISIBLE);
	}
	
    private void hideAllViewsOfWallCustomMenuExcluding(View v) {
		CardView div = (CardView) findViewById(R.id.wall_customization_menu_right);
		div.setCardBackgroundColor(Color.TRANSPARENT);
		LinearLayout ll = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
		for(int x = 0;x < ll.getChildCount();x++) {
			View view = ll.getChildAt(x);
			if(view == v) continue;
			view.setVisibility(View.INVISIBLE);
		}
	}
	
    private Drawable captureDockBlurView(Bitmap bitmap, View v) {
    	try {
    		tempDockBmp = null;
			int yPosition = 0;int xPosition = 0;
			int height = 0;int width = 0;
			
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			
			v.setBackground(null);
			
			if(location[1]  + v.getHeight() > wallView.getBottom()) {
				yPosition = location[1];
				height = wallView.getBottom() - location[1];
			} else if(location[1] < wallView.getTop()) {
				yPosition = 0;
				height = location[1] + v.getLayoutParams().height;
			} else {
				yPosition = location[1];
				height = v.getHeight();
			}
			
			if(location[0] + v.getWidth() > wallView.getRight()) {
				xPosition = location[0];
				width = wallView.getRight() - location[0];
			} else if(location[0] < wallView.getLeft()) {
				xPosition = 0;
				width = v.getLayoutParams().width + location[0];
			} else {
				xPosition = location[0];
				width = v.getWidth();
			}
			
			tempDockBmp = Bitmap.createBitmap(bitmap, xPosition, yPosition, width, height);
			
			DockValuesModel dc = (DockValuesModel) v.getTag();
			
			Canvas canvas = new Canvas(tempDockBmp);
            v.draw(canvas);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            LightingColorFilter colorFilter = new LightingColorFilter(dc.dockBackColor, dc.dockForeColor);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(tempDockBmp, 0, 0, paint);
			
			//Render blur
			tempDockBmp = blur(WallSetupActivity.this, tempDockBmp, dc.dockBlur);
	        // Create drawable from bitmap
	        tempRoundedDockBlurDrawable = RoundedBitmapDrawableFactory.create(getResources(), tempDockBmp);

	        ((DockBarLayout) v).setCorners(dc);
		} catch (Exception ex) {}
		return tempRoundedDockBlurDrawable;
    }
	
	private void loadInterstitialAd() {
		if(appman.dbf783hf3f8er83445hsz2()) return;

		try {
			if(!appman.getInternetStatus()) return;

			if(appman.adsSdkInited == false) {
				appman.initializeAdsSdk();
				return;
			}

			if(mainAd != null) {
				mainAd.removeCallbacks(null);
				mainAd.destroy();mainAd = null;
				((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
				findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
			}
			new AdRequest.Builder().build();

			new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd ad) {
							ad.setFullScreenContentCallback(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										PinkiePie.DianePie();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										PinkiePie.DianePie();
									}
								});
							PinkiePie.DianePie();
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							super.onAdFailedToLoad(loadAdError);
							PinkiePie.DianePie();
						}
					};
			PinkiePie.DianePie();
		} catch(Exception e) {}
	}
}
