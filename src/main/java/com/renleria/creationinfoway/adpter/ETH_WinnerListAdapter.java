/*
 * Binds winner entries to RecyclerView rows. setData swaps in the list and asks for a full rebind,
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder copies the entry at
 * a position into that row's three text views. The row count is read from the same list, so the
 * list must not change size without another setData or notify call.
 */
package com.renleria.creationinfoway.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.pojo.ETH_ItemWinnerList;
import com.renleria.creationinfoway.pojo.ETH_MyRecylceAdapterBase;

import java.util.ArrayList;

/**
 * Shows the withdraw screen's winners: amount, wallet address and how long ago. The list is the
 * caller's own reference, not a copy.
 */
public class ETH_WinnerListAdapter extends ETH_MyRecylceAdapterBase<ETH_WinnerListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first setData.
     */
    private ArrayList<ETH_ItemWinnerList> winnerList = new ArrayList<>();

    public void setData(ArrayList<ETH_ItemWinnerList> winnerList) {
        // Expects a non-null list, since getItemCount and onBindViewHolder call it directly.
        this.winnerList = winnerList;
        // Rebinds every row, because the adapter cannot tell which entries changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the row's root its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eth_winner_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position stays within 0 to size minus 1 because getItemCount reads this same list.
        ETH_ItemWinnerList item = winnerList.get(position);
        holder.txtWithdrawAmount.setText(item.getWithdrawAmount());
        holder.txtWalletAddress.setText(item.getWalletAddress());
        holder.txtTimeAgo.setText(item.getTimeAgo());
    }

    @Override
    public int getItemCount() {
        return winnerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtWithdrawAmount, txtWalletAddress, txtTimeAgo;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The lookups run once per holder, so each bind only sets text.
            txtWithdrawAmount = itemLayoutView.findViewById(R.id.txtWithdrawAmount);
            txtWalletAddress = itemLayoutView.findViewById(R.id.txtWalletAddress);
            txtTimeAgo = itemLayoutView.findViewById(R.id.txtTimeAgo);
        }
    }
}
