// Stand-in for com.google.firebase.storage.StorageTask (firebase-storage is not served): a task
// whose listeners are called on the main thread. State changes happen on the main thread too, so
// a listener added after completion is called once. Cancelling calls the failure listeners with an
// ERROR_CANCELED exception, then the cancel listeners, as the real one does.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Firebase StorageTask, which is a Task with pause, resume, getResult and listener
 * overloads taking an Activity or Executor, this is a plain abstract class whose listeners run
 * only on the main thread.
 */
public abstract class StorageTask<ResultT> {

    private static final int IN_PROGRESS = 0, SUCCESS = 1, FAILURE = 2, CANCELED = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int state = IN_PROGRESS;
    private Exception exception;
    private volatile boolean cancelRequested;
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new ArrayList<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    public abstract ResultT getSnapshot();

    public synchronized StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        successListeners.add(listener);
        if (state == SUCCESS) MAIN.post(() -> listener.onSuccess(getSnapshot()));
        return this;
    }

    public synchronized StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (state == FAILURE || state == CANCELED) MAIN.post(() -> listener.onFailure(exception));
        return this;
    }

    public synchronized StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        canceledListeners.add(listener);
        if (state == CANCELED) MAIN.post(listener::onCanceled);
        return this;
    }

    public synchronized StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    public synchronized boolean isInProgress() {
        return state == IN_PROGRESS && !cancelRequested;
    }

    boolean isCancelRequested() {
        return cancelRequested;
    }

    /**
     * Returns false when the task has already ended.
     */
    public boolean cancel() {
        synchronized (this) {
            if (state != IN_PROGRESS || cancelRequested) return false;
            cancelRequested = true;
        }
        finish(CANCELED, StorageException.canceled());
        return true;
    }

    void notifyProgress() {
        ResultT snapshot = getSnapshot();
        MAIN.post(() -> {
            List<OnProgressListener<? super ResultT>> listeners;
            synchronized (this) {
                if (state != IN_PROGRESS) return;
                listeners = new ArrayList<>(progressListeners);
            }
            for (OnProgressListener<? super ResultT> listener : listeners) listener.onProgress(snapshot);
        });
    }

    void finish(int newState, Exception error) {
        MAIN.post(() -> {
            List<OnSuccessListener<? super ResultT>> success;
            List<OnFailureListener> failure;
            List<OnCanceledListener> canceled;
            synchronized (this) {
                if (state != IN_PROGRESS) return;
                state = newState;
                exception = error;
                success = new ArrayList<>(successListeners);
                failure = new ArrayList<>(failureListeners);
                canceled = new ArrayList<>(canceledListeners);
            }
            if (newState == SUCCESS) {
                for (OnSuccessListener<? super ResultT> listener : success) listener.onSuccess(getSnapshot());
                return;
            }
            for (OnFailureListener listener : failure) listener.onFailure(error);
            if (newState == CANCELED) for (OnCanceledListener listener : canceled) listener.onCanceled();
        });
    }

    void succeed() {
        finish(SUCCESS, null);
    }

    void fail(Exception error) {
        finish(FAILURE, error);
    }
}
