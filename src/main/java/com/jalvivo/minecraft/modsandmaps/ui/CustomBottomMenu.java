/*
 * Builds a four-tab bottom menu from a layout and keeps one tab styled as selected after each tap.
 * Each tab is a set of views sharing one index: an outer clickable view, an inner background view,
 * a label and an icon. A tap on an outer view first restyles all four tabs through setActiveMenu,
 * then forwards the tapped view to the host's listener. This code styles no tab until the first
 * tap, so the starting look comes from the layout.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.jalvivo.minecraft.modsandmaps.R;

public class CustomBottomMenu extends ConstraintLayout {
    /**
     * Indexes 1 to 4 line up across these field groups: 1 is the catalog tab, 2 liked, 3 shop and
     * 4 help, matching the label fields.
     */
    private View innerView1, innerView2, innerView3, innerView4;
    private View outerView1, outerView2, outerView3, outerView4;
    private TextView tvCatalog, tvLiked, tvShop, tvHelp;
    private AppCompatImageView innerIc1, innerIc2, innerIc3, innerIc4;
    /**
     * Read at tap time, so it may be set before or after construction; while null, taps only
     * restyle the menu.
     */
    private OnClickListener menuClickListener;

    public CustomBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.rs_bottom_menu, this);

        // Initialize views
        innerView1 = findViewById(R.id.innerView1);
        innerView2 = findViewById(R.id.innerView2);
        innerView3 = findViewById(R.id.innerView3);
        innerView4 = findViewById(R.id.innerView4);

        outerView1 = findViewById(R.id.outerView1);
        outerView2 = findViewById(R.id.outerView2);
        outerView3 = findViewById(R.id.outerView3);
        outerView4 = findViewById(R.id.outerView4);

        tvCatalog = findViewById(R.id.tvCatalog);
        tvLiked = findViewById(R.id.tvLiked);
        tvShop = findViewById(R.id.tvShop);
        tvHelp = findViewById(R.id.tvHelp);

        innerIc1 = findViewById(R.id.innerIc1);
        innerIc2 = findViewById(R.id.innerIc2);
        innerIc3 = findViewById(R.id.innerIc3);
        innerIc4 = findViewById(R.id.innerIc4);

        // Set up click listeners
        setupClickListeners();
    }

    private void setupClickListeners() {
        // One shared listener serves all four tabs, and the tapped view's id tells them apart;
        // restyling happens before the host hears of the tap.
        OnClickListener onClickListener = v -> {
            setActiveMenu(v.getId());
            if (menuClickListener != null) menuClickListener.onClick(v);
        };

        // The null checks let the layout leave out a tab without a crash here.
        if (outerView1 != null) outerView1.setOnClickListener(onClickListener);
        if (outerView2 != null) outerView2.setOnClickListener(onClickListener);
        if (outerView3 != null) outerView3.setOnClickListener(onClickListener);
        if (outerView4 != null) outerView4.setOnClickListener(onClickListener);
    }

    /**
     * Told of every tab tap after the tab is restyled; the host switches its screen there.
     */
    public void setOnMenuClickListener(OnClickListener listener) {
        menuClickListener = listener;
    }

    private void setActiveMenu(int viewId) {
        // Clearing every tab first means only the tapped one ends up selected; an id matching no
        // case leaves all four unselected.
        resetMenuState();

        switch (viewId) {
            case R.id.outerView1:
                setActiveState(innerView1, tvCatalog, innerIc1);
                break;
            case R.id.outerView2:
                setActiveState(innerView2, tvLiked, innerIc2);
                break;
            case R.id.outerView3:
                setActiveState(innerView3, tvShop, innerIc3);
                break;
            case R.id.outerView4:
                setActiveState(innerView4, tvHelp, innerIc4);
                break;
        }
    }

    private void setActiveState(View view, TextView textView, AppCompatImageView icon) {
        if (view != null) view.setBackgroundColor(getResources().getColor(R.color.rs_bm_ic_selected));
        if (textView != null) textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.tektur_700));
        // Removing the filter shows the icon in its own drawable colors, while unselected icons
        // get the tint set in resetState.
        if (icon != null) icon.clearColorFilter();
    }

    private void resetMenuState() {
        resetState(innerView1, tvCatalog, innerIc1);
        resetState(innerView2, tvLiked, innerIc2);
        resetState(innerView3, tvShop, innerIc3);
        resetState(innerView4, tvHelp, innerIc4);
    }

    private void resetState(View view, TextView textView, AppCompatImageView icon) {
        if (view != null) view.setBackgroundColor(getResources().getColor(R.color.rs_bm_ic_not_selected));
        if (textView != null) textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.tektur_500));
        if (icon != null) icon.setColorFilter(getResources().getColor(R.color.rs_bm_ic_tint));
    }
}
