/*
 * Confirms a finished survey. Pressing the reward button credits Config.SURVEY_REWARD coins
 * through PurchaseManager, opens DialogRewardSimple if the activity is still alive, and dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;

public class DialogSurveySuccess extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.dialog_survey_success, null);

        AppCompatButton btnReward = rootView.findViewById(R.id.btnReward);
        btnReward.setOnClickListener(v -> {
            // Coins are credited before the check below, so the reward is kept even when the
            // follow-up dialog cannot be shown.
            PurchaseManager.addCoins(Config.SURVEY_REWARD);

            if (getActivity() != null && !getActivity().isFinishing())
                DialogRewardSimple.onShow(getActivity());

            dismiss();
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Not cancelable, so the dialog closes only through the reward button, which credits the
        // coins.
        setCancelable(false);
    }

    public static void onShow(FragmentActivity activity) {
        DialogSurveySuccess mDialog = new DialogSurveySuccess();
        // Although a FragmentActivity is taken, the framework getFragmentManager is used, because
        // this is an android.app.DialogFragment.
        mDialog.show(activity.getFragmentManager(), "dialogSurveySuccess");
    }
}
