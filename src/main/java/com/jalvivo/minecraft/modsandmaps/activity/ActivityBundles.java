/*
 * Shows one content bundle that comes in the launching intent as a serialized JSON object and can
 * hold a world file and a skin file. It lets the user unlock the bundle with coins, a rewarded ad
 * or a subscription, download each file on its own with an animated fill bar, and then import or
 * delete it. onCreate parses the item, binds views, creates the view models and calls updateState,
 * which picks the pre-download or the import layout. A download tap stores mIsWorld and asks for
 * storage access with request code 2. Either permission callback then reaches
 * onPermissionSuccessResult, which starts the download and routes its events back into
 * setStateImport.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItemUIManager;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.adapter.ImageViewPagerAdapter;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.dialogs.NoCoinsDialog;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.skins.DownloadHelper;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentInfoViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.DownloadBundlesViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.RelatedItemViewModel;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class ActivityBundles extends ActivityAppParent implements PermissionManager.InterfacePermission, PurchasesUpdatedListener {
    /**
     * Log tag used by onCreate and onWorldDownloadEvent.
     */
    private static final String TAG = "ActivityMain";
    private static final int LAYOUT = R.layout.rs_activity_bundle;
    private RecyclerViewManager mRvRelated;
    private AdapterContentNativeAd mAdapter;
    private ViewPager mViewPager;
    private ConstraintLayout mBalanceLayout, mSkinDownloadBar, mWorldDownloadBar, mWorldManageLayout, mSkinManageLayout;
    private JsonItemContent mItem;
    private AppCompatTextView mTvSize, mTextViewDescription, mLikes, mVersion, mBtnDownloadText, mTvWorld, mTvSkin, mTvBtnWorld, mTvBtnSkin, mDownloadAds, mTvBalance;
    private RelatedItemViewModel mRelatedItemViewModel;
    private ContentInfoViewModel mContentInfoViewModel;
    private ActivityItemUIManager mInfoManager;
    private AppCompatImageView mLikeBtn, mIcLike, mBtnWorld, mBtnSkin, mBtnDownload, mIcPrice,mTopUp, mBtnWorldImport, mBtnSkinImport, mBtnWorldDelete, mBtnSkinDelete,mBtnBack;
    private ProgressBar mAdsProgress;
    private AppCompatTextView mPrice;
    private DownloadBundlesViewModel mDownloadViewModel;
    private ContentStateViewModel mContentStatusViewModel;
    private DownloadHelper mDownloadHelper;
    private FavoriteViewModel mFavoriteViewModel;
    private AbstractVideoRewarded mAbstractVideoRewarded;
    private View mWorldFillView, mSkinFillView,mWorldDownloadBg,mSkinDownloadBg;
    /**
     * Inner width in pixels of the download background, which is its width minus its horizontal
     * padding, measured after layout in initDownloadProgress. Progress percentages scale against
     * it, and the world and skin bars share it, so the bar started last sets it.
     */
    private int maxFillWidth;
    /**
     * Remembers which file the user tapped while the permission request is pending, because the
     * permission callbacks only carry the request code.
     */
    private boolean mIsWorld;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        AbstractInterstitial.getInstance().onShowAd(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The layout must be set before any findViewById call, including the item name lookup just
        // below.
        setContentView(LAYOUT);
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("JSON_OBJECT_KEY") != null) {
                if (getIntent() != null) {
                    Serializable serializableExtra = getIntent().getSerializableExtra("JSON_OBJECT_KEY");
                    if (serializableExtra != null) {
                        // The extra is cast directly, so any other Serializable stored under this
                        // key throws a ClassCastException.
                        SerializableJSONObject serializableJSONObject = (SerializableJSONObject) serializableExtra;
                        JSONObject jsonContent = serializableJSONObject.getJSONObject();
                        mItem = new JsonItemContent(jsonContent);
                        AppCompatTextView textView = findViewById(R.id.itemName);
                        textView.setText(mItem.getName());
                    }
                }
            }
        }
        // Views are bound first. setImageView, setViewModel and updateState read both the views
        // and mItem, and updateState must follow setViewModel because setButtonDeleteListener
        // binds nothing while mFavoriteViewModel is null.
        onCreateValidate();
        setImageView();
        setViewModel();
        updateState();
        // The related-items observer registered in setViewModel uses mAdapter. LiveData only
        // delivers once the activity is started, so creating the adapter after setViewModel still
        // comes before the first delivery.
        mAdapter = new AdapterContentNativeAd(this, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
        mRvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
        mRvRelated.setAdapter(mAdapter);
        mRvRelated.setHasFixedSize(false);
        mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
        // The callback passes true to show the spinner in indeterminate mode and false to remove
        // it from layout.
        mAbstractVideoRewarded.setProgressCallback(visible -> {
            if (visible) {
                mAdsProgress.setVisibility(View.VISIBLE);
                mAdsProgress.setIndeterminate(true);
            } else mAdsProgress.setVisibility(View.GONE);
        });
    }

    /**
     * The pre-download state is always applied first. If either file is already on disk,
     * setStateImport then replaces it and hides the buy and main download controls.
     */
    private void updateState() {
        setPreDownloadState();
        File file = getWorldFile();
        File skin = getSkinsFile();
        if (file.exists() || skin.exists()) {
            setStateImport();
        }
    }

    //if not yet downloaded
    private void setPreDownloadState() {
        // Without these three views nothing is changed, and no click listeners are bound either.
        if (mBtnDownload == null || mBtnDownloadText == null || mPrice == null) {
            return;
        }
        int color = ContextCompat.getColor(this, R.color.rs_main_green);
        // A price of exactly 0 marks the item as free. Every other branch below is chosen from
        // this flag, the stored purchase and the subscription.
        boolean free = (mItem.getPrice() == 0);
        boolean itemBought = PurchaseManager.isItemBought(mItem.getJsonObject());
        boolean subscriptionActivated = SubscriptionManager.isSubscriptionActivated();
        mBtnDownload.setVisibility(View.VISIBLE);
        mBtnDownloadText.setVisibility(View.VISIBLE);
        // Hide the "BUY" text if the item is free, bought before, or if a subscription is activated.
        mPrice.setVisibility((!free && !subscriptionActivated && !itemBought) ? View.VISIBLE : View.GONE);
        if (mSkinDownloadBar != null) mSkinDownloadBar.setVisibility(View.GONE);
        if (mWorldDownloadBar != null) mWorldDownloadBar.setVisibility(View.GONE);
        if (mWorldManageLayout != null) mWorldManageLayout.setVisibility(View.GONE);
        if (mSkinManageLayout != null) mSkinManageLayout.setVisibility(View.GONE);
        // Show the price icon only for unbought paid items, and the ads label only for free items without a subscription.
        if (mIcPrice != null)
            mIcPrice.setVisibility((!free && !subscriptionActivated && !itemBought) ? View.VISIBLE : View.GONE);
        if (mDownloadAds != null)
            mDownloadAds.setVisibility((subscriptionActivated || !free) ? View.GONE : View.VISIBLE);
        if (mTvSize != null) {
            mTvSize.setText(StringUtil.sizeToString(mItem.getSize()));
        }
        if (mVersion != null) {
            mVersion.setText(StringUtil.versionToString(mItem.getVersion()));
        }
        // Update UI based on item state
        if (free) {
            mBtnDownload.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mBtnDownloadText.setText(getString(R.string.free_download));
        }
        // Update the price TextView if the item is not free and no subscription is activated.
        if (!free && !subscriptionActivated) {
            mPrice.setText(String.valueOf(mItem.getPrice()));
        }
        // Update button visibility and color based on subscription or item purchase status
        if (subscriptionActivated || itemBought) {
            adjustDownloadButtonLayout();
            mBtnDownload.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // Only a paid item that is still locked gets the buy action. Every other case binds the
        // world and skin download actions.
        if (!free && !itemBought && !subscriptionActivated) setDownloadButton(true);
        else setDownloadButton(false);
        // Set Ads unlock button (except for subscription cases)
        if (free && !itemBought && !subscriptionActivated) setAdsUnlockButton();
    }

    /**
     * Set download button: the buy action when activated, otherwise the world and skin download actions
     */
    private void setDownloadButton(boolean activated) {
        if (activated) {
            if (mBtnDownload != null)
                mBtnDownload.setOnClickListener(view -> {
                    onBuyItem();
                });
        } else {
            if (mBtnWorld != null) {
                // Request code 2 is the only code onPermissionSuccessResult acts on to start a
                // download.
                mBtnWorld.setOnClickListener(view -> onDownloadContent(this, 2, true /*Download world content*/));
            }
            if (mBtnSkin != null) {
                mBtnSkin.setOnClickListener(view -> onDownloadContent(this, 2, false /*Download skin content*/));
            }
        }
    }

    /**
     * Handle download click depending on what files are selected
     *
     * @param activity Activity context
     */
    private void onDownloadContent(Activity activity, int rc, boolean isWorld) {
        // The item is added to the shared myFiles collection on every tap, before the permission
        // outcome is known.
        SharedPreferenceManager.myFiles.add(mItem.getJsonObject());
        mIsWorld = isWorld;
        // The outcome comes back later through onRequestPermissionsResult or onActivityResult, and
        // both forward the request code to onPermissionSuccessResult.
        PermissionManager.onAskStoragePermissions(activity, rc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one without data leaves the download unstarted and the UI as it
        // was.
        if (resultCode == RESULT_OK && data != null) {
            Uri localRoot = data.getData();
            String uriString = localRoot.toString();
            // The chosen location is kept under "AccessUri" so it can be read back through
            // SharedPreferenceManager.
            SharedPreferenceManager.getInstance().putString("AccessUri", uriString);
            File file = new File(localRoot.getPath());
            String path = file.getPath();
            String realPath = path.split(":", -1)[1];
            grantUriPermission(getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            // Taking a persistable grant keeps read and write access to the chosen Uri after the
            // app restarts.
            getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
            onPermissionSuccessResult(requestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked. An empty array, as when the request is
        // interrupted, starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this instanceof PermissionManager.InterfacePermission) {
                onPermissionSuccessResult(requestCode);
            }
        }
    }

    @Override
    public void onPermissionSuccessResult(int requestCode) {
        // Nothing starts while the activity is finishing, because the download observers are bound
        // to its lifecycle.
        if (isFinishing()) return;
        if (requestCode == 2 /* Download content*/) {
            if(mIsWorld){
                // The tapped row switches to its progress bar, and its button is disabled before
                // the download starts so it can't be tapped again.
                initDownloadProgress(mBtnWorld, mTvWorld, mTvBtnWorld, mWorldDownloadBar, mWorldFillView,mWorldDownloadBg);
            }else{
                initDownloadProgress(mBtnSkin, mTvSkin, mTvBtnSkin, mSkinDownloadBar, mSkinFillView,mSkinDownloadBg);
            }

            String link;
            if (mIsWorld) {
                link = mItem.getWorldLink();
            } else {
                link = mItem.getSkinsLink();
            }
            // For items whose image link contains "hot", the download link's "hot" folder is
            // replaced by the lowercased category. For example, category "Maps" gives "maps". setImageView
            // applies the same rule.
            if (mItem.getImageLink().contains("hot")) {
                link = ContentHelper.replaceHotFolder(link, mItem);
            }
            // Initialize download operation and observe its events
            LiveData<DownloadEvent> downloadEvent = mDownloadViewModel.onStartDownload(link,
                    ContentHelper.getFileSavePathItem(mItem),
                    UrlHelper.getFileNameUrl(mIsWorld ? mItem.getWorldLink() : mItem.getSkinsLink()),
                    requestCode);
            // Each download gets its own LiveData. The handler is chosen from mIsWorld at this
            // moment, so a later tap on the other button doesn't redirect this one.
            downloadEvent.observe(this, mIsWorld ? this::onWorldDownloadEvent : this::onSkinsDownloadEvent);
        }
    }
    /**
     * Hides the content button and its labels and shows the bar. The bar has only just become
     * visible, so its width is read in a posted task after the next layout pass. Example: a 300 px
     * background with 12 px padding on each side gives a maxFillWidth of 276.
     */
    private void initDownloadProgress(View btnView, View tvContent, View tvContentBtn, View downloadBar, View fillView,View downloadBg) {
        btnView.setVisibility(View.INVISIBLE);
        tvContent.setVisibility(View.GONE);
        tvContentBtn.setVisibility(View.GONE);
        btnView.setEnabled(false);
        downloadBar.setVisibility(View.VISIBLE);
        //UpdateLayout
        ConstraintLayout parentLayout = (ConstraintLayout) fillView.getParent();
        parentLayout.post(() -> {
            int paddingLeft = downloadBg.getPaddingLeft();
            int paddingRight = downloadBg.getPaddingRight();
            maxFillWidth = downloadBg.getWidth() - paddingLeft - paddingRight;
            updateDownloadProgress(fillView, 0); // Set initial width to 0
        });
    }

    private void updateDownloadProgress(View fillView,int progress) {
        int targetWidth = calculateTargetWidth(progress);
        animateViewWidthChange(fillView, targetWidth);
    }

    /**
     * Dividing by 100.0 keeps the fraction in floating point. For example, a maxFillWidth of 276
     * at 50 percent gives 138 and at 100 percent gives 276, while integer division would give 0
     * below 100.
     */
    private int calculateTargetWidth(int progress) {
        return (int) (maxFillWidth * (progress / 100.0));
    }

    /**
     * Animates over 300 ms from the width now in the layout params, so each progress event
     * continues from wherever the previous animation had reached.
     */
    private void animateViewWidthChange(View view, int targetWidth) {
        int startWidth = view.getLayoutParams().width;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, targetWidth);
        valueAnimator.addUpdateListener(animation -> {
            int animValue = (int) animation.getAnimatedValue();
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = animValue;
            view.setLayoutParams(layoutParams);
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(300); // Adjust the animation duration as needed
        valueAnimator.start();
    }

    /**
     * Set state "IMPORT" to the "DOWNLOAD" button, and enabled it when files actually exists
     */
    private void setStateImport() {
        if (mBtnWorld == null
                || mTvWorld == null
                || mTvBtnWorld == null
                || mWorldDownloadBar == null
                || mWorldManageLayout == null
        )
            return;
        File worldFile = getWorldFile();
        File skinFile = getSkinsFile();
        // When a file exists and its download has ended, its download button is hidden and
        // disabled, and the import/delete row is shown with listeners bound to that exact file.
        // While a download runs, its row is left as it is.
        if (worldFile.exists() && mWorldDownloadBar.getVisibility() != View.VISIBLE) {
            mBtnWorld.setVisibility(View.INVISIBLE);
            mTvWorld.setVisibility(View.GONE);
            mTvBtnWorld.setVisibility(View.GONE);
            mBtnWorld.setEnabled(false);
            mWorldDownloadBar.setVisibility(View.GONE);
            mWorldManageLayout.setVisibility(View.VISIBLE);
            setButtonImportListener(mBtnWorldImport, "import", worldFile);
            setButtonDeleteListener(mBtnWorldDelete, worldFile);

        } else if (mWorldDownloadBar.getVisibility() != View.VISIBLE) {
            mBtnWorld.setVisibility(View.VISIBLE);
            mTvWorld.setVisibility(View.VISIBLE);
            mTvBtnWorld.setVisibility(View.VISIBLE);
            mBtnWorld.setEnabled(true);
            mWorldDownloadBar.setVisibility(View.GONE);
            mWorldManageLayout.setVisibility(View.GONE);
        }
        if (mBtnSkin == null
                || mTvSkin == null
                || mTvBtnSkin == null
                || mSkinDownloadBar == null
                || mSkinManageLayout == null
        )
            return;
        if (skinFile.exists() && mSkinDownloadBar.getVisibility() != View.VISIBLE) {
            mBtnSkin.setVisibility(View.INVISIBLE);
            mTvSkin.setVisibility(View.GONE);
            mTvBtnSkin.setVisibility(View.GONE);
            mBtnSkin.setEnabled(false);
            mSkinDownloadBar.setVisibility(View.GONE);
            mSkinManageLayout.setVisibility(View.VISIBLE);
            setButtonImportListener(mBtnSkinImport, "import", skinFile);
            setButtonDeleteListener(mBtnSkinDelete, skinFile);
        } else if (mSkinDownloadBar.getVisibility() != View.VISIBLE) {
            mBtnSkin.setVisibility(View.VISIBLE);
            mTvSkin.setVisibility(View.VISIBLE);
            mTvBtnSkin.setVisibility(View.VISIBLE);
            mBtnSkin.setEnabled(true);
            mSkinDownloadBar.setVisibility(View.GONE);
            mSkinManageLayout.setVisibility(View.GONE);
        }
        // Every pass that gets this far hides the main buy and download controls, even while a
        // download runs. Only the check below can bring them back.
        if (mIcPrice != null) {
            mIcPrice.setVisibility(View.GONE);
        }
        if (mPrice != null) {
            mPrice.setVisibility(View.GONE);
        }
        if (mBtnDownload != null) {
            mBtnDownload.setVisibility(View.GONE);
        }
        if (mBtnDownloadText != null) {
            mBtnDownloadText.setVisibility(View.GONE);
        }
        // When neither file exists and no download runs, for example after a delete, the
        // buy/download UI is restored. setPreDownloadState never calls back into this method, so
        // there is no loop.
        if (worldFile.exists() || skinFile.exists()
                || mWorldDownloadBar.getVisibility() == View.VISIBLE
                || mSkinDownloadBar.getVisibility() == View.VISIBLE) return;
        setPreDownloadState();
    }

    /**
     * Import content file into MCPE
     *
     * @param fab  import button
     * @param type import action type
     * @param file file to import
     */
    public void setButtonImportListener(AppCompatImageView fab, final String type, File file) {
        // Nothing is bound while finishing or without an item, so an earlier listener on the
        // button, if any, stays in place.
        if (isFinishing() || mItem == null) return;
        fab.setOnClickListener(view -> MinecraftHelper.onImportMCPE(this, mItem.getName(), type, Uri.parse(file.toString())));
    }

    /**
     * Delete files
     *
     * @param fab  delete button
     * @param file Files to be deleted
     */
    private void setButtonDeleteListener(AppCompatImageView fab, File file) {
        if (isFinishing()) {
            return;
        }
        // If the favourite view model doesn't exist yet, no listener is bound, so the delete
        // button does nothing.
        if (fab == null
                || mItem == null
                || mFavoriteViewModel == null)
            return;
        fab.setOnClickListener(view -> {
            // deleteQuietly never throws and returns false when the file couldn't be deleted,
            // which leads to the error toast.
            if (FileUtils.deleteQuietly(file)) {
                // The favourites data is refreshed only for items whose isPaid is false.
                if (!mItem.isPaid()) mFavoriteViewModel.setFavoriteLiveData();
                // The rows are re-evaluated. If the other file is also gone, setStateImport falls
                // back to setPreDownloadState.
                setStateImport();
            } else {
                ToastUtil.show(getApplicationContext(), R.string.error);
            }
        });
    }

    public void onWorldDownloadEvent(DownloadEvent result) {
        Log.d(TAG, "onDownloadEvent");
        // Type 0 carries progress. Types 1 and 2 are handled the same way: the bar is hidden
        // first, because setStateImport leaves a row alone while its bar is visible, so the row is
        // then rebuilt from what is on disk.
        switch (result.type) {
            case 0: {
                // Progress is applied only for request code 2, the only code
                // onPermissionSuccessResult starts downloads with.
                if (result.requestCode == 2 /* Download content */)
                    updateDownloadProgress(mWorldFillView,result.progress);
                break;
            }
            case 1: {
                mWorldDownloadBar.setVisibility(View.GONE);
                setStateImport();
                break;
            }
            case 2: {
                mWorldDownloadBar.setVisibility(View.GONE);
                setStateImport();
                break;
            }
        }
    }
    /**
     * Mirrors onWorldDownloadEvent for the skin bar and row.
     */
    public void onSkinsDownloadEvent(DownloadEvent result) {
        switch (result.type) {
            case 0: {
                if (result.requestCode == 2 /* Download content */)
                    updateDownloadProgress(mSkinFillView,result.progress);
                break;
            }
            case 1: {
                mSkinDownloadBar.setVisibility(View.GONE);
                setStateImport();
                break;
            }
            case 2: {
                mSkinDownloadBar.setVisibility(View.GONE);
                setStateImport();
                break;
            }
        }
    }

    /**
     * Used only for unlocked items: the main button is removed and the separate world and skin
     * buttons are made visible.
     */
    private void adjustDownloadButtonLayout() {
        if (mBtnDownload != null) {
            mBtnDownload.setVisibility(View.GONE);
        }
        if (mBtnWorld != null) {
            mBtnWorld.setVisibility(View.VISIBLE);
        }
        if (mBtnSkin != null) {
            mBtnSkin.setVisibility(View.VISIBLE);
        }
    }

    private void setAdsUnlockButton() {
        if (mBtnDownload != null) {
            mBtnDownload.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Without the label view the whole tap is ignored
                                                    // and no ad is loaded.
                                                    if (mBtnDownloadText == null) return;
                                                    mBtnDownloadText.setVisibility(View.GONE);
                                                    mAbstractVideoRewarded.loadStandardAd(ActivityBundles.this, new RewardedAdCallback() {
                                                        @Override
                                                        public void onCallback() {
                                                            // A completed ad unlocks the item the same way a
                                                            // coin purchase does. setPreDownloadState then sees
                                                            // itemBought and switches to the world and skin
                                                            // buttons.
                                                            PurchaseManager.onItemsBought(mItem);
                                                            setPreDownloadState();
                                                            mFavoriteViewModel.setFavoriteLiveData();
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            // A failed ad only restores the label, and the
                                                            // button keeps its ad listener so the user can try
                                                            // again.
                                                            mBtnDownloadText.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                }
                                            }
            );
        }
    }

    /**
     * Binds every view field and wires the shop and back buttons. It reads no item data, so it can
     * run even when no item arrived.
     */
    private void onCreateValidate() {
        mTvBalance = findViewById(R.id.tvBalance);
        mRvRelated = findViewById(R.id.rvRelated);
        mViewPager = findViewById(R.id.viewPager);
        mTextViewDescription = findViewById(R.id.textViewDescription);
        mSkinDownloadBar = findViewById(R.id.skinDownloadBar);
        mWorldDownloadBar = findViewById(R.id.worldDownloadBar);
        mWorldManageLayout = findViewById(R.id.worldManageLayout);
        mSkinManageLayout = findViewById(R.id.skinManageLayout);
        mBtnSkin = findViewById(R.id.btnSkins);
        mBtnWorld = findViewById(R.id.btnWorld);
        mBtnDownload = findViewById(R.id.btnDownload);
        mBtnDownloadText = findViewById(R.id.tvDownloadBtn);
        mIcPrice = findViewById(R.id.icPrice);
        mPrice = findViewById(R.id.tvPrice);
        mDownloadAds = findViewById(R.id.tvDownload);
        mBalanceLayout = findViewById(R.id.balanceLayout);
        mAdsProgress = findViewById(R.id.adsProgress);
        mTvSize = findViewById(R.id.tvSize);
        mLikes = findViewById(R.id.tvLikes);
        mVersion = findViewById(R.id.tvVersion);
        mIcLike = findViewById(R.id.icLike);
        mLikeBtn = findViewById(R.id.icBackLike);
        mWorldFillView = findViewById(R.id.worldFillView);
        mWorldDownloadBg = findViewById(R.id.worldDownloadBg);
        mSkinFillView = findViewById(R.id.skinFillView);
        mSkinDownloadBg = findViewById(R.id.skinDownloadBg);
        mTvWorld = findViewById(R.id.tvWorld);
        mTvSkin = findViewById(R.id.tvSkin);
        mTvBtnWorld = findViewById(R.id.tvWorldBtn);
        mTvBtnSkin = findViewById(R.id.tvSkinsBtn);
        mBtnWorldImport =  findViewById(R.id.btnWorldImport);
        mBtnSkinImport=  findViewById(R.id.btnSkinImport);
        mBtnWorldDelete =  findViewById(R.id.btnWorldDelete);
        mBtnSkinDelete =  findViewById(R.id.btnSkinDelete);
        mBtnBack = findViewById(R.id.icBackBg);
        mTopUp = findViewById(R.id.topUpBg);
        // The top-up button opens ActivityShop.
        mTopUp.setOnClickListener(view -> startActivity( new Intent(this, ActivityShop.class)));
        mBtnBack.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Returns early when no item was parsed, which leaves every view model null. The null checks
     * on mDownloadViewModel and mFavoriteViewModel elsewhere depend on this.
     */
    private void setViewModel() {
        if (mItem == null) return;
        mContentStatusViewModel = new ViewModelProvider(this, new ContentStateViewModel.ContentStatusViewModelFactory(getApplication())).get(ContentStateViewModel.class);
        mDownloadViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(DownloadBundlesViewModel.class);
        mFavoriteViewModel = new ViewModelProvider(this, new FavoriteViewModel.FavoriteViewModelFactory(getApplication(), mItem)).get(FavoriteViewModel.class);
        mFavoriteViewModel.getLikedLiveData().observe(this, this::setLiked);
        // The description path is built from the lowercased id, except for the id "Hot", which
        // uses the category instead. For example, id "Maps" with desc_link "a.txt" gives
        // "/maps/descriptions/a.txt", and id "Hot" with category "Skins" gives
        // "/skins/descriptions/a.txt".
        if (!mItem.getId().equals("Hot")) {
            FirebaseStorageManager.requestDataDescription(this::setContentDescription, "/" + mItem.getId().toLowerCase() + "/descriptions/" + mItem.getDesc_link());
        } else {
            FirebaseStorageManager.requestDataDescription(this::setContentDescription, "/" + mItem.getCategory().toLowerCase() + "/descriptions/" + mItem.getDesc_link());
        }
        // The balance label follows every change to the coin balance while the activity is active.
        PurchaseManager.getBalance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mTvBalance.setText(String.valueOf(integer));
            }
        });
        mRelatedItemViewModel = new ViewModelProvider(this, new RelatedItemViewModel.RelatedItemViewModelFactory(getApplication(), mItem)).get(RelatedItemViewModel.class);
        mRelatedItemViewModel.getRelatedItemsLiveData().observe(this, list -> {
            // A null or empty list clears the grid. A non-empty list first reapplies the grid
            // layout with the screen-dependent column count.
            if (list == null || list.size() == 0) {
                mAdapter.setItemList(new ArrayList<>());
            } else {
                mRvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
                mAdapter.setItemList(list);
            }
            mRvRelated.getAdapter().notifyDataSetChanged();
        });
        // Runs last because the like button listener uses mFavoriteViewModel, which is created
        // above.
        initLikesModel();
    }

    private void setContentDescription(String description) {
        if (mTextViewDescription == null) return;
        // Non-empty text is always set but is only made visible for paid items. Otherwise the view
        // keeps the visibility the layout gave it. Empty text hides it.
        if (description.isEmpty() == false) {
            mTextViewDescription.setText(description);
            if (mItem.isPaid()) mTextViewDescription.setVisibility(View.VISIBLE);
        } else {
            mTextViewDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Set pictures in the ViewPager as well as scrolling tab in TabLayout
     */
    public void setImageView() {
        // imageLink may hold several comma-separated links, with one pager page each. For example,
        // "a.png,b.png" gives two pages, and the TabLayout shows one tab per page. The "hot"
        // replacement is the same rule used for download links.
        if (mViewPager == null) return;
        String imageLink = mItem.getImageLink();
        if (mItem.getImageLink().contains("hot")) {
            imageLink = ContentHelper.replaceHotFolder(imageLink, mItem);
        }
        String[] imageLinks = StringUtil.splitStringComma(imageLink);
        ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(Arrays.asList(imageLinks));
        imageViewPagerAdapter.setViewPager(mViewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPager, true);

    }

    /**
     * Get the Skins file.
     *
     * @return Skins file
     */
    private File getSkinsFile() {
        // The external files directory, the item's save path and the file name are joined as plain
        // strings, so the separators must come from ContentHelper.getFileSavePathItem.
        String fileName = UrlHelper.getFileNameUrl(mItem.getSkinsLink());
        return new File(getExternalFilesDir(null) + ContentHelper.getFileSavePathItem(mItem) + fileName);
    }

    /**
     * Get the World file.
     *
     * @return World file
     */

    private File getWorldFile() {
        // Same derivation as getSkinsFile, using the world link. onPermissionSuccessResult names
        // the downloaded file the same way.
        String fileName = UrlHelper.getFileNameUrl(mItem.getWorldLink());
        return new File(getExternalFilesDir(null) + ContentHelper.getFileSavePathItem(mItem) + fileName);
    }

    /**
     * Initialize ContentInfoModel for likes operation
     */
    private void initLikesModel() {
        if (isFinishing() && mItem == null) {
            return;
        }
        // The likes model is looked up by the item's name, and the count label follows its likes
        // LiveData.
        mContentInfoViewModel = ContentInfoViewModel.get(this, mItem.getName());
        mContentInfoViewModel.getLikes().observe(this, integer -> setLikesCount(integer));
        if (mLikeBtn != null) {
            // Each tap first calls setLikedLiveData. sendLike runs only if the liked value then
            // reads false and isAlreadyLiked is false. The likes count is refreshed on every tap.
            mLikeBtn.setOnClickListener(v -> {
                        mFavoriteViewModel.setLikedLiveData();
                        if (mFavoriteViewModel.getLikedLiveData() != null
                                && mFavoriteViewModel.getLikedLiveData().getValue() != null) {
                            if (!mFavoriteViewModel.getLikedLiveData().getValue() && !mFavoriteViewModel.isAlreadyLiked()) {
                                mContentInfoViewModel.sendLike();
                            }
                        }
                        mContentInfoViewModel.updateLikesCount();
                    }
            );
        }
    }

    public void setLikesCount(Integer likesCount) {
        if (mLikes != null) mLikes.setText(StringUtil.likesToString(likesCount));
    }

    /**
     * Handle the like button
     *
     * @param liked if button is liked or not liked
     */

    private void setLiked(Boolean liked) {
        if (mLikeBtn == null) {
            return;
        }
        // A liked item gets a red tint on the like icon, and any other state gets white.
        if (liked) {
            int color = ContextCompat.getColor(this, R.color.rs_main_red);
            mIcLike.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            int color = ContextCompat.getColor(this, R.color.white);
            mIcLike.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Check if user has enough money to buy the item;
     * If the user has enough money pay for the item and mark it as bought,
     * If the user doesn't have enough money show "Not enough coins" dialog.
     */
    private void onBuyItem() {
        // A balance equal to the price counts as enough. For example, with price 50 and 30 coins,
        // the dialog is given "20", the shortfall. After onItemsBought, setPreDownloadState
        // re-reads the purchase and switches the buttons.
        if (PurchaseManager.getCoins() >= mItem.getPrice()) {
            PurchaseManager.onItemsBought(mItem);
            setPreDownloadState();
            mFavoriteViewModel.setFavoriteLiveData();
        } else {
            NoCoinsDialog.newInstance(String.valueOf(mItem.getPrice() - PurchaseManager.getCoins())).show(getSupportFragmentManager(), "NoCoinsDialog");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling after super is still safe because the view model object stays referenced
        // here. Only the back path cancels the download from this class.
        if (mDownloadViewModel != null) mDownloadViewModel.onCancelDownload();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (isFinishing()) {
            return;
        }
        // Only an OK response with a non-null list is handled: the payment is reported to the
        // user-properties manager, and every purchase in the PURCHASED state recreates the
        // activity so setPreDownloadState re-reads the subscription and ownership.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            FirebaseUserPropertiesManager.getInstance().userPayed(this);
            for (Purchase purchase : purchases) {
                int purchaseState = purchase.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    recreate();
                }
            }
        }
    }
}
