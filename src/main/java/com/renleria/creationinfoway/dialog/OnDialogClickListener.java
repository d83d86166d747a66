package com.renleria.creationinfoway.dialog;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * Receives the clicked button of a ConfirmDialog: DialogInterface.BUTTON_POSITIVE or
 * DialogInterface.BUTTON_NEGATIVE.
 */
public interface OnDialogClickListener {
    void onDialogClick(DialogInterface dialog, int responseCode, @Nullable Object object);
}
