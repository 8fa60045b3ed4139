/*
 * Base for a sequenced step: subclasses work in onTask, then call onFinish, which posts true to
 * the status the manager observes.
 */
package com.jalvivo.minecraft.modsandmaps.manager.task;

import androidx.lifecycle.MutableLiveData;

public abstract class UITask {
    MutableLiveData<Boolean> finished = new MutableLiveData<>(false);

    public abstract void onTask();

    public void onFinish() {
        this.finished.postValue(true);
    }

    MutableLiveData<Boolean> getStatus() {
        return this.finished;
    }
}
