/*
 * Downloads one file from the static server into app storage on a background thread, posting
 * progress and the final result as DownloadEvent values to a LiveData. doInBackground first sends
 * a HEAD request to read Last-Modified, then streams the GET body into a file under the app's
 * external or internal files directory. A second HEAD afterwards detects whether the content
 * changed during the download. Both request kinds reuse the mHttpsURLConnection field, and each
 * disconnects the previous connection before opening its own. The outcome is held in mTaskStatus,
 * which onPostExecute reports unless an error callback was given; that callback then replaces the
 * failure event.
 */
package com.jalvivo.minecraft.modsandmaps.manager.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.util.FileUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.FormatTextUtil;
import com.jalvivo.minecraft.modsandmaps.util.MemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.threeten.bp.Instant;

public class SafeDownloadAsyncTask extends AsyncTask<Void, DownloadEvent, Boolean> {

    public static final String TAG = "DownloadAsyncTask";

    /**
     * Codes written to mTaskStatus and carried in the final DownloadEvent.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_MEMORY_ERROR = 3;
    public static final int STATUS_NETWORK_ERROR = 4;
    public static final int STATUS_UNKNOWN_ERROR = 5;
    public static final int STATUS_STATIC_SERVER_ERROR = 6;
    public static final int STATUS_CONTENT_ERROR = 7;

    /**
     * Minimum gap in milliseconds between two published progress events.
     */
    public static final int MIN_UPDATE_INTERVAL = 200;
    /**
     * Weak so the pending download does not keep the Context alive; get() can return null once it
     * is gone.
     */
    private WeakReference<Context> mContextWeakReference;
    private String mNewName;
    private String mPathSave;
    private InterfaceCallback mErrorCallback;
    private int mRequestCode;
    private MutableLiveData<DownloadEvent> mDownloadEventLiveData;
    private String mUrlString;
    /**
     * Starts as unknown error, so a failure path that sets no status of its own reports
     * STATUS_UNKNOWN_ERROR.
     */
    private int mTaskStatus = STATUS_UNKNOWN_ERROR;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private File mFile;
    /**
     * startTime is set in onPreExecute only when a LiveData was given; onPostExecute reports
     * endTime minus startTime.
     */
    private long startTime = 0L, endTime = 0;

    /**
     * Replaced by both requestDateHead and doInBackground; onCleanResource disconnects whichever
     * connection is current at the end.
     */
    private HttpsURLConnection mHttpsURLConnection;

