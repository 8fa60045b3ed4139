package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadAsyncTask;
import com.jalvivo.minecraft.modsandmaps.manager.download.SafeDownloadAsyncTask;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;
import java.util.ArrayList;

public class DownloadBundlesViewModel extends AndroidViewModel implements PermissionManager.InterfacePermission {

    public static final String TAG = "DownloadBundlesViewModel";

    /**
     * Массив для хранения тасков закачки
     */
    private ArrayList<FileDownloadTask> mAsyncTaskList = new ArrayList<>();

    /**
     * Holds both DownloadAsyncTask and SafeDownloadAsyncTask instances, added through
     * addAsyncTask.
     */
    private ArrayList<AsyncTask<Void, DownloadEvent, Boolean>> mSafeAsyncTaskList = new ArrayList<>();

    public DownloadBundlesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Empty: a permission result triggers nothing in this ViewModel.
     */
    @Override
    public void onPermissionSuccessResult(int typeRequest) {
    }

    /**
     * Returns true when there is no active network or its state is VERIFYING_POOR_LINK; every
     * other state, including connecting, counts as not weak.
     */
    public boolean isInternetConnectionWeak() {
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info == null) {
            return true;
        }

        if ((info.getDetailedState() == NetworkInfo.DetailedState.VERIFYING_POOR_LINK)) {
            return true;
        }
        return false;
    }

    public MutableLiveData<DownloadEvent> onStartDownload(@NonNull String url,
                                                          @NonNull String key,
                                                          @NonNull String folderName,
                                                          int typeRequest) {
        Log.d(TAG, "onStartDownload");
        MutableLiveData<DownloadEvent> liveData = new MutableLiveData<>();
        // The parameters are annotated @NonNull but still checked here; on any null the returned
        // LiveData never receives a value.
        if (url == null || key == null || folderName == null) {
            Log.d(TAG, "null");
            return liveData;
        }
        if (!NetworkManager.isOnline(getApplication())) {
            // When offline, posts an event with an empty File, code 4 and the request type instead
            // of starting a task.
            liveData.postValue(new DownloadEvent(new File(""), 4, typeRequest));
        } else {
            if (url.contains("http://")) {
                DownloadAsyncTask asyncDownload = new DownloadAsyncTask(getApplication(),
                        folderName,
                        key,
                        url,
                        typeRequest,
                        liveData);

                addAsyncTask(asyncDownload);
                asyncDownload.execute();
            } else {
                if (Config.USE_STATIC_SERVER) {
                    SafeDownloadAsyncTask safeDownloadAsyncTask = new SafeDownloadAsyncTask(getApplication(),
                            folderName,
                            key,
                            url,
                            typeRequest,
                            liveData,
                            () -> {
                                FileDownloadTask task = FirebaseStorageManager.requestData(getApplication(),
                                        folderName,
                                        key,
                                        url,
                                        typeRequest,
                                        liveData);
                                addStorageTask(task);
                            });

                    addAsyncTask(safeDownloadAsyncTask);
                    safeDownloadAsyncTask.execute();
                } else {
                    FileDownloadTask task = FirebaseStorageManager.requestData(getApplication(),
                            folderName,
                            key,
                            url,
                            typeRequest,
                            liveData);
                    addStorageTask(task);
                }
            }
        }

        return liveData;
    }

    /**
     * Добавление AsyncTask в массив для хранения
     *
     * @param task закачка файла
     */
    private void addAsyncTask(AsyncTask task) {
        // Reuses the first slot whose task is not RUNNING, which covers PENDING or FINISHED tasks,
        // and appends otherwise. The list therefore grows only to the largest number of tasks
        // running at once.
        for (int i = 0; i < mSafeAsyncTaskList.size(); i++) {
            if (!mSafeAsyncTaskList.get(i).getStatus().equals(AsyncTask.Status.RUNNING)) {
                mSafeAsyncTaskList.set(i, task);
                return;
            }
        }

        mSafeAsyncTaskList.add(task);
    }

    private void addStorageTask(FileDownloadTask task) {
        // Slot reuse works as in addAsyncTask, but isInProgress decides which slot is free.
        for (int i = 0; i < mAsyncTaskList.size(); i++) {
            if (!mAsyncTaskList.get(i).isInProgress()) {
                mAsyncTaskList.set(i, task);
                return;
            }
        }

        mAsyncTaskList.add(task);
    }

    /**
     * Отмена всех закачек файлов
     */
    public void onCancelDownload() {
        Log.d(TAG, "onCancelDownload");

        for (AsyncTask task : mSafeAsyncTaskList) {
            // cancel(false) does not interrupt the worker thread; the task stops only where it
            // checks isCancelled. Cancelling a finished task has no effect.
            task.cancel(false);
        }

        for (FileDownloadTask task : mAsyncTaskList) {
            task.cancel();
        }
    }

    /**
     * Возвращает статус закачки
     *
     * @return true - сейчас идет закачка
     */
    public boolean isRunning() {
        // True if any tracked task is active. A PENDING AsyncTask does not count, because only
        // RUNNING is tested.
        for (AsyncTask task : mSafeAsyncTaskList) {
            if (task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                return true;
            }
        }

        for (FileDownloadTask task : mAsyncTaskList) {
            if (task.isInProgress()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared");
        super.onCleared();
        // Cancels before clearing, because onCancelDownload needs the handles still in the lists.
        onCancelDownload();
        mAsyncTaskList.clear();
        mSafeAsyncTaskList.clear();
    }
}
