/*
 * libGDX Game entry point. On create it sets debug logging, initialises Metrics from the Android
 * activity and shows a ScreenModel. Logging is switched off on pause and back to debug on resume.
 * dispose runs Game's dispose, then disposes the current screen and drops the activity reference.
 */
package com.jalvivo.minecraft.modsandmaps.editor.libgdx;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.jalvivo.minecraft.modsandmaps.editor.metrics.Metrics;

public class LibGDX extends Game {

    private Activity activity;

    public LibGDX(Activity activity) {
        Log.d("EventBusTest", "LibGDX");
        this.activity = activity;
    }

    @Override
    public void create() {
        Log.d("EventBusTest", "LibGDX create()");

        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        // This uses the activity stored by the constructor, which is still set here because only
        // dispose clears it.
        Metrics.createInstanceFromLibGDX(activity);

        setScreen(new ScreenModel(activity));
    }

    @Override
    public void dispose() {
        super.dispose();
        // The screen may be null if create never ran.
        if (getScreen() != null) {
            getScreen().dispose();
        }
        // Cleared last so the activity is not held after the game is disposed.
        activity = null;
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.setLogLevel(Application.LOG_NONE);
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
    }
}
