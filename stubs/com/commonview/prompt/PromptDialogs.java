// Stand-in for the maker's dialog helper (com.commonview.prompt): a message with confirm and cancel buttons.
package com.commonview.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PromptDialogs {

    public static void showConfirm(Activity activity, String message, String confirm, String cancel,
                                   DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirm, onConfirm)
                .setNegativeButton(cancel, onCancel)
                .show();
    }
}