    /**
     * urlPath is appended directly to Config.STATIC_SERVER. A non-null errorCallback takes over
     * failure reporting in onPostExecute.
     */
    public SafeDownloadAsyncTask(Context context, String newName, String pathSave, String urlPath,
                                 int requestCode, MutableLiveData<DownloadEvent> downloadEventLiveData,
                                 InterfaceCallback errorCallback) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mNewName = newName;
        this.mPathSave = pathSave;
        this.mRequestCode = requestCode;
        this.mDownloadEventLiveData = downloadEventLiveData;
        this.mUrlString = Config.STATIC_SERVER + urlPath;
        this.mErrorCallback = errorCallback;
    }


    /**
     * Posts a 0% event with empty texts so observers can show the download as started.
     */
    @Override
    protected void onPreExecute() {
        if (mDownloadEventLiveData != null) {
            startTime = Instant.now().toEpochMilli();
            this.mDownloadEventLiveData.postValue(new DownloadEvent(0, "", "", "", mRequestCode));
        }
    }

    /**
     * Returns true only when storage had room, the whole body was written, and Last-Modified did
     * not change. Every other path sets mTaskStatus and returns false, and the finally block then
     * closes the streams and deletes any partly written file.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        try {
            // Read before the GET so it can be compared with a second HEAD after the body arrives.
            // A failed HEAD yields 0 rather than stopping the download.
            long lastDate = requestDateHead();
            URL url = new URL(mUrlString);
            Log.d(TAG, "doInBackground: URL " + url);
            // Closes the HEAD connection opened by requestDateHead before the field is replaced.
            if (mHttpsURLConnection != null) mHttpsURLConnection.disconnect();
            mHttpsURLConnection = (HttpsURLConnection) url.openConnection();
            mHttpsURLConnection.setRequestMethod("GET");
            mHttpsURLConnection.setConnectTimeout(10000);
            mHttpsURLConnection.setReadTimeout(30000);
            mHttpsURLConnection.setInstanceFollowRedirects(true);
            mHttpsURLConnection.setUseCaches(true);
            mHttpsURLConnection.setDoInput(true);
            mHttpsURLConnection.setChunkedStreamingMode(1000000);
            mHttpsURLConnection.setRequestProperty("Authorization", "Basic " + DownloadManager.encryptToken());
            mHttpsURLConnection.connect();
            // Any 4xx or 5xx response ends the task before a file is created.
            if (mHttpsURLConnection.getResponseCode() >= 400) {
                mTaskStatus = STATUS_STATIC_SERVER_ERROR;
                result = false;
                return result;
            }
            // getContentLength gives -1 when the server sends no length; the computed percent is
            // then negative, never exceeds previousPercent, and no progress is published.
            long totalSize = mHttpsURLConnection.getContentLength();
            mInputStream = new BufferedInputStream(mHttpsURLConnection.getInputStream());
            // The name comes from the last part of the URL path unless mNewName is non-empty.
            String fileName = FileUtil.getFileName(url.getPath());
            if (mNewName != null && !mNewName.isEmpty()) {
                fileName = mNewName;
            }
            Log.d(TAG, "doInBackground: File Name " + fileName);
            // Goes to STATUS_MEMORY_ERROR when external storage is absent or MemoryManager reports
            // too little free space for totalSize.
            if (MemoryManager.externalMemoryAvailable() && MemoryManager.getEnoughMemory(totalSize, MemoryManager.getAvailableExternalMemorySizeLong())) {
                Log.d(TAG, "doInBackground: ExternalStorage is available");
                // getExternalFilesDir can return null when shared storage is unavailable; internal
                // storage is used then.
                File dir = mContextWeakReference.get().getExternalFilesDir(null);
                if (dir == null) {
                    dir = mContextWeakReference.get().getFilesDir();
                }
                // mPathSave is joined to the directory as text, so it needs its own leading
                // separator, for example "/maps".
                File mDir = new File(dir + mPathSave);
                Log.d(TAG, "doInBackground: mDir " + mDir);
                if (!mDir.exists()) {
                    mDir.mkdirs();
                }
                this.mFile = new File(mDir, fileName);
                Log.d(TAG, "doInBackground: mFile " + mFile);
                mOutputStream = new FileOutputStream(mFile);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                long mUpdateTime = System.currentTimeMillis();
                int previousPercent = 0;
                while ((count = mInputStream.read(data)) != -1) {
                    total += count;
                    // Checked after every read; returning false lets the finally block delete the
                    // partial file.
                    if (isCancelled()) {
                        Log.d(TAG, "doInBackground: isCancelled() " + isCancelled());
                        mTaskStatus = STATUS_CANCELED;
                        result = false;
                        return result;
                    }
                    int currentPercent;
                    // With totalSize 5,000,000 and total 1,250,000, currentPercent is 25. An event
                    // goes out only if 25 is above the last published percent and more than 200 ms
                    // have passed since the last event. total*100 is computed as a long.
                    if ((totalSize != 0) && (total != 0)) {
                        currentPercent = (int) (total * 100 / totalSize);
                        if (currentPercent > previousPercent && System.currentTimeMillis() - mUpdateTime > MIN_UPDATE_INTERVAL) {
                            mUpdateTime = System.currentTimeMillis();
                            publishProgress(new DownloadEvent(currentPercent, currentPercent + "%", FormatTextUtil.getFileSize(totalSize), FormatTextUtil.getFileSize(total), this.mRequestCode));
                            previousPercent = currentPercent;
                        }
                    }
                    mOutputStream.write(data, 0, count);
                }
                // The content changed on the server while downloading
                if (lastDate != requestDateHead()) {
                    if (mFile != null)
                        mFile.delete();
                    mTaskStatus = STATUS_CONTENT_ERROR;
                    result =  false;
                    return result;
                }
                // Registers the finished file with the media scanner so other apps can find it.
                if (mFile != null && mContextWeakReference.get() != null)
                    MediaScannerConnection.scanFile(mContextWeakReference.get(), new String[]{mFile.toString()}, null, null);
            } else {
                Log.d(TAG, "doInBackground: ExternalStorage is not available");
                mTaskStatus = STATUS_MEMORY_ERROR;
                result = false;
                return result;
            }
            result = true;
        } catch (SocketTimeoutException | UnknownHostException | SSLException e) {
            e.printStackTrace();
            mTaskStatus = STATUS_STATIC_SERVER_ERROR;
            result = false;
            if (mContextWeakReference != null && mContextWeakReference.get() != null)
                FirebaseAnalyticsHelper.sendEvent(mContextWeakReference.get(), "static_server_error", "type", "content");
        } catch (Exception e) {
            e.printStackTrace();
            mTaskStatus = STATUS_UNKNOWN_ERROR;
            result = false;
        } finally {
            // Runs on every return above, so streams and connection are closed on each path; a
            // false result also removes the file and clears mFile.
            onCleanResource();
            if (!result && mFile != null) {
                mFile.delete();
                mFile = null;
            }
        }
        return result;
    }

    /**
     * Runs on the main thread with the event passed to publishProgress.
     */
    @Override
    protected void onProgressUpdate(DownloadEvent... values) {
        Log.d(TAG, "onProgressUpdate: " + values[0].percent);
        if (mDownloadEventLiveData != null) {
            mDownloadEventLiveData.postValue(values[0]);
        }
    }


    /**
     * On failure, a set errorCallback replaces the event, so LiveData observers then receive no
     * final event. After a failure mFile is null, because the finally block cleared it.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Log.d(TAG, "onPostExecute: result " + result);
        Log.d(TAG, "onPostExecute: mTaskStatus " + mTaskStatus);
        endTime = Instant.now().toEpochMilli();
        FirebaseAnalyticsHelper.sendTimeDownloadEvent(mContextWeakReference.get(), endTime - startTime);
        if (result) {
            mTaskStatus = STATUS_SUCCESS;
            if (mDownloadEventLiveData != null) {
                mDownloadEventLiveData.postValue(new DownloadEvent(mFile, mTaskStatus, mRequestCode));
            }
        } else {
            if (mErrorCallback != null) {
                mErrorCallback.onCallback();
            } else {
                if (mDownloadEventLiveData != null) {
                    mDownloadEventLiveData.postValue(new DownloadEvent(mFile, mTaskStatus, mRequestCode));
                }
            }
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled");
        mTaskStatus = STATUS_CANCELED;
        if (mDownloadEventLiveData != null) {
            mDownloadEventLiveData.postValue(new DownloadEvent(mFile, mTaskStatus, mRequestCode));
        }
    }

    /**
     * Each step has its own try, so one failing close does not skip the rest; output is flushed
     * before it is closed.
     */
    private void onCleanResource() {
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (mOutputStream != null) {
                mOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (mHttpsURLConnection != null) {
                mHttpsURLConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a HEAD request with the same settings and header as the GET and returns Last-Modified
     * in milliseconds, or 0 when the header is absent. It also returns 0 on a 4xx or 5xx status,
     * where it sets STATUS_STATIC_SERVER_ERROR, or on any exception. When both calls return 0, the
     * change check in doInBackground passes.
     */
    long requestDateHead() {
        try {
            URL url = new URL(mUrlString);
            Log.d(TAG, "doInBackground: URL " + url);
            if (mHttpsURLConnection != null) mHttpsURLConnection.disconnect();
            mHttpsURLConnection = (HttpsURLConnection) url.openConnection();
            mHttpsURLConnection.setRequestMethod("HEAD");
            mHttpsURLConnection.setConnectTimeout(10000);
            mHttpsURLConnection.setReadTimeout(30000);
            mHttpsURLConnection.setInstanceFollowRedirects(true);
            mHttpsURLConnection.setUseCaches(true);
            mHttpsURLConnection.setDoInput(true);
            mHttpsURLConnection.setChunkedStreamingMode(1000000);
            mHttpsURLConnection.setRequestProperty("Authorization", "Basic " + DownloadManager.encryptToken());
            mHttpsURLConnection.connect();
            if (mHttpsURLConnection.getResponseCode() >= 400) {
                mTaskStatus = STATUS_STATIC_SERVER_ERROR;
                return 0L;
            }
            return mHttpsURLConnection.getLastModified();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

}
