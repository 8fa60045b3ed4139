/*
 * Drives ActivitySkinsStealer end to end against a local HttpServer: a known nickname's PNG is
 * fetched and shown, saved through the "skins" dialog, listed, then deleted, while an unknown
 * nickname gets a 404. Before the activity is built, the test points its static SKINS_URL at the
 * server and marks the game package installed and storage mounted. Between clicks it uses
 * idleUntil, which alternates main-looper idling with sleeps until a visible state is reached.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.skins.opengl2.SkinRenderer;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The skin stealer from the menu: a nickname's skin comes from a skin server on this machine, is
 * saved to the app's files with its preview, listed, and removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySkinsStealerTest {

    /**
     * Stopped after each test with no delay, so its port is freed.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void aNicknameFetchesASkinThatIsSavedListedAndRemoved() throws Exception {
        // Served as Notch's skin; the bytes are the asset file, read relative to the module
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/skin_steve.png"));
        // Port 0 lets the system choose a free port, which is read back when SKINS_URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/skins/Notch.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        AtomicBoolean asked = new AtomicBoolean();
        server.createContext("/skins/Nobody.png", exchange -> {
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            // Set only after the 404 has been sent and closed, so waiting on it means the
            // activity's request has been answered.
            asked.set(true);
        });
        server.start();
        ActivitySkinsStealer.SKINS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/skins/";
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        // Registers the package name the test uses for the game, so the activity sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ActivitySkinsStealer activity = Robolectric.buildActivity(ActivitySkinsStealer.class).setup().get();
        View save = activity.findViewById(R.id.btnDownloadFree);
        View open = activity.findViewById(R.id.layoutOpen);
        RecyclerView list = activity.findViewById(R.id.gridList);
        // Nothing has been searched yet, so there is nothing to save.
        assertEquals(View.GONE, save.getVisibility());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("Notch");
        activity.findViewById(R.id.ivSearch).performClick();
        // The progress view hiding marks the end of the fetch.
        idleUntil(() -> activity.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment where = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("skins");
        where.getDialog().findViewById(R.id.btnFiles).performClick();
        File preview = new File(SkinUtil.getPreviewFilePath(activity, activity.mItem));
        // Saving is asynchronous, so both the open layout and the preview file must appear before
        // the checks below.
        idleUntil(() -> open.getVisibility() == View.VISIBLE && preview.exists());

        assertTrue(SkinUtil.getFilePathInsideApp(activity, activity.mItem).exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // The assertions right after the click show that delete completes without any idling.
        activity.findViewById(R.id.btnDelete).performClick();

        assertFalse(preview.exists());
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        // a nickname the skin server doesn't know: the preview is cleared and nothing can be saved
        ((EditText) activity.findViewById(R.id.etSearch)).setText("Nobody");
        activity.findViewById(R.id.ivSearch).performClick();
        // The 404 handler sets asked; one more idle then lets the activity handle the failure on
        // the main looper.
        idleUntil(asked::get);
        shadowOf(Looper.getMainLooper()).idle();
        Field texture = SkinRenderer.class.getDeclaredField("texBitmap");
        texture.setAccessible(true);
        // texBitmap is private in SkinRenderer, so it is read by reflection; a pixel (9, 9) of 0
        // shows the texture was cleared to transparent.
        assertEquals(0, ((Bitmap) texture.get(activity.mRenderer)).getPixel(9, 9));
        assertEquals(View.GONE, save.getVisibility());
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Up to 200 rounds of an idle followed by a 50 ms sleep, about 10 s, then fails if the
     * condition still does not hold.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
