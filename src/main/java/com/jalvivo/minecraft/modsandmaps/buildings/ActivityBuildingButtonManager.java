/*
 * Drives the action panel of a building item screen: one of a download button, an open layout, a
 * buy layout, a watch-ad layout or a download progress display is visible at a time. The
 * constructor looks up the views and wires their click handlers. It then observes two view models:
 * the content state picks the panel, and the premium flag feeds the content state. updateButton
 * picks the panel from subscription, remote config, purchase and paid status. A rewarded ad or a
 * coin purchase records the item as bought and refreshes the panel. Opening first needs external
 * storage manager permission, then starts ActivityBuildingSetting with the item's JSON.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.dialogs.PermissionDialogFragment;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.ui.ProgressView;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.DialogUtil;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.PermissionSupport;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.PurchaseViewModel;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Holds the activity's views for the lifetime of the screen; any lookup may return null when the
 * layout lacks that view, so every use is guarded.
 */
public class ActivityBuildingButtonManager {
    private AppCompatActivity mActivity;
    private JsonItemContent mItem;
    private AppCompatButton mButtonDownload;
    private AppCompatButton mButtonDelete;
    private AppCompatButton mButtonOpen;
    private AppCompatButton mButtonBuy;
    private AppCompatButton mButtonWatch;
    private ProgressView mProgressView;
    private TextView mTextViewProgress;
    private FavoriteViewModel mFavoriteViewModel;
    private ContentStateViewModel mContentStatusViewModel;
    private PurchaseViewModel mPurchaseViewModel;
    private AbstractVideoRewarded mAbstractVideoRewarded;
    /**
     * A single instance is kept so the premium observer can remove it and add it again; each time
     * it is added again, LiveData delivers the current favorite value to it once more.
     */
    private final Observer<Boolean> mFavoriteObserver = this::setFavorite;
    /**
     * layoutBuy is bound to the view with id layoutDownload and is the layout that setButtonBuy
     * shows.
     */
    private LinearLayout layoutOpen,
            layoutBuy,
            layoutVideo;

