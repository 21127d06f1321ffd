/*
 * Fills a grid with icon images from the shared ReminderData.ICONS sparse array, using each grid
 * position as the lookup key. When inflated from MainActivity, the tile whose position equals the
 * activity's currentIconKey gets a rounded background and all other tiles get a transparent one.
 * This marks the selected icon.
 */
package com.elsania.memoreminders.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.data.ReminderData;

public class IconAdapter extends SparseArrayAdapter<Integer> {

    private SparseArray<Integer> mItems = ReminderData.ICONS;
    private final LayoutInflater mInflater;

    public IconAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        setData(mItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // Reuses a recycled tile when the grid offers one and inflates a new one only otherwise.
        if ( v == null ) {
            v = mInflater.inflate(R.layout.grid_icon_list_item, null);
        }

        // SparseArray.get takes a key, not an index, so this only works when the keys run from
        // zero with no gaps.
        int iconId = mItems.get(position);

        ImageView icon = ((ImageView) v.findViewById(R.id.icon));
        icon.setImageResource(iconId);

        // Resetting to transparent is needed because a reused tile may still carry the highlight
        // from another position.
        if ( mInflater.getContext() instanceof MainActivity ) {
            FrameLayout iconGroup = ((FrameLayout)v.findViewById(R.id.icon_group));
            if (((MainActivity) mInflater.getContext()).currentIconKey == position)
                iconGroup.setBackgroundResource(R.drawable.rounded_grid);
            else
                iconGroup.setBackgroundColor(mInflater.getContext().getResources().getColor(android.R.color.transparent));
        }

        return v;
    }
}
