package com.jalvivo.minecraft.modsandmaps;

import com.android.okhttp.HttpsHandler;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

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
}
