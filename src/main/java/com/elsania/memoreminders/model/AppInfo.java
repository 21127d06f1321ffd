package com.elsania.memoreminders.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.elsania.memoreminders.RemindersApp;

/**
 * An installed app's ApplicationInfo that can also load its icon.
 */
public class AppInfo extends ApplicationInfo {

   public AppInfo(ApplicationInfo info) {
      super(info);
   }

   public Drawable getDisplayIcon() {
      return loadIcon(RemindersApp.getAppContext().getPackageManager());
   }
}
