/*
 * Full-screen dialog that announces a coin reward equal to Config.SURVEY_REWARD, with a background
 * image spinning behind it. The title bar is removed in onCreateView and the window is stretched
 * in onStart. Views are looked up in onViewCreated, where the animation starts, and the animator
 * is cancelled in onDestroyView. The button simply dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;

public class DialogRewardSimple extends DialogFragment {
    private ImageView rewardBg;
    private ImageView ivReward;
    private TextView tvReward;
    private TextView tvNoAds;
    private AppCompatButton btnGreat;
    private ObjectAnimator rotateAnimator;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must come before the dialog's content is set, which is why it sits
            // here and not in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_reward_recieved, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the window to the full screen each time the dialog starts.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rewardBg = view.findViewById(R.id.rewardBg);
        ivReward = view.findViewById(R.id.ivReward);
        tvReward = view.findViewById(R.id.tvReward);

        tvNoAds = view.findViewById(R.id.tvNoAds);
        // Optional views are null-checked, so the layout may leave them out.
        if (tvNoAds != null) {
            tvNoAds.setVisibility(View.GONE);
        }

        btnGreat = view.findViewById(R.id.btnGreat);

        if (tvReward != null) {
            tvReward.setText(getString(R.string.coins_amount_format, Config.SURVEY_REWARD));
        }

        if (ivReward != null) {
            ivReward.setImageResource(R.drawable.coins_20000_big);
        }

        rotateRewardBackground();

        btnGreat.setOnClickListener(v -> dismiss());
    }

    private void rotateRewardBackground() {
        if (rewardBg == null)
            return;
        // One full turn every 10,000 ms, i.e. 36 degrees per second, at constant speed, restarting
        // from 0 with no end.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(rewardBg, "rotation", 0f, 360f);
        rotate.setDuration(10_000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        rotate.start();
        rotateAnimator = rotate;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops the endless animation from holding on to the destroyed
        // background view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDestroyView();
    }

    public static void onShow(Activity activity) {
        DialogRewardSimple dialogAwesome = new DialogRewardSimple();
        dialogAwesome.show(activity.getFragmentManager(), "reward");
    }
}
