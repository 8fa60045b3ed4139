/*
 * Dialog fragment that wraps a PermissionSupport, which builds the dialog view and holds the
 * result callback. The caller constructs it with a request code and a permission, sets the
 * callback, then adds it with onShow. Permission and activity results are passed to the callback,
 * after which the dialog dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.util.PermissionSupport;

public class PermissionDialogFragment extends DialogFragment {

    public final PermissionSupport permissionSupport;

    public PermissionDialogFragment(int requestCode, String permission) {
        permissionSupport = new PermissionSupport(requestCode, permission);
    }

    /**
     * Passes request code 0 and a null permission; this is the form the framework uses when it
     * re-creates the fragment.
     */
    public PermissionDialogFragment() {
        this(0, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts and the result callback live in fields only, so a dialog re-created by the
        // system closes.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Must be set before the view is created; without it onCreateView returns no view.
     */
    public void setPermissionDialogResult(PermissionSupport.PermissionDialogResult result) {
        this.permissionSupport.permissionDialogResult = result;
    }

    /**
     * Adds the fragment under the given tag with commitAllowingStateLoss, so it can still be shown
     * after state has been saved.
     */
    public void onShow(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null) {
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (permissionSupport.permissionDialogResult == null) return null;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_permission_dialog, container, false);
        return permissionSupport.onCreateView(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grant) {
        // Handles only results for PermissionSupport.REQUEST_CODE; the first grant decides the
        // outcome, and an empty array counts as denied.
        if (requestCode == PermissionSupport.REQUEST_CODE) {
            permissionSupport.permissionDialogResult.result(grant.length > 0 && grant[0] == PackageManager.PERMISSION_GRANTED, true);
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result, whatever its codes, notifies the callback and closes the dialog.
        permissionSupport.permissionDialogResult.onActivityResult();
        dismiss();
    }

}
