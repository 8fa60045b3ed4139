/*
 * Hosts the four tab fragments in one container and switches them with show/hide, so each tab
 * keeps its state while hidden. The same screen also receives billing updates and the survey
 * result. After recreation the fragment manager restores the fragments under the same tags, which
 * showTab looks up in TABS order. Completed purchases dismiss the payment dialog from
 * ActivityAppParent, and pending ones show it.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogExit;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogSurveySuccess;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentFavorite;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentHelp;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentMenu;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentShop;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.SurveyManager;
import com.jalvivo.minecraft.modsandmaps.ui.CustomBottomMenu;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;
import com.jalvivo.minecraft.modsandmaps.util.NotificationUtil;

import java.util.List;

/**
 * Main screen: the menu, favourite, shop and help tabs live in one container and are switched
 * with show/hide from the bottom menu.
 */
public class ActivityMain extends ActivityAppParent implements PurchasesUpdatedListener {
    /**
     * Index order matches the mapping in the menu listener: 0 menu, 1 favourite, 2 shop, 3 help.
     */
    private static final String[] TABS = {FragmentUtil.FRAGMENT_TAG_MENU, FragmentUtil.FRAGMENT_TAG_FAVORITE,
            FragmentUtil.FRAGMENT_TAG_SHOP, FragmentUtil.FRAGMENT_TAG_HELP};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Fragments are added only on a fresh start, because adding them again would stack
        // duplicates over the restored ones. commitNow makes them findable by tag at once.
        if (savedInstanceState == null) {
            Fragment favorite = FragmentFavorite.getInstance();
            Fragment shop = FragmentShop.getInstance();
            Fragment help = FragmentHelp.getInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(FragmentUtil.CONTAINER_ID, FragmentMenu.getInstance(), FragmentUtil.FRAGMENT_TAG_MENU)
                    .add(FragmentUtil.CONTAINER_ID, favorite, FragmentUtil.FRAGMENT_TAG_FAVORITE).hide(favorite)
                    .add(FragmentUtil.CONTAINER_ID, shop, FragmentUtil.FRAGMENT_TAG_SHOP).hide(shop)
                    .add(FragmentUtil.CONTAINER_ID, help, FragmentUtil.FRAGMENT_TAG_HELP).hide(help)
                    .commitNow();
        }

        CustomBottomMenu bottomMenu = findViewById(R.id.bottom_navigation_view);
        bottomMenu.setOnMenuClickListener(v -> {
            int id = v.getId();
            // outerView2, outerView3 and outerView4 pick tabs 1, 2 and 3; any other id falls back
            // to tab 0, the menu.
            showTab(id == R.id.outerView2 ? 1 : id == R.id.outerView3 ? 2 : id == R.id.outerView4 ? 3 : 0);
        });

        // Handles the extras that ActivityLoading copied over from the launch intent.
        NotificationUtil.getIntentFromNotification(this, getIntent());
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TABS[i]);
            // A tag with no fragment is skipped rather than failing the transaction.
            if (fragment == null) continue;
            if (i == index) transaction.show(fragment);
            else transaction.hide(fragment);
        }
        // Allows the switch after onSaveInstanceState, where commit would throw; in that case the
        // chosen tab may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Taps the shop tab, so the bottom menu marks it too.
     */
    public void switchToShop() {
        findViewById(R.id.outerView3).performClick();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it always shows the exit dialog instead.
        new DialogExit().show(getFragmentManager(), "DialogExit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from ActivityWebViewSurvey with COMPLETE_KEY true counts. A survey left
        // without completing sets no result, so data is null and nothing happens.
        if (requestCode == ActivityWebViewSurvey.SURVEY && data != null
                && data.getBooleanExtra(ActivityWebViewSurvey.COMPLETE_KEY, false)) {
            DialogSurveySuccess.onShow(this);
            SurveyManager.getInstance().surveyComplete();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Skips all UI work once the screen is closing.
        if (isFinishing()) return;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Recorded once for each successful update, before any purchase state is checked, so
            // an update holding only pending purchases is counted too.
            FirebaseUserPropertiesManager.getInstance().userPayed(this);
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    hideDialog();
                    // Recreating reruns onCreate so everything built there is built again; other
                    // purchased products only close the dialog.
                    if (purchase.getSkus().contains("no_ads") || purchase.getSkus().contains("subscription_special")) {
                        recreate();
                    }
                } else {
                    showDialog();
                    // 180000 ms is three minutes; after that the dialog closes even if the
                    // purchase is still pending. Each pending purchase posts its own delayed hide.
                    new Handler().postDelayed(this::hideDialog, 180000);
                }
            }
        }
    }
}
