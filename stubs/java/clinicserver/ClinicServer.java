/*
 * Every route goes through guard, which checks stubs.down on each request, turns any thrown
 * exception into a 500 carrying its text and closes the exchange in finally. The https key comes
 * from the PKCS12 file and password named by the javax.net.ssl trust store properties. gxzip and
 * gxunzip reverse each other for UTF-8 text and carry the data answers and the FHC requests.
 */
package clinicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the clinic's servers (not the real ones): a JDK HTTP server on 127.0.0.1, https on
 * :443 and http on :80 and :11905 (address: system property stubs.ip), reached through the code's own host names (stubs/hosts).
 * State lives in memory; data files are in stubs/data. start() is called by the tests and the start
 * command; a second start in the same JVM (another class loader) finds the ports taken and keeps the
 * running one. System properties switch a few answers: stubs.memberLoginLock, stubs.canBooking,
 * stubs.noClinicHours (an empty clinic hour list), stubs.down (every answer 500).
 */
public class ClinicServer {
    static final Path DATA = Paths.get(System.getProperty("stubs.data", "stubs/data"));
    static final String IP = System.getProperty("stubs.ip", "127.0.0.1");
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        // started is set before binding, so after a BindException later calls return at once
        // without trying to bind again.
        started = true;
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(IP, 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(IP, 80), 0);
        HttpServer relay = HttpServer.create(new InetSocketAddress(IP, 11905), 0);
        ClinicData data = new ClinicData();
        https.createContext("/ShowDataList/hota/", guard(data::dataList));
        https.createContext("/hota/showHistory", guard(data::showHistory));
        https.createContext("/common/aboutClassroom", guard(data::classroom));
        https.createContext("/team/hota/", guard(data::file));
        https.createContext("/ad/hota/", guard(data::file));
        https.createContext("/ask/hota/hota", guard(new Fhc()::handle));
        https.createContext("/showClinic/hota", guard(FhcBooking::showClinic));
        http.createContext("/", guard(new Forum()::handle));
        relay.createContext("/APNSupporter/GetToken", guard(TokenRelay::handle));
        for (HttpServer s : new HttpServer[]{https, http, relay}) s.start();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static HttpHandler guard(Handler h) {
        return ex -> {
            try {
                if (Boolean.getBoolean("stubs.down")) send(ex, 500, "down");
                else h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, String.valueOf(e));
            } finally {
                ex.close();
            }
        };
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toString("UTF-8");
    }

    /** Form or query fields, decoded as UTF-8. */
    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    /** The app's gxzip: gzip, URL-safe Base64, the first five characters ("H4sIA") dropped. */
    static String gxzip(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getUrlEncoder().encodeToString(bos.toByteArray()).substring(5);
    }

    /** The app's gxunzip: the five characters put back, Base64 (URL-safe or not), gunzip. */
    static String gxunzip(String text) throws IOException {
        String in = ("H4sIA" + text).replaceAll("\\s", "");
        byte[] raw = in.contains("-") || in.contains("_") ? Base64.getUrlDecoder().decode(in) : Base64.getMimeDecoder().decode(in);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPInputStream gz = new GZIPInputStream(new java.io.ByteArrayInputStream(raw))) {
            byte[] buf = new byte[4096];
            for (int n; (n = gz.read(buf)) > 0; ) bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
