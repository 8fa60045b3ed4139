// Stand-in for com.google.firebase.storage.StorageException (firebase-storage is not served).
package com.google.firebase.storage;

/**
 * Extends Exception, not FirebaseException as in Firebase, and defines only three error codes.
 */
public class StorageException extends Exception {

    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_CANCELED = -13040;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    StorageException(int errorCode, Throwable cause) {
        this(errorCode, cause.getMessage(), cause);
    }

    static StorageException notFound() {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }

    static StorageException canceled() {
        return new StorageException(ERROR_CANCELED, "The operation was cancelled.", null);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
