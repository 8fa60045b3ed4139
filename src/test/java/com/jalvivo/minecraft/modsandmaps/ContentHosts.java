package com.jalvivo.minecraft.modsandmaps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import androidx.core.content.FileProvider;

import com.android.okhttp.HttpsHandler;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

import server.ContentServer;

/**
 * The content hosts on this machine: the content server stand-in on a free port, trusted, with
 * Config's host settings pointing at it, and the storage stand-in reading the same folder. https
 * URLs to it go through Android's own HTTP client (from android-all), as on a phone: the JDK's
 * refuses the chunked mode the app sets on its GET requests. Other hosts keep the JDK's client.
 */
public final class ContentHosts {

    public static final File CONTENT = new File("src/test/resources/content");
    private static ContentServer server;

    public static synchronized ContentServer start() throws Exception {
        if (server == null) {
            URL jdk = new URL("https://localhost/");
            try {
                URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return "localhost".equals(url.getHost()) ? new URL(null, url.toString(), new HttpsHandler()).openConnection()
                                : new URL(jdk, url.toString()).openConnection();
                    }
                });
            } catch (Error alreadySetByAnotherSandbox) {
                // the first one set serves every sandbox alike
            }
            server = new ContentServer(CONTENT, 0);
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        server.trustInThisJvm();
        Config.STATIC_SERVER = Config.LIKES_SERVER = "https://localhost:" + server.getPort();
        System.setProperty("firebase.storage.root", CONTENT.getPath());
        return server;
    }

    /**
     * This phone with mounted storage as its primary volume, and the game installed with an
     * importer that takes content Uris. FileProvider keeps the roots it first saw for the whole
     * process, so they are cleared: each test has new folders.
     */
    public static void installGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        String game = MinecraftHelper.MINECRAFT_PACKAGE_NAME;
        PackageInfo info = new PackageInfo();
        info.packageName = game;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = game;
        info.applicationInfo.enabled = true;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName importer = new ComponentName(game, game + ".Import");
        packages.addActivityIfNotPresent(importer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        packages.addIntentFilterForActivity(importer, filter);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
    }
}
