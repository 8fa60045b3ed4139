/*
 * Fetches and sends like counts for one content id over HTTPS. The factory creates an
 * activity-scoped instance that holds the id and one MutableLiveData for the count. getLikes
 * starts a GET only while that LiveData has no value, updateLikesCount and resetId always start
 * one, and sendLike starts a POST. Both requests go to Config.LIKES_SERVER + "/like/" + the id
 * formatted by StringUtil.formatHttpUrl, carry a Basic Authorization header from
 * DownloadManager.encryptToken, and run on AsyncTask background threads. The GET posts the parsed
 * count, or 0 on any failure.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ContentInfoViewModel extends AndroidViewModel {

    /**
     * Each task captures the id current when it is created, so a later resetId does not redirect
     * requests already started.
     */
    private String m_id;
    private MutableLiveData<Integer> mLikesCount = new MutableLiveData<>();

    /**
     * Built through ContentInfoViewModelFactory, because the default factory cannot supply the id
     * argument.
     */
    public ContentInfoViewModel(Application application, String m_id) {
        super(application);
        this.m_id = m_id;
    }

    /**
     * Refetches right away; the previous id's count stays in the LiveData until the new result is
     * posted.
     */
    public void resetId(String m_id) {
        this.m_id = m_id;
        updateLikesCount();
    }

    /**
     * ViewModelProvider returns an instance already stored for this activity, so the factory and
     * its m_id matter only on the first call. A later call with a different id gets the old
     * instance, and resetId must be used to switch it.
     */
    public static ContentInfoViewModel get(FragmentActivity fragmentActivity, String m_id) {
        return new ViewModelProvider(fragmentActivity,
                new ContentInfoViewModelFactory(fragmentActivity.getApplication(), m_id))
                .get(ContentInfoViewModel.class);
    }

    public LiveData<Integer> getLikes() {
        if (mLikesCount == null)
            mLikesCount = new MutableLiveData<>();

        // A null value means no result has been posted yet. Once any count is posted, including
        // the 0 posted on errors, later calls do not refetch. Two calls made before the first
        // result arrives each start a request.
        if (mLikesCount.getValue() == null)
            new LikesRequestAsyncTask(mLikesCount, m_id).execute();

        return mLikesCount;
    }

    public void updateLikesCount() {
        new LikesRequestAsyncTask(mLikesCount, m_id).execute();
    }

    public void sendLike() {
        new SendLikeAsyncTask(m_id).execute();
    }

    /**
     * Ignores modelClass and always builds a ContentInfoViewModel with the stored application and
     * id.
     */
    static public class ContentInfoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private Application mApplication;
        private String m_id;

        public ContentInfoViewModelFactory(@NonNull Application application, String m_id) {
            mApplication = application;
            this.m_id = m_id;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ContentInfoViewModel(mApplication, m_id);
        }
    }

    /**
     * Sends the POST and only logs the outcome; nothing is posted back to mLikesCount, so a
     * refreshed count needs updateLikesCount.
     */
    private class SendLikeAsyncTask extends AsyncTask<Void, Void, Void> {

        private final String TAG = "SendLikeAsyncTask";
        private String URL_LIKES = "/like/";
        private String content_id;

        private HttpsURLConnection mHttpsURLConnection;

        public SendLikeAsyncTask(String content_id) {
            this.content_id = StringUtil.formatHttpUrl(content_id);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(Config.LIKES_SERVER + URL_LIKES + content_id);
                mHttpsURLConnection = (HttpsURLConnection) url.openConnection();

                mHttpsURLConnection.setRequestMethod("POST");
                // Connect timeout is 10 s and read timeout is 30 s, the same values as the GET
                // task.
                mHttpsURLConnection.setConnectTimeout(10 * 1000);
                mHttpsURLConnection.setReadTimeout(30 * 1000);
                mHttpsURLConnection.setInstanceFollowRedirects(true);
                mHttpsURLConnection.setUseCaches(true);
                mHttpsURLConnection.setDoInput(true);
                mHttpsURLConnection.setChunkedStreamingMode(1000000);
                mHttpsURLConnection.setRequestProperty("Authorization",
                        "Basic " + DownloadManager.encryptToken());

                mHttpsURLConnection.connect();

                int status = mHttpsURLConnection.getResponseCode();
                // A status of 400 or higher is only logged; other statuses pass silently.
                if (status >= 400) {
                    Log.d(TAG, "Like send error: bad request");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after exceptions, so the connection is released on every
                // path where it was opened.
                if (mHttpsURLConnection != null)
                    mHttpsURLConnection.disconnect();
            }
            return null;
        }
    }


    private class LikesRequestAsyncTask extends AsyncTask<Void, Void, Void> {

        private String URL_LIKES = "/like/";
        private String content_id;
        /**
         * Held through a WeakReference, so every post first checks that get() still returns the
         * LiveData.
         */
        private WeakReference<MutableLiveData<Integer>> mLikesCount;
        private HttpsURLConnection mHttpsURLConnection;

        public LikesRequestAsyncTask(MutableLiveData<Integer> likesCount, String content_id) {
            mLikesCount = new WeakReference<>(likesCount);
            this.content_id = StringUtil.formatHttpUrl(content_id);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mLikesCount == null)
                return null;

            try {
                URL url = new URL(Config.LIKES_SERVER + URL_LIKES + content_id);
                mHttpsURLConnection = (HttpsURLConnection) url.openConnection();

                mHttpsURLConnection.setRequestMethod("GET");
                mHttpsURLConnection.setConnectTimeout(10 * 1000);
                mHttpsURLConnection.setReadTimeout(30 * 1000);
                mHttpsURLConnection.setInstanceFollowRedirects(true);
                mHttpsURLConnection.setUseCaches(true);
                mHttpsURLConnection.setDoInput(true);
                mHttpsURLConnection.setChunkedStreamingMode(1000000);
                mHttpsURLConnection.setRequestProperty("Authorization",
                        "Basic " + DownloadManager.encryptToken());

                mHttpsURLConnection.connect();

                int status = mHttpsURLConnection.getResponseCode();
                // Posts 0 for an error status but goes on to read the body.
                // HttpURLConnection.getInputStream throws for such codes, so the catch below posts
                // 0 again.
                if (status >= 400) {
                    if (mLikesCount != null && mLikesCount.get() != null)
                        mLikesCount.get().postValue(0);
                }

                InputStream in = new BufferedInputStream(mHttpsURLConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder content = new StringBuilder();
                String line;
                // Joins the whole body into one string, with the line breaks dropped.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                reader.close();

                // The body must be a JSON object. For example, {"value": 12} posts 12, a body
                // without "value" posts 0, and non-JSON text throws so that the catch posts 0.
                JSONObject jsonObject = new JSONObject(content.toString());

                if (mLikesCount != null && mLikesCount.get() != null) {
                    if (jsonObject.has("value")) {
                        mLikesCount.get().postValue((int) jsonObject.optInt("value"));
                    } else {
                        mLikesCount.get().postValue(0);
                    }
                }

            } catch (Exception e) {
                // Any failure, whether in the URL, the network or the parsing, posts 0, so
                // observers see the same value as for zero likes.
                e.printStackTrace();
                if (mLikesCount != null && mLikesCount.get() != null)
                    mLikesCount.get().postValue(0);
            } finally {
                if (mHttpsURLConnection != null)
                    mHttpsURLConnection.disconnect();
            }
            return null;
        }
    }
}
