// Stand-in for com.google.firebase.storage.FileDownloadTask (firebase-storage is not served):
// copies the local object to the destination file, reporting progress per 64 KB. A missing object
// fails with ERROR_OBJECT_NOT_FOUND before the destination is created; a failed or cancelled copy
// deletes its partial file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs on a StorageReference worker thread, copying the local file in 64 KB reads and stopping
 * between reads once cancel is requested; the total is read once at construction, -1 if missing,
 * while transferred grows per write.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final StorageReference reference;
    private final File destination;
    private final long total;
    private volatile long transferred;

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
        this.total = reference.exists() ? reference.localFile().length() : -1;
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(transferred, total);
    }

    void copy() {
        if (!reference.exists()) {
            fail(StorageException.notFound());
            return;
        }
        boolean complete = false;
        try (InputStream in = new FileInputStream(reference.localFile());
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!isCancelRequested() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                transferred += n;
                notifyProgress();
            }
            complete = !isCancelRequested();
        } catch (IOException e) {
            fail(new StorageException(StorageException.ERROR_UNKNOWN, e));
        }
        if (complete) {
            succeed();
        } else {
            destination.delete();
        }
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
