/*
 * Hosts the reminder list, whose adapter puts the entry form (HeaderViewHolder) at row 0. onCreate
 * wires swipe handling and the two floating buttons, registers for EventBus events, starts
 * RemindersService and reads the launching intent. Most work is delegated to the adapter and its
 * header: the buttons and the contact pickers act through mAdapter.mHeaderViewHolder, and the
 * public methods here are called back by those holders. editReminder and shareText pass data from
 * an intent to the header; registration in onCreate is paired with unregistering in onDestroy.
 */
package com.elsania.memoreminders.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.elsania.memoreminders.InAppConfig;
import com.elsania.memoreminders.R;
import com.elsania.memoreminders.adapter.RecyclerListAdapter;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.DialogHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.model.event.RemoveNotificationEvent;
import com.elsania.memoreminders.service.RemindersService;
import com.elsania.memoreminders.view.HeaderViewHolder;
import com.elsania.memoreminders.view.ReminderViewHolder;

import billing.Billing;
import de.greenrobot.event.EventBus;

/**
 * The reminder list with the new-reminder form as its header. It also opens a reminder for
 * editing (from its notification) and takes shared text.
 */
public class MainActivity extends AppCompatActivity implements RecyclerListAdapter.OnStartDragListener {

    /**
     * Request codes that let onActivityResult tell which column to read: phone number or email
     * address.
     */
    private static final int REQUEST_PICK_PHONE = 1;
    private static final int REQUEST_PICK_EMAIL = 2;

    public int currentIconKey = 0;
    public View rootLayout;
    public FloatingActionButton mFabDone;
    public FloatingActionButton mFabDisable;
    /**
     * Pending values that the header applies and clears when it binds.
     */
    public Reminder editReminder;
    public String shareText;

    private RecyclerListAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * The adapter must exist before the touch helper and the buttons, whose callbacks read
     * mAdapter. handleIntent runs last, after the list and the event registration are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rootLayout = findViewById(R.id.root_layout);
        mFabDone = (FloatingActionButton) findViewById(R.id.fab_done);
        mFabDisable = (FloatingActionButton) findViewById(R.id.fab_disable);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerListAdapter(this, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Only reminder rows can be swiped; the adapter archives or deletes them.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Drag directions are 0 in the callback's constructor, so moves are refused here as
            // well.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Header and section rows return 0 directions, so they can't be swiped; a swipe on
                // them leaves the list as it was.
                return viewHolder instanceof ReminderViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Passes the row's current adapter position. The adapter decides, by the row's
                // section, whether to archive or delete.
                mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        mFabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderViewHolder header = mAdapter.mHeaderViewHolder;
                if (header.doValidate()) {
                    // A free user saves an action only through the dialog's one free action.
                    if (header.getSelectedActionId() > 0 && !InAppConfig.isPremium()) {
                        DialogHelper.getSendActionDialog(MainActivity.this).show();
                    } else {
                        saveReminder();
                    }
                }
            }
        });
        mFabDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the reminder the header is currently editing.
                mAdapter.removeReminder(mAdapter.mHeaderViewHolder.editReminder);
            }
        });

        EventBus.getDefault().register(this);
        startService(new Intent(this, RemindersService.class));
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs only from onCreate. A missing EXTRA_NOTIFICATION_ID reads as 0. Shared content is taken
     * only when the type is exactly text/plain.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.elsania.memoreminders.action.ACTION_NOTIFICATION_EDIT".equals(action)) {
            editReminder = DBHelper.getActiveReminder(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
        } else if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(intent.getType())) {
            shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
    }

    /**
     * A reminder was archived from its notification, on the service's worker thread.
     */
    public void onEventMainThread(RemoveNotificationEvent event) {
        // EventBus delivers onEventMainThread methods on the main thread. The items are reloaded
        // from the store and the whole list is redrawn, since the changed row's position isn't
        // known here.
        mAdapter.initItems();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The header writes the reminder first; the activity closes only when the header's exit
     * checkbox is ticked.
     */
    public void saveReminder() {
        HeaderViewHolder header = mAdapter.mHeaderViewHolder;
        header.saveReminder();
        if (header.mCheckboxExit.isChecked()) {
            finish();
        }
    }

    /**
     * The premium animation runs only when Billing.purchase returns true.
     */
    public void purchasePremium() {
        if (Billing.purchase(InAppConfig.SKU_PREMIUM)) {
            mAdapter.mHeaderViewHolder.animatePremium();
        }
    }

    public void insertReminder(Reminder reminder) {
        mAdapter.insertReminder(reminder);
    }

    public void editReminder(Reminder reminder, boolean isActive) {
        mAdapter.editReminder(reminder, isActive);
    }

    /**
     * Made visible before scaling so the growth is seen. It expects the view to start at scale 0,
     * as zoomOutView leaves it.
     */
    public void zoomInView(View view) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).scaleX(1).scaleY(1).start();
    }

    /**
     * GONE is set in the end action, after the shrink has played. Setting it first would hide the
     * view before the animation shows.
     */
    public void zoomOutView(final View view) {
        ViewCompat.animate(view).scaleX(0).scaleY(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    public void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_PHONE);
    }

    public void pickContactEmail() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Email.CONTENT_URI), REQUEST_PICK_EMAIL);
    }

    /**
     * Cancelled picks, or results without a data Uri, change nothing. Any request code other than
     * REQUEST_PICK_EMAIL reads the phone number column. Only the first row is used; the cursor is
     * closed whether or not it had one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String column = requestCode == REQUEST_PICK_EMAIL
                    ? ContactsContract.CommonDataKinds.Email.ADDRESS
                    : ContactsContract.CommonDataKinds.Phone.NUMBER;
            // The projection has one column, so the value is at index 0.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{column}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mAdapter.mHeaderViewHolder.updateActionText(cursor.getString(0));
                }
                cursor.close();
            }
        }
    }

    /**
     * Called by the adapter through OnStartDragListener.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
