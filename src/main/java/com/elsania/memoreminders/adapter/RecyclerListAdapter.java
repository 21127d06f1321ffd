/*
 * Builds a flat row list from the database: a header, then an active section followed by current
 * reminders, then an archived section followed by archived reminders. It renders each row by its
 * type. Swiping a reminder row archives an active reminder, cancelling its notification, or
 * deletes an archived one, and a snackbar offers undo. Most changes rebuild the whole list through
 * initItems and then notify the RecyclerView. Every rebuild also refreshes mCurrentReminders and
 * mArchivedReminders, which later position math reads.
 */
package com.elsania.memoreminders.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.ItemTouchHelperAdapter;
import com.elsania.memoreminders.helper.RecyclerViewPositionHelper;
import com.elsania.memoreminders.helper.ReminderHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.model.ReminderListItem;
import com.elsania.memoreminders.util.L;
import com.elsania.memoreminders.view.HeaderViewHolder;
import com.elsania.memoreminders.view.ItemViewHolder;
import com.elsania.memoreminders.view.ReminderViewHolder;
import com.elsania.memoreminders.view.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Refreshed by each getNewItems call. Sizes decide whether section rows exist and where
     * inserts land.
     */
    private List<Reminder> mCurrentReminders, mArchivedReminders;
    private List<ReminderListItem> mItems = new ArrayList<>();
    private MainActivity mainActivity;
    /**
     * Only one header holder is ever made, and it is reused for every header request.
     */
    public HeaderViewHolder mHeaderViewHolder;
    // section types: 0 = active, 1 = archived
    private ReminderListItem mHeaderListItem = new ReminderListItem(ReminderListItem.TYPE_HEADER);
    /**
     * Each section row is a single reused instance, so indexOf can locate it in any rebuilt list.
     */
    private ReminderListItem mSectionActiveListItem = new ReminderListItem(ReminderListItem.TYPE_SECTION, RemindersApp.getAppResources().getString(R.string.app_name), 0);
    private ReminderListItem mSectionArchivedListItem = new ReminderListItem(ReminderListItem.TYPE_SECTION, RemindersApp.getAppResources().getString(R.string.archived), 1);
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private final OnStartDragListener mDragStartListener;

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public RecyclerListAdapter(MainActivity activity, RecyclerView recyclerView) {
        mainActivity = activity;
        mDragStartListener = activity;
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        initItems();
    }

    /**
     * Only swaps the backing list. Callers must send their own notify calls afterwards.
     */
    public void initItems() {
        updateItems(getNewItems());
    }

    public void updateItems(List<ReminderListItem> items) {
        mItems = items;
    }

    /**
     * Empty sections are left out. Example: two current and one archived reminder give [header,
     * active section, r1, r2, archived section, r3], six rows. With none of either, only the
     * header row remains.
     */
    private List<ReminderListItem> getNewItems() {
        List<ReminderListItem> items = new ArrayList<>();

        mCurrentReminders = DBHelper.getCurrentReminders(true);
        mArchivedReminders = DBHelper.getArchivedReminders(true);

        items.add(mHeaderListItem);

        if ( mCurrentReminders.size() > 0 ) {
            items.add(mSectionActiveListItem);
            for (Reminder r : mCurrentReminders)
                items.add(new ReminderListItem(r));
        }

        if ( mArchivedReminders.size() > 0 ) {
            items.add(mSectionArchivedListItem);
            for ( Reminder r : mArchivedReminders )
                items.add(new ReminderListItem(r));
        }

        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ReminderListItem.TYPE_HEADER: {
                // Marking it non-recyclable keeps RecyclerView from handing the header holder to
                // another position.
                if ( mHeaderViewHolder == null ) {
                    View view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.list_header, parent, false);
                    mHeaderViewHolder = new HeaderViewHolder(view);
                    mHeaderViewHolder.setIsRecyclable(false);
                }
                return mHeaderViewHolder;
            }
            case ReminderListItem.TYPE_SECTION: {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_section, parent, false);
                return new SectionViewHolder(view);
            }
            case ReminderListItem.TYPE_REMINDER: {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false);
                return new ReminderViewHolder(view);
            }
            // Any unknown type falls back to a reminder row.
            default: {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false);
                return new ReminderViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        if ( position < mItems.size() ) {
            ReminderListItem reminderListItem = mItems.get(position);

            switch (reminderListItem.type) {
                case ReminderListItem.TYPE_HEADER:
                    ((HeaderViewHolder) holder).onBind();
                    break;
                case ReminderListItem.TYPE_SECTION:
                    ((SectionViewHolder) holder).textView.setText(reminderListItem.title);
                    ((SectionViewHolder) holder).onBind(reminderListItem.sectionType);
                    break;
                case ReminderListItem.TYPE_REMINDER:
                    ((ReminderViewHolder) holder).setReminder(reminderListItem.reminder);
                    break;
            }

        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Swipes on the header or section rows are ignored.
        if ( mItems.get(position).type == ReminderListItem.TYPE_REMINDER )
            removeReminder(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Reloads first, then animates the change. An active reminder lands at position 2, after
     * header 0 and section 1. If it is the only current reminder, row 1 is new too, so a first
     * reminder inserts rows 1 and 2. An archived reminder lands just after the archived section
     * row, and that section row is also inserted when it is the only one. Any exception falls back
     * to a full refresh.
     */
    public void insertReminder(Reminder reminder ) {

        initItems();

        try {
            if ( reminder.isActive ) {
                if ( mCurrentReminders.size() == 1 )
                    notifyItemInserted(1);
                notifyItemInserted(2);
                notifyItemRangeChanged( 2, mCurrentReminders.size() );
            } else {
                int archivedPos = mItems.indexOf(mSectionArchivedListItem);
                if ( mArchivedReminders.size() == 1 )
                    notifyItemInserted(archivedPos);
                notifyItemInserted(archivedPos + 1);
            }
        } catch ( Exception e ) {
            L.e(e, "error removing reminder");
            notifyDataSetChanged();
        }
    }

    public void editReminder(Reminder reminder) {
        initItems();
        notifyDataSetChanged();
    }

    /**
     * Active reminders are refreshed in place. Otherwise the list is rebuilt so the reminder shows
     * under the archived section.
     */
    public void editReminder(Reminder reminder, boolean isActive) {
        if ( isActive )
            editReminder( reminder );
        else
            moveReminder(reminder, reminder.id);
    }

    /**
     * Rebuilds everything and redraws all rows, so the reminder appears in whichever section the
     * database now holds it.
     */
    public void moveReminder(Reminder reminder, int oldId) {
        initItems();
        notifyDataSetChanged();
    }

    /**
     * Position must point at a reminder row. Active reminders are archived with an undo that
     * reactivates them. Archived ones are deleted with an undo that saves them again.
     */
    public void removeReminder(int position) {
        Reminder reminder = mItems.get(position).reminder;

        // Clears the header's edit area if it is editing the reminder being removed.
        if ( mHeaderViewHolder != null ) {
            if (mainActivity != null && mHeaderViewHolder.editReminder != null && mHeaderViewHolder.editReminder.id == reminder.id)
                mHeaderViewHolder.resetReminderArea();
        }

        if ( reminder.isActive ) {
            NotificationManager nMgr = (NotificationManager)RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The reminder id doubles as its notification id.
            nMgr.cancel(reminder.id);

            // The returned archived copy may carry a new id, which is copied back. The copy is
            // flagged active so the snackbar says "archived" and undo reactivates it.
            Reminder snackReminder = DBHelper.deactivateReminder(reminder.id);
            if ( snackReminder != null ) {
                reminder.id = snackReminder.id;
                snackReminder.isActive = true;
                showSnack(snackReminder);
            }
        } else {
            DBHelper.deleteReminder(reminder);
            showSnack(reminder);
        }

        if ( reminder.isActive ) {
            moveReminder(reminder, reminder.id);
        } else {
            // Refreshes only the cached reminder lists while mItems still holds the old rows.
            // Example: in [header, active section, a, archived section, x], removing x at 4
            // empties the archive, so rows 4 and then 3 are removed before the rebuild.
            getNewItems();
            notifyItemRemoved(position);
            if ( mArchivedReminders.size() == 0 && mItems.indexOf(mSectionArchivedListItem) > 0 )
                notifyItemRemoved(mItems.indexOf(mSectionArchivedListItem));
            initItems();
        }
    }

    /**
     * Finds the first reminder row with a matching id and removes it. Nothing happens if no id
     * matches.
     */
    public void removeReminder(Reminder reminder) {
        for ( ReminderListItem reminderListItem :mItems ) {
            if ( reminderListItem.type == ReminderListItem.TYPE_REMINDER ) {
                if (reminder.id == reminderListItem.reminder.id) {
                    removeReminder(mItems.indexOf(reminderListItem));
                    break;
                }
            }
        }
    }

    public void removeReminderId(int id) {
        for ( ReminderListItem reminderListItem :mItems ) {
            if ( reminderListItem.type == ReminderListItem.TYPE_REMINDER ) {
                if (id == reminderListItem.reminder.id) {
                    removeReminder(mItems.indexOf(reminderListItem));
                    break;
                }
            }
        }
    }

    /**
     * Each current reminder has its notification cancelled and is archived. Its archived copy is
     * collected so one snackbar can undo them all. The loop walks the list it started with, even
     * though each moveReminder rebuild replaces mCurrentReminders.
     */
    public void deactivateAllReminders() {
        if ( mCurrentReminders.size() > 0 ) {
            List<Reminder> old = new ArrayList<>();

            for ( Reminder reminder : mCurrentReminders ) {
                int oldId = reminder.id;
                NotificationManager nMgr = (NotificationManager)RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(reminder.id);
                Reminder oldReminder = DBHelper.deactivateReminder(reminder.id);
                old.add(oldReminder);
                moveReminder(oldReminder, oldId);
            }
            showSnack(old, true);
            notifyItemRemoved(1);
            initItems();
        }
    }

    /**
     * Removal is announced from the old positions before the rebuild. Example: with the archived
     * section at 4 and three archived reminders, rows 5 to 7 go, then row 4. The old list is kept
     * for undo after the history table is cleared.
     */
    public void deleteArchivedReminders() {
        if ( mArchivedReminders.size() > 0 ) {

            notifyItemRangeRemoved( mItems.indexOf(mSectionArchivedListItem) + 1, mArchivedReminders.size() );
            notifyItemRemoved(mItems.indexOf(mSectionArchivedListItem));

            List<Reminder> old = mArchivedReminders;
            DBHelper.deleteTable(DBHelper.TABLE_HISTORY);
            initItems();
            notifyDataSetChanged();
            showSnack(old, false);
        }
    }

    /**
     * Edits only the in-memory rows. The next initItems rebuilds them from the database.
     */
    public void deleteItem(int position) {
        if ( mItems.size() > position ) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only inserts strictly before the last row: with five rows, positions 0 to 3 are accepted.
     */
    public void insertItem(int position, ReminderListItem reminderListItem) {
        if ( mItems.size() > position + 1 ) {
            mItems.add(position, reminderListItem);
            notifyItemInserted(position);
        }
    }

    /**
     * Undo for an active reminder reactivates it, recreates its notification with the current lock
     * state and rebuilds the list. Undo for a deleted one saves it under a fresh id and animates
     * it back in.
     */
    public void showSnack(final Reminder reminder) {

        Snackbar snackbar = Snackbar.make(mainActivity.rootLayout, ( reminder.isActive ) ? RemindersApp.getAppResources().getString(R.string.reminder_archived) : RemindersApp.getAppResources().getString(R.string.reminder_deleted), Snackbar.LENGTH_LONG);
        snackbar.setAction(RemindersApp.getAppResources().getString(R.string.reminder_undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminder.isActive) {
                    boolean isLocked = ReminderHelper.getIsLocked();
                    int oldId = reminder.id;
                    Reminder newReminder = DBHelper.activateReminder(reminder);
                    ReminderHelper.createNotification(newReminder, isLocked);
                    moveReminder(newReminder, oldId);
                } else {
                    reminder.id = DBHelper.getNewReminderId();
                    DBHelper.saveReminder(reminder);
                    insertReminder(reminder);
                }
            }
        });
        snackbar.show();

    }

    /**
     * With active set, undo reactivates each reminder, recreates its notification and rebuilds
     * after every item. Otherwise each reminder is saved again and inserted with animation.
     */
    public void showSnack( final List<Reminder> reminders, final boolean active ) {

        Snackbar snackbar = Snackbar.make(mainActivity.rootLayout, ( active ) ? RemindersApp.getAppResources().getString(R.string.reminder_archived_all) : RemindersApp.getAppResources().getString(R.string.reminder_deleted_all), Snackbar.LENGTH_LONG);
        snackbar.setAction(RemindersApp.getAppResources().getString(R.string.reminder_undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for ( Reminder r : reminders ) {
                    if (active) {
                        boolean isLocked = ReminderHelper.getIsLocked();
                        DBHelper.activateReminder(r);
                        ReminderHelper.createNotification(r, isLocked);
                        initItems();
                        notifyDataSetChanged();
                    } else {
                        DBHelper.saveReminder(r);
                        insertReminder(r);
                    }
                }
            }
        });
        snackbar.show();

    }

}
