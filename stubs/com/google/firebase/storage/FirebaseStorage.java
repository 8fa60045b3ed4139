// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage is not served).
// Objects are read from a local content folder: gs://BUCKET/PATH is the file ROOT/PATH (the app
// names one bucket), where ROOT is the system property "firebase.storage.root" or else the
// environment variable FIREBASE_STORAGE_ROOT. With neither set, every object is missing.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Accepts "gs://bucket/path" only; anything else throws IllegalArgumentException.
     */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.length() <= 5)
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        String rest = url.substring(5);
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        return new StorageReference(bucket, path);
    }

    static File root() {
        String root = System.getProperty("firebase.storage.root");
        if (root == null || root.isEmpty()) root = System.getenv("FIREBASE_STORAGE_ROOT");
        return root == null || root.isEmpty() ? null : new File(root);
    }
}
