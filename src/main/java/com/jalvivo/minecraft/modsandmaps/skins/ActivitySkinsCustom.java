/*
 * Shows one skin item's detail screen. It reads the item's JSON from saved state or the launching
 * intent, wraps it in a JsonItemContent and renders it through an OpenGL ES 2 facade. Buttons for
 * import, edit, buy, delete, free download and rewarded video are wired up, and updateButtons
 * alone decides which button group is visible; the buy and remove paths call it again after they
 * change state. View models deliver likes, liked state and related items through LiveData
 * observers bound to this activity. Earned ad rewards add coins and set a flag that the ad
 * callbacks share.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityShop;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.dialogs.NoCoinsDialog;
import com.jalvivo.minecraft.modsandmaps.interfaces.SingleClickListener;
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
import com.jalvivo.minecraft.modsandmaps.skins.opengl2.OpenGLES2Facade;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentInfoViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.RelatedItemViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as mItem, mOpenGLFacade, mDownloadBar,
 * mProgressBar, isFavorite and mTextViewRemoveAds, come from ActivitySkins. The class implements
 * OnUserEarnedRewardListener so it can receive rewards from the Google Mobile Ads SDK.
 */
public class ActivitySkinsCustom extends ActivitySkins implements OnUserEarnedRewardListener {

    public static final String TAG = "ActivitySkinsCustom";
    private static final int LAYOUT = R.layout.rs_activity_skin;

    private AppCompatImageView mTopUp;

    private RecyclerViewManager mRecyclerView;
    private AdapterContentNativeAd mAdapter;
    private TextView mTextViewSkin;

    private LinearLayout layoutOpen;
    private LinearLayout layoutBuy;
    private LinearLayout layoutVideo;
    private TextView tvDownloading;
    public ImageView ivAdBusy;
    private TextView tvWatch;
    private ImageView ivBusy;
    public AppCompatButton openButton;
    private AppCompatButton editorButton;
    public AppCompatButton buyButton;
    public AppCompatButton removeButton;
    public AppCompatButton downloadButton;
    public AppCompatButton watchButton;

    private AppCompatImageView ivLike;
    private AppCompatImageView ivBack;
    /**
     * Mirrors the last value delivered by the liked LiveData. The like click reads it so that a
     * like is sent to the server only when neither this flag nor the view model says the item is
     * already liked.
     */
    private boolean mLiked = false;
    private ContentInfoViewModel mContentInfoViewModel;
    private TextView mInfoSize;
    private TextView mInfoLikes;
    private TextView mTvCoins;
    private AppCompatTextView tvPrice;
    private FavoriteViewModel mFavoriteViewModel;
    RelatedItemViewModel mRelatedItemViewModel;

    public AbstractBanner mAbstractBanner;
    private RewardedInterstitialAd mAdMobRewardedInterstitial;

