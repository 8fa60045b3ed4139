/*
 * Tests FirebaseStorageManager against a temporary folder set as firebase.storage.root. remote
 * writes content files there with a chosen last-modified time, and diskCache writes the serialized
 * CacheJSONArray that the manager keeps in private app files. requestArray and download start
 * requests and wait for their callbacks or LiveData events, so each test checks either which copy
 * of a JSON array is served or the status and file of a finished download.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.json.CacheJSONArray;
import com.jalvivo.minecraft.modsandmaps.viewmodel.DownloadViewModel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The content cache's update-time rule and the download statuses, on a content folder read
 * through the storage stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseStorageManagerTest {

    /**
     * A fixed last-modified time in milliseconds, shared by the remote file and the cache.
     */
    private static final long UPDATED = 1_700_000_000_000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own content root, and tearDown clears the property so no later test
        // reads this folder.
        System.setProperty("firebase.storage.root", folder.getRoot().getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage.root");
    }

    @Test
    public void theDiskCopyIsServedWhileTheRemoteUpdateTimeIsUnchanged() throws Exception {
        // The request name is capitalised while the remote file and the cache name are lower case;
        // the tests rely on the two matching.
        remote("content/same.json", "[{\"name\":\"remote\"}]", UPDATED);
        diskCache("same.json", "[{\"name\":\"cached\"}]", UPDATED);

        // Equal update times mean the cached copy is served and the remote text is not.
        assertEquals("cached", firstName(requestArray("Same.json")));
    }

    @Test
    public void aChangedUpdateTimeDownloadsAndStoresTheNewCopy() throws Exception {
        remote("content/changed.json", "[{\"name\":\"remote\"}]", UPDATED);
        // The cached time is 1000 ms older than the remote one, so the remote copy is fetched.
        diskCache("changed.json", "[{\"name\":\"cached\"}]", UPDATED - 1000);

        assertEquals("remote", firstName(requestArray("Changed.json")));
        // The cache file is rewritten with the remote file's update time.
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("changed.json.out"))) {
            assertEquals(UPDATED, ((CacheJSONArray) in.readObject()).getmUpdateTime());
        }
    }

    @Test
    public void aStoredFileIsCopiedWithSuccessStatus() throws Exception {
        remote("maps/files/castle.zip", "zip bytes", UPDATED);

        DownloadEvent end = download("/maps/files/castle.zip");

        assertEquals(FirebaseStorageManager.STATUS_SUCCESS, end.status);
        assertEquals("zip bytes", new String(Files.readAllBytes(end.file.toPath()), StandardCharsets.UTF_8));
        // The "/files" segment of the remote path is dropped, so maps/files/castle.zip lands at
        // maps/castle.zip under the app's external files folder.
        assertEquals(new File(app.getExternalFilesDir(null), "maps/castle.zip"), end.file);
    }

    @Test
    public void aMissingFileEndsWithUnknownErrorAndNoFile() throws Exception {
        DownloadEvent end = download("/maps/files/missing.zip");

        assertEquals(FirebaseStorageManager.STATUS_UNKNOWN_ERROR, end.status);
        // The event still carries a File, but nothing was written to it.
        assertFalse(end.file.exists());
    }

    @Test
    public void aDownloadWhileOfflineEndsWithNetworkError() throws Exception {
        // With no active network, the view model finishes at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadViewModel model = new DownloadViewModel(app);
        List<DownloadEvent> events = new ArrayList<>();
        model.getDownloadLiveData().observeForever(events::add);

        model.onStartDownload("/maps/files/castle.zip", "/maps", "castle.zip", DownloadViewModel.DOWNLOAD_CONTENT);
        waitFor(() -> !events.isEmpty());

        // The first event is already FINISHED, with no PROGRESS event before it.
        assertEquals(DownloadEvent.FINISHED, events.get(0).type);
        assertEquals(FirebaseStorageManager.STATUS_NETWORK_ERROR, events.get(0).status);
    }

    private JSONArray requestArray(String contentPath) throws Exception {
        List<JSONArray> answers = new ArrayList<>();
        FirebaseStorageManager.requestDataArray(app, answers::add, contentPath);
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private DownloadEvent download(String path) throws Exception {
        MutableLiveData<DownloadEvent> data = new MutableLiveData<>();
        List<DownloadEvent> events = new ArrayList<>();
        data.observeForever(events::add);
        FirebaseStorageManager.requestData(app, "", "/maps", path, DownloadViewModel.DOWNLOAD_CONTENT, data);
        waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).type == DownloadEvent.FINISHED);
        // A normal download reports progress before it finishes.
        assertEquals(DownloadEvent.PROGRESS, events.get(0).type);
        DownloadEvent end = events.get(events.size() - 1);
        assertNotNull(end.file);
        return end;
    }

    private void remote(String path, String text, long updated) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // setLastModified can fail, so its result is asserted; the cache tests depend on this
        // exact time.
        assertTrue(file.setLastModified(updated));
    }

    private void diskCache(String fileName, String text, long updated) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(fileName + ".out", Context.MODE_PRIVATE))) {
            // Stored under fileName plus ".out", the name that the tests above read back.
            out.writeObject(new CacheJSONArray(text, updated));
        }
    }

    private static String firstName(JSONArray array) throws Exception {
        return array.getJSONObject(0).getString("name");
    }

    /**
     * Up to 250 rounds of a 20 ms sleep followed by an idle, about 5 s, then asserts the
     * condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
