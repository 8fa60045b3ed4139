/*
 * Shows a full-screen "reward received" dialog for a Product passed in through the fragment
 * arguments. newInstance stores the product as a Parcelable, and onViewCreated reads it back,
 * shows its description and picks a large image by product id. For the bigger coin packs it also
 * adds a "+" no-ads line. A background image spins endlessly while the view exists, onDestroyView
 * cancels that animation, and onShow attaches the fragment under the "reward" tag.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class RewardDialogFragment extends DialogFragment {
    /**
     * Bundle key for the Product; arguments are restored when the system re-creates the fragment,
     * unlike plain fields.
     */
    private static final String ARG_REWARD = "arg_reward";
    private ImageView rewardBg;
    private ImageView ivReward;
    private TextView tvReward;
    private TextView tvNoAds;
    private AppCompatButton btnGreat;
    private ObjectAnimator rewardAnim;

    public static RewardDialogFragment newInstance(Product product) {
        RewardDialogFragment fragment = new RewardDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REWARD, product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Requested before the fragment's view becomes the dialog content, because a window
            // feature cannot be requested after content has been added.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_reward_recieved, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // MATCH_PARENT in both directions makes the dialog window cover the whole screen
            // instead of wrapping its content.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rewardBg = view.findViewById(R.id.rewardBg);
        ivReward = view.findViewById(R.id.ivReward);
        tvReward = view.findViewById(R.id.tvReward);
        tvNoAds = view.findViewById(R.id.tvNoAds);
        btnGreat = view.findViewById(R.id.btnGreat);

        if (getArguments() != null) {
            final Product reward = getArguments().getParcelable(ARG_REWARD);

            // An empty description keeps whatever text the layout defines.
            if (!reward.getDescription().isEmpty() && tvReward != null) {
                tvReward.setText(reward.getDescription());
            }
            if (ivReward != null && tvNoAds != null) {
                // Maps the product id to an image, and any unknown id falls back to the same image
                // as "watchads"; for example "coin_pack_3" shows coins_2000_big and sets tvNoAds
                // to "+" followed by the no_ads string.
                switch (reward.getId()) {
                    case "watchads":
                        ivReward.setImageResource(R.drawable.coins_50_big);
                        break;
                    case "no_ads":
                        ivReward.setImageResource(R.drawable.no_ads_big);
                        break;
                    case "coin_pack_1":
                        ivReward.setImageResource(R.drawable.coins_100_big);
                        break;
                    case "coin_pack_2":
                        ivReward.setImageResource(R.drawable.coins_500_big);

                        // Packs 2 to 6 also advertise the no-ads bonus; "watchads", "no_ads",
                        // "coin_pack_1" and unknown ids leave tvNoAds with its layout text.
                        String plus0 = "+" + getString(R.string.no_ads);
                        tvNoAds.setText(plus0);
                        break;
                    case "coin_pack_3":
                        ivReward.setImageResource(R.drawable.coins_2000_big);

                        String plus1 = "+" + getString(R.string.no_ads);
                        tvNoAds.setText(plus1);
                        break;
                    case "coin_pack_4":
                        ivReward.setImageResource(R.drawable.coins_6000_big);

                        String plus2 = "+" + getString(R.string.no_ads);
                        tvNoAds.setText(plus2);
                        break;
                    case "coin_pack_5":
                        ivReward.setImageResource(R.drawable.coins_20000_big);

                        String plus3 = "+" + getString(R.string.no_ads);

                        tvNoAds.setText(plus3);
                        break;
                    case "coin_pack_6":
                        ivReward.setImageResource(R.drawable.coins_50000_big);

                        String plus4 = "+" + getString(R.string.no_ads);
                        tvNoAds.setText(plus4);
                        break;
                    default:
                        ivReward.setImageResource(R.drawable.coins_50_big);
                        break;
                }
            }
        }

        rotateRewardBackground();
        btnGreat.setOnClickListener(v -> dismiss());
    }

    private void rotateRewardBackground() {
        if (rewardBg == null) {
            return;
        }

        // One full turn from 0 to 360 degrees every 10000 ms at constant speed; since 360 and 0
        // degrees look the same, RESTART repeats without a visible jump.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rewardBg, "rotation", 0f, 360f);
        anim.setDuration(10000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.start();
        // Kept in a field so onDestroyView can stop it, since an infinite animator would otherwise
        // keep running and keep referring to the destroyed view.
        rewardAnim = anim;
    }

    @Override
    public void onDestroyView() {
        if (rewardAnim != null) {
            // Cancelled before super.onDestroyView, while the animated view still belongs to this
            // fragment.
            rewardAnim.cancel();
            rewardAnim = null;
        }
        super.onDestroyView();
    }

    public void onShow(FragmentActivity activity) {
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state; the transaction may then be dropped if that state is restored.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.add(this, "reward");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
