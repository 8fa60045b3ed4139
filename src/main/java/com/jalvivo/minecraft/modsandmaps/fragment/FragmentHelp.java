/*
 * Shows one of three help panels (maps, mods, skins) through three tab views, plus a button that
 * opens the settings screen. One shared click listener handles all the tabs: it clears the tint on
 * every tab, applies the active tint to the clicked one, and shows the matching panel while hiding
 * the other two. The maps tab starts with the active tint, and the layout decides which panel is
 * visible at first.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySettings;
import com.safedk.android.utils.Logger;

public class FragmentHelp extends FragmentAbstract {

    private final String TAG = "FragmentHelp";

    private ColorStateList defaultTint;
    private ColorStateList activeTint;
    private AppCompatImageView ivSettings;

    private ConstraintLayout mapsHelp;
    private ConstraintLayout modsHelp;
    private ConstraintLayout skinsHelp;

    private View mapsTab;
    private View modsTab;
    private View skinsTab;

    public static FragmentHelp getInstance() {
        return new FragmentHelp();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.rs_activity_help, container, false);

        // A transparent tint leaves inactive tabs without a highlight color; activeTint uses the
        // rs_main_green color resource.
        defaultTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), android.R.color.transparent));
        activeTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.rs_main_green));

        mapsTab = view.findViewById(R.id.mapsTab);
        modsTab = view.findViewById(R.id.modsTab);
        skinsTab = view.findViewById(R.id.skinsTab);

        mapsHelp = view.findViewById(R.id.mapsHelp);
        modsHelp = view.findViewById(R.id.modsHelp);
        skinsHelp = view.findViewById(R.id.skinsHelp);

        ivSettings = view.findViewById(R.id.ivSearchBg);
        if (ivSettings != null) {
            ivSettings.setOnClickListener(v -> safedk_FragmentHelp_startActivity_f8d7ce1cadcb08b804a4790af6604e3f(this,
                    new Intent(requireContext(), ActivitySettings.class)));
        }

        // Runs after every tab and panel view is looked up, because the listener and the initial
        // tint use them.
        setupTabListeners();
        return view;
    }

    private void setupTabListeners() {
        View.OnClickListener onClickListener = v -> {
            // If any panel is missing, the click is ignored entirely, including the tint change.
            if (mapsHelp == null || modsHelp == null || skinsHelp == null) {return;}

            // Resetting all three tabs first means only the clicked tab ends up tinted; clicking
            // mods after maps leaves maps transparent.
            resetTabsTint();
            ViewCompat.setBackgroundTintList(v, activeTint);

            // Branches on the view id because one listener serves all three tabs.
            int id = v.getId();
            if (id == R.id.mapsTab) {
                mapsHelp.setVisibility(View.VISIBLE);
                modsHelp.setVisibility(View.GONE);
                skinsHelp.setVisibility(View.GONE);
            } else if (id == R.id.modsTab) {
                mapsHelp.setVisibility(View.GONE);
                modsHelp.setVisibility(View.VISIBLE);
                skinsHelp.setVisibility(View.GONE);
            } else if (id == R.id.skinsTab) {
                mapsHelp.setVisibility(View.GONE);
                modsHelp.setVisibility(View.GONE);
                skinsHelp.setVisibility(View.VISIBLE);
            }
        };

        // Listeners are set only when all three tabs exist; otherwise no tab responds to clicks.
        if (mapsTab != null && modsTab != null && skinsTab != null) {
            mapsTab.setOnClickListener(onClickListener);
            modsTab.setOnClickListener(onClickListener);
            skinsTab.setOnClickListener(onClickListener);

            // Marks maps as the selected tab at start, before any click.
            ViewCompat.setBackgroundTintList(mapsTab, activeTint);
        }
    }

    private void resetTabsTint() {
        if (mapsTab != null && modsTab != null && skinsTab != null) {
            ViewCompat.setBackgroundTintList(mapsTab, defaultTint);
            ViewCompat.setBackgroundTintList(modsTab, defaultTint);
            ViewCompat.setBackgroundTintList(skinsTab, defaultTint);
        }
    }

    /**
     * Logs the call and starts the activity unless the intent is null.
     */
    public static void safedk_FragmentHelp_startActivity_f8d7ce1cadcb08b804a4790af6604e3f(FragmentHelp p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/fragment/FragmentHelp;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
