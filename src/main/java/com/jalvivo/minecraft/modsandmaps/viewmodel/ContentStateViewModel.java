/*
 * Holds one screen's current content state and its last DownloadEvent. The state starts as Unknown
 * and changes through setContentState, which uses postValue, so getValue can still return the old
 * state right after the call. The event is a plain field that nothing observes; it is set and read
 * directly.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;

/**
 * Description:
 *      View Model сохраняющее текущий статус контента
 */

public class ContentStateViewModel extends AndroidViewModel {

    /**
     * Created with Unknown, so observers receive a value as soon as they subscribe.
     */
    MutableLiveData<ContentState> mContentState = new MutableLiveData<>(ContentState.Unknown);
    DownloadEvent mEvent;

    public ContentStateViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ContentState> getContentState() {
        return mContentState;
    }

    public void setContentState(ContentState state) {
        mContentState.postValue(state);
    }

    public DownloadEvent getEvent() {
        return mEvent;
    }

    public void setEvent(DownloadEvent event) {
        mEvent = event;
    }

    public static class ContentStatusViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private Application mApplication;

        public ContentStatusViewModelFactory(@NonNull Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a ContentStateViewModel.
            return (T) new ContentStateViewModel(mApplication);
        }
    }

    public enum ContentState {
        Unknown, Prebuyed, Predownload, Downloading, Downloaded
    }
}
