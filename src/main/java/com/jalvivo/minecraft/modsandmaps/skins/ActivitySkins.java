/*
 * Base screen that shows one skin item, mItem, on an OpenGL surface and lets the user save it,
 * unlock it by rewarded ad or purchase, or remove it, while subclasses draw the buttons through
 * the abstract hooks. Saving runs initDialogList, then prepareSkinDownload, then any storage
 * permission or folder-picker step, then DownloadHelper, whose progress and completion come back
 * through progressCallback and downloadCompleteCallback. The skin image is fetched on each resume
 * and pushed to the renderer by setSkinBitmap. Rewards and coin purchases both end in
 * PurchaseManager.onItemsBought(mItem) and a button refresh, so mItem must be set before these
 * paths run.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogSkins;
import com.jalvivo.minecraft.modsandmaps.dialogs.RewardVideoDialog;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.skins.opengl2.OpenGLES2Facade;
import com.jalvivo.minecraft.modsandmaps.skins.render.AbstractSkinRenderer;
import com.jalvivo.minecraft.modsandmaps.skins.render.SkinGLSurfaceView;
import com.jalvivo.minecraft.modsandmaps.skins.render.SkinRender;
import com.jalvivo.minecraft.modsandmaps.ui.ProgressView;
import com.jalvivo.minecraft.modsandmaps.util.DialogUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

public abstract class ActivitySkins extends ActivityAppParent implements PermissionManager.InterfacePermission, PurchasesUpdatedListener {
    public static final String TAG = ActivitySkins.class.getSimpleName();
    TextView mTextViewRemoveAds;
    public SkinGLSurfaceView glSurfaceView;
    public AbstractSkinRenderer mRenderer;
    public boolean isFavorite = false;
    public boolean isLiked = false;
    public ProgressBar mProgressBar;
    public OpenGLES2Facade mOpenGLFacade;
    public ProgressView mDownloadBar;
    public JsonItemContent mItem;
    private AbstractVideoRewarded mAbstractVideoRewarded;
    private RewardVideoDialog mRewardVideoDialog;
    private boolean isRewarded = false;
    /**
     * Created in onCreate with this activity's progress and completion callbacks; every download
     * path goes through it.
     */
    DownloadHelper mDownloadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Shows an interstitial as soon as the screen is created, before the rest of setup.
        AbstractInterstitial.getInstance().onShowAd(this);
        mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
        mRewardVideoDialog = new RewardVideoDialog();
        mDownloadHelper = new DownloadHelper(this, this::progressCallback, this::downloadCompleteCallback);
    }

    /**
     * Called by DownloadHelper when a download ends. It marks the item as saved, hides the bar
     * through runOnUiThread so the call works from any thread, and returns the buttons to their
     * idle state.
     */
    public void downloadCompleteCallback() {
        isFavorite = true;
        if (mDownloadBar != null)
            runOnUiThread(() -> mDownloadBar.setVisibility(View.GONE));
        updateButtons(false);
    }

    public void progressCallback(int percentage) {
        // The cast comes before the division so integer division does not drop the result to 0: 45
        // percent gives 0.45f, the fraction the progress view takes.
        float progress = (float) percentage / 100;
        if (mDownloadBar != null)
            runOnUiThread(() -> mDownloadBar.setProgress(progress));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Any exception from resuming the GL view, including a null view, is printed rather than
        // ending the resume.
        try{
            glSurfaceView.onResume();
        } catch (Exception e){
            e.printStackTrace();
        }
        // The skin image is fetched again on every resume and handed to setSkinBitmap; nothing is
        // fetched until mItem is set.
        if (mItem != null) SkinsHelper.getSkinsFromSite(this, mItem.getFileLink(), this::setSkinBitmap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        try {
            glSurfaceView.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the item's JSON is saved, wrapped in SerializableJSONObject so the Bundle can hold
        // it under JSON_OBJECT_KEY.
        if (mItem != null)
            savedInstanceState.putSerializable("JSON_OBJECT_KEY", new SerializableJSONObject(mItem.getJsonObject()));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts saving mItem; requestCode picks the route, and isConsiderLibImport requires Minecraft
     * to be installed. Code 8 needs gallery access first: on Android R and later a stored folder
     * grant or the folder picker, on earlier versions the storage permission, whose grant later
     * reaches onPermissionSuccessResult. Any other code downloads at once.
     */
    void prepareSkinDownload(int requestCode, boolean isConsiderLibImport){
        FirebaseAnalyticsHelper.sendSelectContentEvent(this, mItem.getId(), SkinsHelper.getUniqueSkinId(mItem));
        FirebaseAnalyticsHelper.sendEvent(this, "activity_item_download"
                , "item", mItem.getName());
        // Checked after the analytics events, so an attempt is logged even when it stops here
        // without showing the bar.
        if(isConsiderLibImport && !MinecraftHelper.isMinecraftInstalled(this)){
            ToastUtil.show(this, R.string.minecraft_not_installed);
            return;
        }

        if (mDownloadBar != null) mDownloadBar.setVisibility(View.VISIBLE);
        // The bar and buttons switch to the downloading state before any permission step, so they
        // already show it while the user answers a prompt.
        updateButtons(true);

        if(requestCode==8){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(checkSpecialPermissionGalley()) mDownloadHelper.startDownload(requestCode, mItem);
                else
                    requestSpecialPermissionGallery(requestCode);
            } else
                PermissionManager.onAskStoragePermissions(this, 8);
        } else
            mDownloadHelper.startDownload(requestCode, mItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs only while the activity is not finishing. Old-format skins are converted with
     * convertSkinRightToLeft before the texture upload, and the null check covers a missing
     * bitmap. Exceptions are reported to Crashlytics, and the loading spinner is hidden whether
     * the upload worked or not.
     */
    public void setSkinBitmap(Bitmap skinBitmap) {
        if (!isFinishing()) {
            try {
                if (SkinRender.isOldSkin(skinBitmap)) {
                    Log.d(TAG, "setSkinBitmap: isOldSkin");
                    skinBitmap = SkinRender.convertSkinRightToLeft(skinBitmap);
                }
                if(skinBitmap!=null)mRenderer.updateTexture(skinBitmap);
            } catch (Exception e) {
                Log.d(TAG, "setSkinBitmap Catch");
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract void updateButtons(boolean isDownloading);

    protected abstract void onRemoveSkin();

    protected abstract void setButtonImport();

    protected abstract void setButtonSave();

    /**
     * Loads a rewarded ad. On reward, the item is unlocked through onRewarded before
     * interfaceCallback runs; on failure, only interfaceCallback runs, so a non-null callback runs
     * in both cases.
     */
    protected void watchAdVideo(int requestCode, InterfaceCallback interfaceCallback) {
        mAbstractVideoRewarded.loadStandardAd(this, new RewardedAdCallback() {
            @Override
            public void onCallback() {
                ActivitySkins.this.onRewarded(requestCode);
                if (interfaceCallback != null) interfaceCallback.onCallback();
            }

            @Override
            public void onFailure() {
                if (interfaceCallback != null) interfaceCallback.onCallback();
            }
        });
    }

    public void onWatchVideoAd(int requestCode, InterfaceCallback interfaceCallback) {
        watchAdVideo(requestCode, interfaceCallback);
    }

    /**
     * Records the item's JSON in the saved-files list before offering the save dialog.
     */
    public void onDownloadContent(Activity activity, int requestCode) {
        SharedPreferenceManager.myFiles.add(mItem.getJsonObject());
        initDialogList();
    }

    /**
     * Reward path: logs the event, counts a watched ad in the session, marks mItem as bought and
     * switches the button to save mode.
     */
    public void onRewarded(int requestCode) {
        FirebaseAnalyticsHelper.sendRewardedEvent(getBaseContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", false, 1);
        SessionManager.getInstance().incAdsWatchedFull();
        PurchaseManager.onItemsBought(mItem);
        setButtonSave();
        setRewarded(false);
    }

    private void setRewarded(boolean isRewarded) {
        this.isRewarded = isRewarded;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (isFinishing())
            return;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    hideDialog();
                    if (purchase.getSkus().contains("no_ads") || purchase.getSkus().contains("subscription_special")) {
                        recreate();
                    } else {
                        if (purchase.getSkus().contains("coin_pack_1")) {
                            PurchaseManager.onItemsBought(mItem);
                        }
                        updateButtons(false);
                    }
                } else {
                    showDialog();
                    new Handler().postDelayed(this::hideDialog, 1000 * 60 * 3);
                }

            }
        } else {
            mRewardVideoDialog.onShowRewardVideoDialog(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the folder picker result: read and write access to the chosen tree is granted
        // and taken as persistable, so it lasts across restarts. On Android R and later,
        // setSpecialPermissionGalley stores the chosen URI and the download then starts in both
        // branches; earlier versions only take the grant.
        if (data != null) {
            String path = new File(data.getData().getPath()).getPath();
            String[] parts = path.split(":", -1);
            String firstPart = parts[1];
            grantUriPermission(this.getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final ContentResolver resolver = getContentResolver();
            final int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            resolver.takePersistableUriPermission(data.getData(), modeFlags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (setSpecialPermissionGalley(data))
                    mDownloadHelper.startDownload(requestCode, mItem);
                else
                    mDownloadHelper.startDownload(requestCode, mItem);
            }
        }
    }


    // Dialog for save skin
    public void initDialogList() {
        // Saving is refused while Minecraft is running. Otherwise the dialog's first choice saves
        // through code 8 without the install check and the second through code 2 with it; other
        // choices do nothing.
        if (MinecraftHelper.isMinecraftRunning(this)) {
            DialogUtil.onShowDialog(this, R.string.error, R.string.close_minecraft, false);
        } else {
            DialogSkins.getInstance().onShow(this, which -> {
                switch (which) {
                    case 0:
                        prepareSkinDownload(8, false);
                        break;
                    case 1:
                        prepareSkinDownload(2, true);
                        break;
                }
            });
        }
    }

    /**
     * Stores the picked tree URI string in dataGallery before testing it. It then reports whether
     * that string contains the name of the public Pictures directory, the last part of its path,
     * such as Pictures.
     */
    public boolean setSpecialPermissionGalley(Intent data) {
        String primaryExternalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getName();
        String primaryDirectory = data.getData().toString();
        SharedPreferenceManager.dataGallery.set(primaryDirectory);
        if (primaryDirectory.contains(primaryExternalStorage)) {
            return true;
        }
        return false;
    }

    /**
     * Tests the URI stored by setSpecialPermissionGalley the same way, so a folder chosen in an
     * earlier run lets later downloads skip the picker.
     */
    public boolean checkSpecialPermissionGalley() {
        String primaryExternalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getName();
        if (SharedPreferenceManager.dataGallery.get().contains(primaryExternalStorage)) {
            return true;
        }
        return false;
    }

    public void requestSpecialPermissionGallery(int requestCode) {
        // Initial location for the picker: the app's own files folder under Android/data on
        // primary storage, written as a percent-encoded documents URI.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata%2F" + this.getPackageName() + "%2Ffiles%2F");
        StorageManager sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
        // Only above Q does this open the primary volume's folder picker, asking for read, write
        // and persistable access; the chosen folder returns through onActivityResult with the same
        // requestCode. If no app can handle the intent, the request is dropped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StorageVolume volume = sm.getPrimaryStorageVolume();
            Intent intent = volume.createOpenDocumentTreeIntent();
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            try {
                safedk_ActivitySkins_startActivityForResult_05789a5dd716ed910d5fb7d20510261f(this, intent, requestCode);
            } catch (ActivityNotFoundException ignored) {
                //do nothing
            }

        }
    }

    @Override
    public void onPermissionSuccessResult(int requestCode) {
        // Code 11 removes the skin, codes 2 and 8 resume the pending download, and any other code
        // is ignored.
        if(requestCode==11) onRemoveSkin();
        else if(requestCode==2||requestCode==8){
            mDownloadHelper.startDownload(requestCode, mItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a request counts as granted when its first
        // permission is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionSuccessResult(requestCode);
        }
    }

    /**
     * Logs the call through the SafeDK logger, then starts the activity for a result; a null
     * intent is skipped without error.
     */
    public static void safedk_ActivitySkins_startActivityForResult_05789a5dd716ed910d5fb7d20510261f(ActivitySkins activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/skins/ActivitySkins;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
