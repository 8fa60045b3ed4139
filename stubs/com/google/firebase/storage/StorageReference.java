// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage is not served):
// reads the object from the local folder described in FirebaseStorage. Results are delivered on
// the main thread, as the real one does.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageReference {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "storage-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        // Slashes are normalised as the real one does: "//content/a.json/" is "content/a.json".
        StringBuilder normalized = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (normalized.length() > 0) normalized.append('/');
            normalized.append(part);
        }
        this.path = normalized.toString();
    }

    /**
     * The local file holding this object, or null when no root folder is set.
     */
    File localFile() {
        File root = FirebaseStorage.root();
        return root == null ? null : new File(root, path);
    }

    boolean exists() {
        File file = localFile();
        return file != null && file.isFile();
    }

    public Task<StorageMetadata> getMetadata() {
        return run(() -> {
            File file = existingFile();
            return new StorageMetadata(file.lastModified());
        });
    }

    /**
     * Fails when the object is larger than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return run(() -> {
            File file = existingFile();
            if (file.length() > maxDownloadSizeBytes)
                throw new StorageException(StorageException.ERROR_UNKNOWN,
                        new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded."));
            byte[] bytes = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            return bytes;
        });
    }

    /**
     * The download URL of the local copy is its file Uri.
     */
    public Task<Uri> getDownloadUrl() {
        return run(() -> Uri.fromFile(existingFile()));
    }

    /**
     * Copies the object to destinationFile on a worker thread, reporting progress.
     */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        EXECUTOR.execute(task::copy);
        return task;
    }

    private File existingFile() throws StorageException {
        if (!exists()) throw StorageException.notFound();
        return localFile();
    }

    private <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (StorageException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e));
            }
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
