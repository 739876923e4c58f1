package cn.lansavio.bledevicepay;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.db.DaoFactory;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;
import cn.lansavio.bledevicepay.stub.start.StartApp;
import com.lansavio.blecore.core.BlueManager;

import butterknife.internal.DebouncingOnClickListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application the tests boot (robolectric.properties): the app itself, pointed at one stand-in server per
 * Robolectric sandbox. CstBlePayUrl fixes its URLs when it loads, so each test's fresh server takes the first one's port.
 */
public class TestBlePayApplication extends BlePayApplication {

    public static BlePayServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port; the property has to be set before
                // CstBlePayUrl loads.
                server = BlePayServer.start(0);
                System.setProperty("blepay.api.url", server.baseUrl());
            } else {
                // a fresh backend for each test, at the address the app's URLs already hold
                server.stop();
                server = BlePayServer.start(server.port());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Reset before super.onCreate, so the singletons the app builds at startup are new ones.
        freshProcess();
        StartApp.hostServices(this);
        super.onCreate();
    }

    /** Runs the main looper until the condition holds (server replies arrive on worker threads); fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline, because idle() runs the tasks due now without moving the looper's
        // clock forward.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives worker threads time to post their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Each test is a new process: the app's static state and singletons start empty. */
    public static void freshProcess() {
        mUser = null;
        mUserInfo = null;
        // Drops the helper kept from an earlier test so ORMLite opens a new one.
        OpenHelperManager.setHelper(null);
        try {
            // LocalBroadcastManager too: receivers of earlier tests' undestroyed screens must not get this test's broadcasts
            for (Class<?> c : new Class<?>[] {DaoFactory.class, BlueManager.class, LocalBroadcastManager.class}) {
                // Relies on each class naming its singleton field mInstance; a rename makes every
                // test fail with IllegalStateException.
                Field instance = c.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // ButterKnife's click debounce is re-enabled by a main-looper post that a finished test may have left
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
