package com.elsania.memoreminders.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.util.L;
import com.elsania.memoreminders.util.Utils;

import java.io.File;

/**
 * Pojo class that describes the App data model.
 */
public class AppEntry {
   /**
    * The cached app icon.
    */
   public Drawable icon;
   /**
    * The app name.
    */
   private String mLabel = "";
   /**
    * Used to check if icon is available in the storage.
    */
   private boolean mMounted = true;

   /**
    * Set only by the ApplicationInfo constructor. getIcon and loadLabel build a File from it.
    */
   private String mSourceDir;

   private String mPackageName;

   public AppEntry() {
   }

   public AppEntry(ApplicationInfo info) {
      this.mSourceDir = info.sourceDir;
      this.mPackageName = info.packageName;
   }

   /**
    * Getters and Setters
    */
   public String getLabel() {
      // An empty label means not loaded yet, so the first call loads it.
      if (mLabel.length() == 0) {
         loadLabel(RemindersApp.getAppContext());
      }
      return mLabel;
   }

   public void setIcon(Drawable drawable) {
      icon = drawable;
   }

   /**
    * Uses the cached icon while the APK is mounted. If no icon is cached, or the APK was missing
    * earlier, it loads from the PackageManager when the APK file exists. Otherwise, or on any
    * exception, it returns a tinted placeholder.
    */
   public Drawable getIcon() {
      try {
         if (icon == null) {
            if (icon == null) {
               File mApkFile = new File(mSourceDir);
               L.d("no cache - " + mPackageName);
               if (mApkFile.exists()) {
                  icon = RemindersApp.getAppContext().getPackageManager().getApplicationIcon(mPackageName);
                  return icon;
               }

               // Marks the APK as missing so getIcon and loadLabel retry on later calls.
               mMounted = false;
            }
         } else if (mMounted) {
            L.d("cached - " + mPackageName);

            return icon;
         } else {
            // If the app wasn't mounted but is now mounted, reload
            // its icon.
            L.d("no cache !mounted - " + mPackageName);
            File mApkFile = new File(mSourceDir);
            if (mApkFile.exists()) {
               mMounted = true;
               icon = RemindersApp.getAppContext().getPackageManager().getApplicationIcon(mPackageName);
               return icon;
            }
         }
      } catch (Exception e) {
         L.e(e, "error getting icon");
      }

      L.d("no cache, missing icon - " + mPackageName);

      // This local shadows the field, so the placeholder is never cached and the next call tries
      // the real icon again.
      Drawable icon = RemindersApp.getAppResources().getDrawable(R.drawable.ic_texture_white_36dp);
      Drawable drawable = DrawableCompat.wrap(icon);
      DrawableCompat.setTint(drawable, RemindersApp.getAppResources().getColor(R.color.primary));
      return drawable;
   }

   @Override
   public String toString() {
      // Returns the stored label without loading, so it can be empty before getLabel or loadLabel
      // has run.
      return mLabel;
   }

   /**
    * Sets the label for the App, if it hasn't changed and should be updated;
    * or if it's the initial load.
    *
    * @param context the context from which we should load the app label.
    */
   public void loadLabel(Context context) {
      // Loads only on first use or after the APK was seen missing.
      if (mLabel.length() == 0 || !mMounted) {
         File mApkFile = new File(mSourceDir);
         if (!mApkFile.exists()) {
            mMounted = false;
            mLabel = mPackageName;
         } else {
            mMounted = true;

            ApplicationInfo applicationInfo = Utils.getAppInfo(mPackageName);
            CharSequence label = null;
            if (applicationInfo != null) {
               label = applicationInfo.loadLabel(context.getPackageManager());
            }
            // Falls back to the package name when the app info or its label is unavailable.
            mLabel = label != null ? label.toString() : mPackageName;
         }
      }
   }

   public String getPackageName() {
      return mPackageName;
   }
}
