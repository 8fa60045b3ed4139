/*
 * Runs added UITasks one after another, in the order addTask received them, on the owner's
 * lifecycle. For each task it observes the status, calls onTask and advances the index. When that
 * task posts true, the observer starts the next task, so each step begins only after the previous
 * one reports finishing.
 */
package com.jalvivo.minecraft.modsandmaps.manager.task;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public class UITaskManager {

    int curTask = 0;
    ArrayList<UITask> mTaskList = new ArrayList<>();
    LifecycleOwner mOwner;

    public UITaskManager(LifecycleOwner owner) {
        this.mOwner = owner;
    }

    public UITaskManager addTask(UITask task) {
        mTaskList.add(task);
        return this;
    }

    public void start() {
        if (curTask < mTaskList.size()) {
            // The initial false value is ignored. Because onFinish uses postValue, the true value
            // arrives later on the main thread, after curTask has already advanced, and only while
            // the owner is at least started.
            mTaskList.get(curTask).getStatus().observe(mOwner, result -> {
                if (result)
                    next();
            });
            mTaskList.get(curTask).onTask();
            curTask++;
        }
    }

    void next() {
        if (curTask < mTaskList.size()) {
            mTaskList.get(curTask).getStatus().observe(mOwner, result -> {
                if (result)
                    next();
            });
            mTaskList.get(curTask).onTask();
            curTask++;
        }
    }

}
