/*
 * Section title row whose single button acts on the whole section through the list's
 * RecyclerListAdapter. The adapter calls onBind with the section type, which sets the button label
 * and decides what a click does.
 */
package com.elsania.memoreminders.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.adapter.RecyclerListAdapter;

/**
 * A section title row. Its button archives every active reminder (section 0) or deletes every
 * archived one (section 1).
 */
public class SectionViewHolder extends ItemViewHolder implements View.OnClickListener {
    public final TextView textView;
    private final Button mButton;
    /**
     * Set in onBind. 0 is the active section; any other value is treated as the archive.
     */
    private int mSectionType;

    public SectionViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.title);
        mButton = (Button) v.findViewById(R.id.section_button);
        mButton.setOnClickListener(this);
    }

    /**
     * Must run before a click, since onClick relies on the stored type.
     */
    public void onBind(int sectionType) {
        mSectionType = sectionType;
        mButton.setText(sectionType == 0 ? R.string.archive_all : R.string.delete_all);
    }

    /**
     * The adapter is found through the row's parent, so this works only while the row is attached
     * to the list.
     */
    @Override
    public void onClick(View v) {
        RecyclerListAdapter adapter = (RecyclerListAdapter) ((RecyclerView) itemView.getParent()).getAdapter();
        if (mSectionType == 0) {
            adapter.deactivateAllReminders();
        } else {
            adapter.deleteArchivedReminders();
        }
    }
}
