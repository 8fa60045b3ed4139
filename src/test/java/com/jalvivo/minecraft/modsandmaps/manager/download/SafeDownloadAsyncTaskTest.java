/*
 * Runs SafeDownloadAsyncTask against ContentHosts and checks the status on its last event. The
 * download helper observes the task's LiveData, starts the task, then alternately sleeps and idles
 * the main looper until a FINISHED event arrives, and returns that event for the test to inspect.
 */
package com.jalvivo.minecraft.modsandmaps.manager.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.ContentHosts;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The static server download against the content server stand-in: its end statuses. */
@RunWith(RobolectricTestRunner.class)
public class SafeDownloadAsyncTaskTest {

    @Test
    public void aFileTheServerLacksEndsWithStaticServerError() throws Exception {
        assertEquals(SafeDownloadAsyncTask.STATUS_STATIC_SERVER_ERROR, download("/maps/files/missing.mcworld").status);
    }

    /**
     * Every event is collected in order, and only the last one is returned.
     */
    private DownloadEvent download(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentHosts.start();
        MutableLiveData<DownloadEvent> data = new MutableLiveData<>();
        List<DownloadEvent> events = new ArrayList<>();
        data.observeForever(events::add);

        new SafeDownloadAsyncTask(app, "", "/mastermcpe/Maps/", path, 2, data, null).execute();
        // Waits at most 500 rounds of 20 ms, about 10 s; idling the looper delivers LiveData
        // values posted from the task's background thread.
        for (int i = 0; i < 500 && (events.isEmpty() || events.get(events.size() - 1).type != DownloadEvent.FINISHED); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DownloadEvent end = events.get(events.size() - 1);
        // If the loop runs out without a FINISHED event, this assertion fails the test instead of
        // returning a progress event.
        assertTrue(end.type == DownloadEvent.FINISHED);
        return end;
    }
}
