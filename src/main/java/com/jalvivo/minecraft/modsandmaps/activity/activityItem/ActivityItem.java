/*
 * Shows one downloadable content item and runs its unlock, download, import and delete flow. The
 * item comes either from a serialized JSON extra right away, or from an "item_name" extra resolved
 * later by RewardItemViewModel behind a wait dialog; both paths then call setViewModel and then
 * updateState. setPreDownloadState chooses the price, ad and download button state from the item's
 * price, purchase state and subscription. A download tap goes through onDownloadContent, then a
 * permission step, then onPermissionSuccessResult with request code 2, which starts
 * DownloadHelper. Its progress and completion callbacks drive the fill bar and switch the screen
 * to the import and delete controls. View fields must be bound in onCreateValidate before any of
 * these state methods run.
 */
package com.jalvivo.minecraft.modsandmaps.activity.activityItem;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityShop;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.dialogs.NoCoinsDialog;
import com.jalvivo.minecraft.modsandmaps.dialogs.WaitDialog;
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
import com.jalvivo.minecraft.modsandmaps.util.FileUtil;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.ProfileManager;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.util.ServerHelper;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentInfoViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.RelatedItemViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.RewardItemViewModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ActivityItem extends ActivityAppParent implements PermissionManager.InterfacePermission, PurchasesUpdatedListener {

    /**
     * Tag used for the Log calls in this class.
     */
    private static final String TAG = "ActivityMain";
    private static final int LAYOUT = R.layout.rs_activity_item;

    private AppCompatTextView mPrice;
    private JsonItemContent mItem;
    private ActivityItemUIManager mInfoManager;
    private AppCompatTextView mDownloadAds;
    private AbstractVideoRewarded mAbstractVideoRewarded;
    private ProgressBar mAdsProgress;
    private AppCompatTextView mTvBalance;
    private View mDownloadBg;
    private View mFillView;
    /**
     * Pixel width of a full fill bar, measured in initDownloadProgress after layout; while it is
     * still zero, updateDownloadProgress animates toward zero width.
     */
    private int maxFillWidth;
    private ConstraintLayout mDownloadBar;
    private ConstraintLayout mManageLayout;
    private AppCompatImageView mBtnImport;
    private AppCompatImageView mBtnDelete;
    private DownloadHelper mDownloadHelper;
    private AppCompatImageView mBtnDownload;
    private AppCompatImageView mIcLike;
    private RecyclerViewManager mRvRelated;
    private AppCompatImageView mIcPrice;
    private AppCompatImageView mBtnBack;
    private AppCompatTextView mBtnDownloadText;
    private AppCompatImageView mTopUp;
    private ConstraintLayout mBalanceLayout;
    private ContentInfoViewModel mContentInfoViewModel;
    private RelatedItemViewModel mRelatedItemViewModel;
    private FavoriteViewModel mFavoriteViewModel;
    private AdapterContentNativeAd mAdapter;
    private RewardItemViewModel mRewardItemViewModel;
    private WaitDialog mWaitDialog;
    /**
     * Set only by the reward-item path; setPreDownloadState then treats the item as already
     * bought.
     */
    boolean freeForNotification;
    ContentStateViewModel mContentStatusViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        AbstractInterstitial.getInstance().onShowAd(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The layout must be set before onCreateValidate, because every findViewById there reads
        // from it.
        setContentView(LAYOUT);
        onCreateValidate();

        // With neither extra present, mItem stays null and only the list and ad setup below runs.
        if (getIntent() != null && getIntent().getStringExtra("item_name") != null) {
            mRewardItemViewModel = RewardItemViewModel.get(this);
            String itemName = getIntent().getStringExtra("item_name");
            mRewardItemViewModel.setRewardItemName(itemName);
            mRewardItemViewModel.getRewardItemLiveData().observe(this, this::onReceiveRewardItem);
            mWaitDialog = WaitDialog.getInstance();
            // The dialog stays up until onReceiveRewardItem dismisses it; this::finish is handed
            // to it as its callback.
            mWaitDialog.onShow(this, this::finish);

        } else if (getIntent() != null) {
            Serializable dataObject = getIntent().getSerializableExtra("JSON_OBJECT_KEY");
            if (dataObject != null) {
                // The cast expects a SerializableJSONObject; any other Serializable type under
                // this key throws ClassCastException.
                SerializableJSONObject object = (SerializableJSONObject) dataObject;
                mItem = new JsonItemContent(object.getJSONObject());
                AppCompatTextView itemName = findViewById(R.id.itemName);
                if (itemName != null) {
                    itemName.setText(mItem.getName());
                }
                setViewModel();
                updateState();
            }
        }

        // The adapter is created after setViewModel has registered its observers. LiveData only
        // delivers to observers once the activity is started, so mAdapter is assigned before the
        // related-items observer first runs.
        mAdapter = new AdapterContentNativeAd(this, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));

        mRvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
        mRvRelated.setAdapter(mAdapter);
        mRvRelated.setHasFixedSize(false);

        mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
        // Shows an indeterminate spinner while the rewarded ad reports progress and hides it
        // otherwise.
        mAbstractVideoRewarded.setProgressCallback(isProgress -> {
            if (isProgress) {
                mAdsProgress.setVisibility(View.VISIBLE);
                mAdsProgress.setIndeterminate(true);
            } else {
                mAdsProgress.setVisibility(View.GONE);
            }
        });
        // Starts loading the ad before the unlock click handler in setAdsUnlockButton asks for it.
        mAbstractVideoRewarded.preloadAd();
    }

    /**
     * Binds every view field and sets the two navigation clicks: top-up opens the shop and back
     * goes through onBackPressed. Later state methods read these fields, so this must run right
     * after setContentView.
     */
    public void onCreateValidate() {
        mPrice = findViewById(R.id.tvPrice);
        mDownloadAds = findViewById(R.id.tvDownload);
        mBtnDownload = findViewById(R.id.btnDownload);
        mBtnDownloadText = findViewById(R.id.tvBtnDownload);
        mIcPrice = findViewById(R.id.icPrice);
        mBalanceLayout = findViewById(R.id.balanceLayout);
        mDownloadBg = findViewById(R.id.downloadBg);
        mFillView = findViewById(R.id.fillView);
        mDownloadBar = findViewById(R.id.downloadBar);
        mManageLayout = findViewById(R.id.manageLayout);
        mBtnImport = findViewById(R.id.btnImport);
        mBtnDelete = findViewById(R.id.btnDelete);
        mTvBalance = findViewById(R.id.tvBalance);
        mIcLike = findViewById(R.id.icLike);
        mAdsProgress = findViewById(R.id.adsProgress);
        mRvRelated = findViewById(R.id.rvRelated);
        mBtnBack = findViewById(R.id.icBackBg);
        mTopUp = findViewById(R.id.topUpBg);
        mTopUp.setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityShop.class);
            startActivity(intent);
        });

        mBtnBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Mirrors the JSON path in onCreate, but sets freeForNotification first so the buttons come up
     * unlocked. It then closes the wait dialog.
     */
    private void onReceiveRewardItem(JsonItemContent item) {
        mItem = item;
        freeForNotification = true;
        AppCompatTextView itemName = findViewById(R.id.itemName);
        if (itemName != null) {
            itemName.setText(mItem.getName());
        }
        setViewModel();
        updateState();

        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Always resets to the pre-download buttons first. If the item's file already exists on disk,
     * it moves on to the import and delete state, so an earlier download opens in manage mode.
     */
    private void updateState() {
        setPreDownloadState();
        if (FileUtil.isFileExists(this, mItem)) {
            File file = FileUtil.getFile(this, mItem);
            setStateImport(file);
        }
    }

    public void updateLikes(boolean isLikesUpdated) {
        if (!isFinishing()) {
            ProfileManager.getInstance().setLikesUpdated(isLikesUpdated);
        }
    }

    /**
     * Returns early without an item, because every view model and the UI manager are built around
     * mItem.
     */
    private void setViewModel() {
        if (mItem == null) {
            return;
        }
        mContentStatusViewModel = new ViewModelProvider(this,
                new ContentStateViewModel.ContentStatusViewModelFactory(getApplication())).get(ContentStateViewModel.class);

        // Progress and completion from DownloadHelper are routed to the two callbacks below.
        mDownloadHelper = new DownloadHelper(this,
                this::downloadProgressCallback,
                this::downloadCompleteCallback
        );

        mFavoriteViewModel = new ViewModelProvider(this,
                new FavoriteViewModel.FavoriteViewModelFactory(getApplication(), mItem)).get(FavoriteViewModel.class);

        mInfoManager = new ActivityItemUIManager(this, mItem, mFavoriteViewModel, mContentStatusViewModel);

        mFavoriteViewModel.getLikedLiveData().observe(this, liked -> {
            if (mInfoManager != null) {
                mInfoManager.setLiked(liked);
            }
        });

        // Keeps the balance text in step with the coin count held by PurchaseManager.
        PurchaseManager.getBalance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer coins) {
                mTvBalance.setText(String.valueOf(coins));
            }
        });
        mRelatedItemViewModel = new ViewModelProvider(this,
                new RelatedItemViewModel.RelatedItemViewModelFactory(getApplication(), mItem))
                .get(RelatedItemViewModel.class);

        // A null or empty result clears the grid. Otherwise the column count is applied again
        // before the new items are set, and either branch ends by refreshing the whole list.
        mRelatedItemViewModel.getRelatedItemsLiveData().observe(this, items -> {
            if (items == null || items.size() == 0) {
                mAdapter.setItemList(new ArrayList<>());
            } else {
                mRvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
                mAdapter.setItemList(items);
            }
            mRvRelated.getAdapter().notifyDataSetChanged();
        });
    }

    /**
     * Forwards a percentage; updateDownloadProgress divides it by 100.
     */
    private void downloadProgressCallback(Integer progress) {
        updateDownloadProgress(progress);
    }

    private void downloadCompleteCallback(DownloadEvent event) {
        // Status 0 is handled as success and switches to import using the downloaded file; any
        // other status restores the download button.
        if (event.status == 0) {
            setStateImport(event.file);
        } else {
            setPreDownloadState();
        }
    }

    /**
     * Server entries skip downloading and are opened through ServerHelper with the address and
     * port from the item's JSON. Other items are added to myFiles and storage permission is
     * requested with requestCode. Downloading resumes in onRequestPermissionsResult or
     * onActivityResult, both of which end in onPermissionSuccessResult.
     */
    public void onDownloadContent(Activity activity, int requestCode) {
        if ("Servers".equals(mItem.getId()) || "Servers".equals(mItem.getCategory())) {
            ServerHelper.openServer(
                    this,
                    mItem.getName(),
                    mItem.getJsonObject().optString("address"),
                    mItem.getJsonObject().optString("port")
            );
        } else {
            SharedPreferenceManager.myFiles.add(mItem.getJsonObject());
            PermissionManager.onAskStoragePermissions(activity, requestCode);
        }
    }

    /**
     * Handles a returned tree Uri. The Uri string is saved under "AccessUri" and persistable read
     * and write access is taken. The download then continues as a permission success with the same
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                SharedPreferenceManager manager = SharedPreferenceManager.getInstance();
                String uriString = treeUri.toString();
                manager.putString("AccessUri", uriString);

                File file = new File(treeUri.getPath());
                // The Uri path must contain a colon with text after it, as in "a:b", which splits
                // into two parts. A path without a colon gives one part, so the error is logged
                // and the download does not start.
                String[] split = file.getPath().split(":");
                if (split.length > 1) {
                    String str = split[1];
                    grantUriPermission(getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    onPermissionSuccessResult(requestCode);
                } else {
                    Log.e("onActivityResult", "Unexpected split length: " + split.length);
                }
            } else {
                Log.e("onActivityResult", "Uri is null");
            }
        } else {
            Log.e("onActivityResult", "Result not OK or data is null");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only when the first requested permission was granted; an empty result array,
        // such as from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                this instanceof PermissionManager.InterfacePermission) {
            ((PermissionManager.InterfacePermission) this).onPermissionSuccessResult(requestCode);
        }
    }

    /**
     * Acts only for request code 2, the code the download button passes, and only once
     * setViewModel has created mDownloadHelper. Otherwise the call does nothing.
     */
    @Override
    public void onPermissionSuccessResult(int requestCode) {
        if (isFinishing()) {
            return;
        }
        if (mDownloadHelper != null) {
            if (requestCode == 2) {
                hideButtons();
                initDownloadProgress();
                mDownloadHelper.downloadContent(mItem);
            }
        }
    }

    private void hideButtons() {
        if (mBtnDownload != null) {
            mBtnDownload.setVisibility(View.GONE);
        }
        if (mBtnDownloadText != null) {
            mBtnDownloadText.setVisibility(View.GONE);
        }
        if (mIcPrice != null) {
            mIcPrice.setVisibility(View.GONE);
        }
        if (mDownloadAds != null) {
            mDownloadAds.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is made visible first. The width is read in a post to the parent so that it runs
     * after the layout pass, when getWidth returns the measured size. Padding is subtracted so the
     * fill stays inside the background.
     */
    private void initDownloadProgress() {
        if (mDownloadBar != null) {
            mDownloadBar.setVisibility(View.VISIBLE);
        }

        ConstraintLayout parent = (ConstraintLayout) mFillView.getParent();
        parent.post(() -> {
            maxFillWidth = mDownloadBg.getWidth() - mDownloadBg.getPaddingLeft() - mDownloadBg.getPaddingRight();
            updateDownloadProgress(0);
        });
    }

    /**
     * Each call starts a 300 ms eased animation from the fill's current layout width to a share of
     * maxFillWidth. For example, with maxFillWidth 600 and i 50 the target is 300 px; with i 100
     * it is the full 600 px.
     */
    private void updateDownloadProgress(int i) {
        if (mFillView == null) {
            return;
        }

        // Animate the fill bar from its current width to the width for the given percentage
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mFillView.getLayoutParams().width, (int)(maxFillWidth * (i / 100.0)));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Writing the width back through setLayoutParams is what triggers a new layout for
                // each animation frame.
                int animatedValue = (int)animation.getAnimatedValue();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFillView.getLayoutParams();
                layoutParams.width = animatedValue;
                mFillView.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Switches to manage mode: download controls and the bar are hidden, the import and delete row
     * is shown, and both buttons are wired to this file.
     */
    private void setStateImport(File file) {
        hideButtons();


        if (mDownloadBar != null) {
            mDownloadBar.setVisibility(View.GONE);
        }
        if (mManageLayout != null) {
            mManageLayout.setVisibility(View.VISIBLE);
        }

        setButtonImportMinecraft("import", file);
        setButtonDelete();
    }

    /**
     * Derives the button state from three flags. Price 0 with no subscription and no purchase
     * gives a green button, the ad label, no price, and a click that plays an ad. Price 5 with
     * none of the flags gives a visible price "5" and its icon, and a click that tries to buy. A
     * subscription or a purchase gives a full-width green button that starts the download
     * directly.
     */
    private void setPreDownloadState() {

        // Skips everything if the views are not bound; mItem must be non-null beyond this point.
        if (mBtnDownload == null || mBtnDownloadText == null || mPrice == null) {
            return;
        }
        final int fillColor = ContextCompat.getColor(this, R.color.rs_main_green);


        boolean isFree = mItem.getPrice() == 0;

        boolean isItemBought = PurchaseManager.isItemBought(mItem.getJsonObject()) || freeForNotification;

        boolean isAllContentAvailable = SubscriptionManager.isSubscriptionActivated();
        mBtnDownload.setVisibility(View.VISIBLE);
        mBtnDownloadText.setVisibility(View.VISIBLE);

        // The price and its icon appear only while the item still has to be paid for with coins.
        mPrice.setVisibility(!(isFree || isAllContentAvailable || isItemBought) ? View.VISIBLE : View.GONE);

        if (mDownloadBar != null) {
            mDownloadBar.setVisibility(View.GONE);
        }
        if (mManageLayout != null) {
            mManageLayout.setVisibility(View.GONE);
        }
        if (mIcPrice != null) {
            mIcPrice.setVisibility(!(isFree || isAllContentAvailable || isItemBought) ? View.VISIBLE : View.GONE);
        }
        if (mDownloadAds != null) {
            mDownloadAds.setVisibility(!isAllContentAvailable && isFree ? View.VISIBLE : View.GONE);
        }

        if (isFree) {
            mBtnDownload.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
            mBtnDownloadText.setText(getResources().getString(R.string.free_download));
        }

        // The price text is set even for bought items, where it stays hidden by the visibility
        // rule above.
        if (!(isFree || isAllContentAvailable)) {
            mPrice.setText(String.valueOf(mItem.getPrice()));
        }

        if (isAllContentAvailable || isItemBought) {
            adjustDownloadButtonLayout();
            mBtnDownload.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
        }

        // This must come before setAdsUnlockButton, because that method replaces this listener for
        // free items that are still locked.
        if (isFree || isAllContentAvailable || isItemBought) {
            setDownloadButton(false);
        } else {
            setDownloadButton(true);
        }

        // Free items still need a rewarded ad unless subscribed or already unlocked
        if (isFree && !(isAllContentAvailable || isItemBought)) {
            setAdsUnlockButton();
        }
    }

    /**
     * On a tap, the label is hidden and a rewarded ad is requested. A completed reward marks the
     * item as bought, so setPreDownloadState switches the button to downloading, and favorites are
     * refreshed. A failure only brings the label back.
     */
    private void setAdsUnlockButton() {
        if (mBtnDownloadText == null) {
            return;
        }

        if (mBtnDownload == null) {
            return;
        }

        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnDownloadText.setVisibility(View.GONE);
                mAbstractVideoRewarded.loadStandardAd(ActivityItem.this, new RewardedAdCallback() {
                    @Override
                    public void onCallback() {
                        PurchaseManager.onItemsBought(mItem);
                        setPreDownloadState();
                        mFavoriteViewModel.setFavoriteLiveData();
                    }

                    @Override
                    public void onFailure() {
                        mBtnDownloadText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * isBuy picks between buying with coins and downloading. Request code 2 here is the one
     * onPermissionSuccessResult checks for. Server items also get the "open server" label.
     */
    private void setDownloadButton(boolean isBuy) {
        if (mBtnDownload == null || mBtnDownloadText == null) {
            return;
        }
        if (!isBuy) {
            mBtnDownload.setOnClickListener(view -> onDownloadContent(this, 2));
        } else {
            mBtnDownload.setOnClickListener(view -> onBuyItem());
        }
        if ("Servers".equals(mItem.getId()) || "Servers".equals(mItem.getCategory())) {
            mBtnDownloadText.setText(R.string.open_server);
        }
    }

    /**
     * A width of 0 with start and end tied to the parent makes the button stretch between the
     * parent's edges. The 16 dp margin is converted to pixels, for example 32 px at a density of
     * 2.0.
     */
    private void adjustDownloadButtonLayout() {
        if (mBtnDownload == null) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBtnDownload.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        layoutParams.setMarginStart(marginPx);
        layoutParams.setMarginEnd(marginPx);
        mBtnDownload.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing once the activity is finishing or without an item. The Uri handed to the import
     * helper is parsed from the file's path string.
     */
    public void setButtonImportMinecraft(String title, File file) {
        if (isFinishing()) {
            return;
        }
        if (mItem == null) {
            return;
        }

        if (mBtnImport != null) {
            mBtnImport.setOnClickListener(v -> MinecraftHelper.onImportMCPE(
                    this,
                    mItem.getName(),
                    title,
                    Uri.parse(file.toString())));
        }
    }

    /**
     * The click deletes the file at the app's external files directory plus the item's save path
     * plus the file name taken from its link. deleteQuietly reports failure as false instead of
     * throwing, which leads to the error toast. On success, unpaid items refresh favorites and the
     * screen returns to the download state.
     */
    private void setButtonDelete() {
        if (isFinishing()) {
            return;
        }
        if (mBtnDelete == null || mItem == null || mFavoriteViewModel == null) {
            return;
        }
        mBtnDelete.setOnClickListener(v -> {
            if (FileUtils.deleteQuietly(
                    new File(getExternalFilesDir(null)
                                    + ContentHelper.getFileSavePathItem(mItem)
                                    + UrlHelper.getFileNameUrl(mItem.getFileLink())))) {

                if (!mItem.isPaid()) {
                    mFavoriteViewModel.setFavoriteLiveData();
                }
                setPreDownloadState();
            } else {
                ToastUtil.show(getApplicationContext(), R.string.error);
            }
        });
    }

    /**
     * If the coins cover the price, the item is marked bought and the buttons are refreshed.
     * Otherwise the dialog shows the shortfall; for example, 3 coins against a price of 5 shows
     * "2".
     */
    private void onBuyItem() {
        if (PurchaseManager.getCoins() >= mItem.getPrice()) {
            PurchaseManager.onItemsBought(mItem);
            setPreDownloadState();
            mFavoriteViewModel.setFavoriteLiveData();
        } else {
            NoCoinsDialog noCoinsDialog = NoCoinsDialog.newInstance(String.valueOf(mItem.getPrice() - PurchaseManager.getCoins()));
            noCoinsDialog.show(getSupportFragmentManager(), "NoCoinsDialog");
        }
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Ignores updates after the activity starts finishing, and any response that is not OK or
        // has no purchase list.
        if (isFinishing()) {
            return;
        }
        int responseCode = billingResult.getResponseCode();

        if (!(responseCode == BillingClient.BillingResponseCode.OK && list != null)) {
            return;
        }
        FirebaseUserPropertiesManager.getInstance().userPayed(this);
        // recreate is called for each entry in the PURCHASED state, so the screen rebuilds its
        // state.
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                recreate();
            }
        }
    }

}
