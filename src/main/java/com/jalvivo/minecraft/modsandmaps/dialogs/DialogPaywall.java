/*
 * A DialogFragment set to a frameless, full-window Holo Light style; getInstance only returns a
 * new instance.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;

public class DialogPaywall extends DialogFragment {

    public static DialogPaywall getInstance() {
        return new DialogPaywall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the style and theme
        // to take effect.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Holo_Light;
        setStyle(style, theme);
    }

    public void onShow(FragmentActivity activity, InterfaceCallback callback) {
    }


}
