/*
 * Shows a prompt that cannot be cancelled and counts down before a rewarded interstitial ad,
 * displaying the reward amount from remote config. onCreateDialog builds an AlertDialog around a
 * custom layout, starts a CountDownTimer and wires the buttons. The caller's
 * InterfaceRewardedInterstitialDialog is told which event ended it: the positive button, the
 * negative button (which also cancels the timer) or the timer running out. The listener is set
 * only in onShow, so that method is the one that gives the callbacks a target.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

public class RewardedInterstitialDialog  extends DialogFragment {
    private static final String TAG = "RewardedInterstitialDialog";

    /**
     * Total countdown of 6000 ms, paired with the 1000 ms interval below, so the text updates
     * about once a second.
     */
    private long countDownMillis = 6000;
    private AppCompatButton positiveButton;
    private AppCompatTextView negativeButton;
    private AppCompatTextView countDownText;
    private AppCompatTextView rewardCountText;

    private CountDownTimer adCountDown;
    private long countDownInterval = 1000;

    private InterfaceRewardedInterstitialDialog interfaceRewardedInterstitialDialog;

    public static RewardedInterstitialDialog getInstance() {
        RewardedInterstitialDialog rewardedInterstitialDialog = new RewardedInterstitialDialog();
        return rewardedInterstitialDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the listener field set in onShow
        // survives when the activity is re-created.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Works because onCreateDialog has already built the dialog before onCreateView runs; the
        // transparent background shows the custom layout without the default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // Inflated with a null parent because the AlertDialog, not a view group, hosts this view.
        final View customView = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rewarded_interstitial_unified, null);

        String rewardCount = String.valueOf(FirebaseRemoteConfigManager.getInstance().getAdDefaultReward());
        positiveButton = customView.findViewById(R.id.positiveButton);
        negativeButton = customView.findViewById(R.id.negativeButton);
        countDownText =  customView.findViewById(R.id.timerText);
        rewardCountText = customView.findViewById(R.id.rewardCountText);

        if (rewardCountText != null)
            rewardCountText.setText(rewardCount);

        // Started as soon as the dialog is built, so counting begins before the dialog is even on
        // screen.
        adCountDown = new CountDownTimer(countDownMillis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getContext() == null)
                    return;
                // Seconds come from integer division, so 5400 ms left shows 5; more than 10000 ms
                // left uses the first format string, otherwise the second.
                if (millisUntilFinished > 10000) {
                    countDownText.setText(String.format(getContext().getString(R.string.rewarded_interstitial_countdown_format), millisUntilFinished / 1000));
                } else {
                    countDownText.setText(String.format(getContext().getString(R.string.rewarded_interstitial_countdown_format_2), millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Returns without notifying or dismissing when the dialog is already gone or no
                // listener was set.
                if (getDialog() == null || interfaceRewardedInterstitialDialog == null) {
                    return;
                }
                    interfaceRewardedInterstitialDialog.onCountDownFinish();
                    dismissAllowingStateLoss();
            }
        }.start();

        builder.setView(customView);

        setupButtons();

        // Back press and outside taps cannot close the dialog, so only the buttons or the timer
        // end it.
        setCancelable(false);
        return builder.create();
    }

    private void setupButtons() {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interfaceRewardedInterstitialDialog != null) {
                        interfaceRewardedInterstitialDialog.onPositiveButton();
                    }
                    dismissAllowingStateLoss();
                }
            });
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adCountDown != null) {
                    // Cancelled so that onFinish cannot fire later and report a timeout after the
                    // user declined.
                    adCountDown.cancel();
                }

                if (interfaceRewardedInterstitialDialog != null) {
                    interfaceRewardedInterstitialDialog.onNegativeButton();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public void onShow(FragmentActivity activity, InterfaceRewardedInterstitialDialog interfaceRewardedInterstitialDialog) {
        try {
            this.interfaceRewardedInterstitialDialog = interfaceRewardedInterstitialDialog;
            // show() uses a normal commit, which throws once the activity has saved its state, so
            // it is skipped then; any other exception is printed and the dialog is not shown.
            if (!activity.isFinishing() && !activity.isDestroyed() && !activity.getSupportFragmentManager().isStateSaved()) {
                this.show(activity.getSupportFragmentManager(), "rewarded_interstitial_dialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the three ways the dialog ends; each one is called before the dialog dismisses
     * itself.
     */
    public interface InterfaceRewardedInterstitialDialog {
        void onPositiveButton();

        void onNegativeButton();

        void onCountDownFinish();
    }
}
