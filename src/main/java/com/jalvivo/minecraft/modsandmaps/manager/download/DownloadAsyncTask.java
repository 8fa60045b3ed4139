/*
 * Runs one HTTP download on a background thread: it connects, checks the response code and the
 * free external space, streams the body into a file and reports through LiveData. onPreExecute
 * posts a zero event, doInBackground publishes throttled percentages that onProgressUpdate
 * forwards, and onPostExecute or onCancelled posts a final event with the file and mTaskStatus. A
 * failed or cancelled run deletes what it wrote, so its final event carries a null file.
 */
package com.jalvivo.minecraft.modsandmaps.manager.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.util.FileUtil;
import com.jalvivo.minecraft.modsandmaps.util.FormatTextUtil;
import com.jalvivo.minecraft.modsandmaps.util.MemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads a file from a full URL (the plain http links of the skin stealer) into the app's
 * external files directory plus mPathSave. Progress and the result are posted to LiveData, tagged
 * with mRequestCode.
 */
public class DownloadAsyncTask extends AsyncTask<Void, DownloadEvent, Boolean> {

    public static final String TAG = "DownloadAsyncTask";

    /**
     * Codes posted as the final event's status; mTaskStatus starts as the unknown error and
     * becomes success only in onPostExecute with a true result.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_MEMORY_ERROR = 3;
    public static final int STATUS_NETWORK_ERROR = 4;
    public static final int STATUS_UNKNOWN_ERROR = 5;

    /**
     * Minimum milliseconds between two progress events.
     */
    public static final int MIN_UPDATE_INTERVAL = 200;

    /**
     * The task does not keep the context alive; the context is read only in doInBackground, to
     * find the target directory.
     */
    private final WeakReference<Context> mContextWeakReference;
    private final String mNewName;
    private final String mPathSave;
    private final String mUrlString;
    private final int mRequestCode;
    private final MutableLiveData<DownloadEvent> mDownloadEventLiveData;
    private int mTaskStatus = STATUS_UNKNOWN_ERROR;
    private File mFile;

    public DownloadAsyncTask(Context context, String newName, String pathSave, String url,
                             int requestCode, MutableLiveData<DownloadEvent> downloadEventLiveData) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mNewName = newName;
        this.mPathSave = pathSave;
        this.mUrlString = url;
        this.mRequestCode = requestCode;
        this.mDownloadEventLiveData = downloadEventLiveData;
    }

    @Override
    protected void onPreExecute() {
        // Announces the start with 0 percent and empty size texts, so observers can reset before
        // any progress arrives.
        if (mDownloadEventLiveData != null)
            mDownloadEventLiveData.postValue(new DownloadEvent(0, "", "", "", mRequestCode));
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        boolean result = false;
        try {
            URL url = new URL(mUrlString);
            connection = (HttpURLConnection) url.openConnection();
            // 10 s to connect and 30 s between reads; a timeout lands in the network error branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            // Any 4xx or 5xx response is an unknown error, and no file is created.
            if (connection.getResponseCode() >= 400) {
                mTaskStatus = STATUS_UNKNOWN_ERROR;
                return false;
            }
            // getContentLength gives -1 when the server sends no length; then no percentages are
            // published.
            long totalSize = connection.getContentLength();
            String fileName = FileUtil.getFileName(url.getPath());
            // A non-empty mNewName replaces the name taken from the URL path.
            if (mNewName != null && !mNewName.isEmpty()) fileName = mNewName;
            if (!MemoryManager.externalMemoryAvailable() || !MemoryManager.getEnoughMemory(totalSize, MemoryManager.getAvailableExternalMemorySizeLong())) {
                mTaskStatus = STATUS_MEMORY_ERROR;
                return false;
            }
            File dir = mContextWeakReference.get().getExternalFilesDir(null);
            if (dir == null) dir = mContextWeakReference.get().getFilesDir();
            // mPathSave is concatenated to the directory, so it starts with a separator.
            File mDir = new File(dir + mPathSave);
            if (!mDir.exists()) mDir.mkdirs();
            mFile = new File(mDir, fileName);
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(mFile)) {
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                long lastUpdate = System.currentTimeMillis();
                int previousPercent = 0;
                // Cancellation is checked after each read of up to 1024 bytes, before that chunk
                // is written.
                while ((count = in.read(data)) != -1) {
                    if (isCancelled()) {
                        mTaskStatus = STATUS_CANCELED;
                        return false;
                    }
                    total += count;
                    out.write(data, 0, count);
                    if (totalSize > 0) {
                        // Example: 1024 of 2000 bytes gives 51 percent. An event is published only
                        // when the percent rises and more than MIN_UPDATE_INTERVAL ms have passed
                        // since the last one, counted from the start of the loop.
                        int percent = (int) (total * 100 / totalSize);
                        if (percent > previousPercent && System.currentTimeMillis() - lastUpdate > MIN_UPDATE_INTERVAL) {
                            lastUpdate = System.currentTimeMillis();
                            previousPercent = percent;
                            publishProgress(new DownloadEvent(percent, percent + "%", FormatTextUtil.getFileSize(totalSize), FormatTextUtil.getFileSize(total), mRequestCode));
                        }
                    }
                }
            }
            result = true;
            return true;
        } catch (SocketTimeoutException | UnknownHostException e) {
            e.printStackTrace();
            mTaskStatus = STATUS_NETWORK_ERROR;
            return false;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mTaskStatus = STATUS_UNKNOWN_ERROR;
            return false;
        } finally {
            // Runs on every exit; by now try-with-resources has closed both streams.
            if (connection != null) connection.disconnect();
            // A cancelled or failed download leaves no partial file behind.
            if (!result && mFile != null) {
                mFile.delete();
                mFile = null;
            }
        }
    }

    @Override
    protected void onProgressUpdate(DownloadEvent... values) {
        if (mDownloadEventLiveData != null) mDownloadEventLiveData.postValue(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.d(TAG, "onPostExecute: result " + result + " status " + mTaskStatus);
        // Only a true result turns the status into success; a false result keeps the code set in
        // doInBackground.
        if (result) mTaskStatus = STATUS_SUCCESS;
        if (mDownloadEventLiveData != null)
            mDownloadEventLiveData.postValue(new DownloadEvent(mFile, mTaskStatus, mRequestCode));
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute once cancel has been called, and always reports
        // STATUS_CANCELED.
        mTaskStatus = STATUS_CANCELED;
        if (mDownloadEventLiveData != null)
            mDownloadEventLiveData.postValue(new DownloadEvent(mFile, mTaskStatus, mRequestCode));
    }
}
