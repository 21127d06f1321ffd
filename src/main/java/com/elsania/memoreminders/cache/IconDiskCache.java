/*
 * Keeps application icons as PNG files in the app's cache directory, one file per package, with
 * the file name taken from a hash of the package name in getIconPath. getAppIcon is the lazy entry
 * point. On a miss it renders the package's display icon into a bitmap and hands it to cacheIcon;
 * on a hit it returns the existing path. getCachedIconPath only looks for the file and never
 * renders. The methods return a file path string, or null when no file exists or could be
 * produced.
 */
package com.elsania.memoreminders.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.model.AppInfo;
import com.elsania.memoreminders.util.L;
import com.elsania.memoreminders.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IconDiskCache {

    /**
     * Returns the path written to, or null if opening or writing the stream threw. The stream is
     * closed in finally on both paths, and a failure while closing is only printed.
     */
    public static String cacheIcon(Bitmap bitmap, String pkg){
        String path = getIconPath(pkg);
        File pictureFile = new File(path);
        // An existing file for this package is deleted before the new one is written.
        if(pictureFile.exists()) {
            pictureFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality argument of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);


            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * Returns the cached path, creating the file on a miss. Returns null when the package has no
     * AppInfo or no display icon, or when rendering or saving fails.
     */
    public static String getAppIcon(String pkg){
        File pictureFile = new File(getIconPath(pkg));
        String path = null;
        if(!pictureFile.exists()){
            try {
                AppInfo appInfo = Utils.getAppInfo(pkg);
                // The instanceof test also rejects a null icon.
                if(appInfo != null && appInfo.getDisplayIcon() instanceof  Drawable){
                    Drawable icon = appInfo.getDisplayIcon();
                    // The bitmap takes the icon's intrinsic size. createBitmap throws for a width
                    // or height of zero or less, as drawables without an intrinsic size report -1;
                    // the catch below logs this and leaves path null.
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Bounds must be set before draw, or the drawable paints into an empty
                    // rectangle; here it fills the whole canvas.
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    String savedPath = cacheIcon(bitmap, pkg);
                    if(savedPath == null){
                        return null;
                    } else {
                        path = pictureFile.getPath();
                    }
                }

            }catch (Exception e){
                L.e(e, "error bitmap");
            }

        } else {
            path = pictureFile.getPath();
        }
        return path;
    }

    public static String getIconPath(String pkg){
        // Hashing the package name gives each package a fixed file in the cache directory, so the
        // same package always maps to the same file.
        return  RemindersApp.getAppContext().getCacheDir() + "/" + Utils.md5(pkg);
    }

    public static String getCachedIconPath(String pkg){
        File pictureFile = new File(getIconPath(pkg));
        if(pictureFile.exists()){
            return pictureFile.getPath();
        } else {
            return null;
        }
    }
}
