/*
 * Runs the editor row at the top of the reminders list. It fills, validates and saves a reminder
 * from the title, content, option checkboxes, chosen icon and chosen action. The action spinner's
 * selection listener and updateViews decide which action inputs apply, and selecting an open-app
 * action starts LoadApps once to sync installed launchable apps into the database and icon cache.
 * setReminder and setShareText prefill the form (onBind takes pending values from MainActivity),
 * and the mIsSetReminder flag tells the next spinner selection to keep restored text. saveReminder
 * writes through DBHelper, posts the notification, hands the result to MainActivity and then
 * resets the form.
 */
package com.elsania.memoreminders.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elsania.memoreminders.InAppConfig;
import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.adapter.ActionAdapter;
import com.elsania.memoreminders.adapter.AppsAdapter;
import com.elsania.memoreminders.adapter.IconAdapter;
import com.elsania.memoreminders.cache.IconDiskCache;
import com.elsania.memoreminders.data.ReminderData;
import com.elsania.memoreminders.helper.Analytics;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.DialogHelper;
import com.elsania.memoreminders.helper.ReminderHelper;
import com.elsania.memoreminders.model.Action;
import com.elsania.memoreminders.model.AppEntry;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.util.AnimUtils;
import com.elsania.memoreminders.util.DimensionUtils;
import com.elsania.memoreminders.util.L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the editor's views, bound by id, together with lazily built dialogs and the per-edit state
 * kept in editReminder and mIsSetReminder.
 */
public class HeaderViewHolder extends ItemViewHolder {
    /**
     * Passed to Action.setViews, which adjusts the action inputs inside this row.
     */
    final View rootView;
    /**
     * Created on the first open-app selection and reused afterwards. An AsyncTask can execute only
     * once, so once it has finished, this holder never rescans the apps.
     */
    private LoadApps mLoadAppsTask;

    private Context mContext;

