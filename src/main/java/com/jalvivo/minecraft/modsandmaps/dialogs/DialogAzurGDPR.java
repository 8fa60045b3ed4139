/*
 * Shows a non-cancelable consent dialog whose message embeds links to the terms of use and the
 * privacy policy. Pressing accept stores a flag in shared preferences, closes the dialog, reports
 * user consent to the AppLovin SDK and then runs the optional callback. answered() reads the same
 * flag, so callers can skip the dialog once it is set. onShow wires the callback in through
 * setData before showing.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;

public class DialogAzurGDPR extends DialogFragment {

    /**
     * Preference key shared by the accept handler and answered().
     */
    final static String azurAnswered = "azur_answered";

    Activity mActivity;
    InterfaceCallback mCallback;

    public static void onShow(FragmentActivity activity, InterfaceCallback callback) {
        DialogAzurGDPR dialogAzureGDPR = new DialogAzurGDPR();
        dialogAzureGDPR.setData(activity, callback);
        dialogAzureGDPR.show(activity.getSupportFragmentManager(), "dialogAzur");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Non-cancelable, so a back press or an outside touch cannot close it without an answer.
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_gdpr_azure, null);

        TextView tvMessageTerms = rootView.findViewById(R.id.tvMessageTerms);
        // The anchors are built first and passed as format arguments, then the whole message goes
        // through Html.fromHtml.
        String termsOfUse = "<a href=" + getString(R.string.settings_user_agreement_link) + ">" +
                getString(R.string.term_of_use) + "</a>";
        String privPolicy = "<a href=" + getString(R.string.settings_confidentiality_link) + ">" +
                getString(R.string.azur_privacy_policy) + "</a>";
        String msg = getString(R.string.azur_terms_message, termsOfUse, privPolicy);
        tvMessageTerms.setText(Html.fromHtml(msg));
        // Without LinkMovementMethod the anchors render, but taps on them do nothing.
        tvMessageTerms.setMovementMethod(LinkMovementMethod.getInstance());

        AppCompatButton btnAccept = rootView.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(view -> {
            SharedPreferenceManager.getInstance().putBoolean(DialogAzurGDPR.azurAnswered, true);
            getDialog().dismiss();
            AppLovinPrivacySettings.setHasUserConsent(true, requireContext());

            // The callback exists only when it was set through setData, so it is null-checked.
            if (mCallback != null) {
                mCallback.onCallback();
            }
        });
        return rootView;
    }

    public void setData(Activity activity, InterfaceCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public static boolean answered() {
        return SharedPreferenceManager.getInstance().getBoolean(DialogAzurGDPR.azurAnswered, false);
    }


}
