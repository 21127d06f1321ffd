package com.elsania.memoreminders.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.activity.MainActivity;

/**
 * Builders only: callers must call show(). Buttons that purchase or save cast the context to
 * MainActivity, so those dialogs need a MainActivity context or the click throws
 * ClassCastException.
 */
public class DialogHelper {

    /**
     * Not now closes the dialog and get pro starts the purchase. The negative button swaps this
     * dialog for the action help dialog.
     */
    public static AlertDialog getProInfoDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(R.string.premium_dialog_title));
        builder.setMessage(context.getString(R.string.premium_info_content));


        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        String string1 = context.getString(R.string.not_now);
        builder.setNeutralButton(string1, onClickListener1);

        // AlertDialog closes itself after any of its buttons' listeners runs, so this listener has
        // no dismiss call.
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).purchasePremium();
            }
        };

        String string2 = context.getString(R.string.get_pro);
        builder.setPositiveButton(string2, onClickListener2);

        DialogInterface.OnClickListener onClickListener3 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getHelpActionDialog(context).show();
            }
        };

        String string3 = context.getString(R.string.what_is_action);
        builder.setNegativeButton(string3, onClickListener3);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Same as the pro info dialog without the help button. Title and message are passed as string
     * resource ids.
     */
    public static AlertDialog getPremiumFeatureDialog(final Context context, int titleId, int contentId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(titleId));
        builder.setMessage(context.getString(contentId));


        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        String string1 = context.getString(R.string.not_now);
        builder.setNegativeButton(string1, onClickListener1);

        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).purchasePremium();
            }
        };

        String string2 = context.getString(R.string.get_pro);
        builder.setPositiveButton(string2, onClickListener2);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    public static AlertDialog getHelpPersonalDialog(final Context context){
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.personal_help));
        builder.setMessage(context.getString(R.string.help_private_desc));

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel rather than dismiss, so a cancel listener set by the caller also fires.
                dialog.cancel();
            }
        };

        String string = context.getString(R.string.got_it);
        builder.setPositiveButton(string, onClickListener);

        return builder.create();
    }

    public static AlertDialog getHelpActionDialog(final Context context) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.action_on_tap));
        builder.setMessage(context.getString(R.string.help_action_description));

        String string1 = context.getString(R.string.got_it);
        builder.setPositiveButton(string1, onClickListener);

        AlertDialog ad = builder.create();

        return ad;
    }

    /**
     * The stored flag for the one free action decides both the message and the positive button.
     * Before it is used, the button spends it and saves the reminder. Afterwards, it offers the
     * purchase instead.
     */
    public static AlertDialog getSendActionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(R.string.premium_action_title));
        builder.setMessage(context.getString((RemindersApp.PREFS.getSecureBoolean("pref_used_free_action",false) ? R.string.premium_action_content : R.string.premium_action_content_2)));

        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        String string1 = context.getString(R.string.not_now);
        builder.setNegativeButton(string1, onClickListener1);

        if(RemindersApp.PREFS.getSecureBoolean("pref_used_free_action",false)) {
            DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity) context).purchasePremium();
                }
            };

            String string2 = context.getString(R.string.get_pro);
            builder.setPositiveButton(string2, onClickListener2);
        } else {
            DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Marked as used before saving, so the next time the dialog opens it offers
                    // the purchase.
                    RemindersApp.PREFS.saveSecureBoolean("pref_used_free_action", true);
                    ((MainActivity) context).saveReminder();
                }
            };

            String string2 = context.getString(R.string.use_free_action);
            builder.setPositiveButton(string2, onClickListener2);
        }

        AlertDialog dialog = builder.create();
        return dialog;
    }
}