    @Bind(R.id.notification_layout)
    FrameLayout mNotificationLayout;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.title)
    public EditText title;
    @Bind(R.id.contentText)
    EditText mContentText;
    @Bind(R.id.checkbox_persistent)
    CheckBox mCheckboxPersistent;
    @Bind(R.id.checkbox_exit)
    public CheckBox mCheckboxExit;
    @Bind(R.id.checkbox_locksreen_only)
    CheckBox mCheckboxLockscreenOnly;
    @Bind(R.id.checkbox_unlocked_only)
    CheckBox mCheckboxUnlockedOnly;
    @Bind(R.id.help_personal)
    ImageView helpPrivate;
    /**
     * Like the other dialog fields below, it is built on the first click and then reused for every
     * later click.
     */
    private AlertDialog mHelpPersonalDialog;
    @Bind(R.id.action)
    public AppCompatSpinner actionSpinner;
    @Bind(R.id.action_text)
    public AppCompatEditText actionText;
    @Bind(R.id.action_text2)
    AppCompatEditText mActionText2;
    @Bind(R.id.pick_action)
    ImageView mPickAction;
    @Bind(R.id.action_text_layout)
    TextInputLayout mActionTextLayout;

    @Bind(R.id.app_icon)
    ImageView mAppIcon;
    @Bind(R.id.app_name)
    TextView mAppName;
    @Bind(R.id.app_layout)
    LinearLayout mAppLayout;

    @Bind(R.id.get_pro_layout)
    LinearLayout mGetProLayout;

    private ActionAdapter mActionAdapter;

    private AlertDialog mHelpActionDialog;
    private AlertDialog mIconDialog;
    private AlertDialog mAppsDialog;
    private AlertDialog mPremiumInfoDialog;
    /**
     * Set only when the view's context is a MainActivity. onClick and setReminderIcon check it for
     * null before using it.
     */
    private MainActivity mainActivity;

    /**
     * Set by setReminder before it changes the spinner selection. The selection listener then
     * keeps the restored action texts and app row, and clears the flag so only that one selection
     * is treated as a restore.
     */
    private boolean mIsSetReminder = false;

    /**
     * Non-null while an existing reminder is being edited. saveReminder updates this object in
     * place instead of creating a new one.
     */
    public Reminder editReminder;
    private Interpolator interpolator;
    /**
     * Drawable resource id that ReminderData.getIcon returns for the current icon key.
     */
    private int reminderIconId;
    /**
     * Created with the apps dialog. LoadApps refreshes it only if the dialog has already been
     * built.
     */
    private AppsAdapter appsAdapter;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Shows the done button once the title has non-blank text and hides it when the text is
        // blank. For example, typing "  " trims to length 0, so a visible button zooms out. The
        // visibility checks stop the zoom animation from restarting on every keystroke.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mainActivity.mFabDone.getVisibility() != View.VISIBLE
                    && s.toString().trim().length() > 0) {
                mainActivity.zoomInView(mainActivity.mFabDone);
            } else if (mainActivity.mFabDone.getVisibility() != View.GONE
                    && s.toString().trim().length() == 0) {
                mainActivity.zoomOutView(mainActivity.mFabDone);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public HeaderViewHolder(final View v) {
        super(v);
        rootView = v;
        mContext = v.getContext();

        if (v.getContext() instanceof MainActivity) {
            mainActivity = (MainActivity) v.getContext();
        }


        interpolator = AnimationUtils
                .loadInterpolator(v.getContext(), android.R.interpolator.accelerate_decelerate);

        // Attached before any text is set, so setReminder and setShareText also toggle the done
        // button when they fill the title.
        title.addTextChangedListener(mTextWatcher);

        requestFocus();

        mActionAdapter = new ActionAdapter(mContext);

        actionSpinner.setAdapter(mActionAdapter);
        // Runs on every selection, whether the user or the code changed it. Choosing a typed
        // action (intentType > 0) without premium only shows a snackbar and does not undo the
        // choice. The app row resets unless an open-app action is being restored. The action texts
        // clear unless a restore is in progress, in which case the flag is consumed instead.
        // updateViews then lays out the inputs for the chosen action.
        actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Action action = (Action) actionSpinner.getItemAtPosition(position);
                if (action.intentType > 0 && !InAppConfig.isPremium()) {
                    showPremiumSnackbar();
                }
                if (!mIsSetReminder || action.intentType != Action.TYPE_OPEN_APP) {
                    mAppIcon.setImageResource(R.drawable.ic_texture_white_36dp);
                    mAppName.setText(R.string.tap_to_select_app);
                }

                if (!mIsSetReminder) {
                    actionText.setText("");
                    mActionText2.setText("");
                } else {
                    mIsSetReminder = false;
                }

                updateViews(action);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener and the next one keep the two lock options mutually exclusive. Unchecking
        // the other box calls its listener with false, which changes nothing, so the two listeners
        // never loop.
        mCheckboxLockscreenOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mCheckboxUnlockedOnly.isChecked()) {
                    mCheckboxUnlockedOnly.setChecked(false);
                }
            }
        });
        mCheckboxUnlockedOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mCheckboxLockscreenOnly.isChecked()) {
                    mCheckboxLockscreenOnly.setChecked(false);
                }
            }
        });

        if (InAppConfig.isPremium()) {
            mGetProLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Dispatches on the clicked view's id. Each dialog is built the first time it is needed and
     * reused after that.
     */
    @OnClick({R.id.get_pro, R.id.icon_group, R.id.action_layout, R.id.pick_action, R.id.app_layout, R.id.help_personal, R.id.help_action, R.id.info_premium})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_pro:
                if (mainActivity != null) {
                    mainActivity.purchasePremium();

                    Analytics.sendEvent(Analytics.CATEGORY_PURCHASE, Analytics.ACTION_BUY_PREMIUM_BUTTON);
                }
                break;
            case R.id.icon_group:
                if (mIconDialog == null) {
                    buildIconDialog();
                }

                mIconDialog.show();
                break;
            case R.id.action_layout:
                // Tapping anywhere on the action row opens the spinner's dropdown.
                actionSpinner.performClick();
                break;

            case R.id.help_action:
                if (mHelpActionDialog == null) {
                    mHelpActionDialog = DialogHelper.getHelpActionDialog(mContext);
                }
                mHelpActionDialog.show();
                break;
            case R.id.pick_action:
                if (mainActivity != null) {
                    final Action currentAction = getSelectedAction();
                    // Call and SMS both pick a contact, email picks a contact's email address, and
                    // open-app shows the app grid. Any other action type does nothing here.
                    switch (currentAction.intentType) {
                        case Action.TYPE_CALL:
                            mainActivity.pickContact();
                            break;
                        case Action.TYPE_SMS:
                            mainActivity.pickContact();
                            break;
                        case Action.TYPE_EMAIL:
                            mainActivity.pickContactEmail();
                            break;
                        case Action.TYPE_OPEN_APP:
                            if (mAppsDialog == null) {
                                buildAppsDialog();
                            }
                            mAppsDialog.show();
                            break;
                    }
                }
                break;
            case R.id.app_layout:
                if (mAppsDialog == null) {
                    buildAppsDialog();
                }
                mAppsDialog.show();
                break;
            case R.id.help_personal:
                if (mHelpPersonalDialog == null) {
                    mHelpPersonalDialog = DialogHelper.getHelpPersonalDialog(mContext);
                }
                mHelpPersonalDialog.show();
                break;

            case R.id.info_premium:
                if (mPremiumInfoDialog == null) {
                    mPremiumInfoDialog = DialogHelper.getProInfoDialog(mContext);
                }
                mPremiumInfoDialog.show();

                Analytics.sendEvent(Analytics.CATEGORY_PURCHASE, "Buy info");
                break;
        }
    }

    private void showPremiumSnackbar() {
        // Anchored to the activity's root layout. The "more" action opens the same premium info
        // dialog used by the info_premium click.
        Snackbar snackbar = Snackbar.make(mainActivity.rootLayout, R.string.premium_feature, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPremiumInfoDialog == null) {
                    mPremiumInfoDialog = DialogHelper.getProInfoDialog(mContext);
                }
                mPremiumInfoDialog.show();
            }
        });
        snackbar.show();
    }


    /**
     * Lets the action adjust its own views first, then sets the keyboard type of actionText to
     * suit the action. The open-app case changes no input type. Instead it starts the app scan
     * only while the task is still pending, so repeated selections neither start a second run nor
     * call execute again on a task that has already run, which AsyncTask does not allow.
     */
    private void updateViews(Action action) {
        action.setViews(rootView);
        switch (action.intentType) {
            case Action.TYPE_CALL:
            case Action.TYPE_SMS:
                actionText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case Action.TYPE_EMAIL:
                actionText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
            case Action.TYPE_WEB_LINK:
                actionText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;

            case Action.TYPE_OPEN_APP:
                if (mLoadAppsTask == null) {
                    mLoadAppsTask = new LoadApps();
                }
                if (!mLoadAppsTask.getStatus().equals(AsyncTask.Status.RUNNING) &&
                        !mLoadAppsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    mLoadAppsTask.execute();
                }
                break;
            default:
                actionText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
        }
    }


    // Syncs the launchable installed apps with the stored app entries and icon cache
    public class LoadApps extends AsyncTask<Void, Void, Void> {
        /**
         * These field initializers run when the task is constructed, on the thread that creates it
         * (updateViews), so the installed-package list is read before execute is called.
         */
        final PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        /**
         * Starts as the app keys stored before the scan. After onPostExecute removes every key
         * seen in the scan, only the keys of apps that are gone remain.
         */
        Collection<String> oldKeys = new ArrayList<>();
        Collection<String> newKeys = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so oldKeys is complete before
            // doInBackground reads it.
            for (String key : DBHelper.findKeys(DBHelper.TABLE_APPS)) {
                oldKeys.add(key);
            }

            L.d("Starting loading apps");
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Only packages with a launch intent are kept. Each key is the apps table prefix
            // joined to the package name, the same form that findKeys returns. A package with no
            // stored key gets its label loaded, its icon cached and an entry added. Every
            // launchable package whose icon has no cached path gets the icon fetched again.
            for (ApplicationInfo packageInfo : packages) {
                if (mContext.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    String dbKey = DBHelper.TABLE_APPS + packageInfo.packageName;
                    if (!oldKeys.contains(dbKey)) {
                        AppEntry entry = new AppEntry(packageInfo);
                        entry.loadLabel(mContext);
                        IconDiskCache.getAppIcon(entry.getPackageName());
                        DBHelper.addApp(entry);
                    }

                    if (IconDiskCache.getCachedIconPath(packageInfo.packageName) == null) {
                        IconDiskCache.getAppIcon(packageInfo.packageName);
                    }

                    newKeys.add(dbKey);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            L.d("Finished loading apps");

            // For example, stored keys {a, b, c} and scanned keys {a, c, d} leave {b}, so only b's
            // entry is deleted. This runs on the UI thread once the scan is done.
            oldKeys.removeAll(newKeys);
            for (String key : oldKeys) {
                DBHelper.del(key);
                L.d("uninstalled app " + key);
            }

            if (appsAdapter != null) {
                appsAdapter.setItems(DBHelper.getAllApps());
            }
        }


    }

    /**
     * Applies a reminder or shared text left on the activity, then nulls the activity's copy so
     * each is applied only once. The reminder goes first, so a shared plain text that arrives at
     * the same time overwrites the restored title.
     */
    public void onBind() {

        if (mainActivity.editReminder != null) {
            setReminder(mainActivity.editReminder);
            mainActivity.editReminder = null;
        }
        if (mainActivity.shareText != null) {
            setShareText(mainActivity.shareText);
            mainActivity.shareText = null;
        }
    }

    /**
     * An empty title saves nothing. The length check does not trim, so a title made only of spaces
     * is still saved. When editing, the reminder's current notification is cancelled first,
     * because a new one is created from the updated fields further down.
     */
    public void saveReminder() {
        if (title.getText().toString().length() == 0) {
            return;
        }

        Reminder reminder;
        if (editReminder != null) {
            reminder = editReminder;
        } else {
            reminder = new Reminder();
        }


        if (editReminder != null) {
            ReminderHelper.cancelNotification(reminder.id);
        }

        reminder.text = title.getText().toString();
        reminder.contentText = mContentText.getText().toString();
        reminder.isPersistent = mCheckboxPersistent.isChecked();
        reminder.lockscreenOnly = mCheckboxLockscreenOnly.isChecked();
        reminder.unlockedOnly = mCheckboxUnlockedOnly.isChecked();
        reminder.icon = mainActivity.currentIconKey;


        reminder.actionId = getSelectedActionId();

        // An actionId of 0 leaves actionText and actionText2 as they were. actionId 6 keeps
        // actionText even while it is hidden, because setApp stores the chosen package name there
        // and setReminder reads it back for that id.
        if (reminder.actionId > 0) {
            if (actionText.getVisibility() == View.VISIBLE || reminder.actionId == 6) {
                reminder.actionText = actionText.getText().toString();
            } else {
                reminder.actionText = "";
            }

            if(mActionText2.getVisibility() == View.VISIBLE){
                reminder.actionText2 = mActionText2.getText().toString();
            } else {
                reminder.actionText2 = "";
            }
        }

        // Taken before activation, so it is true only when the reminder was already active.
        // MainActivity.editReminder receives it along with the saved reminder.
        boolean isExit = reminder.isActive;

        // An active reminder is saved as it is. An inactive one goes through activateReminder, and
        // the local reference is replaced by the reminder that call returns, which is the one used
        // for the notification and the list.
        if (reminder.isActive) {
            DBHelper.saveReminder(reminder);
        } else {
            reminder = DBHelper.activateReminder(reminder);
        }

        boolean alreadyLocked = ReminderHelper.getIsLocked();
        ReminderHelper.createNotification(reminder, alreadyLocked);

        if (editReminder != null) {
            mainActivity.editReminder(reminder, isExit);
        } else {
            mainActivity.insertReminder(reminder);
        }

        Analytics.sendEvent(Analytics.CATEGORY_REMINDER_TYPE, getSelectedAction().name);

        resetReminderArea();

        // Adds one to a stored counter that starts at 100 when it is missing, so the first save
        // stores 101.
        RemindersApp.PREFS.saveInt("pref_last_id",
                RemindersApp.PREFS.getInt("pref_last_id", 100) + 1);


        editReminder = null;
    }

    /**
     * Clears every input and hides the action-specific views. setSelection(0) also runs the
     * selection listener, which resets the app row and action texts again and calls updateViews
     * for the first action.
     */
    public void resetReminderArea() {
        if (editReminder != null) {
            editReminder = null;
        }

        mainActivity.zoomOutView(mainActivity.mFabDisable);
        title.setText("");
        mContentText.setText("");
        actionText.setText("");
        mActionText2.setText("");
        actionSpinner.setSelection(0, true);
        mAppLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        mActionText2.setVisibility(View.GONE);
        mPickAction.setVisibility(View.GONE);
        mAppIcon.setImageResource(R.drawable.ic_texture_white_36dp);
        mAppName.setText(R.string.tap_to_select_app);
    }

    public void setShareText(final String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            actionSpinner.setSelection(5);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionText.setText(text);
                }
            }, 300);
        } else {
            title.setText(text);
        }
        title.setSelection(title.getText().length());
    }

    /**
     * The flag is raised before the selection changes, so the listener keeps the texts set below.
     * actionId is used here as a spinner position, while saveReminder reads back the selected item
     * id, so the adapter's positions and ids must match for a round trip to pick the same action.
     */
    public void setReminder(Reminder reminder) {
        mIsSetReminder = true;
        editReminder = reminder;

        actionSpinner.setSelection(reminder.actionId, true);
        title.setText(reminder.text);
        mContentText.setText(reminder.contentText);
        mCheckboxPersistent.setChecked(reminder.isPersistent);
        mCheckboxLockscreenOnly.setChecked(reminder.lockscreenOnly);
        mCheckboxUnlockedOnly.setChecked(reminder.unlockedOnly);

        mainActivity.zoomInView(mainActivity.mFabDisable);

        title.setSelection(title.getText().length());

        actionText.setText(reminder.actionText);
        mActionText2.setText(reminder.actionText2);
        setReminderIcon(reminder.icon);

        // Only an app action with a stored package name restores the app row from the database,
        // and only while its entry is there and readable.
        if (reminder.actionId == 6 && reminder.actionText.length() > 0) {
            // setApp is skipped when no entry is found, so the placeholder icon and name remain.
            AppEntry app = DBHelper.getApp(reminder.actionText);
            if (app != null) setApp(app);
        }

        // Called directly as well as from the selection listener, so the inputs match the restored
        // action even before that listener has run.
        Action action = getSelectedAction();
        if (rootView != null) {
            updateViews(action);
        }
        requestFocus();
    }

    /**
     * Waits 200 ms before focusing the title and asking for the soft keyboard without forcing it.
     */
    public void requestFocus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                title.requestFocus();
                InputMethodManager imm = (InputMethodManager) mainActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

    }

    /**
     * A five-column grid with 24 dp padding on the sides and bottom and 20 dp on top. A tapped
     * item's position is used directly as the icon key.
     */
    private void buildIconDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                R.style.ReminderAlertDialogStyle);

        GridView gridView = new GridView(mContext);
        gridView.setAdapter(new IconAdapter(mContext));
        gridView.setNumColumns(5);
        int pad = DimensionUtils.dipToPix(mContext, 24);
        int pad2 = DimensionUtils.dipToPix(mContext, 20);
        gridView.setPadding(pad, pad2, pad, pad);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setReminderIcon(position);
                mIconDialog.dismiss();
            }
        });

        builder.setView(gridView);
        builder.setTitle(mContext.getString(R.string.select_icon));
        mIconDialog = builder.create();
    }

    /**
     * Builds the app grid from the apps stored in the database at that moment. The adapter is kept
     * in a field so that a later LoadApps run can replace its items. Picking an app fills the app
     * row and closes the dialog.
     */
    private void buildAppsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        RecyclerView recyclerView = new RecyclerView(mContext);

        appsAdapter = new AppsAdapter(mContext, DBHelper.getAllApps(),
                new AppsAdapter.IAppViewHolderClicks() {
                    @Override
                    public void onClick(AppEntry appEntry) {
                        setApp(appEntry);
                        mAppsDialog.dismiss();
                    }
                });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(appsAdapter);

        builder.setView(recyclerView);
        builder.setTitle(mContext.getString(R.string.select_app));
        mAppsDialog = builder.create();
    }

    /**
     * Stores the key on the activity, which is where saveReminder reads it from, and shows the
     * matching drawable. If there is no activity, the icon is still shown but the key is not kept.
     */
    public void setReminderIcon(int iconKey) {
        if (mainActivity != null) {
            mainActivity.currentIconKey = iconKey;
        }
        reminderIconId = ReminderData.getIcon(iconKey);
        mIcon.setImageResource(reminderIconId);
    }

    public int getSelectedActionId() {
        // Returns the selected item's id, not its position, narrowed to int.
        return (int) actionSpinner.getSelectedItemId();
    }

    private Action getSelectedAction() {
        return (Action) actionSpinner.getSelectedItem();
    }

    /**
     * Also writes into the reminder being edited, so that object stays in step with the field, and
     * places the cursor at the end of the text.
     */
    public void updateActionText(String actionText) {
        if (editReminder != null) {
            editReminder.actionText = actionText;
        }
        this.actionText.setText(actionText);
        this.actionText.setSelection(actionText.length());
    }

    /**
     * The two checks are independent, so both can fail at once. An open-app action with no package
     * opens the app picker. A visible, empty actionText gets an error message that matches the
     * action type and receives focus. The result is false if either check fails.
     */
    public boolean doValidate() {
        boolean isValid = true;


        final Action action = getSelectedAction();

        if (action.intentType == Action.TYPE_OPEN_APP && actionText.getText().length() == 0) {
            if (mAppsDialog == null) {
                buildAppsDialog();
            }
            mAppsDialog.show();
            isValid = false;
        }

        if (actionText.getVisibility() == View.VISIBLE && actionText.getText().length() == 0) {
            switch (action.intentType) {
                case Action.TYPE_CALL:
                    actionText.setError(mContext.getString(R.string.error_call));
                    break;
                case Action.TYPE_SMS:
                    actionText.setError(mContext.getString(R.string.error_sms));
                    break;
                case Action.TYPE_EMAIL:
                    actionText.setError(mContext.getString(R.string.error_email));
                    break;
                case Action.TYPE_NAVIGATE:
                    actionText.setError(mContext.getString(R.string.error_navigate));
                    break;
                case Action.TYPE_WEB_LINK:
                    actionText.setError(mContext.getString(R.string.error_web));
                    break;
                case Action.TYPE_OPEN_APP:
                    actionText.setError(mContext.getString(R.string.error_app));
                    break;
                default:
                    actionText.setError(mContext.getString(R.string.error_default));
                    break;
            }
            actionText.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Uses the entry's in-memory icon when it has one. Otherwise it loads the cached icon file
     * through Glide with the application context. If neither exists, the previous icon stays. The
     * package name goes into actionText, where saveReminder picks it up for an app action.
     */
    public void setApp(AppEntry entry) {
        if (entry.icon != null) {
            mAppIcon.setImageDrawable(entry.icon);
        } else {
            String filePath = IconDiskCache.getAppIcon(entry.getPackageName());

            if (filePath != null) {
                Glide.with(RemindersApp.getAppContext()).load(filePath).into(mAppIcon);
            }
        }

        mAppName.setText(entry.getLabel());
        actionText.setText(entry.getPackageName());
    }

    /**
     * Slides the get-pro row out only when it is present and not already gone, for example after
     * premium has just been bought in a running session.
     */
    public void animatePremium() {
        if (mGetProLayout != null && mGetProLayout.getVisibility() != View.GONE) {
            AnimUtils.runOutAnimation(mGetProLayout, R.anim.abc_slide_out_top);
        }
    }
}
