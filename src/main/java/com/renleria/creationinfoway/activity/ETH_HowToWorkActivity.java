package com.renleria.creationinfoway.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.renleria.creationinfoway.R;

/**
 * Opened from Settings. Explains how the app works: mining sessions, plans and withdrawal.
 */
public class ETH_HowToWorkActivity extends AppCompatActivity {

    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_how_to_work_activity);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());
    }
}
