package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogAzurGDPR;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

import java.util.Calendar;

/**
 * Launcher screen: fetches remote config, then on the first start asks for consent and the year
 * of birth, then opens ActivityMain with the launch intent's extras (notification data).
 */
public class ActivityLoading extends AppCompatActivity {
    private boolean mConfigReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        FirebaseRemoteConfigManager.getInstance().fetchConfig(this::onConfigReady);
    }

    /**
     * fetchConfig calls back once when the fetch ends; the flag keeps a repeated call from
     * starting the next screen twice.
     */
    private void onConfigReady() {
        if (mConfigReady || isFinishing()) return;
        mConfigReady = true;
        if (DialogAzurGDPR.answered()) {
            startMain();
        } else {
            DialogAzurGDPR.onShow(this, this::askAge);
        }
    }

    private void askAge() {
        findViewById(R.id.fakeLoader).setVisibility(View.GONE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        NumberPicker picker = findViewById(R.id.numberPicker);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        picker.setMinValue(year - 100);
        picker.setMaxValue(year);
        picker.setValue(year);
        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            SubscriptionManager.handleUserAge(year - picker.getValue());
            startMain();
        });
    }

    private void startMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }
}
