// Stand-in for com.google.firebase.storage.StorageMetadata (firebase-storage is not served): the
// local file's size and modification time.
package com.google.firebase.storage;

public class StorageMetadata {

    private final StorageReference reference;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(StorageReference reference, long sizeBytes, long updatedTimeMillis) {
        this.reference = reference;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getName() {
        return reference.getName();
    }

    public String getPath() {
        return reference.getPath();
    }
}
