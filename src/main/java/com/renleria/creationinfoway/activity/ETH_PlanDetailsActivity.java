/*
 * Reads one plan from the intent extra, parses it with Gson and fills five text views from its
 * fields; the back button only finishes the screen. Nothing is fetched or saved, so the screen
 * shows exactly what the caller serialized.
 */
package com.renleria.creationinfoway.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;
import com.google.gson.Gson;

/**
 * Shows the plan chosen on the upgrade plan screen. The plan arrives as Gson JSON under the extra
 * "planItem".
 */
public class ETH_PlanDetailsActivity extends AppCompatActivity {

    private static final String TAG = "PlanDetailsActivity";
    private ImageView btnBack;
    private TextView txtPlanName, txtPrice, txtSpeed, txtContract, txtWithdrawal;
    private ETH_PlanItem ETHPlanItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_plan_details_activity);

        btnBack = findViewById(R.id.btnBack);
        txtPlanName = findViewById(R.id.txtPlanName);
        txtPrice = findViewById(R.id.txtPrice);
        txtSpeed = findViewById(R.id.txtSpeed);
        txtContract = findViewById(R.id.txtContract);
        txtWithdrawal = findViewById(R.id.txtWithdrawal);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra gives null from getStringExtra, and Gson parses null to a null plan, so
        // the texts keep their layout defaults.
        ETHPlanItem = new Gson().fromJson(getIntent().getStringExtra("planItem"), ETH_PlanItem.class);
        Log.i(TAG, "onCreate: planItem : " + ETHPlanItem);
        if (ETHPlanItem != null) {
            txtPlanName.setText(ETHPlanItem.getPlanName());
            // Same texts as the plan card of the list this screen is opened from.
            String priceString = "₹" + (int) ETHPlanItem.getPrice();
            // The cast drops any fraction of the price; for example, 499.99 shows as ₹499.
            txtPrice.setText(priceString);
            // For example, speed 2 shows as "2x" and contract 30 as "30 Days".
            String speedString = ETHPlanItem.getSpeed() + "x";
            txtSpeed.setText(speedString);
            String contractString = ETHPlanItem.getContract() + " Days";
            txtContract.setText(contractString);
            // String.valueOf makes the value text, so a numeric withdrawal is never passed to
            // setText(int), which would treat it as a resource ID.
            txtWithdrawal.setText(String.valueOf(ETHPlanItem.getWithdrawal()));
        }
    }
}
