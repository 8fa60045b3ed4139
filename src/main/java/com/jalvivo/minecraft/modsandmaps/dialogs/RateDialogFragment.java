/*
 * Star-rating dialog: tapping a star lights that many stars, shows a matching comment and records
 * whether the rating reaches the store threshold. The rate button then calls
 * SocialManager.onAppRate for ratings of four or more. Otherwise it opens the feedback dialog and
 * closes this one. The five star views are kept in fields so fillStars can redraw all of them on
 * each tap.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;

public class RateDialogFragment extends DialogFragment {
    ImageView mStar1;
    ImageView mStar2;
    ImageView mStar3;
    ImageView mStar4;
    ImageView mStar5;
    AppCompatTextView rateComment;

    /**
     * Only fillStars sets this, so it stays false until a star is tapped; pressing rate with no
     * star chosen goes to the feedback dialog.
     */
    boolean mOpenGooglePlay = false;

    /**
     * Lowest star count that leads to the store rating instead of feedback.
     */
    final int openGPRate = 4;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns a new fragment on every call, so no state is shared between instances.
     */
    public static RateDialogFragment getInstance() {
        return new RateDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_rate_dialog, container, false);

        mStar1 = view.findViewById(R.id.star1);
        // Looked up before the star listeners are set, since fillStars writes the comment into it.
        rateComment = view.findViewById(R.id.tvRateComment);
        if (mStar1 != null) {
            mStar1.setOnClickListener(v -> {
                fillStars(1);
            });
        }

        mStar2 = view.findViewById(R.id.star2);
        if (mStar2 != null) {
            mStar2.setOnClickListener(v -> {
                fillStars(2);
            });
        }

        mStar3 = view.findViewById(R.id.star3);
        if (mStar3 != null) {
            mStar3.setOnClickListener(v -> {
                fillStars(3);
            });
        }

        mStar4 = view.findViewById(R.id.star4);
        if (mStar4 != null) {
            mStar4.setOnClickListener(v -> {
                fillStars(4);
            });
        }

        mStar5 = view.findViewById(R.id.star5);
        if (mStar5 != null) {
            mStar5.setOnClickListener(v -> {
                fillStars(5);
            });
        }

        ImageView buttonRate = view.findViewById(R.id.rateBtn);
        if (buttonRate != null) {
            buttonRate.setOnClickListener(v -> {
                // Skips the action when the fragment has no activity or its activity is finishing,
                // so the fragment manager of a closing activity is never used.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // On the store path the dialog stays open; only the feedback path dismisses
                    // it.
                    if (mOpenGooglePlay) {
                        SocialManager.onAppRate(getActivity());
                    } else {
                        new ReportDialogFragment();
                        ReportDialogFragment.getInstance().onShow(getActivity().getSupportFragmentManager(), "Feedback");
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
        ImageButton ivClose = view.findViewById(R.id.btnClose);
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
        }

        return view;
    }

    /**
     * Adds the fragment under the caller's tag with commitAllowingStateLoss instead of show().
     */
    public void onShow(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null) {
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Resets every star first, with star 1 on and the rest off, then lights each star whose
     * position is at most count. For example, count 3 lights stars 1 to 3 and leaves 4 and 5 off;
     * star 1 is lit for any count, even 0 or less.
     */
    void fillStars(int count) {
        if (mStar1 != null) {
            mStar1.setImageResource(R.drawable.rate_star_on);
        }
        if (mStar2 != null) {
            mStar2.setImageResource(R.drawable.rate_star_off);
        }
        if (mStar3 != null) {
            mStar3.setImageResource(R.drawable.rate_star_off);
        }
        if (mStar4 != null) {
            mStar4.setImageResource(R.drawable.rate_star_off);
        }
        if (mStar5 != null) {
            mStar5.setImageResource(R.drawable.rate_star_off);
        }

        if (count > 1) {
            if (mStar2 != null) {
                mStar2.setImageResource(R.drawable.rate_star_on);
            }
        }
        if (count > 2) {
            if (mStar3 != null) {
                mStar3.setImageResource(R.drawable.rate_star_on);
            }
        }
        if (count > 3) {
            if (mStar4 != null) {
                mStar4.setImageResource(R.drawable.rate_star_on);
            }
        }
        if (count > 4) {
            if (mStar5 != null) {
                mStar5.setImageResource(R.drawable.rate_star_on);
            }
        }

        // Only counts 1 to 5 change the comment; any other value keeps the previous text.
        if (count == 1) {
            rateComment.setText(R.string.we_hope_you_re_happy);
        }
        if (count == 2) {
            rateComment.setText(R.string.we_re_so_sorry);
        }
        if (count == 3) {
            rateComment.setText(R.string.well_not_that_bad);
        }
        if (count == 4) {
            rateComment.setText(R.string.almost_great);
        }
        if (count == 5) {
            rateComment.setText(R.string.thank_you_so_much);
        }

        // Count 3 sets false and a count of 4 or 5 sets true, so the rate button follows the
        // latest tap.
        if (count >= openGPRate) {
            mOpenGooglePlay = true;
        } else {
            mOpenGooglePlay = false;
        }
    }
}
