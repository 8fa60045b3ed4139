/*
 * Shows a feedback dialog with four preset radio options and an "other" option that reveals a
 * free-text field, and on Send turns the chosen option into an email body. onCreateView binds the
 * views and wires the radio and button listeners. handleAnswer reads the checked option, dismisses
 * the dialog, sends the email through AppUtil and then calls SocialManager's rate-preference hook.
 * The views exist only after the fragment is attached, for example through onShow.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.util.AppUtil;

public class ReportDialogFragment extends DialogFragment {
    RadioButton rbOther;
    EditText etFeedback;
    TextView tvFeedback;
    RadioButton rbVariant1;
    RadioButton rbVariant2;
    RadioButton rbVariant3;
    RadioButton rbVariant4;
    ProgressBar pbReport;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame; getDialog() is available here because DialogFragment builds its dialog
        // before inflating the view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_report_dialog, container, false);
        etFeedback = view.findViewById(R.id.etFeedbackText);
        rbOther = view.findViewById(R.id.rbOther);
        if (rbOther != null) {
            // Toggling "other" shows or hides the text field; INVISIBLE rather than GONE keeps the
            // field's space, so the layout does not jump.
            rbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   if (isChecked) {
                       if (etFeedback != null) {
                           etFeedback.setVisibility(View.VISIBLE);
                       }
                       if (tvFeedback != null) {
                           tvFeedback.setVisibility(View.VISIBLE);
                       }
                   } else {
                       if (etFeedback != null) {
                           etFeedback.setVisibility(View.INVISIBLE);
                       }
                       if (tvFeedback != null) {
                           tvFeedback.setVisibility(View.INVISIBLE);
                       }
                   }
                }
            });
        }
        rbVariant1 = view.findViewById(R.id.rbVariant1);
        rbVariant2 = view.findViewById(R.id.rbVariant2);
        rbVariant3 = view.findViewById(R.id.rbVariant3);
        rbVariant4 = view.findViewById(R.id.rbVariant4);
        pbReport = view.findViewById(R.id.pbReport);
        Button btnSend = view.findViewById(R.id.btnSend);
        if (btnSend != null) {
            // Send does nothing else here; all reading and checking of the choice happens in
            // handleAnswer.
            btnSend.setOnClickListener(view1 -> handleAnswer());
        }
        return view;
    }

    public static ReportDialogFragment getInstance() {
        ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
        return reportDialogFragment;
    }

    /**
     * Adds the fragment with a tag and no container, so it appears only as a dialog;
     * commitAllowingStateLoss lets this run even after the activity saved its state, but the
     * transaction can then be lost on restore.
     */
    public void onShow(FragmentManager fragmentManager, String fragmentTag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.add(this, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    public void handleAnswer() {
        String feedbackString = "";
        // Options are tested in order 1 to 4 and then "other", and the first checked one supplies
        // the text; if none is checked, the empty starting value is what gets sent.
        if (rbVariant1 != null && rbVariant1.isChecked()) {
            feedbackString = rbVariant1.getText().toString();
        } else if (rbVariant2 != null && rbVariant2.isChecked()) {
            feedbackString = rbVariant2.getText().toString();
        } else if (rbVariant3 != null && rbVariant3.isChecked()) {
            feedbackString = rbVariant3.getText().toString();
        } else if (rbVariant4 != null && rbVariant4.isChecked()) {
            feedbackString = rbVariant4.getText().toString();
        } else if (rbOther != null && rbOther.isChecked()) {
            // With "other" checked, an empty or missing text field returns early, leaving the
            // dialog open so the user can type something.
            if (etFeedback != null) {
                if (!etFeedback.getText().toString().isEmpty()) {
                    feedbackString = etFeedback.getText().toString();
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Dismissal, email and rate hook all run only when the fragment still has an activity that
        // is not finishing, since each call needs a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            AppUtil.sendEmail(getActivity(),"support@mail.example","minecraft-mods-and-maps", feedbackString);
            SocialManager.onAppRatePref(getActivity());
        }
    }
}
