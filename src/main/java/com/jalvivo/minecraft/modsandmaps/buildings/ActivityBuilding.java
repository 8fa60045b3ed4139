/*
 * Shows the detail screen for one building item that is passed in the launching intent as a
 * serialized JSON object. onCreate rebuilds the item and, when the extra is missing, shows an
 * error and closes the screen; otherwise onCreateValidate creates the view models and fills in the
 * sizes. It then hands the item and view models to helper objects that manage the buttons, the
 * info views and downloads. Related items come from a view-model LiveData and are shown in a grid,
 * and a spinner stays visible until they arrive. The activity also handles billing results,
 * permission results, a storage-location result, and a two-step back press while a download is
 * running.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.ads.RewardedInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.dialogs.RewardVideoDialog;
import com.jalvivo.minecraft.modsandmaps.dialogs.WaitDialog;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.RelatedItemViewModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityBuilding extends ActivityAppParent implements PurchasesUpdatedListener, PermissionManager.InterfacePermission {

    public static final String TAG = ActivityBuilding.class.getSimpleName();

    private BuildingDownloadHelper mDownloadHelper;
    private ActivityBuildingUIManager mInfoManager;
    private ActivityBuildingButtonManager mButtonManager;

    private JsonItemContent mItem;
    private RecyclerViewManager mRecycleViewRelated;
    private AdapterContentNativeAd mAdapterRelated;
    private RelatedItemViewModel mRelatedItemViewModel;
    private FavoriteViewModel mFavoriteViewModel;
    /**
     * Spinner image that setRecyclerViewRelatedItems hides once related items have been delivered.
     */
    ImageView ivBusy;

    ContentStateViewModel mContentStatusViewModel;
    RewardedInterstitial mRewardedInterstitial;
    RewardVideoDialog mRewardVideoDialog;

    /**
     * Set by a back press during a running download and cleared again after 2 seconds, so only a
     * second press within that time leaves the screen.
     */
    private boolean exitPressed = false;

    private WaitDialog dialogWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Handler handler = new Handler(Looper.getMainLooper());
        // Shows the interstitial ad 30 ms after creation, posted to the main looper instead of
        // being called directly.
        handler.postDelayed(new Runnable() {
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivityBuilding.this);
            }
        }, 30);

        setContentView(R.layout.activity_building);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (getIntent() != null) {
            Serializable serializableObject = getIntent().getSerializableExtra("JSON_OBJECT_KEY");
            if (serializableObject != null) {
                SerializableJSONObject serializableJSONObject = (SerializableJSONObject) serializableObject;
                // The item is rebuilt from the JSON object in the extra, and onCreateValidate only
                // runs once it exists.
                mItem = new JsonItemContent(serializableJSONObject.getJSONObject());
                onCreateValidate();
                return;
            }
        }
        // Reached when the intent or its extra is missing.
        ToastUtil.show(ActivityBuilding.this, R.string.error);
        finish();
    }

    public void onCreateValidate(){

        // Must run first: the helpers created below receive the view models that this call
        // assigns.
        setViewModel();

        TextView tvX = findViewById(R.id.textView_buildings_sizes_x);
        TextView tvY = findViewById(R.id.textView_buildings_sizes_y);
        TextView tvZ = findViewById(R.id.textView_buildings_sizes_z);

        TextView tvXt = findViewById(R.id.tvX);
        TextView tvYt = findViewById(R.id.tvY);
        TextView tvZt = findViewById(R.id.tvZ);

        tvX.setText(String.valueOf(mItem.getSizeX()));
        tvY.setText(String.valueOf(mItem.getSizeY()));
        tvZ.setText(String.valueOf(mItem.getSizeZ()));

        // The same three sizes fill a second set of views in the layout.
        tvXt.setText(String.valueOf(mItem.getSizeX()));
        tvYt.setText(String.valueOf(mItem.getSizeY()));
        tvZt.setText(String.valueOf(mItem.getSizeZ()));

        setTitle(mItem.getName());

        mRewardedInterstitial = new RewardedInterstitial(this);
        mRewardVideoDialog = new RewardVideoDialog();

        FirebaseAnalyticsHelper.sendEvent(this, "activity_item_view", "item", mItem.getName());

        // Button Manager Initialization
        mButtonManager = new ActivityBuildingButtonManager(
                this,
                mItem,
                mFavoriteViewModel,
                mContentStatusViewModel
        );

        // UI Manager Initialization
        mInfoManager = new ActivityBuildingUIManager(
                this,
                mItem,
                mFavoriteViewModel,
                mContentStatusViewModel
        );

        //  Initializing the Download Helper
        mDownloadHelper = new BuildingDownloadHelper(
                this,
                mItem,
                mContentStatusViewModel,
                mFavoriteViewModel
        );

        SessionManager.getInstance().setCurrentScreen(this, "CardScreen", mItem.getId());

        // setting related up
        mRecycleViewRelated = findViewById(R.id.recycleViewRelated);


        if (mRecycleViewRelated != null) {
            // Starts with the column count from Config; setRecyclerViewRelatedItems sets the real
            // column count once items arrive.
            mAdapterRelated = new AdapterContentNativeAd(this, Config.ITEM_COLUMNS);
            mRecycleViewRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
            mRecycleViewRelated.setAdapter(mAdapterRelated);

        }

        ivBusy = findViewById(R.id.ivBusy);
        if (ivBusy != null) {
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ivBusy.getContext());
            circularProgressDrawable.setColorSchemeColors(getColor((R.color.rs_main_green)));
            circularProgressDrawable.setStrokeWidth(24f);
            circularProgressDrawable.start();
            ivBusy.setImageDrawable(circularProgressDrawable);
        }
    }


    @Override
    public void onBackPressed() {

        // First press while a download runs only shows a hint and arms exitPressed.
        if (mDownloadHelper != null && mDownloadHelper.isRunning() && !exitPressed) {
            ToastUtil.show(this, R.string.press_again_to_cancell);
            exitPressed = true;
            new Handler().postDelayed(() -> exitPressed = false, 2000);

        } else {

            // A second press, or any press without a running download, cancels the download before
            // leaving.
            if (mDownloadHelper != null) {
                mDownloadHelper.cancelDownload();
            }

            // When a rewarded interstitial is allowed, its dialog is shown instead of the normal
            // back handling.
            if (mRewardedInterstitial.isRewardedInterstitialAllowed()) {
                mRewardedInterstitial.showDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setViewModel() {

        // Without an item no view model is created, because two of the factories need it.
        if (mItem == null) {
            return;
        }

        FavoriteViewModel.FavoriteViewModelFactory factory =
                new FavoriteViewModel.FavoriteViewModelFactory(getApplication(), mItem);
        mFavoriteViewModel = new ViewModelProvider(this, factory).get(FavoriteViewModel.class);

        RelatedItemViewModel.RelatedItemViewModelFactory relatedItemViewModelFactory =
                new RelatedItemViewModel.RelatedItemViewModelFactory(getApplication(), mItem);
        mRelatedItemViewModel =
                new ViewModelProvider(this, relatedItemViewModelFactory).get(RelatedItemViewModel.class);
        // Each update of the related items replaces the grid contents.
        mRelatedItemViewModel.getRelatedItemsLiveData().observe(this, items -> setRecyclerViewRelatedItems(items));

        ContentStateViewModel.ContentStatusViewModelFactory contentStatusViewModelFactory =
                new ContentStateViewModel.ContentStatusViewModelFactory(getApplication());
        mContentStatusViewModel =
                new ViewModelProvider(this, contentStatusViewModelFactory).get(ContentStateViewModel.class);

    }//setViewModel

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // this is called after purchase window is closed
        if (mButtonManager != null && mItem != null) {

            // If the screen is closing, only the button state is refreshed and the purchase list
            // is not processed.
            if (isFinishing()) {
                mButtonManager.updateButton();
                return;
            }

            // buy if purchase was successful
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                FirebaseUserPropertiesManager.getInstance().userPayed(this);

                for (Purchase purchase : purchases) {

                    // A purchase that is not yet PURCHASED shows the dialog and hides it again
                    // after 180000 ms, which is 3 minutes.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        showDialog();
                        new Handler().postDelayed(() -> hideDialog(), 180000);
                    } else {
                        hideDialog();

                        // The first coin pack buys this item directly, the other coin packs only
                        // refresh the coin subtitle, and ad removal or the subscription recreates
                        // the activity so its layout is rebuilt.
                        if(purchase.getSkus().contains("coin_pack_1")) {
                               mButtonManager.buyItem();

                        } else // buy coins
                        if(purchase.getSkus().contains("coin_pack_2")
                                || purchase.getSkus().contains("coin_pack_3")
                                ||  purchase.getSkus().contains("coin_pack_4")
                                ||  purchase.getSkus().contains("coin_pack_5")
                        || purchase.getSkus().contains("coin_pack_6")){
                                ToolbarUtil.setCoinsSubtitle(this);
                        } else
                        if(purchase.getSkus().contains("no_ads")
                                || purchase.getSkus().contains("subscription_special")){
                                this.recreate();
                        }
                    }
                }//for

            } else {
                // Any other response code, or a null purchase list, shows the reward video dialog
                // instead.
                mRewardVideoDialog.onShowRewardVideoDialog(this);
            }

        }//if
    }//onPurchasesUpdated

    public void setRecyclerViewRelatedItems(List<JsonItemContent> itemList) {

        if (mRecycleViewRelated != null) {

            // if item list is empty, get rid of the recycler view
            if (itemList == null || itemList.isEmpty() || mAdapterRelated == null) {
                mRecycleViewRelated.setVisibility(View.GONE);

            } else {

                // remove the items that can not fill a complete row of the grid
                List<JsonItemContent> displayedList = new ArrayList<>(itemList);
                // Drops the leftover items that would not fill a whole row: 10 items across 4
                // columns gives 10 % 4 = 2, so the first two are removed and 8 fill two rows.
                int numberOfItemsToRemove = displayedList.size() % ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this);
                displayedList.subList(0, numberOfItemsToRemove).clear();
                mAdapterRelated.setItemList(displayedList);

                // The layout manager and adapter are set again with the real column count, so the
                // grid matches the trimmed list.
                mRecycleViewRelated.removeAllViews();
                mRecycleViewRelated.setHasFixedSize(false);
                mRecycleViewRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
                mRecycleViewRelated.setAdapter(mAdapterRelated);
                mRecycleViewRelated.getAdapter().notifyDataSetChanged();
            }
        }
        // Runs in both branches, so the spinner goes away even when there are no related items.
        ivBusy.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionSuccessResult(int resultCode) {

        // Results that arrive while the screen is finishing are ignored.
        if (!isFinishing()) {
            // 2 is the download permission request
            if (mDownloadHelper != null && resultCode == 2) {
                mDownloadHelper.downloadContent();
            }
        }
    }

    protected void showWaitDialog() {

        dialogWait = WaitDialog.getInstance();
        dialogWait.onShow(this, null);
    }

    protected void hideWaitDialog() {

        // The dismiss is skipped once the activity is finishing or destroyed, since its window may
        // no longer exist.
        if (!isFinishing() && !isDestroyed()) {

            if (dialogWait != null) {
                dialogWait.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentSA) {
        super.onActivityResult(requestCode, resultCode, intentSA);
        // A null result intent, such as when the picker is cancelled, is ignored.
        if (intentSA != null) {
            Uri uri = intentSA.getData();
            File file = new File(uri.getPath());//create path from uri
            // Only a path that contains a ":" separator, like "a:b", goes on to the permission
            // steps.
            final String[] split = file.getPath().split(":");//split the path.
            if (split.length > 1) {
                String filePath = split[1];
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Keeps read and write access to the chosen location across restarts.
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                // The request code is passed on as the permission result, so a request started
                // with code 2 then starts the download.
                onPermissionSuccessResult(requestCode);
            }
        }
    }

}
