/*
 * Invites the user to take a survey for Config.SURVEY_REWARD coins. The survey button closes the
 * dialog and opens ActivityWebViewSurvey for a result, and the optional close button just
 * dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityWebViewSurvey;

public class DialogSurvey extends DialogFragment {

    Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.dialog_survey, null);

        AppCompatButton btnSurvey = rootView.findViewById(R.id.btnSurvey);
        btnSurvey.setOnClickListener(v -> {
            // The result comes back to mActivity's onActivityResult with
            // ActivityWebViewSurvey.SURVEY. mActivity is set through setActivity, as onShow
            // does, or taken from the host activity after the dialog is recreated.
            if (mActivity == null) {
                mActivity = getActivity();
            }
            // Dismissing first and then starting the survey leaves the dialog already closed when
            // the result comes back.
            dismiss();
            mActivity.startActivityForResult(new Intent(mActivity, ActivityWebViewSurvey.class), ActivityWebViewSurvey.SURVEY);
        });

        ImageButton btnClose = rootView.findViewById(R.id.btnClose);
        // The close button is optional in the layout, so its listener is set only when the button
        // is found.
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> {
                dismiss();
            });
        }

        TextView tvMessage = rootView.findViewById(R.id.tvMessage);
        // The reward amount is formatted in from the same constant that DialogSurveySuccess
        // credits, so the shown and granted amounts match.
        tvMessage.setText(getString(R.string.survey_dialog_mes_2, Config.SURVEY_REWARD));

        return rootView;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses the framework fragment manager, because this class extends android.app.DialogFragment.
     */
    public static void onShow(Activity activity) {
        DialogSurvey pinDialog = new DialogSurvey();
        pinDialog.setActivity(activity);
        pinDialog.show(activity.getFragmentManager(), "dialogSurvey");
    }
}
