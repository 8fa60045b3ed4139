/*
 * Offers two choices, gallery and files, and reports the pick to the stored callback as 0 or 1
 * before dismissing itself. onShow stores the callback and adds the dialog through a fragment
 * transaction instead of show().
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallbackWithParameters;

public class DialogSkins extends DialogFragment {

    final String LOG_TAG = "DialogSkins";

    InterfaceCallbackWithParameters mCallback;

    public static DialogSkins getInstance() {
        return new DialogSkins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.dialog_skins, null);

        AppCompatButton btnGalley = rootView.findViewById(R.id.btnGalley);

        // Code 0 means gallery and 1 below means files; the callback is null-checked because only
        // onShow sets it.
        btnGalley.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.call(0);
            }
            dismiss();
        });

        AppCompatButton btnFiles = rootView.findViewById(R.id.btnFiles);

        btnFiles.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.call(1);
            }
            dismiss();
        });

        return rootView;
    }

    public void onShow(FragmentActivity activity, InterfaceCallbackWithParameters callback) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The callback is stored before the commit, so it is in place when the view is built.
        mCallback = callback;
        if (ft != null) {
            ft.add(this, "skins");
            // commitAllowingStateLoss lets this run after the activity has saved its state, at the
            // cost that the dialog may not be restored from that state.
            ft.commitAllowingStateLoss();
        }
    }
}
