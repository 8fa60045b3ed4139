/*
 * Asks the user to confirm leaving the app and may show an AdMob banner inside the dialog. The
 * banner area is visible only when ads are not removed, content is not free, no subscription is
 * active and AdMob is enabled; every other case hides it. Confirming finishes the activities in
 * the task and then sends a session summary event to Firebase Analytics, while declining just
 * dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DialogExit extends DialogFragment implements View.OnClickListener {

    final String LOG_TAG = "DialogExit";

    public DialogExit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.fragment_exit_dialog, null);

        // Covers only the config and subscription checks; the AdMob check below can still hide the
        // layout.
        boolean showContentText = !Config.REMOVE_ADS && !Config.FREE_CONTENT && !SubscriptionManager.isSubscriptionActivated();

        View adViewLayout = rootView.findViewById(R.id.adViewLayout);

        if (showContentText) {
            adViewLayout.setVisibility(View.VISIBLE);
            AdView adViewAdMob= rootView.findViewById(R.id.adViewAdMob);

            // When AdMob is disabled, the layout is hidden again so no empty banner space remains
            // after it was made visible above.
            if (AdMobManager.getInstance().isAdMobEnabled()) {
                AdRequest request = new AdRequest.Builder()
                        .build();
                adViewAdMob.loadAd(request);
            } else {
                adViewLayout.setVisibility(View.GONE);
            }
        } else {
            adViewLayout.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.dialogYes).setOnClickListener(this);
        rootView.findViewById(R.id.dialogNo).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialogYes) {
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity; the analytics calls after it still run inside this click handler.
            getActivity().finishAffinity();

            // Records "AppStopped" as the current screen, then sends the session counters, the
            // coin balance and the stored session count in one event.
            SessionManager.getInstance().setCurrentScreen(getActivity(), "AppStopped");
            FirebaseAnalyticsHelper.sendSessionStatusEvent(App.getContext(), SessionManager.getInstance().getScreenViewed(), SessionManager.getInstance().getAdsWatchedFull(), SessionManager.getInstance().getAdsWatchedBanner(), SessionManager.getInstance().getItemsDownloaded(), SessionManager.getInstance().getCurScreenId(), SessionManager.getInstance().getSessionTime(), PurchaseManager.getCoins(), SharedPreferenceManager.getInstance().getInt("session_count", 0));

        } else {
            dismiss();
        }
    }

    /**
     * onDismiss and onCancel only log; a cancel by back press or outside touch also ends in a
     * dismiss, so both fire in that case.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(LOG_TAG, "Dialog 1: onDismiss");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(LOG_TAG, "Dialog 1: onCancel");
    }
}
