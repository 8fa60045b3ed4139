package com.jalvivo.minecraft.modsandmaps.events;

import java.io.File;

/**
 * Event carrying either file download progress or the final result. Check type first, because the
 * other group of fields keeps its defaults of 0 and null. Status codes are those of
 * FirebaseStorageManager and SafeDownloadAsyncTask (0 success, 1 cancelled, 3 memory, 4 network,
 * 5 unknown, 6 static server, 7 content changed).
 */
public class DownloadEvent {

    public static final int PROGRESS = 0;
    public static final int FINISHED = 1;

    public int type;
    public int requestCode;

    //PROGRESS
    public int progress;
    public String percent;
    public String fullString;
    public String loadedString;
    //FINISHED
    public File file;
    public int status;

    public DownloadEvent(int progress, String percent, String fullString, String loadedString, int requestCode) {
        this.progress = progress;
        this.percent = percent;
        this.fullString = fullString;
        this.loadedString = loadedString;
        this.requestCode = requestCode;
        type = PROGRESS;
    }

    public DownloadEvent(File file, int status, int requestCode) {
        this.file = file;
        this.status = status;
        this.requestCode = requestCode;
        type = FINISHED;
    }
}
