package cn.lansavio.bledevicepay.stub.pgyer;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Pgyer's update service, for the Pgyer SDK stand-in (stubs/app PgyUpdateManager, whose
 * system property pgyer.api.url takes {@link #baseUrl()}). It holds the latest published build of this
 * app, set by a test's own call to {@link #publish(int, String, boolean, byte[])}, on loopback:
 * GET /check?versionCode=N answers {versionCode, versionName, forced, downloadURL} when the published
 * build is newer than N, else {}; GET /apk/app-CODE.apk serves the published bytes.
 */
public class PgyerService {
    private final HttpServer mHttp;
    private int mVersionCode;
    private String mVersionName;
    private boolean mForced;
    private byte[] mApk;

    private PgyerService() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        mHttp.start();
    }

    /** Starts on a free loopback port with nothing published. */
    public static PgyerService start() throws IOException {
        return new PgyerService();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Publishes a build of the app: what a check is answered with, and the apk it downloads. */
    public synchronized void publish(int versionCode, String versionName, boolean forced, byte[] apk) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mForced = forced;
        mApk = apk;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        byte[] out = null;
        if (path.equals("/check") && query != null && query.startsWith("versionCode=")) {
            JsonObject r = new JsonObject();
            if (mApk != null && mVersionCode > Integer.parseInt(query.substring("versionCode=".length()))) {
                r.addProperty("versionCode", String.valueOf(mVersionCode));
                r.addProperty("versionName", mVersionName);
                r.addProperty("forced", mForced);
                r.addProperty("downloadURL", baseUrl() + "/apk/app-" + mVersionCode + ".apk");
            }
            out = r.toString().getBytes(StandardCharsets.UTF_8);
        } else if (mApk != null && path.equals("/apk/app-" + mVersionCode + ".apk")) {
            out = mApk;
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }
}
