/*
 * Shows one stored reminder: its icon from ReminderData, its title and a second line that is
 * hidden when empty. A tap puts the reminder into MainActivity.editReminder, rebinds the header so
 * it loads it into the form, and scrolls to the top where the form is.
 */
package com.elsania.memoreminders.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.adapter.RecyclerListAdapter;
import com.elsania.memoreminders.data.ReminderData;
import com.elsania.memoreminders.model.Reminder;

/**
 * One reminder row. A tap hands the reminder to the header (row 0) for editing.
 */
public class ReminderViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mContentText;
    private Reminder mReminder;

    public ReminderViewHolder(View v) {
        super(v);
        mIcon = (ImageView) v.findViewById(R.id.icon);
        mTitle = (TextView) v.findViewById(R.id.title);
        mContentText = (TextView) v.findViewById(R.id.contentText);
        v.setOnClickListener(this);
    }

    /**
     * reminder.contentText must not be null, since its length is read.
     */
    public void setReminder(Reminder reminder) {
        mReminder = reminder;
        mIcon.setImageResource(ReminderData.getIcon(reminder.icon));
        mTitle.setText(reminder.text);
        mContentText.setText(reminder.contentText);
        mContentText.setVisibility(reminder.contentText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects the context to be a MainActivity and the row's parent to be the RecyclerView with a
     * RecyclerListAdapter. The pending reminder is set before the header's onBind, which picks it
     * up; the scroll then brings row 0, the form, into view.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) v.getContext()).editReminder = mReminder;
        RecyclerView list = (RecyclerView) itemView.getParent();
        ((RecyclerListAdapter) list.getAdapter()).mHeaderViewHolder.onBind();
        list.smoothScrollToPosition(0);
    }
}
