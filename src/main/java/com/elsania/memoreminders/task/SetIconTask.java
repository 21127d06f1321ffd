/*
 * Looks up a cached icon file path for an app entry's package and has Glide load that file into an
 * ImageView. The view is held through a WeakReference so a pending task does not keep it in
 * memory. The task returns no Drawable, so onPostExecute always receives null and does nothing.
 */
package com.elsania.memoreminders.task;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.cache.IconDiskCache;
import com.elsania.memoreminders.model.AppEntry;

import java.lang.ref.WeakReference;

public class SetIconTask extends AsyncTask<String, Bitmap, Drawable> {
    private final WeakReference<ImageView> imageViewReference;
    private AppEntry appEntry;

    public SetIconTask(AppEntry appEntry, ImageView mIcon) {
        imageViewReference = new WeakReference<ImageView>(mIcon);
        this.appEntry = appEntry;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Drawable doInBackground(String... params) {
        if (imageViewReference != null) {
            ImageView icon = imageViewReference.get();
            String iconPath = IconDiskCache.getAppIcon(appEntry.getPackageName());
            // With no cached path the view is left as it was.
            if (iconPath != null) {
                Glide.with(RemindersApp.getAppContext())
                        .load(iconPath)
                        .into(icon);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {

    }

}
