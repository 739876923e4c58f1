/*
 * Tests frameworkbase futures and BaseRequest against a real HTTP server on an ephemeral loopback
 * port. The server keeps the last request body and Content-Type and picks its reply by path: /ok
 * returns success 1, /500 returns status 500, and any other path returns success 0 with an error
 * message. post launches an HttpFuture with the app's HttpDefaultHandler. mListener logs each
 * callback's name and attach and whether it ran on the main looper, and post drains the main
 * looper until two callbacks have arrived. Separate tests count scheduled LocalFuture ticks under
 * virtual time and check BaseRequest's JSON and query-string output.
 */
package com.lansavio.frameworkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.lansavio.bledevicepay.future.handler.HttpDefaultHandler;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;

import com.lansavio.frameworkbase.bean.BaseRequest;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.future.http.HttpFuture;
import com.lansavio.frameworkbase.future.local.LocalFuture;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FrameworkBaseTest {

    private HttpServer mServer;
    private String mBase;
    /**
     * Written on the server thread; it is left null in the offline case to show no request
     * arrived.
     */
    private String mBody;
    private String mContentType;
    private Context mContext;

    /** Records each callback as "name:attach" and whether it ran on the main thread. */
    private final List<String> mCalls = new ArrayList<String>();
    /**
     * Parallel to mCalls: index 1 of each list is the outcome callback and its attach.
     */
    private final List<Object> mAttaches = new ArrayList<Object>();
    /**
     * ANDed across callbacks, so a single callback off the main thread leaves it false.
     */
    private boolean mAllOnMain = true;

    /**
     * A null context is passed to the base listener; no callback here reads a context.
     */
    private final AgnettyFutureListener mListener = new AgnettyFutureListener(null) {
        private void record(String name, AgnettyResult result) {
            // Compares loopers rather than threads to detect whether the callback ran on the main
            // thread.
            mAllOnMain &= Looper.myLooper() == Looper.getMainLooper();
            mCalls.add(name);
            mAttaches.add(result.getAttach());
        }

        @Override public void onStart(AgnettyResult result) { record("start", result); }
        @Override public void onComplete(AgnettyResult result) { record("complete", result); }
        @Override public void onException(AgnettyResult result) { record("exception", result); }
        @Override public void onNetUnavaiable(AgnettyResult result) { record("net", result); }
    };

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Port 0 asks the OS for a free port, and backlog 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", (HttpExchange ex) -> {
            mBody = read(ex.getRequestBody());
            mContentType = ex.getRequestHeaders().getFirst("Content-Type");
            String path = ex.getRequestURI().getPath();
            // Any path other than /ok, including /500 and /fail, gets the failure JSON.
            byte[] reply = (path.equals("/ok") ? "{\"success\":1}" : "{\"success\":0,\"errMsg\":\"bad\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(path.equals("/500") ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            // Closing the exchange finishes the response so the client's read returns.
            ex.close();
        });
        mServer.start();
        // Built from the port actually bound, since 0 was requested.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Zero delay: the server stops without waiting for open exchanges.
        mServer.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until -1 (end of stream) and then decodes the whole body as UTF-8.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    /** Posts to path with the app's default handler, then idles the main looper until the outcome. */
    private void post(String path) throws InterruptedException {
        // Cleared so the assertions see only this post's callbacks, with start at index 0 and the
        // outcome at index 1.
        mCalls.clear();
        mAttaches.clear();
        BaseRequest req = new BaseRequest();
        req.add("mobile", "13800000000");
        new HttpFuture.Builder(mContext, "POST").setUrl(mBase + path).setHandler(HttpDefaultHandler.class)
                .setData(req).setListener(mListener)
                .setProperties(Collections.singletonMap("Content-Type", "application/json")).execute();
        // Real-time deadline of 10 s, because the request runs on another thread while callbacks
        // are queued to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (mCalls.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more sleep and drain, so a late third callback would be caught by the exact list
        // assertions in the tests.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void httpFutureRoundTrip() throws Exception {
        post("/ok");
        // The form field is sent as a JSON object body, matching the Content-Type property.
        assertEquals("{\"mobile\":\"13800000000\"}", mBody);
        assertEquals("application/json", mContentType);
        assertEquals("[start, complete]", mCalls.toString());
        assertEquals(1, ((BaseBlePayResp) mAttaches.get(1)).getSuccess());
        assertTrue(mAllOnMain);
    }

    @Test
    public void httpFutureFailures() throws Exception {
        post("/500");
        assertEquals("[start, exception]", mCalls.toString());
        // A status of 500 yields no parsed response, so the attach is null.
        assertNull(mAttaches.get(1));

        // The handler's exception commit wins over the framework's closing complete.
        post("/fail");
        assertEquals("[start, exception]", mCalls.toString());
        assertEquals("bad", ((BaseBlePayResp) mAttaches.get(1)).getErrMsg());

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the future reports the net callback; the null mBody afterwards
        // shows no request reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        mBody = null;
        post("/ok");
        assertEquals("[start, net]", mCalls.toString());
        assertNull(mBody);
    }

    @Test
    public void scheduleFiresExactlyTimes() {
        final int[] ticks = new int[2];
        new LocalFuture.Builder(mContext).setHandler(null).setSchedule(0, 1000, 120)
                .setListener(new AgnettyFutureListener(mContext) {
                    @Override public void onComplete(AgnettyResult result) { ticks[0]++; }
                }).execute();
        // A one-element holder lets the listener cancel the future that execute returns after the
        // listener has been built.
        final AgnettyFuture[] second = new AgnettyFuture[1];
        second[0] = new LocalFuture.Builder(mContext).setSchedule(0, 1000, 120)
                .setListener(new AgnettyFutureListener(mContext) {
                    @Override public void onComplete(AgnettyResult result) {
                        // Cancelling inside the third onComplete stops further ticks, so ticks[1]
                        // stays at 3 even after 200 more seconds.
                        if (++ticks[1] == 3) {
                            second[0].cancel();
                        }
                    }
                }).execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59500));
        assertEquals(60, ticks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals(120, ticks[0]);
        assertEquals(3, ticks[1]);
    }

    @Test
    public void baseRequestJsonAndQuery() {
        // Adding "mobile" a second time replaces its value but keeps its first position, and the
        // null-valued "empty" key is left out of both outputs.
        BaseRequest req = new BaseRequest();
        req.add("mobile", "138");
        req.add("remark", "a b&c=中");
        req.add("empty", null);
        req.add("mobile", "139");
        assertEquals("{\"mobile\":\"139\",\"remark\":\"a b\\u0026c\\u003d中\"}", req.toJsonString());
        // The query form uses form encoding: space becomes +, & and = become %26 and %3D, and the
        // CJK character becomes its UTF-8 bytes as percent escapes.
        assertEquals("mobile=139&remark=a+b%26c%3D%E4%B8%AD", req.toString());
    }
}
