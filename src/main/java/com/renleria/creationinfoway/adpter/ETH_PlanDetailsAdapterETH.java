/*
 * Binds a list of ETH_PlanItem objects into RecyclerView rows inflated from eth_plan_item, filling
 * six text views per row and reporting taps through OnTextureIndexChangeListener. The constructor
 * stores the list and listener by reference, so changes to the caller's list appear only after the
 * adapter is notified. The isInAppPurchase flag, fixed at construction, chooses which price text
 * each row shows.
 */
package com.renleria.creationinfoway.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.pojo.ETH_MyRecylceAdapterBase;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;

import java.util.ArrayList;
import java.util.List;

public class ETH_PlanDetailsAdapterETH extends ETH_MyRecylceAdapterBase<RecyclerView.ViewHolder> {

    public Context context;
    private final static String TAG = ETH_PlanDetailsAdapterETH.class.getSimpleName();
    private OnTextureIndexChangeListener listener;
    private List<ETH_PlanItem> ETHPlanItemList = new ArrayList<>();
    private boolean isInAppPurchase;

    public ETH_PlanDetailsAdapterETH(Context context, List<ETH_PlanItem> ETHPlanItemList, OnTextureIndexChangeListener listener, boolean isInAppPurchase) {
        this.listener = listener;
        this.context = context;
        this.ETHPlanItemList = ETHPlanItemList;
        this.isInAppPurchase = isInAppPurchase;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout attributes on the row's top view in XML are dropped, and
        // RecyclerView supplies default layout params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eth_plan_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder _holder, int position) {
        Log.i(TAG, "onBindViewHolder: position " + position);
        final ViewHolder holder = (ViewHolder) _holder;

        ETH_PlanItem item = ETHPlanItemList.get(position);
        holder.txtPlanName.setText(item.getPlanName());
        if (isInAppPurchase) {
            holder.txtPrice.setText(item.getPriceInApp());
        } else {
            // The int cast drops any fraction, so a price of 499.99 shows as ₹499.
            String priceString = "₹" + (int) item.getPrice();
            holder.txtPrice.setText(priceString);
        }
        holder.txtInStock.setText(item.getAvailability());
        // For example, speed 2 shows as 2x, and a contract of 30 shows as 30 Days.
        String speedString = item.getSpeed() + "x";
        holder.txtSpeed.setText(speedString);

        String contractString = item.getContract() + " Days";
        holder.txtContract.setText(contractString);

        // setText needs a CharSequence here, because an int passed directly would be taken as a
        // string resource ID.
        holder.txtWithdrawal.setText(String.valueOf(item.getWithdrawal()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "onClick: selectedListItem IF");
                // The position is read at click time instead of reusing onBindViewHolder's
                // position, because the row may have moved since binding. getAdapterPosition
                // returns NO_POSITION (-1) while the row is being removed or an update is pending
                // layout, and the >= 0 check filters that out.
                int selectedListItem = holder.getAdapterPosition();
                if (listener != null && selectedListItem >= 0) {
                    listener.OnPlanSelect(selectedListItem, ETHPlanItemList.get(selectedListItem));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ETHPlanItemList.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Receives the tapped row's current adapter position together with its item from the same
     * list.
     */
    public interface OnTextureIndexChangeListener {
        void OnPlanSelect(int position, ETH_PlanItem planItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtPrice, txtPlanName, txtSpeed, txtWithdrawal, txtInStock, txtContract;
        OnTextureIndexChangeListener viewHolderListener;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtPrice = itemLayoutView.findViewById(R.id.txtPrice);
            txtPlanName = itemLayoutView.findViewById(R.id.txtPlanName);
            txtSpeed = itemLayoutView.findViewById(R.id.txtSpeed);
            txtWithdrawal = itemLayoutView.findViewById(R.id.txtWithdrawal);
            txtInStock = itemLayoutView.findViewById(R.id.txtInStock);
            txtContract = itemLayoutView.findViewById(R.id.txtContract);
        }
    }

}
