/*
 * Drives a permission screen and the storage-access check behind it. An instance fills the
 * screen's texts from its two constructor values. Its button shows a progress bar and hands
 * control to the PermissionDialogResult callback, which the caller must assign to
 * permissionDialogResult before the button is pressed. The static helpers split on Android
 * version: up to Android 10 (Q) they use the runtime WRITE_EXTERNAL_STORAGE permission, and above
 * it they defer to FileSupport's Minecraft worlds check and request.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionSupport {

    /**
     * Passed to requestPermissions so the fragment's permission result can be matched to this
     * request.
     */
    public static final int REQUEST_CODE = 44;
    private final int descriptionRes;
    private final String textPermissionRes;
    /**
     * Read on each click; if it is still null when the button is pressed, the click throws a
     * NullPointerException.
     */
    public PermissionDialogResult permissionDialogResult;
    public static List<PermissionDialogResult> permissionDialogResultList = new ArrayList<>();

    public PermissionSupport(@StringRes int descriptionRes, String textPermissionRes) {
        this.descriptionRes = descriptionRes;
        this.textPermissionRes = textPermissionRes;
    }

    /**
     * Expects the view to contain button_request, textView_text_permission and
     * textView_description, and returns the same view so it can serve as the fragment's root.
     */
    public View onCreateView(@NonNull View view) {
        Button button = view.findViewById(R.id.button_request);
        TextView textViewTextPermission = view.findViewById(R.id.textView_text_permission);
        TextView textViewDescription = view.findViewById(R.id.textView_description);

        textViewTextPermission.setText(textPermissionRes);
        textViewDescription.setText(descriptionRes);

        button.setOnClickListener(v -> {
                showProgress(true, permissionDialogResult);
                permissionDialogResult.request(permissionDialogResult);
        });

        return view;
    }

    public static boolean checkPermissionExternalStorageManager(@NonNull Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return FileSupport.checkDataMinecraftWorlds(context);
        }
    }

    public static void requestExternalStorageManager(@NonNull PermissionDialogResult permissionDialogResult) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The result arrives at the fragment with REQUEST_CODE. Both read and write are
            // requested, while checkPermissionExternalStorageManager checks only write.
            permissionDialogResult.getFragment().requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
        } else {
            FragmentActivity activity = permissionDialogResult.getFragment().getActivity();
            // A fragment that is not attached to an activity returns null here, and then nothing
            // is requested.
            if (activity != null) {
                FileSupport.permissionDataMinecraftWorlds(activity);
            }
        }
    }

    /**
     * Passing true shows the progress bar and hides the button and prompt; passing false reverses
     * this. The button and prompt use INVISIBLE so they keep their space, while the progress bar
     * uses GONE. Nothing changes if the fragment has no view yet, or no longer has one.
     */
    public void showProgress(boolean permission, @NonNull PermissionDialogResult permissionDialogResult) {
        Fragment fragment = permissionDialogResult.getFragment();
        View view = fragment.getView();
        if (view == null) return;
        ProgressBar progressBar = view.findViewById(R.id.progressBar_permission);
        Button button = view.findViewById(R.id.button_request);
        TextView textView = view.findViewById(R.id.textView_press_to_continue);
        if (progressBar != null) progressBar.setVisibility(permission ? View.VISIBLE : View.GONE);
        if (button != null) button.setVisibility(permission ? View.INVISIBLE : View.VISIBLE);
        if (textView != null) textView.setVisibility(permission ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Implemented for the fragment hosting the screen. The result method receives whether all
     * permissions were granted and whether a rationale should be shown.
     */
    public interface PermissionDialogResult {
        void request(@NonNull PermissionDialogResult permissionDialogResult);
        Fragment getFragment();
        void onActivityResult();
        void result(boolean allGranted, boolean shouldShowRequestPermissionRationale);
    }
}
