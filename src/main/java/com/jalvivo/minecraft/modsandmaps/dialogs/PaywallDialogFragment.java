/*
 * Full-screen paywall dialog that shows a sale description and a continue button. newInstance puts
 * the sale text in the arguments. onViewCreated reads it and, if it contains a space, strikes
 * through the part before the first space. Continue marks the subscription active both in
 * SubscriptionManager and in shared preferences under "subscription_activated", then dismisses;
 * the close icon only dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class PaywallDialogFragment extends DialogFragment {

    public static final String TAG = "PaywallDialogFragment";
    private AppCompatTextView tvSaleDescr;

    public static PaywallDialogFragment newInstance(String saleText) {
        PaywallDialogFragment fragment = new PaywallDialogFragment();
        Bundle args = new Bundle();
        args.putString("saleText", saleText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Makes the window match the parent in both directions each time the fragment starts,
            // by which point the dialog window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must run before content is set on the window, which DialogFragment
            // does only after onCreateView returns, so the title bar is removed here.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_paywall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before setFormattedText runs, because that method writes into this view.
        tvSaleDescr = view.findViewById(R.id.tvSaleDescr);
        if (getArguments() != null && getArguments().containsKey("saleText")) {
            String saleText = getArguments().getString("saleText");
            setFormattedText(saleText);
        }

        AppCompatImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismiss());

        AppCompatTextView btnContinue = view.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(v -> {
            SubscriptionManager.setSubscriptionActivated(true);
            SharedPreferenceManager.getInstance().putBoolean("subscription_activated", true);
            dismiss();
        });

    }

    /**
     * Strikes the characters before the first space: in "$9.99 $4.99" the first space is at index
     * 5, so "$9.99" (indices 0 to 4) is struck and "$4.99" is not. Text with no space is shown as
     * it is, and null or empty text leaves the view unchanged.
     */
    private void setFormattedText(String saleText) {
        if (saleText != null && !saleText.isEmpty()) {
            int firstSpaceIndex = saleText.indexOf(" ");
            if (firstSpaceIndex != -1) {
                SpannableString sp = new SpannableString(saleText);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                sp.setSpan(strikethroughSpan, 0, firstSpaceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (tvSaleDescr != null) {
                    tvSaleDescr.setText(sp);
                }

            } else {
                if (tvSaleDescr != null) {
                    tvSaleDescr.setText(saleText);
                }
            }
        }
    }
}
