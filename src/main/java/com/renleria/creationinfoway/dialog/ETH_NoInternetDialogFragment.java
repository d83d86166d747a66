package com.renleria.creationinfoway.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renleria.creationinfoway.R;

/**
 * Tells the user the connection is gone. The screen that shows it dismisses it when the network
 * is back.
 */
public class ETH_NoInternetDialogFragment extends DialogFragment {

    private Context context;

    /**
     * The screen the dialog is shown over; its theme styles the dialog's views.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system, the dialog has no screen set: it uses the one it is attached to.
        if (context == null) {
            context = requireContext();
        }
        return LayoutInflater.from(context).inflate(R.layout.eth_no_internet_dialog, container, false);
    }
}