    public ActivityBuildingButtonManager(AppCompatActivity activity,
                                         JsonItemContent item,
                                         FavoriteViewModel favoriteViewModel,
                                         ContentStateViewModel contentStatusViewModel) {

        mActivity = activity;
        mItem = item;

        layoutOpen = mActivity.findViewById(R.id.layoutOpen);
        layoutBuy = mActivity.findViewById(R.id.layoutDownload);
        layoutVideo = mActivity.findViewById(R.id.layoutVideo);

        // The btnDownloadFree view becomes mButtonDownload; clicking it runs onClickButtonMain,
        // and the watch-ad handler disables it while an ad loads.
        mButtonDownload = mActivity.findViewById(R.id.btnDownloadFree);

        if (mButtonDownload != null) {
            mButtonDownload.setOnClickListener(view -> onClickButtonMain());
        }

        mButtonDelete = mActivity.findViewById(R.id.btnDelete);
        if (mButtonDelete != null) {
            mButtonDelete.setOnClickListener(view -> {
                // The path is the app-specific external files dir, plus the item's save path, plus
                // the file name taken from its link; deleteQuietly reports failure as false
                // instead of throwing, which leads to the error toast.
                if (FileUtils.deleteQuietly(new File(mActivity.getExternalFilesDir(null)
                        + ContentHelper.getFileSavePathItem(mItem) + UrlHelper.getFileNameUrl(mItem.getFileLink())))) {
                    // mFavoriteViewModel is read at click time, after the constructor has assigned
                    // it further down, and only non-paid items refresh it here.
                    if (!mItem.isPaid()) mFavoriteViewModel.setFavoriteLiveData();
                    mButtonDelete.setVisibility(View.GONE);
                    // With the file gone, the panel is chosen again from purchase status instead
                    // of staying on the open layout.
                    updateButton();
                } else
                    ToastUtil.show(mActivity.getApplicationContext(), R.string.error);
            });
        }

        mButtonOpen = mActivity.findViewById(R.id.btnOpen);
        setButtonOpenBuilder();

        mButtonBuy = mActivity.findViewById(R.id.btnDownload);
        if (mButtonBuy != null) {
            mButtonBuy.setOnClickListener(view -> onClickBuy());
        }

        mButtonWatch = mActivity.findViewById(R.id.btnFree);
        if (mButtonWatch != null) {
            if (mButtonDownload != null) {
                mButtonWatch.setOnClickListener(view -> {
                    // The download button stays disabled until the ad callback arrives; both the
                    // reward and the failure callbacks enable it again.
                    mButtonDownload.setEnabled(false);
                    // mAbstractVideoRewarded is assigned near the end of the constructor, so this
                    // null check only matters for a click that arrives before construction
                    // finishes.
                    if (mAbstractVideoRewarded != null)
                        mAbstractVideoRewarded.loadStandardAd(mActivity, new RewardedAdCallback() {
                            @Override
                            public void onCallback() {
                                // The reward is recorded and the panel refreshed before the
                                // download button is enabled again.
                                onReward();
                                mButtonDownload.setEnabled(true);
                            }

                            @Override
                            public void onFailure() {
                                mButtonDownload.setEnabled(true);
                            }
                        });
                });
            }
        }

        mProgressView = mActivity.findViewById(R.id.downloadProgress);
        mTextViewProgress = mActivity.findViewById(R.id.tvDownloading);

        mFavoriteViewModel = favoriteViewModel;
        mContentStatusViewModel = contentStatusViewModel;

        // Bound to the activity lifecycle, so state changes reach the views only while the
        // activity is active. Downloading shows the progress views, Downloaded shows the open
        // layout, and every other state, including Prebuyed and Predownload, falls through to
        // updateButton.
        mContentStatusViewModel.getContentState().observe(mActivity, contentState -> {
            if (contentState == ContentStateViewModel.ContentState.Downloading) hideButtons();
            else if (contentState == ContentStateViewModel.ContentState.Downloaded) {
                setButtonImport();
            } else {
                updateButton();
            }
        });

        // The factory passes the application and this item, and the activity scope makes repeated
        // get calls return the same PurchaseViewModel.
        mPurchaseViewModel = new ViewModelProvider(mActivity, new PurchaseViewModel.PurchaseViewModelFactory(mActivity.getApplication(), mItem))
                .get(PurchaseViewModel.class);

        // Ordering matters here. If the premium flag is true, the state becomes Prebuyed, and the
        // content observer calls updateButton. Only then is the favorite observer attached again,
        // so a favorite item with a local file can still override the panel to Downloaded.
        mPurchaseViewModel.getPremiumLiveData().observe(mActivity, aBoolean -> {
            if (mContentStatusViewModel != null) {
                if (aBoolean) {
                    mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Prebuyed);
                } else {
                    mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Predownload);
                }
            }

            if (mFavoriteViewModel != null) {
                mFavoriteViewModel.getFavoriteLiveData().removeObserver(mFavoriteObserver);
                mFavoriteViewModel.getFavoriteLiveData().observe(mActivity, mFavoriteObserver);
            }
        });

        // The ad is preloaded at construction; the watch-ad click handler loads it through this
        // same reference.
        mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
        mAbstractVideoRewarded.preloadAd();

        setButtonRemoveAds();
    }

    /**
     * Acts only when favorite is true, the item is set and its local file exists. It posts a
     * DownloadEvent for that file to the content state view model and sets Downloaded, which the
     * content observer turns into the open layout. A false value or a missing file leaves the
     * panel unchanged.
     */
    public void setFavorite(Boolean favorite) {
        if (favorite) {
            if (mItem != null) {
                File file = mItem.getFile(mActivity);
                if (file.exists()) {
                    DownloadEvent downloadEvent = new DownloadEvent(file, 0, 2);
                    downloadEvent.type = 2;
                    if (mContentStatusViewModel != null) {
                        mContentStatusViewModel.setEvent(downloadEvent);
                        mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Downloaded);
                    }
                }
            }
        }
    }

    /**
     * Returns without change when the activity is finishing or the item is null. The checks run in
     * priority order. Example: a paid item, with no subscription or remote-config flag and not
     * bought, reaches setButtonBuy; once PurchaseManager reports it bought, the same call reaches
     * setButtonDownload.
     */
    public void updateButton() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mItem == null) return;
            // If subscriptions is activated
            if (SubscriptionManager.isSubscriptionActivated() || FirebaseRemoteConfigManager.getInstance().isRemoveAdsByRemoteConfig()) {
                setButtonDownload();
            } else if (PurchaseManager.isItemBought(mItem.getJsonObject())) {
                setButtonDownload();
            } else if (mItem.isPaid()) {
                setButtonBuy();
            } else {
                // Free items that are not yet bought are offered through the watch-ad layout.
                setButtonWatch();
            }
        }
    }

    /**
     * Like the other panel setters, this does nothing unless all six views were found; it leaves
     * only the direct download button visible.
     */
    protected void setButtonDownload() {
        if (layoutOpen != null && layoutVideo != null
                && layoutBuy != null && mTextViewProgress != null
                && mButtonDownload != null
                && mProgressView != null) {
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            mTextViewProgress.setVisibility(View.GONE);
            mButtonDownload.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the open layout; the content observer calls it for the Downloaded state.
     */
    protected void setButtonImport() {
        if (layoutOpen != null && layoutVideo != null
                && layoutBuy != null && mTextViewProgress != null
                && mButtonDownload != null
                && mProgressView != null) {
            layoutOpen.setVisibility(View.VISIBLE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            mTextViewProgress.setVisibility(View.GONE);
            mButtonDownload.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the buy layout; paid items that are not yet bought land here.
     */
    protected void setButtonBuy() {
        if (layoutOpen != null && layoutVideo != null
                && layoutBuy != null && mTextViewProgress != null
                && mButtonDownload != null
                && mProgressView != null) {
            mButtonDownload.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.VISIBLE);
            mTextViewProgress.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the progress bar and its text while the content state is Downloading.
     */
    protected void hideButtons() {
        if (layoutOpen != null && layoutVideo != null
                && layoutBuy != null && mTextViewProgress != null
                && mButtonDownload != null
                && mProgressView != null) {
            mButtonDownload.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            mTextViewProgress.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the watch-ad layout, from which a rewarded ad unlocks the item.
     */
    protected void setButtonWatch() {
        if (layoutOpen != null && layoutVideo != null
                && layoutBuy != null && mTextViewProgress != null
                && mButtonDownload != null
                && mProgressView != null) {
            mButtonDownload.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            layoutBuy.setVisibility(View.GONE);
            mTextViewProgress.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * A weak connection only shows a warning dialog; the method then goes on to request storage
     * permissions, add the item's JSON to myFiles and send two analytics events.
     */
    private void onClickButtonMain() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mItem == null) return;
            if (NetworkManager.isInternetConnectionWeak(mActivity)) {
                DialogUtil.onShowDialog(mActivity, R.string.warning, R.string.content_warning, true);
            }
            PermissionManager.onAskStoragePermissions(mActivity, 2);
            SharedPreferenceManager.myFiles.add(mItem.mJSONObject);
            FirebaseAnalyticsHelper.sendSelectContentEvent(mActivity, mItem.getId(), mItem.getName());
            FirebaseAnalyticsHelper.sendEvent(mActivity, "activity_item_download", "item", mItem.getName());
        }
    }

    /**
     * Replaces the open button's text and handler. A click builds a permission dialog whose
     * message depends on the SDK level: API levels above Q get a two-part explanation, while older
     * levels get a single bullet about external memory access.
     */
    public void setButtonOpenBuilder() {
        if (mButtonOpen == null) return;
        mButtonOpen.setText(R.string.buildings_choose_world);
        mButtonOpen.setOnClickListener(view -> {
            if (mActivity != null && !mActivity.isFinishing()) {
                PermissionDialogFragment pdf;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String message = mActivity.getString(R.string.buildings_building_requires_permissions_r_d1)
                            + "\n\n" + mActivity.getString(R.string.buildings_building_requires_permissions_r_d2);
                    pdf = new PermissionDialogFragment(R.string.buildings_building_requires_permissions_r, message);

                } else {
                    String message = "" + "\u2022 " + mActivity.getString(R.string.buildings_complete_access_to_external_memory);
                    pdf = new PermissionDialogFragment(R.string.buildings_building_requires_permissions, message);
                }
                // The callback hides the dialog's progress on every result. When access is
                // allowed, it optionally closes the dialog and starts the settings screen with the
                // item JSON wrapped as serializable, using request code 984; when denied, it shows
                // a toast.
                PermissionSupport.PermissionDialogResult pdr = new PermissionSupport.PermissionDialogResult() {
                    @Override
                    public void result(boolean isAllow, boolean closeDialog) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            pdf.permissionSupport.showProgress(false, this);
                            if (isAllow) {
                                if (closeDialog) pdf.dismiss();
                                if (mItem != null) {
                                    Intent intent = new Intent(mActivity, ActivityBuildingSetting.class);
                                    intent.putExtra("JSON_OBJECT_KEY", new SerializableJSONObject(mItem.getJsonObject()));
                                    mActivity.startActivityForResult(intent, 984);
                                }
                            } else ToastUtil.show(mActivity, R.string.permission_denied);
                        }
                    }

                    @Override
                    public void request(PermissionSupport.PermissionDialogResult pdr) {
                        // The callback is registered in the shared static list before the storage
                        // manager request, so the result can be routed back to it.
                        PermissionSupport.permissionDialogResultList.add(this);
                        PermissionSupport.requestExternalStorageManager(this);
                    }

                    @Override
                    public void onActivityResult() {
                        // Only on API 30 and above, the FileSupport.checkDataMinecraftWorlds
                        // result becomes the allow flag, and the dialog is closed.
                        if (Build.VERSION.SDK_INT >= 30) {
                            result(FileSupport.checkDataMinecraftWorlds(mActivity), true);
                        }
                    }

                    @Override
                    public Fragment getFragment() {
                        return pdf;
                    }
                };
                pdf.setPermissionDialogResult(pdr);
                // When access is already granted, the dialog is never shown, so result is called
                // directly with closeDialog false.
                if (PermissionSupport.checkPermissionExternalStorageManager(mActivity)) {
                    pdr.result(true, false);
                } else {
                    pdf.onShow(mActivity.getSupportFragmentManager(), "permissionExternalStorageManager");
                }
            }
        });
    }

    /**
     * Two purchase paths. When requestBuy returns true, the item is bought through the view model,
     * and the coin subtitle, favorite data and panel are refreshed. Otherwise a billing query
     * starts for the SKU mapped from the item's price. That query casts the activity, so it must
     * implement PurchasesUpdatedListener. The buy analytics event is sent on both paths.
     */
    private void onClickBuy() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mItem == null) return;
            if (mPurchaseViewModel.requestBuy()) {
                mPurchaseViewModel.buyItem();
                ToolbarUtil.setCoinsSubtitle(mActivity);
                mFavoriteViewModel.setFavoriteLiveData();
                updateButton();
            } else {
                BillingManager.getInstance().queryPurchase(mActivity, (PurchasesUpdatedListener) mActivity, PurchaseManager.getSkuByItemPrice(mItem.getPrice()));
            }
            FirebaseAnalyticsHelper.sendEvent(mActivity, "activity_item_buy", "item", mItem.getName());
        }
    }

    /**
     * Delegates to the purchase view model, and does nothing if the constructor has not created
     * it.
     */
    public void buyItem() {
        if (mPurchaseViewModel != null) {
            mPurchaseViewModel.buyItem();
        }
    }

    /**
     * Counts a fully watched ad in the session, records the item through
     * PurchaseManager.onItemsBought, then chooses the panel again with updateButton.
     */
    public void onReward() {
        if (mItem != null) {
            SessionManager session = SessionManager.getInstance();
            session.incAdsWatchedFull();
            PurchaseManager.onItemsBought(mItem);
            updateButton();
        }
    }

    private void setButtonRemoveAds() {
    }
}
