/*
 * Binds a compilation row. It keeps the item, mirrors the row's Lottie animations horizontally
 * except animText, and opens ActivityCategory with the compilation's name and file when the
 * background image is tapped. The click listener is set in the constructor, but handleClick does
 * nothing until setHolder has stored an item.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterItemCompilation;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.viewmodel.CompilationViewModel;
import com.safedk.android.utils.Logger;

import java.util.function.Consumer;

public class HolidayViewHolder extends RecyclerView.ViewHolder {

    AppCompatImageView mSeeAll;
    AdapterItemCompilation mAdapter;
    Compilation mItem;
    private LottieAnimationView animText;

    public HolidayViewHolder(View itemView) {
        super(itemView);

        mSeeAll = itemView.findViewById(R.id.holidayBg);
        // The listener exists before any item is bound; the null check in handleClick covers taps
        // that come earlier.
        mSeeAll.setOnClickListener(view -> handleClick());

        animText = itemView.findViewById(R.id.animText);
    }

    public void setHolder(FragmentActivity activity, Compilation item, CompilationViewModel viewModel) {
        this.mItem = item;
        mAdapter = new AdapterItemCompilation(item.wide);

        applyToAllLottieViews(itemView, this::setupAnimationDirection);
    }

    /**
     * Walks the view tree recursively and applies the action to every LottieAnimationView,
     * animText included if it sits in the tree. The reset below runs at every level of the
     * recursion, so once the top call returns, animText is unmirrored. For example, with animText
     * and one other Lottie view, only the other view ends up flipped.
     */
    private void applyToAllLottieViews(View view, Consumer<LottieAnimationView> action) {
        if (view instanceof LottieAnimationView) {
            action.accept((LottieAnimationView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                applyToAllLottieViews(child, action);
            }
        }
        this.animText.setScaleX(1);
    }

    private void setupAnimationDirection(LottieAnimationView iconView) {
        // A scaleX of -1 mirrors the view about its horizontal pivot.
        iconView.setScaleX(-1);
    }

    void handleClick() {
        if (mItem == null || itemView == null) return;

        Intent i = new Intent(itemView.getContext(), ActivityCategory.class);
        i.putExtra("FRAGMENT_NAME", mItem.name);
        i.putExtra("FRAGMENT_JSON", mItem.file);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(itemView.getContext(), i);
    }

    /**
     * Logs the call through Logger and then starts the activity; a null intent is dropped without
     * starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
