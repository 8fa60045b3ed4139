/*
 * Stand-in for the content hosts the app names (the static file server and the likes API), for runs and
 * tests on this machine: serves the files of a content folder and keeps like counts, over TLS with a
 * certificate made for the run (keytool), behind Basic auth as the app sends it.
 *   GET|HEAD /PATH     the folder's file, with Content-Length and Last-Modified
 *   GET|POST /like/ID  {"value": n}; POST adds one like
 * Run: java stubs/server/ContentServer.java FOLDER PORT  (prints the keystore to trust, password "changeit")
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Generates a PKCS12 key pair with the JDK's keytool, loads it as both the key and trust material
 * of one TLS context, and routes every path to handle, which accepts any header beginning "Basic "
 * without checking the credentials. Like counts live only in a concurrent map, so they start at
 * zero each run and merge keeps concurrent POSTs from losing increments. trustInThisJvm must be
 * called before default HttpsURLConnections in this JVM reach the server, and stop deletes the
 * keystore file.
 */
public class ContentServer {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private final File folder;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final SSLContext sslContext;
    public final File keyStore;

    public ContentServer(File folder, int port) throws Exception {
        this.folder = folder;
        keyStore = File.createTempFile("content-server", ".p12");
        keyStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Makes HTTPS connections of this JVM trust the run's certificate. */
    public void trustInThisJvm() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        keyStore.delete();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (auth == null || !auth.startsWith("Basic ")) {
            send(exchange, 401, new byte[0]);
        } else if (path.startsWith("/like/")) {
            String id = path.substring("/like/".length());
            int value = "POST".equals(method) ? likes.merge(id, 1, Integer::sum) : likes.getOrDefault(id, 0);
            send(exchange, 200, ("{\"value\": " + value + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(folder, path);
            if (path.contains("..") || !file.isFile()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on https://localhost:" + server.getPort()
                + "; trust store: " + server.keyStore + " (password changeit)");
    }
}
