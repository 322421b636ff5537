/*
 * Sets a bitmap as the system wallpaper and returns a status string; the string overload defers to
 * appman.k.
 */
package com.evvivex;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

public class WallpaperManagar {
    public static String setBitmap ( Bitmap bm){
        try
        {
            // A null crop hint uses the whole bitmap, and FLAG_SYSTEM targets only the home
            // screen.
            WallpaperManager.getInstance(appman.context).setBitmap(bm,null,false,WallpaperManager.FLAG_SYSTEM);
        }
        catch (Exception e){ return "Failed"; }
        return "Applied";
    }
    public static String setBitmap(String addres)
    {
    return appman.k(addres);
    }
}