    /**
     * Set to true by both reward callbacks and by every full-screen callback: shown, dismissed and
     * failed to show. Once it is true, isRewardedInterstitialAllowed returns false for the rest of
     * this activity instance.
     */
    private boolean interstitialRewardEarned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Posting to the main looper with a 30 ms delay makes the interstitial call run after
        // onCreate has returned, not during it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivitySkinsCustom.this);
            }
        }, 30);

        SessionManager.getInstance().setCurrentScreen(this, "CardScreen", "Skins");

        setContentView(LAYOUT);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        SerializableJSONObject jsonObjectSerializable = null;

        // Saved state wins over the intent extra whenever it holds "JSON_OBJECT_KEY", so a
        // recreated activity reloads the item it was showing.
        if (savedInstanceState != null && savedInstanceState.getSerializable("JSON_OBJECT_KEY") != null) {
            jsonObjectSerializable = (SerializableJSONObject) savedInstanceState.getSerializable("JSON_OBJECT_KEY");
        } else {
            jsonObjectSerializable = (SerializableJSONObject) getIntent().getSerializableExtra("JSON_OBJECT_KEY");
        }

        // Without an item nothing on the screen can be built, so the else branch shows an error
        // toast and finishes the activity.
        if (jsonObjectSerializable != null) {

            JSONObject jsonObject = jsonObjectSerializable.getJSONObject();


            mItem = new JsonItemContent(jsonObject);

            // initButtons must run after mItem is set, because it ends with updateButtons, which
            // returns early on a null item. It passes false, so it never reaches hideButtons,
            // which is why mDownloadBar can be looked up afterwards.
            initButtons();
            mDownloadBar = findViewById(R.id.downloadProgress);
            mTextViewSkin = findViewById(R.id.itemName);
            mTextViewSkin.setText(mItem.getName());
            mProgressBar = findViewById(R.id.progress);
            mTvCoins = findViewById(R.id.tvBalance);
            ivAdBusy = findViewById(R.id.ivAdBusy);
            // The ad spinner is built once here and stays hidden until the watch button is tapped.
            if (ivAdBusy != null) {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ivAdBusy.getContext());
                circularProgressDrawable.setColorSchemeColors(getColor(R.color.rs_main_green));
                circularProgressDrawable.setStrokeWidth(25f);
                circularProgressDrawable.start();
                ivAdBusy.setImageDrawable(circularProgressDrawable);
                ivAdBusy.setVisibility(View.GONE);
            }
            tvPrice = findViewById(R.id.tvPrice);
            // The price is written only when it is positive; a free item keeps whatever text the
            // layout defines.
            if (mItem.getPrice() > 0) {
                if (tvPrice != null)
                    this.tvPrice.setText(String.valueOf(mItem.getPrice()));
            }

            mOpenGLFacade = new OpenGLES2Facade();
            mOpenGLFacade.initGLSurfaceView(this);
            ToolbarUtil.setCoinsTextView(this, mTvCoins);
            ivLike = findViewById(R.id.icBackLike);
            mInfoSize = findViewById(R.id.tvSize);
            mInfoLikes = findViewById(R.id.tvLike);
            // setViewModel needs mItem and must run before the like listener, which reads both
            // view models.
            setViewModel();
            if (ivLike != null)
                ivLike.setOnClickListener((View view) -> {
                    if (mFavoriteViewModel == null) return;
                    mFavoriteViewModel.setLikedLiveData();

                    if (!mLiked && !mFavoriteViewModel.isAlreadyLiked()) {
                        mContentInfoViewModel.sendLike();
                    }
                    mContentInfoViewModel.updateLikesCount();
                    setFavoriteItem();
                });

            // Both preloads start at creation so an ad can be ready before the user asks for one.
            preloadAdMobRewardedInterstitial();
            preloadYandexAdsRewardedInterstitial();

            mRecyclerView = findViewById(R.id.rvRelated);
            // The column count comes from ScreenSize for Config.ITEM_COLUMNS; onChanged computes
            // it again whenever non-empty data arrives.
            mAdapter = new AdapterContentNativeAd(this, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
            if (mRecyclerView != null) {
                mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setHasFixedSize(false);
            }

            ivBusy = findViewById(R.id.ivBusy);

            // This spinner keeps turning until the first related-items delivery, when onChanged
            // hides it.
            if (ivBusy != null) {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ivBusy.getContext());
                circularProgressDrawable.setColorSchemeColors(getColor(R.color.rs_main_green));
                circularProgressDrawable.setStrokeWidth(24f);
                circularProgressDrawable.start();
                ivBusy.setImageDrawable(circularProgressDrawable);
            }
            mTopUp = findViewById(R.id.topUpBg);
            // mTopUp is used without a null check, so the layout is expected to contain topUpBg.
            mTopUp.setOnClickListener(view -> startActivity(new Intent(ActivitySkinsCustom.this, ActivityShop.class)));
        } else {
            ToastUtil.show(getApplicationContext(), R.string.error);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The content-info view model is keyed by the skin's HTTP id from SkinsHelper, and likes are
     * observed only when that LiveData exists. The favourite and related-item view models are made
     * by factories from the application and the item. ViewModelProvider scopes them to this
     * activity, so they survive configuration changes. Every observer is bound to this activity's
     * lifecycle.
     */
    private void setViewModel() {

        mContentInfoViewModel = ContentInfoViewModel.get(this, SkinsHelper.getUniqueSkinIdHttp(mItem));

        if (mContentInfoViewModel.getLikes() != null)
            mContentInfoViewModel.getLikes()
                    .observe(this, this::setLikesCount);

        mFavoriteViewModel = new ViewModelProvider(this,
                new FavoriteViewModel.FavoriteViewModelFactory(getApplication(), mItem))
                .get(FavoriteViewModel.class);

        mFavoriteViewModel.getFavoriteLiveData()
                .observe(this, this::setFavorite);

        mFavoriteViewModel.getLikedLiveData()
                .observe(this, this::setLiked);

        mRelatedItemViewModel = new ViewModelProvider(this,
                new RelatedItemViewModel.RelatedItemViewModelFactory(getApplication(), mItem))
                .get(RelatedItemViewModel.class);

        mRelatedItemViewModel.getRelatedItemsLiveData().observe(this, this::onChanged);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the facade adjust its surface view to the new configuration, since a configuration
        // change is handled here rather than left to the system.
        mOpenGLFacade.updateSurfaceView(this);
    }

    /**
     * A null or empty list replaces the adapter contents with a new empty list. A non-empty list
     * first resets the grid with the current column count, which may differ after a rotation, then
     * sets the items. Either way the adapter is fully reloaded and the loading spinner is hidden.
     */
    private void onChanged(List<JsonItemContent> items) {

        /*
          Receiving a new array of related items.
         */

        if (mRecyclerView == null) return;

        if (items == null || items.size() == 0) {
            mAdapter.setItemList(new ArrayList<>());
        } else {
            mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, this));
            mAdapter.setItemList(items);
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();

        ivBusy.setVisibility(View.GONE);
    }

    private void setFavoriteItem() {

        /*
          Checks in the background whether the current item is among the saved files
          and updates isFavorite.
         */

        AsyncTask.execute(() -> {

            // Pattern.quote makes characters such as '.' or '(' in a name or category match
            // literally; String.valueOf turns a null value into the text "null".
            String category = Pattern.quote(String.valueOf(mItem.getCategory()));
            String name = Pattern.quote(String.valueOf(mItem.getName()));

            // There are two alternatives because the order of "category" and "name" inside a
            // stored object is not known. For example, category "skins" and name "A.B" match both
            // {"category":"skins","name":"A.B"} and {"name":"A.B","category":"skins"}.
            String favorite = "(.*[{].*\"category\":\"" + category + "\".*\"name\":\"" + name + "\".*[}].*)" +
                    "|(.*[{].*\"name\":\"" + name + "\".*\"category\":\"" + category + "\".*[}].*)";

            // matches() must cover the whole string, which is why both alternatives begin and end
            // with .*.
            isFavorite = SharedPreferenceManager.myFiles.get().toString().matches(favorite);
        });
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The skins menu group is made visible before the superclass prepares the rest of the
        // menu.
        menu.setGroupVisible(R.id.group_skins, true);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.shop:
                // Records the screen change before the shop activity is opened.
                SessionManager.getInstance().setCurrentScreen(this, "ShopScreen");
                startActivity(new Intent(this, ActivityShop.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Initialize buttons in layout.
     */
    public void initButtons() {

        // Each listener is attached only when its view exists in the inflated layout.
        layoutOpen = findViewById(R.id.layoutOpen);
        layoutBuy = findViewById(R.id.layoutDownload);
        layoutVideo = findViewById(R.id.layoutVideo);
        tvDownloading = findViewById(R.id.tvDownloading);
        tvWatch = findViewById(R.id.tvWatch);
        openButton = findViewById(R.id.btnOpen);
        editorButton = findViewById(R.id.btnEditor);
        if (openButton != null)
            openButton.setOnClickListener(v -> {
                SkinImportHelper.onImportMinecraft(this, mItem);
            });
        if (editorButton != null)
            editorButton.setOnClickListener(v -> {
                SkinUtil.onEditSkin(ActivitySkinsCustom.this, mItem);
            });

        buyButton = findViewById(R.id.btnDownload);
        if (buyButton != null)
            buyButton.setOnClickListener(v -> onBuySkin(this, 2));

        removeButton = findViewById(R.id.btnDelete);
        if (removeButton != null)
            removeButton.setOnClickListener(v -> {
                onRemoveSkin();
            });
        downloadButton = findViewById(R.id.btnDownloadFree);
        if (downloadButton != null)
            downloadButton.setOnClickListener(v -> {
                onDownloadContent(this, 2);
            });
        watchButton = findViewById(R.id.btnFree);

        if (watchButton != null)
            watchButton.setOnClickListener(v -> {
                // The spinner replaces the watch button while an ad loads. The callback passed to
                // onWatchVideoAd restores the button and hides the spinner again.
                ivAdBusy.setVisibility(View.VISIBLE);
                watchButton.setVisibility(View.INVISIBLE);
                onWatchVideoAd(2, () -> {
                    if (ivAdBusy != null)
                        ivAdBusy.setVisibility(View.GONE);
                    watchButton.setVisibility(View.VISIBLE);
                });

            });
        ivBack = findViewById(R.id.icBackBg);
        if (ivBack != null)
            ivBack.setOnClickListener(v -> onBackPressed());
        // Computes the first button state with hideAllAfterClick false, so the downloading view is
        // never picked at start-up.
        updateButtons(false);

        // The remove-ads text gets a subscription purchase only when ads are not removed by
        // config, no subscription is active, and remote config enables the banner.
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated() && FirebaseRemoteConfigManager.getInstance().isShowSubscriptionBanner()) {

            if (mTextViewRemoveAds != null) {
                mTextViewRemoveAds.setOnClickListener(new SingleClickListener() {
                    public void performClick(View v) {
                        BillingManager.getInstance().queryPurchase(ActivitySkinsCustom.this, ActivitySkinsCustom.this, "subscription_special");
                    }
                });
            }
        }
    }

    @Override
    protected void onRemoveSkin() {
        if (mItem == null) return;


        // Removal is direct above API 29 (Q). At API 29 or below, for example Android 10, storage
        // permission is requested with request code 11 and remove runs as the callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            remove();

        } else {
            PermissionManager.onAskStoragePermissions(this, 11, this::remove);
        }
    }

    /**
     * Deletes the skin file and its my-files entry. Because the file is gone, the updateButtons
     * call at the end falls through to the save, buy or watch state.
     */
    void remove() {
        SkinUtil.removeSkin(this, mItem);

        // delete from my files
        SharedPreferenceManager.myFiles.delete(mItem.getJsonObject());

        // Only free items refresh the favourite LiveData here.
        if (!mItem.isPaid())
            mFavoriteViewModel.setFavoriteLiveData();

        updateButtons(false);
    }

    public void onBuySkin(Activity activity, int type) {
        if (mItem == null) return;

        // Equal balance counts as enough. With 50 coins and price 30 the item is bought; with 10
        // coins and price 30 the dialog is told "20" coins are missing.
        if (PurchaseManager.getCoins() >= mItem.getPrice()) {

            PurchaseManager.onItemsBought(mItem);
            updateButtons(false);

            mFavoriteViewModel.setFavoriteLiveData();
        } else {
            NoCoinsDialog.newInstance(String.valueOf(mItem.getPrice() - PurchaseManager.getCoins()))
                    .show(getSupportFragmentManager(), "NoCoinsDialog");
        }

    }

    @Override
    public void setSkinBitmap(Bitmap bitmap) {
        if (mInfoSize != null) {
            // The size is shown in units of 1000 bytes. A 64x64 bitmap at 4 bytes per pixel has
            // 16384 bytes, and 16384 / 1000 gives 16 by integer division.
            mInfoSize.setText(StringUtil.sizeToString(bitmap.getByteCount() / 1000));
        }

        super.setSkinBitmap(bitmap);
    }

    @Override
    protected void updateButtons(boolean hideAllAfterClick) {
        if (mItem == null) return;

        if (hideAllAfterClick) {
            hideButtons();
        } else if (SkinsHelper.checkContentDownloadedWithoutRequest(this, mItem)) {
            setButtonImport();
        } else if (!PurchaseManager.isItemBought(mItem.getJsonObject()) && !SubscriptionManager.isSubscriptionActivated()) {
            if (mItem.isPaid()) {
                setButtonBuy();
            } else if (!mItem.isPaid() && FirebaseRemoteConfigManager.getInstance().isRemoveAdsByRemoteConfig()) {
                setButtonSave();
            } else {
                setButtonWatch();
            }
        } else {
            setButtonSave();
        }

    }

    @Override
    protected void setButtonImport() {
        // Each button-state setter changes visibility only when all the views it needs exist;
        // otherwise it leaves the screen as it was.
        if (layoutOpen != null && layoutVideo != null && layoutBuy != null && tvDownloading != null &&
                downloadButton != null) {
            layoutOpen.setVisibility(View.VISIBLE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            tvDownloading.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setButtonSave() {
        if (layoutOpen != null && layoutVideo != null && layoutBuy != null && tvDownloading != null &&
                downloadButton != null) {
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            tvDownloading.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }

    }

    protected void setButtonBuy() {
        if (layoutOpen != null && layoutVideo != null && layoutBuy != null && tvDownloading != null && downloadButton != null) {
            downloadButton.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.VISIBLE);
            tvDownloading.setVisibility(View.GONE);
        }

    }

    protected void hideButtons() {
        // Unlike the other setters, this one also needs the download bar and shows it together
        // with the downloading text.
        if (layoutOpen != null && layoutVideo != null && layoutBuy != null && tvDownloading != null &&
                downloadButton != null && mDownloadBar != null) {
            downloadButton.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutBuy.setVisibility(View.GONE);
            tvDownloading.setVisibility(View.VISIBLE);
            mDownloadBar.setVisibility(View.VISIBLE);
        }

    }

    protected void setButtonWatch() {
        if (layoutOpen != null && layoutVideo != null && layoutBuy != null && tvDownloading != null &&
                downloadButton != null) {
            downloadButton.setVisibility(View.GONE);
            layoutOpen.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            layoutBuy.setVisibility(View.GONE);
            tvDownloading.setVisibility(View.GONE);
        }

    }

    void setLikesCount(Integer likes) {

        // The count is shown as formatted by StringUtil.likesToString.
        if (mInfoLikes != null)
            mInfoLikes.setText(StringUtil.likesToString(likes));
    }

    private void setLiked(Boolean liked) {
        // The flag is stored before the null check so the like click logic stays correct even
        // without an icon.
        mLiked = liked;
        if (ivLike == null) return;

        if (liked) {
            ivLike.setImageResource(R.drawable.rs_ic_like_on);
        } else {
            ivLike.setImageResource(R.drawable.rs_ic_like_off);
        }
    }

    private void setFavorite(Boolean favorite) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void preloadAdMobRewardedInterstitial() {
        // While Yandex ads are enabled, nothing is loaded, mAdMobRewardedInterstitial stays null
        // and isRewardedInterstitialAllowed stays false.
        if (YandexAdsManager.getInstance().isYandexAdsEnabled())
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                        // Every full-screen outcome sets interstitialRewardEarned, so one attempt
                        // to show the ad, even a failed one, blocks further ones.
                        mAdMobRewardedInterstitial = rewardedAd;

                        if (mAdMobRewardedInterstitial != null) {
                            mAdMobRewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialRewardEarned = true;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    interstitialRewardEarned = true;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialRewardEarned = true;
                                }

                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field on a failed load keeps the allowed check false.
                        mAdMobRewardedInterstitial = null;
                    }
                });
    }

    private void preloadYandexAdsRewardedInterstitial() {
    }

    private boolean isRewardedInterstitialAllowed() {
        // Every condition must hold: ads not removed, no subscription, online, AdMob enabled, an
        // ad loaded, no reward yet, and remote config allowing it.
        return !Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated() && NetworkManager.isOnline(this)
                && AdMobManager.getInstance().isAdMobEnabled() && mAdMobRewardedInterstitial != null
                && !interstitialRewardEarned && FirebaseRemoteConfigManager.getInstance().isShowRewardedInterstitial();
    }

    public void onUserEarnedRewardYandexAds() {
        // The reward comes from remote config and not from an ad item. Analytics is sent, the flag
        // is set, coins are added and the toolbar balance is refreshed.
        int reward = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();
        FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(this, "coins", reward, "Ads");
        interstitialRewardEarned = true;
        PurchaseManager.addCoins(reward);
        ToolbarUtil.setCoinsSubtitle(this);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // The RewardItem amount is ignored; the same remote-config reward and steps apply as in
        // the Yandex path.
        int reward = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();
        FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(this, "coins", reward, "Ads");
        interstitialRewardEarned = true;
        PurchaseManager.addCoins(reward);
        ToolbarUtil.setCoinsSubtitle(this);
    }
}
