/*
 * Inflates a fixed success layout and wires its OK button to dismiss the fragment; nothing is sent
 * back to the caller.
 */
package com.renleria.creationinfoway.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renleria.creationinfoway.R;

/**
 * Tells the user the withdrawal request was received; its button closes it.
 */
public class ETH_WithdrawSuccessFullDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eth_withdraw_success_dialog, container, false);
        // The layout must contain btnOk, or findViewById returns null and setOnClickListener
        // throws.
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
