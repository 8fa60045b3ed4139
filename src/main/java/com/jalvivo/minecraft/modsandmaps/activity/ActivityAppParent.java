package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;
import com.jalvivo.minecraft.modsandmaps.util.PermissionSupport;

import java.util.ArrayList;

/**
 * Base of the content screens: holds the dialog that waits for a pending purchase, and hands the
 * worlds folder picker's answer to FileSupport and the permission dialogs waiting for it.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FileSupport.REQUEST_CODE_MW) return;
        FileSupport.result(requestCode, resultCode, data, this);
        for (PermissionSupport.PermissionDialogResult result : new ArrayList<>(PermissionSupport.permissionDialogResultList)) {
            PermissionSupport.permissionDialogResultList.remove(result);
            result.onActivityResult();
        }
    }
}
