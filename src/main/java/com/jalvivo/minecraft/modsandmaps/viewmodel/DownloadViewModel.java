package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadAsyncTask;
import com.jalvivo.minecraft.modsandmaps.manager.download.SafeDownloadAsyncTask;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UnzipHelper;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

/**
 * Model which save state of downloading or DownloadEvent from Download
 * and notify fragments about change it change
 */
public class DownloadViewModel extends AndroidViewModel implements PermissionManager.InterfacePermission {

    public static final String TAG = "DownloadViewModel";
    public static final int DOWNLOAD_CONTENT 	    = 2;
    public static final int DOWNLOAD_IMAGE_SHARE    = 4;
    public static final int DOWNLOAD_SKIN_TO_GALLERY= 8;
    public static final int CHECK_DOWNLOAD_CONTENT  = 10;
    public static final int REMOVE_CONTENT          = 11;

    /**
     * Values accepted as onUnzipFile's checkFlag.
     */
    public static final int UNZIP_MAP     = 0;
    public static final int UNZIP_MOD     = 1;
    public static final int UNZIP_SIMPLE  = 2;

    /**
     * Shared by every download this ViewModel starts, so observers see events from whichever task
     * is current.
     */
    private final MutableLiveData<DownloadEvent> mDownloadEventLiveData = new MutableLiveData<>();

    /**
     * The same instance is returned by every onUnzipFile call.
     */
    private final MutableLiveData<DownloadEvent> mUnzipLiveData = new MutableLiveData<>();

    /**
     * Each of the three task fields keeps only the newest handle of its kind; starting another
     * download of that kind overwrites it.
     */
    private FileDownloadTask mAsyncTask;
    private DownloadAsyncTask mAsyncTaskStealer;
    private SafeDownloadAsyncTask mSafeAsyncTask;

    public DownloadViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DownloadEvent> getDownloadLiveData() {
        Log.d(TAG, "getDownloadLiveData");
        return mDownloadEventLiveData;
    }

    public void onStartDownload(@NonNull String url,
                                @NonNull String key,
                                @NonNull String folderName,
                                int typeRequest) {
        Log.d(TAG, "onStartDownload");
        if (url == null || key == null || folderName == null) {
            Log.d(TAG, "null");
            return;
        }

        // The busy check covers all three handles, so a second request is refused whichever path
        // the first one took.
        if (isRunning()) {
            ToastUtil.show(getApplication(), R.string.downloading_file);
        } else {
            if (!NetworkManager.isOnline(getApplication())) {

                // When offline, posts code 4 with an empty File and the request type, and starts
                // no task.
                mDownloadEventLiveData.postValue(
                        new DownloadEvent(new File(""),
                                4,
                                typeRequest));
            } else {
                // plain http links are downloaded directly
                if (url.contains("http://")) {
                    mAsyncTaskStealer = new DownloadAsyncTask(getApplication(),
                            folderName,
                            key,
                            url,
                            typeRequest,
                            mDownloadEventLiveData);

                    mAsyncTaskStealer.execute();
                } else {
                    // static server first, falling back to firebase storage
                    if (Config.USE_STATIC_SERVER) {
                        // When SafeDownloadAsyncTask runs the fallback, the lambda assigns
                        // mAsyncTask. Only after that does the Firebase handle become visible to
                        // isRunning and onCancelDownload.
                        mSafeAsyncTask = new SafeDownloadAsyncTask(getApplication(),
                                folderName,
                                key,
                                url,
                                typeRequest,
                                mDownloadEventLiveData,
                                () -> mAsyncTask = FirebaseStorageManager.requestData(getApplication(),
                                        folderName,
                                        key,
                                        url,
                                        typeRequest,
                                        mDownloadEventLiveData));

                        mSafeAsyncTask.execute();
                    } else {
                        mAsyncTask = FirebaseStorageManager.requestData(getApplication(),
                                folderName,
                                key,
                                url,
                                typeRequest,
                                mDownloadEventLiveData);
                    }
                }
            }
        }
    }


    /**
     * Checks the direct task, then the safe task, then the Firebase task, and stops at the first
     * active one. An AsyncTask counts only while RUNNING, not while PENDING.
     */
    public boolean isRunning() {
        Log.d(TAG, "isRunning");
        boolean isActive = false;
        if (mAsyncTaskStealer != null) {
            isActive = mAsyncTaskStealer.getStatus().equals(AsyncTask.Status.RUNNING);
        }

        if (!isActive && mSafeAsyncTask != null) {
            isActive = mSafeAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING);
        }

        if (!isActive && mAsyncTask != null) {
            isActive = mAsyncTask.isInProgress();
        }
        return isActive;
    }

    public void onCancelDownload() {
        Log.d(TAG, "onCancelDownload");
        // The firebase and direct-download cancels are gated on isRunning(), which is true if any
        // task is active, not necessarily that one.
        if (mAsyncTask != null && isRunning()) {
            mAsyncTask.cancel();
        }

        // Only one AsyncTask is cancelled: the safe task whenever it is itself running,
        // otherwise the direct-download task.
        if (mSafeAsyncTask != null && mSafeAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mSafeAsyncTask.cancel(false);
        } else {
            if (mAsyncTaskStealer != null && isRunning()) {
                mAsyncTaskStealer.cancel(false);
            }
        }
    }

    /**
     * Every flag gets the same mUnzipLiveData back; an unknown flag starts nothing and returns it
     * unchanged.
     */
    public LiveData<DownloadEvent> onUnzipFile(File compressedFile, int checkFlag) {
        Log.d(TAG, "onUnzipFile");
        switch (checkFlag) {
            case UNZIP_MAP:
                // setValue is synchronous and must be called on the main thread. It resets the
                // LiveData to a placeholder event before the background extraction reports.
                mUnzipLiveData.setValue(new DownloadEvent(0, "", "", "", 0));
                AsyncTask.execute(() -> UnzipHelper.extractMap(compressedFile,
                        status -> mUnzipLiveData.postValue(new DownloadEvent(compressedFile, status, 0))));
                break;
            case UNZIP_MOD:
                mUnzipLiveData.setValue(new DownloadEvent(0, "", "", "", 0));
                AsyncTask.execute(() -> UnzipHelper.extractMode(compressedFile,
                        status -> mUnzipLiveData.postValue(new DownloadEvent(compressedFile, status, 0))));
                break;
            case UNZIP_SIMPLE:
                // Reports nothing to mUnzipLiveData, so observers keep seeing whatever value it
                // held before.
                AsyncTask.execute(() -> UnzipHelper.extractArchive(compressedFile));
                break;
            default:
                break;
        }

        return mUnzipLiveData;
    }

    @Override
    public void onPermissionSuccessResult(int typeRequest) {
    }

    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared");
        super.onCleared();
        // Cancels before nulling the fields, because onCancelDownload reads them.
        onCancelDownload();
        mAsyncTask = null;
        mAsyncTaskStealer = null;
        mSafeAsyncTask = null;
    }
}
