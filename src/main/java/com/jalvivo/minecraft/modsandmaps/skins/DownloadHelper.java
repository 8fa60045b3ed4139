/*
 * Bridges an activity to the activity-scoped DownloadViewModel. startDownload or downloadContent
 * stores the item in mItem and asks the view model to fetch a file. The view model's LiveData
 * later delivers DownloadEvents back to onDownloadEvent on the main thread. Progress events go to
 * the progress callback. Finished events are first handled by onDownloadComplete, which on success
 * saves, exports or shares the file by request code and on failure shows an error, and then the
 * completion callback runs. mItem is the only per-download state, so it must be set before the
 * matching event arrives, and a new start replaces it.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallbackEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallbackWithParameters;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.DialogUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.jalvivo.minecraft.modsandmaps.viewmodel.DownloadViewModel;


public class DownloadHelper {

    final String TAG = "DownloadHelper";

    private DownloadViewModel downloadViewModel;
    /**
     * Item of the most recent start call; completion handling reads it and returns early while it
     * is null.
     */
    JsonItemContent mItem;
    InterfaceCallbackWithParameters mProgressCallback;
    ActivityAppParent mActivity;
    /**
     * Only one of the two completion callbacks is set, depending on the constructor used; the
     * other stays null and is skipped.
     */
    InterfaceCallback mCompleteCallback;
    InterfaceCallbackEvent mCompleteCallbackEvent;

    public DownloadHelper(ActivityAppParent activity, InterfaceCallbackWithParameters progressCallback, InterfaceCallback completeCallback) {
        // ViewModelProvider keyed on the activity returns the same DownloadViewModel for every
        // helper created in that activity, so all of them observe the same LiveData and each
        // receives every event.
        downloadViewModel = new ViewModelProvider(
                activity,
                new ViewModelProvider.AndroidViewModelFactory(
                        activity.getApplication()
                )
        ).get(DownloadViewModel.class);

        // Observing with the activity as lifecycle owner delivers events on the main thread and
        // stops delivery once the activity is destroyed.
        downloadViewModel.getDownloadLiveData().observe(activity, this::onDownloadEvent);
        mCompleteCallback = completeCallback;
        mActivity = activity;
        mProgressCallback = progressCallback;
    }

    public DownloadHelper(ActivityAppParent activity, InterfaceCallbackWithParameters progressCallback, InterfaceCallbackEvent completeCallback) {
        downloadViewModel = new ViewModelProvider(
                activity,
                new ViewModelProvider.AndroidViewModelFactory(
                        activity.getApplication()
                )
        ).get(DownloadViewModel.class);

        downloadViewModel.getDownloadLiveData().observe(activity, this::onDownloadEvent);
        mCompleteCallbackEvent = completeCallback;
        mActivity = activity;
        mProgressCallback = progressCallback;
    }

    public void onDownloadEvent(DownloadEvent downloadEvent) {
        // type 1 and 2 finish the download, type 0 reports progress
        if (downloadEvent.type == 1 || downloadEvent.type == 2) {
            // The completion callbacks still run after onDownloadComplete returns early, e.g. when
            // the activity is finishing or no item was set.
            onDownloadComplete(downloadEvent);
            if (mCompleteCallback != null) {
                mCompleteCallback.onCallback();
            }
            if (mCompleteCallbackEvent != null) {
                mCompleteCallbackEvent.onCallback(downloadEvent);
            }
        } else if (downloadEvent.type == 0) {
            onDownloadProgress(downloadEvent);
        }
    }

    public void onDownloadComplete(DownloadEvent downloadEvent) {

        // Nothing is saved or shown once the activity is finishing, or before any download was
        // started through this helper.
        if (mActivity == null || mActivity.isFinishing() || mItem == null) {
            return;
        }

        Log.d(TAG, "onDownloadComplete");
        if (downloadEvent.file != null) {
            Log.d(TAG, "onDownloadComplete: " +
                    "File " + downloadEvent.file.getPath() +
                    "\nStatus " + downloadEvent.status +
                    "\nRequestCode " + downloadEvent.requestCode);
        }
        // b only feeds the log line; the branch below repeats the same test.
        boolean b = downloadEvent.status == 0;
        Log.d(TAG, "onDownloadComplete: status " + downloadEvent.status + " equals sucess" + b);
        if (downloadEvent.status == 0) {
            // Counted for every successful request code, including ones the switch below ignores.
            SessionManager.getInstance().incItemsDownloaded();
            Log.d(TAG, "onDownloadComplete: success");
            switch (downloadEvent.requestCode) {
                case 2: {
                    mActivity.runOnUiThread(() -> {
                        SkinUtil.saveSkinToApp(mActivity, mItem, downloadEvent);
                        DialogUtil.onShowDialogFileSave(mActivity);
                    });

                    // Preview rendering decodes and writes a bitmap, so it runs off the main
                    // thread. The item is taken before the thread starts, so the preview stays
                    // with the item whose download finished.
                    if (mActivity instanceof ActivitySkinsStealer) {
                        final JsonItemContent item = mItem;
                        new Thread(() -> {
                            StealerHelper.makePreviewFromSkin(mActivity, downloadEvent.file, item);
                        }).start();
                    }
                    break;
                }
                case 8: {
                    if (mActivity instanceof ActivitySkinsStealer) {
                        final JsonItemContent item = mItem;
                        new Thread(() -> {
                            StealerHelper.makePreviewFromSkin(mActivity, downloadEvent.file, item);
                        }).start();
                    }
                    // Uses the same save name that startDownload passed for the download.
                    SkinUtil.saveToGallery(mActivity, downloadEvent.file, SkinUtil.getSkinSaveName(mItem));
                    DialogUtil.onShowDialogFileSave(mActivity);
                    break;
                }
                case 4: {
                    // The analytics name drops everything from the first dot, e.g. "steve.png"
                    // becomes "steve".
                    FirebaseAnalyticsHelper.sendShareEvent(App.getContext(), mItem.getId(), SkinsHelper.fileNameToSkinName(mItem.getName()));

                    SocialManager.onShareImage(mActivity, downloadEvent.file,
                            "Skin for Minecraft PE\nDownload it in the app \nhttps://play.google.com/store/apps/details?id="
                                    + mActivity.getPackageName());
                    break;
                }

            }
        } else {
            // Of the non-zero statuses, 7, 4 and 3 get a titled dialog with a description; any
            // other value only gets a generic toast.
            switch (downloadEvent.status) {
                case 7: {
                    DialogUtil.onShowDialog(mActivity, R.string.file_server_error, R.string.file_server_error_description, true);
                    break;
                }
                case 4: {
                    DialogUtil.onShowDialog(mActivity, R.string.file_network_error, R.string.file_network_error_description, true);
                    break;
                }
                case 3: {
                    DialogUtil.onShowDialog(mActivity, R.string.file_storage_error, R.string.file_storage_error_description, true);
                    break;
                }
                default: {
                    ToastUtil.show(mActivity, R.string.error);
                    break;
                }
            }
        }
    }

    public void onDownloadProgress(DownloadEvent downloadEvent) {
        mProgressCallback.call(downloadEvent.progress);
    }


    public void startDownload(int type, JsonItemContent item) {
        mItem = item;
        String savePath;
        String saveFile;
        // Type 4 fetches the image link and any other type fetches the file link; the type is
        // forwarded unchanged, and completion branches on request codes 2, 8 and 4.
        String requestLink = type == 4 ? mItem.getImageLink() : mItem.getFileLink();
        savePath = ContentHelper.getFileSavePathItem(mItem);
        saveFile = SkinUtil.getSkinSaveName(mItem);
        downloadViewModel.onStartDownload(requestLink, savePath, saveFile, type);
    }

    public void downloadContent(JsonItemContent jsonItemContent) {
        mItem = jsonItemContent;
        // mItem is replaced before the guard, so an early return still leaves this item as the
        // current one.
        if (mActivity == null || mActivity.isFinishing() || mItem == null) {
            return;
        }
        //check if Minecraft installed
        if (!MinecraftHelper.isMinecraftInstalled(mActivity)) {
            DialogUtil.onShowDialog(mActivity, R.string.error, R.string.minecraft_not_installed, false);
            return;
        }
        if (MinecraftHelper.isMinecraftRunning(mActivity)) {
            DialogUtil.onShowDialog(mActivity, R.string.error, R.string.close_minecraft, false);
            return;
        }

        // Server entries are only counted as downloaded; no file is requested here.
        if ("Servers".equals(mItem.getId()) || "Servers".equals(mItem.getCategory())) {
            SessionManager.getInstance().incItemsDownloaded();
            return;
        }
        String url = mItem.getFileLink();
        // When the image link contains "hot", the "hot" folder in the file link becomes the lowercased
        // category, e.g. ".../hot/x.zip" with category "Skins" gives ".../skins/x.zip". The save
        // name is still taken from the unmodified file link.
        if (mItem.getImageLink().contains("hot")) {
            url = ContentHelper.replaceHotFolder(url, mItem);
        }
        String savePath= ContentHelper.getFileSavePathItem(mItem);
        String saveFile = UrlHelper.getFileNameUrl(mItem.getFileLink());
        if (downloadViewModel != null) {
            // Always passes type 2, whatever the item is.
            downloadViewModel.onStartDownload(url, savePath, saveFile, 2);
        }
    }

}
