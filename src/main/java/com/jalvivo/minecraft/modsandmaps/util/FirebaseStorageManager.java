/*
 * Fetches JSON content, images and files from Firebase Storage, putting an in-memory CacheManager
 * lookup, a serialized on-disk CacheJSONArray copy and a remote metadata check in front of each
 * JSON download. The JSON requesters first consult CacheManager, then readCache. When a disk copy
 * exists they compare its stored update time with the object's metadata, and they call
 * downloadFile only when the two differ; otherwise they answer from the disk copy. downloadFile
 * parses the bytes, answers the listener, then persists the result through writeCache and
 * CacheManager. Images go through Glide, and requestData streams a file to external storage while
 * reporting progress and status through a LiveData.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceBooleanCallback;
import com.jalvivo.minecraft.modsandmaps.json.CacheJSONArray;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Instant;

@SuppressWarnings("ALL")
public class FirebaseStorageManager {
    private static final String TAG = FirebaseStorageManager.class.getSimpleName();

    /**
     * Status codes that requestData carries in DownloadEvent; no constant here takes the value 2.
     */
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_CANCELED = 1;
    public final static int STATUS_MEMORY_ERROR = 3;
    public final static int STATUS_NETWORK_ERROR = 4;
    public final static int STATUS_UNKNOWN_ERROR = 5;
    /**
     * Minimum milliseconds between progress events sent by requestData; an event also needs the
     * percentage to have grown.
     */
    public static final int MIN_UPDATE_INTERVAL = 100;
    /**
     * Upper bound in bytes passed to getBytes, so a payload larger than 1 MiB fails and takes the
     * caller's failure path.
     */
    private static final long ONE_MEGABYTE = 1024 * 1024;
    /**
     * Shared client created once at class load and used for every reference lookup below.
     */
    private static FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

    /**
     * Passes override as false, so a failed metadata lookup with no disk copy only shows a toast
     * and never answers the listener.
     */
    public static void requestDataArray(Context context, final Listener<JSONArray> listener, final String contentPath) {
        requestDataArray(context, listener, contentPath, false);
    }
    /**
     * Resolves contentPath under the content folder, lowercased, and answers the listener from
     * memory, disk or network, in that order; the answer may come synchronously or later on a
     * Storage callback.
     */
    public static void requestDataArray(Context context, final Listener<JSONArray> listener, final String contentPath, boolean override) {
        // Example: contentPath "Maps" gives path "/content/maps", which is also the key
        // downloadFile later stores under in CacheManager.
        final String path = "/content/" + contentPath.toLowerCase();
        JSONArray jsonArray = CacheManager.getArray(path);
        if (jsonArray != null) {
            listener.onResponse(jsonArray);
            return;
        }
        // The leading slash in path supplies the separator after the bucket prefix.
        final StorageReference storage = firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path);
        // Drops the first folder: indexOf("/", 1) finds the slash after "content", so
        // "/content/maps" yields "maps", which readCache opens as "maps.out".
        final String fileName = path.substring(path.indexOf("/", 1) + 1);
        final CacheJSONArray cache = readCache(context, fileName);
        if (cache != null) {
            // Offline with a disk copy: answers from disk without touching the network.
            if (!NetworkManager.isOnline(context)) {
                listener.onResponse(cache.getJsonArray());
                return;
            }
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> {
                        long updateTime = storageMetadata.getUpdatedTimeMillis();
                        // Any difference in update time, newer or older, triggers a download;
                        // downloadFile falls back to this cache if that download or its parsing
                        // fails.
                        if (cache.getmUpdateTime() != updateTime)
                            downloadFile(context, fileName, path, updateTime, storage, listener, cache, true);
                        else
                            listener.onResponse(cache.getJsonArray());

                    })
                    .addOnFailureListener(exception -> listener.onResponse(cache.getJsonArray()));
        } else {
            // No disk copy: downloads whatever the metadata reports; passing a null cache makes
            // downloadFile fall back to an empty JSONArray on failure.
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> downloadFile(context, fileName, path, storageMetadata.getUpdatedTimeMillis(), storage, listener, null, true))
                    .addOnFailureListener(exception -> {
                        // Only with override does the listener hear of the failure, and then it
                        // receives null rather than an empty array; the toast shows either way.
                        if (override)
                            listener.onResponse(null);
                        ToastUtil.show(context, exception.getLocalizedMessage());
                    });
        }
    }

    /**
     * Reports whether usable cached data exists, without downloading: true for a memory hit, for a
     * disk copy while offline, for a disk copy whose update time matches, or when the metadata
     * lookup fails; false when there is no disk copy or the update time differs.
     */
    public static void checkCachedData(Context context, final String contentPath, InterfaceBooleanCallback cacheCallbackInterface) {
        final String path = "/content/" + contentPath.toLowerCase();
        JSONArray jsonArray = CacheManager.getArray(path);
        if (jsonArray != null) {
            cacheCallbackInterface.onCallback(true);
            return;
        }
        final StorageReference storage = firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path);
        // Same key derivation as requestDataArray, so both methods read the same disk file for a
        // given contentPath.
        final String fileName = path.substring(path.indexOf("/", 1) + 1);
        final CacheJSONArray cache = readCache(context, fileName);

        if (cache != null) {
            if (!NetworkManager.isOnline(context)) {
                cacheCallbackInterface.onCallback(true);
                return;
            }
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> {
                        long updateTime = storageMetadata.getUpdatedTimeMillis();
                        if (cache.getmUpdateTime() != updateTime)
                            cacheCallbackInterface.onCallback(false);
                        else
                            cacheCallbackInterface.onCallback(true);
                    })
                    .addOnFailureListener(exception -> cacheCallbackInterface.onCallback(true));
        } else {
            // No disk copy means false at once, with no network request.
            cacheCallbackInterface.onCallback(false);
        }
    }

    /**
     * Fetches a single JSONObject; contentPath is taken relative to the bucket root, or used as is
     * when it already carries the bucket prefix.
     */
    public static void requestDataObject(Context context, final String contentPath, final Listener<JSONObject> listener) {
        String path;
        // Example: "data/info.json" becomes the bucket prefix plus "/data/info.json"; this full
        // URL is both the CacheManager key and the Storage reference.
        if (!contentPath.contains("gs://content-bucket.example"))
            path = "gs://content-bucket.example/" + contentPath;
        else
            path = contentPath;

        JSONObject jsonArray = CacheManager.getObject(path);
        if (jsonArray != null) {
            listener.onResponse(jsonArray);
            return;
        }

        // Taken from contentPath rather than path, so the disk name is the last segment whether or
        // not the prefix was supplied.
        final String fileName = contentPath.substring(contentPath.lastIndexOf("/") + 1);
        final CacheJSONArray cache = readCache(context, fileName);
        if (cache != null) {
            if (!NetworkManager.isOnline(context)) {
                listener.onResponse(cache.getJsonObject());
                return;
            }
            final StorageReference storage = firebaseStorage.getReferenceFromUrl(path);
            // A local copy the lambda can capture, since path is assigned in two branches and so
            // is not effectively final.
            String finalPath = path;
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> {
                        long updateTime = storageMetadata.getUpdatedTimeMillis();
                        if (cache.getmUpdateTime() != updateTime)
                            downloadFile(context, fileName, finalPath, storageMetadata.getUpdatedTimeMillis(), storage, listener, cache, false);
                        else
                            listener.onResponse(cache.getJsonObject());
                    })
                    .addOnFailureListener(e -> listener.onResponse(cache.getJsonObject()));
        } else {
            final StorageReference storage = firebaseStorage.getReferenceFromUrl(path);
            String finalPath1 = path;
            // Without a disk copy, a metadata failure answers with an empty JSONObject rather than
            // null.
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> downloadFile(context, fileName, finalPath1, storageMetadata.getUpdatedTimeMillis(), storage, listener, null, false))
                    .addOnFailureListener(e -> listener.onResponse(new JSONObject()));
        }
    }

    /**
     * Downloads up to ONE_MEGABYTE and parses it as an array or an object according to isArray. On
     * parse or download failure the listener gets the cached value when cache is given, and an
     * empty one otherwise.
     */
    private static <T>void downloadFile(Context context, String fileName, String finalPath, long updateTime, StorageReference storage, Listener<T> listener, CacheJSONArray cache, boolean isArray) {
        storage.getBytes(ONE_MEGABYTE).addOnSuccessListener(bytes -> {
            // Decodes the bytes with the platform default charset.
            String in = new String(bytes);
            JSONArray jsonArray;
            JSONObject jsonObject;
            try {
                if (isArray) {
                    jsonArray = new JSONArray(in);
                    // The unchecked cast relies on callers pairing isArray true with a
                    // Listener<JSONArray> and false with a Listener<JSONObject>.
                    listener.onResponse((T) jsonArray);

                    // Persists only after the listener is answered; the server update time stored
                    // here is what later metadata checks compare against.
                    writeCache(context, fileName, in ,updateTime,true);
                    // Keyed by finalPath, matching the key the public requesters look up first.
                    CacheManager.putArray(finalPath, jsonArray);
                } else {
                    jsonObject = new JSONObject(in);
                    listener.onResponse((T) jsonObject);

                    writeCache(context,fileName, in, updateTime, false);
                    CacheManager.putObject(finalPath, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (isArray)
                    listener.onResponse(cache == null ? (T) new JSONArray() : (T) cache.getJsonArray());
                else
                    listener.onResponse(cache == null ? (T) new JSONObject() : (T) cache.getJsonObject());

            }
        }).addOnFailureListener(e -> {
            if (isArray)
                listener.onResponse(cache == null ? (T) new JSONArray() : (T) cache.getJsonArray());
            else
                listener.onResponse(cache == null ? (T) new JSONObject() : (T) cache.getJsonObject());
        });
    }

    /**
     * Joins lines with no separators because readLine strips line breaks; an IOException returns
     * whatever was read so far.
     */
    private static StringBuilder readFile(File f) {

        BufferedReader reader;
        StringBuilder out = new StringBuilder();
        String line;
        try {
            reader = new BufferedReader(new FileReader(f));
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Deserializes the CacheJSONArray that writeCache wrote to the app-private file fileName plus
     * ".out"; returns null if the file is missing, unreadable or of another class, which callers
     * treat as no disk copy.
     */
    private static CacheJSONArray readCache(Context context, String fileName) {
        CacheJSONArray cacheJSONArray = null;
        ObjectInputStream iObjectStream = null;
        FileInputStream fInputStream = null;
        try {
            fInputStream = context.openFileInput(fileName + ".out");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fInputStream);
            iObjectStream = new ObjectInputStream(bufferedInputStream);
            cacheJSONArray = (CacheJSONArray) iObjectStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the outer ObjectInputStream also closes the streams it wraps, so the
            // FileInputStream is closed directly only when the object stream was never built.
            if (iObjectStream != null) {
                try {
                    iObjectStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fInputStream != null) {
                try {
                    fInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cacheJSONArray;
    }

    /**
     * Downloads a JSON object and passes its localized description field, as picked by
     * JsonHelper.checkLocaleJsonObject, to the listener; a download failure yields an empty
     * string.
     */
    public static void requestDataDescription(final Listener<String> listener, final String path) {
        // A null listener or path returns without any callback.
        if (listener == null || path == null) {
            Log.d(TAG, "requestDataDescription: null");
            return;
        }
        // path is appended directly after the bucket prefix, so it must begin with a slash.
        final StorageReference storage = firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path);
        storage.getBytes(ONE_MEGABYTE)
                .addOnSuccessListener(bytes -> {

                    String fileContents = new String(bytes);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(fileContents);
                        String description = JsonHelper.checkLocaleJsonObject(jsonObject, "description");
                        listener.onResponse(description);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                })
                .addOnFailureListener(exception -> listener.onResponse(""));
    }

    /**
     * Builds a Glide request for an image in the bucket without starting it; the caller attaches a
     * target. Returns null when context or path is null.
     */
    public static RequestBuilder<Drawable> getImageGlideRequest(Context context, String path, boolean isPlaceholderEnabled, boolean isCrop, boolean isToDiskCache) {
        if (context == null || path == null) {
            Log.d(TAG, "onLoadImage null");
            return null;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path));

        if(isPlaceholderEnabled)
            requestBuilder.placeholder(R.drawable.empty_image);
        if(isCrop)
            requestBuilder.centerCrop();
        // DiskCacheStrategy.ALL keeps both the original data and the transformed result in Glide's
        // disk cache.
        if(isToDiskCache)
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);

        return requestBuilder;
    }

    /**
     * Unlike the other image loaders, normalizes path with StorageUtil.checkUrlPrefix instead of
     * prepending the bucket prefix; an exception while building the request is logged and
     * swallowed.
     */
    public static void onLoadImageToView(Context context,final String path, final ImageView imageView) {
        if (imageView == null || path == null) {
            Log.d(TAG, "onLoadImage null");
            return;
        }
        Log.d(TAG, "onLoadImage: path " + path);
        try {
            Glide.with(context)
                    .load(firebaseStorage.getReferenceFromUrl(StorageUtil.checkUrlPrefix(path)))
                    .placeholder(R.drawable.empty_image)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is answered only from onResourceReady, so it receives a Bitmap only when the
     * load succeeds.
     */
    public static void onLoadImageBitmapFromFirebase(Context context, final String path, final Listener<Bitmap> listener) {
        if (listener == null || path == null) {
            Log.d(TAG, "onLoadImageBitmap: null");
            return;
        }
        Log.d(TAG, "onLoadImageBitmap: path " + path);
        Glide.with(context)
                .asBitmap()
                .load(firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onResponse(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    /**
     * Downloads path into the type subfolder of the app's external files directory and returns the
     * task to the caller; progress and the final status reach the caller through data as
     * DownloadEvent values.
     */
    public static FileDownloadTask requestData(Context context, String fileName, String type, final String path, int itemId, MutableLiveData<DownloadEvent> data) {
        Log.d(TAG, "FileDownloadTask: path " + path);
        // Start time for the download duration sent to analytics on success.
        long start = Instant.now().toEpochMilli();
        final StorageReference ref = firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path);
        String tmpFileName = FileUtil.getFileName(path);

        // A non-empty fileName overrides the name derived from path.
        if(fileName != null && !fileName.isEmpty())
            tmpFileName = fileName;

        // Single-element arrays let the listener lambdas update shared state, since captured
        // locals must be effectively final; status is shared so the failure and cancel handlers
        // can tell that the memory check already reported.
        int[] status = new int[]{STATUS_UNKNOWN_ERROR}; //STATUS_UNKNOWN_ERROR for default error status
        // type is concatenated onto the directory path as text, so it must begin with a separator,
        // for example "/maps".
        File saveFolder = new File(context.getExternalFilesDir(null) + type);

        if (!saveFolder.exists())
            saveFolder.mkdirs();

        File file = new File(saveFolder, tmpFileName);
        final long[] mLastUpdate = {System.currentTimeMillis()};
        final int[] mLastProgress = {0};

        FileDownloadTask downloadTask = ref.getFile(file);

        // Read from the snapshot right after the task is created, before any bytes arrive; used
        // for the first event and the memory check.
        long fileSize = downloadTask.getSnapshot().getTotalByteCount();
        // setValue must run on the main thread, unlike the postValue calls in the completion
        // handlers.
        data.setValue(new DownloadEvent(0, "0%", FormatTextUtil.getFileSize(fileSize), FormatTextUtil.getFileSize(0), itemId));

        // When external memory is missing or too small, the task is cancelled and
        // STATUS_MEMORY_ERROR is posted; the listeners below still get attached, so each of them
        // checks the status and skips a second terminal event.
        if (!MemoryManager.externalMemoryAvailable() || !MemoryManager.getEnoughMemory(fileSize, MemoryManager.getAvailableExternalMemorySizeLong())) {
            downloadTask.cancel();
            status[0] = STATUS_MEMORY_ERROR;
            data.postValue(new DownloadEvent(file, status[0], itemId));
        }

        downloadTask
            .addOnSuccessListener(taskSnapshot -> {
                status[0] = STATUS_SUCCESS;
                data.postValue(new DownloadEvent(file,status[0], itemId));

                FirebaseAnalyticsHelper.sendTimeDownloadEvent(context,Instant.now().toEpochMilli() - start);
            })
            .addOnFailureListener(exception -> {
                // Skips when the memory check already reported, so the caller gets one terminal
                // event.
                if (status[0] == STATUS_MEMORY_ERROR)
                    return;
                status[0] = STATUS_UNKNOWN_ERROR;
                data.postValue(new DownloadEvent(file, status[0], itemId));
                if(context != null)
                    FirebaseAnalyticsHelper.sendEvent(context, "firebase_server_error", "type", "content");
            })
            .addOnProgressListener(snapshot -> {
                // A zero total would divide by zero, so no progress is sent until the size is
                // known.
                if (snapshot.getTotalByteCount() != 0) {
                    // Example: 524288 of 2097152 bytes gives 524288 * 100 / 2097152 = 25;
                    // multiplying first in long arithmetic gives the floor percentage without
                    // overflow.
                    int mProgress = (int) (snapshot.getBytesTransferred() * 100 / snapshot.getTotalByteCount());
                    // throttle progress updates
                    if (mProgress > mLastProgress[0] && ((System.currentTimeMillis() - mLastUpdate[0]) > MIN_UPDATE_INTERVAL)) {
                        // Events go out only when the percentage rises and more than
                        // MIN_UPDATE_INTERVAL ms have passed, so at most about ten per second.
                        mLastUpdate[0] = System.currentTimeMillis();
                        mLastProgress[0] = mProgress;
                        data.setValue(new DownloadEvent(mLastProgress[0], mLastProgress[0] + "%", FormatTextUtil.getFileSize(snapshot.getTotalByteCount()), FormatTextUtil.getFileSize(snapshot.getBytesTransferred()), itemId));
                    }
                }
            }).addOnCanceledListener(() -> {
            // Same guard as the failure handler, since the cancel() in the memory check also lands
            // here.
            if (status[0] == STATUS_MEMORY_ERROR)
                return;
            status[0] = STATUS_CANCELED;
            data.postValue(new DownloadEvent(file,status[0], itemId));
        });
        return downloadTask;
    }

    /**
     * Answers true when getDownloadUrl succeeds for path, and false on any failure of that lookup.
     */
    public static void checker(final Listener<Boolean> listener, String path) {
        Log.d(TAG, "checker " + path);
        final StorageReference ref = firebaseStorage.getReferenceFromUrl("gs://content-bucket.example" + path);
        ref.getDownloadUrl()
                .addOnSuccessListener(uri -> {

                    listener.onResponse(true);
                })
                .addOnFailureListener(exception -> listener.onResponse(false));
    }

    /**
     * Array counterpart of requestDataObject, with the same bucket-relative paths and cache keys,
     * but an empty JSONArray on metadata failure without a disk copy; it differs from the
     * content-folder overload only in parameter order.
     */
    public static void requestDataArray(Context context, String contentPath, final Listener<JSONArray> listener) {
        String path;

        if (!contentPath.contains("gs://content-bucket.example"))
            path = "gs://content-bucket.example/" + contentPath;
        else
            path = contentPath;

        JSONArray jsonArray = CacheManager.getArray(path);
        if (jsonArray != null) {
            listener.onResponse(jsonArray);
            return;
        }
        final String fileName = contentPath.substring(contentPath.lastIndexOf("/") + 1);
        final CacheJSONArray cache = readCache(context, fileName);
        if (cache != null) {
            if (!NetworkManager.isOnline(context)) {
                listener.onResponse(cache.getJsonArray());
                return;
            }
            final StorageReference storage = firebaseStorage.getReferenceFromUrl(path);
            String finalPath = path;
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> {
                        long updateTime = storageMetadata.getUpdatedTimeMillis();
                        if (cache.getmUpdateTime() != updateTime)
                            downloadFile(context, fileName, finalPath, storageMetadata.getUpdatedTimeMillis(), storage, listener, cache, true);
                        else
                            listener.onResponse(cache.getJsonArray());
                    })
                    .addOnFailureListener(e -> listener.onResponse(cache.getJsonArray()));
        } else {
            final StorageReference storage = firebaseStorage.getReferenceFromUrl(path);
            String finalPath1 = path;
            storage.getMetadata()
                    .addOnSuccessListener(storageMetadata -> downloadFile(context, fileName, finalPath1, storageMetadata.getUpdatedTimeMillis(), storage, listener, null, true))
                    .addOnFailureListener(e -> listener.onResponse(new JSONArray()));
        }
    }

    /**
     * Takes a full Storage URL with no prefix added; failure, including a payload over
     * ONE_MEGABYTE, yields an empty byte array.
     */
    public static void saveImage(String path, Listener<byte[]> listener) {

        StorageReference islandRef = firebaseStorage.getReferenceFromUrl(path);

        islandRef.getBytes(ONE_MEGABYTE)
                .addOnSuccessListener(listener::onResponse)
                .addOnFailureListener(exception -> listener.onResponse(new byte[0]));
    }

    /**
     * Parses in again, stores it in CacheManager under fileName, then serializes a CacheJSONArray
     * of the raw text and updateTime to fileName plus ".out", the file readCache reads. Invalid
     * JSON throws before the file is opened, so nothing is written.
     */
    private static void writeCache(Context context, String fileName, String in, long updateTime, boolean isArray) {
        FileOutputStream fOutputStream;
        BufferedOutputStream bufferedOutputStream;
        ObjectOutputStream oObjectStream = null;

        try {
            JSONObject jsonObject;
            JSONArray jsonArray;
            if (isArray) {
                jsonArray = new JSONArray(in);
                CacheManager.putArray(fileName, jsonArray);
            } else {
                jsonObject = new JSONObject(in);
                CacheManager.putObject(fileName, jsonObject);
            }
            fOutputStream = context.openFileOutput(fileName + ".out", Context.MODE_PRIVATE);
            bufferedOutputStream = new BufferedOutputStream(fOutputStream);
            oObjectStream = new ObjectOutputStream(bufferedOutputStream);
            oObjectStream.writeObject(new CacheJSONArray(in, updateTime));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the buffered and file streams it wraps.
            if (oObjectStream != null) {
                try {
                    oObjectStream.flush();
                    oObjectStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Single-method callback used for every asynchronous answer in this class, so callers can pass
     * a lambda.
     */
    public interface Listener<T> {
        void onResponse(T t);
    }

    public interface OnJsonArrayReceivedListener extends Listener<JSONArray> {
    }
}
