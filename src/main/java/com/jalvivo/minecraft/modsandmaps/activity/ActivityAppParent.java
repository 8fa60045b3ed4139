package com.jalvivo.minecraft.modsandmaps.activity;

import androidx.appcompat.app.AlertDialog;

import com.jalvivo.minecraft.modsandmaps.R;

/**
 * Base of the content screens: holds the dialog that waits for a pending purchase.
 */
public class ActivityAppParent extends ActivityLocale {
    private AlertDialog mPaymentDialog;

    protected void showDialog() {
        if (isFinishing()) return;
        if (mPaymentDialog == null) {
            mPaymentDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.payment_dialog)
                    .setCancelable(false)
                    .create();
        }
        mPaymentDialog.show();
    }

    protected void hideDialog() {
        if (mPaymentDialog != null && mPaymentDialog.isShowing())
            mPaymentDialog.dismiss();
    }
}
