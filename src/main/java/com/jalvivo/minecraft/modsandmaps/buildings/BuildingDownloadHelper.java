/*
 * Drives the download of one content item and turns download events into screen state, dialogs and
 * counters. downloadContent checks that the game is installed and not running, opens servers
 * directly, and otherwise asks the activity-scoped DownloadViewModel to fetch the file. That
 * model's live data calls back into onDownloadEvent, which forwards each event to
 * ContentStateViewModel and dispatches it by status and type to onDownloadUpdate or
 * onDownloadComplete. cancelDownload stops a running download and deletes the file at the path the
 * download was saved to. The constructor needs an activity that is not finishing, because the
 * download model and its observer are created there; without them no download starts and no events
 * arrive.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.DialogUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.ServerHelper;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.DownloadViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import org.apache.commons.io.FileUtils;


public class BuildingDownloadHelper {

    private ActivityAppParent mActivity;
    private JsonItemContent mItem;
    /**
     * Receives every raw event plus the derived Predownload, Downloading or Downloaded state; it
     * may be null, so each use is guarded.
     */
    ContentStateViewModel mContentStatusViewModel;
    FavoriteViewModel mFavoriteViewModel;
    private DownloadViewModel mDownloadViewModel;

    public BuildingDownloadHelper(ActivityAppParent activity, JsonItemContent item,
                                  ContentStateViewModel contentStateModel,
                                  FavoriteViewModel favoriteModel) {
        mActivity = activity;
        mItem = item;
        mContentStatusViewModel = contentStateModel;
        mFavoriteViewModel = favoriteModel;
        initModel(activity);
    }

    public void initModel(AppCompatActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            // The view model is scoped to the activity, so it survives configuration changes and
            // the same instance is returned to anyone else using this activity as owner.
            mDownloadViewModel = new ViewModelProvider(activity,
                    new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(DownloadViewModel.class);
            // LiveData delivers events only while the activity is at least started, and it removes
            // the observer when the activity is destroyed.
            mDownloadViewModel.getDownloadLiveData().observe(activity, this::onDownloadEvent);
        }
    }


    public void downloadContent() {
        // A finished activity or a missing item aborts silently; the two game checks below each
        // show an error dialog and stop.
        if (mActivity == null || mActivity.isFinishing() || mItem == null) return;
        if (!MinecraftHelper.isMinecraftInstalled(mActivity)) {
            DialogUtil.onShowDialog(mActivity, R.string.error, R.string.minecraft_not_installed, false);
            return;
        }
        if (MinecraftHelper.isMinecraftRunning(mActivity)) {
            DialogUtil.onShowDialog(mActivity, R.string.error, R.string.close_minecraft, false);
            return;
        }
        // servers are opened directly instead of being downloaded
        if ("Servers".equals(mItem.getId()) || "Servers".equals(mItem.getCategory())) {
            // The counter rises here at once because no download event follows for a server.
            SessionManager.getInstance().incItemsDownloaded();
            // optString yields an empty string when the address or port is missing, so the server
            // is still opened, with blank values.
            ServerHelper.openServer(mActivity, mItem.getName(), mItem.getJsonObject().optString("address"),
                    mItem.getJsonObject().optString("port"));
            return;
        }
        String fileLink = mItem.getFileLink();
        // The hot check reads the image link, not the file link, which is the same rule
        // setImageView uses for this item.
        if (mItem.getImageLink().contains("hot")) {
            fileLink = ContentHelper.replaceHotFolder(fileLink, mItem);
        }
        // The saved file name comes from the unmodified file link, so a hot rewrite changes only
        // where the file is fetched from; cancelDownload rebuilds the same save path from the same
        // two parts.
        if (mDownloadViewModel != null) {
            // request code 2: plain download
            mDownloadViewModel.onStartDownload(fileLink, ContentHelper.getFileSavePathItem(mItem),
                    UrlHelper.getFileNameUrl(mItem.getFileLink()),
                    2);
        }
    }


    public void onDownloadEvent(DownloadEvent event) {
        if (mContentStatusViewModel != null) {
            // Every event, progress included, is forwarded before the branches below set a state.
            mContentStatusViewModel.setEvent(event);
        }
        // status 1: download started
        if (event.status == 1) {
            if (mContentStatusViewModel != null) {
                mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Predownload);
            }
        } else {
            // Type 1 is a completion that shows the save dialog and counts the download, type 2
            // completes silently, and type 0 is progress; any other type is ignored. For example,
            // status 0 with type 0 sets Downloading.
            switch (event.type) {
                case 1:
                    onDownloadComplete(event, true);
                    FirebaseUserPropertiesManager.getInstance().contentDownloaded(mActivity);
                    SessionManager.getInstance().incItemsDownloaded();
                    break;
                case 2:
                    onDownloadComplete(event, false);
                    break;
                case 0:
                    onDownloadUpdate(event);
                    break;
            }
        }
    }

    public void onDownloadUpdate(DownloadEvent event) {
        if (mContentStatusViewModel != null) {
            mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Downloading);
        }
    }

    public void onDownloadComplete(DownloadEvent event, boolean showSaveDialog) {
        if (mActivity == null || mActivity.isFinishing() || mItem == null) return;

        // Status 0 is success. Status 1 is handled in onDownloadEvent and changes nothing if
        // passed here, and neither does a negative status.
        if (event.status == 0) {
            // A server item counts as a success even without a file.
            if (event.file != null || "Servers".equals(mItem.getId())) {
                // The request code decides what the finished file is for: 2 marks the item
                // downloaded, and 4 shares it as an image with the item name and a store link
                // built from this package name. Other codes do nothing.
                switch (event.requestCode) {
                    case 2:
                        if (mContentStatusViewModel != null) {
                            mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Downloaded);
                        }
                        if (showSaveDialog) {
                            DialogUtil.onShowDialogFileSave(mActivity);
                        }
                        break;
                    case 4:
                        FirebaseAnalyticsHelper.sendShareEvent(mActivity, mItem.getId(),
                                mItem.getName());
                        SocialManager.onShareImage(mActivity, event.file, mItem.getName() +
                                "\nDownload it in the app \nhttps://play.google.com/store/apps/details?id="
                                + mActivity.getPackageName());
                        break;
                }

            } else {
                // A success without a file is logged with the item name and reported as a generic
                // error toast.
                FirebaseCrashlytics.getInstance().log(mItem.getName());
                Log.d("errorMods", String.valueOf(event.file));
                ToastUtil.show(mActivity, R.string.error);
            }
        } else if (event.status > 1) {
            // Any failure resets the item to Predownload, then shows a dialog for network (4),
            // storage (3) or server (7) errors, or a toast for any other status.
            if (mContentStatusViewModel != null) {
                mContentStatusViewModel.setContentState(ContentStateViewModel.ContentState.Predownload);
            }
            switch (event.status) {
                case 4:
                    DialogUtil.onShowDialog(mActivity, R.string.file_network_error,
                            R.string.file_network_error_description, true);
                    break;
                case 3:
                    DialogUtil.onShowDialog(mActivity, R.string.file_storage_error,
                            R.string.file_storage_error_description, true);
                    break;
                case 7:
                    DialogUtil.onShowDialog(mActivity, R.string.file_server_error,
                            R.string.file_server_error_description, true);
                    break;
                default:
                    ToastUtil.show(mActivity, R.string.error);
                    break;
            }
        }
    }

    public boolean isRunning() {
        // Reports false while no download model exists, for example when the activity was already
        // finishing at construction.
        if (mDownloadViewModel != null) {
            return mDownloadViewModel.isRunning();
        }
        return false;
    }

    public void cancelDownload() {
        if (mActivity == null || mActivity.isFinishing() || mItem == null) return;
        // Only a running download is cancelled; otherwise nothing happens, not even a toast.
        if (mDownloadViewModel != null && mDownloadViewModel.isRunning()) {
            mDownloadViewModel.onCancelDownload();
            // remove the partially downloaded file
            if (FileUtils.deleteQuietly(new File(mActivity.getExternalFilesDir(null) +
                    ContentHelper.getFileSavePathItem(mItem) +
                    UrlHelper.getFileNameUrl(mItem.getFileLink())))) {
                // deleteQuietly returns false whenever nothing was deleted, including when the
                // file was never created, and that leads to the error toast; a successful delete
                // refreshes the favorite live data.
                mFavoriteViewModel.setFavoriteLiveData();
            } else {
                ToastUtil.show(mActivity.getApplicationContext(), R.string.error);
            }
        }
    }
}
