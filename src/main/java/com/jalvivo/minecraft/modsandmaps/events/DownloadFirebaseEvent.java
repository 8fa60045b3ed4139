/*
 * Carries either download progress or a finished result; the constructor chosen sets type, and
 * only the fields for that type are filled while the rest keep Java defaults of null or 0.
 */
package com.jalvivo.minecraft.modsandmaps.events;

import org.json.JSONArray;

public class DownloadFirebaseEvent {

    public static final int PROGRESS = 0;
    public static final int FINISHED = 1;
    public static final int LOADED = 2;

    /**
     * Check this against PROGRESS or FINISHED before reading the fields.
     */
    public int type;

    //PROGRESS
    public int progress;
    public String percent;
    public String fullString;
    public String loadedString;
    //FINISHED
    public JSONArray jsonArray;
    public int status;


    public DownloadFirebaseEvent(int progress, String percent, String fullString, String loadedString) {
        this.progress = progress;
        this.percent = percent;
        this.fullString = fullString;
        this.loadedString = loadedString;
        type = PROGRESS;
    }

    public DownloadFirebaseEvent(JSONArray jsonArray, int status) {
        this.jsonArray = jsonArray;
        this.status = status;
        type = FINISHED;
    }

}
