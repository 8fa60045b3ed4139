/*
 * Holds a PermissionSupport built from a request code and a permission name, and lets a fragment
 * set its dialog result callback and hand over its created view.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.view.View;

import com.jalvivo.minecraft.modsandmaps.util.PermissionSupport;

public class PermissionForFragment {

    public final PermissionSupport permissionSupport;

    public PermissionForFragment(int requestCode, String permission) {
        this.permissionSupport = new PermissionSupport(requestCode, permission);
    }

    public void setPermissionDialogResult(PermissionSupport.PermissionDialogResult permissionDialogResult) {
        this.permissionSupport.permissionDialogResult = permissionDialogResult;
    }

    public void onCreateView(View view) {
        this.permissionSupport.onCreateView(view);
    }

}
