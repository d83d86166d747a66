/*
 * Builds a confirmation dialog in two steps. newInstance stores the texts and an optional listener
 * can be attached, then the static show builds a platform AlertDialog over the given activity from
 * those stored values. One click handler serves both buttons and passes the button id through as
 * the response code. The negative button is added only when a negative text was given, so the
 * three-argument newInstance yields a single-button dialog.
 */
package com.renleria.creationinfoway.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * A title, a message and one or two buttons, shown over any activity. Either button closes the
 * dialog and reports itself to the listener; the dialog cannot be cancelled otherwise, so the
 * caller always hears an answer.
 */
public class ConfirmDialog {

    private static final String TAG = "ConfirmDialog";
    private String title;
    private String message;
    private String positive;
    private String negative;
    /**
     * Optional; when it is null, a click still closes the dialog but nobody is told.
     */
    private OnDialogClickListener listener;

    public static ConfirmDialog newInstance(String title, String message, String positive) {
        // A null negative text makes show add no second button.
        return newInstance(title, message, positive, null);
    }

    public static ConfirmDialog newInstance(String title, String message, String positive, String negative) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positive = positive;
        dialog.negative = negative;
        return dialog;
    }

    /**
     * The click handler reads this field at the moment a button is pressed, so a listener set
     * after show is still used.
     */
    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public static void show(ConfirmDialog confirmDialog, Activity activity) {
        Log.i(TAG, "show: " + confirmDialog.title);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmDialog.listener != null) {
                    // The third argument is always null from this dialog.
                    confirmDialog.listener.onDialogClick(dialog, which, null);
                }
            }
        };
        // Both buttons share onClickListener, so the listener tells them apart only by which.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(confirmDialog.title)
                .setMessage(confirmDialog.message)
                .setCancelable(false)
                .setPositiveButton(confirmDialog.positive, onClickListener);
        if (confirmDialog.negative != null) {
            builder.setNegativeButton(confirmDialog.negative, onClickListener);
        }
        builder.show();
    }
}
