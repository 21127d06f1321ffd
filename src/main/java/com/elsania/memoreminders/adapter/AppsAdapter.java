/*
 * Shows a grid of installed-app entries, each tile with a label and an icon loaded from an on-disk
 * icon cache. Each holder keeps the entry it was last bound to. A tap passes that entry to the
 * listener supplied at construction. setItems swaps the whole list and redraws every tile, so
 * callers never notify single positions.
 */
package com.elsania.memoreminders.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.cache.IconDiskCache;
import com.elsania.memoreminders.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    private List<AppEntry> mItems = new ArrayList<>();
    private IAppViewHolderClicks mListener;
    private Context mContext;

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show up
     * only after a notify call.
     */
    public AppsAdapter(Context context, List<AppEntry> items, IAppViewHolderClicks listener) {
        mListener = listener;
        mItems = items;
        mContext = context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.grid_app_list_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Skips positions beyond the list, leaving that holder's previous content in place.
        if ( position < mItems.size() ) {
            AppEntry appEntry = mItems.get(position);
            holder.onBind(appEntry);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<AppEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    // receives clicks on app entries in the list
    public interface IAppViewHolderClicks {
        void onClick(AppEntry appEntry);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title) public TextView title;
        @Bind(R.id.icon) public ImageView icon;

        /**
         * Replaced on each bind, so a recycled holder always reports the row it shows now.
         */
        private AppEntry mAppEntry;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * If the entry has no icon yet, it takes the drawable the tile is showing, so the listener
         * receives an icon even when it was only loaded for display.
         */
        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mAppEntry.icon == null ) {
                    mAppEntry.icon = icon.getDrawable();
                }
                if ( mAppEntry != null )
                    mListener.onClick(mAppEntry);
            }
        };

        /**
         * Rebinding replaces the stored entry, so a tap reports the entry for this row's current
         * position. With no cached icon path, any earlier load is cleared and the tile shows no icon.
         */
        public void onBind(AppEntry appEntry) {
            mAppEntry = appEntry;

            title.setText(appEntry.getLabel());
            // The cache is keyed by package name. A null path means no icon file has been stored
            // for that package.
            String iconPath = IconDiskCache.getCachedIconPath(appEntry.getPackageName());
            if ( iconPath != null ) {
                // Using the application context ties the load to the app's lifetime, not to any
                // single screen.
                Glide.with(RemindersApp.getAppContext())
                        .load(iconPath)
                        .into(icon);
            } else {
                Glide.clear(icon);
            }

        }
    }
}
