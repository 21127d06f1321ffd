/*
 * Builds the app's alert dialogs without showing them: premium upsell dialogs and two plain help
 * dialogs. Buttons that start a purchase or a save cast the Context to MainActivity, so those
 * dialogs must be created with a MainActivity. getSendActionDialog reads the secure preference
 * "pref_used_free_action" to choose its message and positive button. Before the free action is
 * used, it offers to use it and save; afterwards it offers the premium purchase.
 */
package com.elsania.memoreminders.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.activity.MainActivity;

public class DialogHelper {

    /**
     * Offers three choices: dismiss, purchase through MainActivity, or close and open the help
     * dialog that explains the tap action.
     */
    public static AlertDialog getProInfoDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(R.string.premium_dialog_title));
        builder.setMessage(context.getString(R.string.premium_info_content));


        builder.setNeutralButton(context.getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(context.getString(R.string.get_pro), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).purchasePremium();
            }
        });

        // This negative button opens help instead of cancelling. It dismisses this dialog first,
        // so the help dialog does not stack on top of it.
        builder.setNegativeButton(context.getString(R.string.what_is_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getHelpActionDialog(context).show();
            }
        });

        return builder.create();
    }

    /**
     * titleId and contentId must be string resource ids, since both are passed to getString.
     */
    public static AlertDialog getPremiumFeatureDialog(final Context context, int titleId, int contentId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(titleId));
        builder.setMessage(context.getString(contentId));


        builder.setNegativeButton(context.getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(context.getString(R.string.get_pro), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).purchasePremium();
            }
        });

        return builder.create();
    }

    /**
     * The positive button calls cancel rather than dismiss, so any cancel listener the caller sets
     * on the dialog also fires.
     */
    public static AlertDialog getHelpPersonalDialog(final Context context){
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.personal_help));
        builder.setMessage(context.getString(R.string.help_private_desc));

        builder.setPositiveButton(context.getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        return builder.create();
    }

    public static AlertDialog getHelpActionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.action_on_tap));
        builder.setMessage(context.getString(R.string.help_action_description));

        builder.setPositiveButton(context.getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * The preference is read twice, once for the message and once for the button, both defaulting
     * to false. A user who has never used the free action sees premium_action_content_2 and the
     * free-action button.
     */
    public static AlertDialog getSendActionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_ProInfo);
        builder.setTitle(context.getString(R.string.premium_action_title));
        builder.setMessage(context.getString((RemindersApp.PREFS.getSecureBoolean("pref_used_free_action",false) ? R.string.premium_action_content : R.string.premium_action_content_2)));

        builder.setNegativeButton(context.getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if(RemindersApp.PREFS.getSecureBoolean("pref_used_free_action",false)) {
            builder.setPositiveButton(context.getString(R.string.get_pro), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity) context).purchasePremium();
                }
            });
        } else {
            builder.setPositiveButton(context.getString(R.string.use_free_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is stored before the reminder is saved, so the free action counts
                    // as used even if the save does not complete.
                    RemindersApp.PREFS.saveSecureBoolean("pref_used_free_action", true);
                    ((MainActivity) context).saveReminder();
                }
            });
        }

        return builder.create();
    }
}
