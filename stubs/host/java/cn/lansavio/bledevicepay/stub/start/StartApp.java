package cn.lansavio.bledevicepay.stub.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;
import com.ld.blecardlibrarydes.ble.BluetoothLeService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (host side): Robolectric stands in for the device. Starts the stand-in backend server, points the app
 * at it (system property blepay.api.url), boots BlePayApplication, opens the launcher activity, prints the texts on
 * screen and writes a screenshot to target/start-screen.png.
 * Usage: StartApp [serverPort]   (README: mvn -B -q test-compile exec:exec@start)
 */
public class StartApp {

    /** What the device's OS does for the app: its in-process BluetoothLeService answers bindService with its binder. */
    public static void hostServices(Application app) {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent(app, BluetoothLeService.class)));
    }

    public static void main(String[] args) throws Exception {
        BlePayServer server = BlePayServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("blepay.api.url", server.baseUrl());
        Result result = JUnitCore.runClasses(Boot.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app as the host starts it. */
    public static class App extends BlePayApplication {
        @Override
        public void onCreate() {
            // Unlike on a device, where the system creates services after Application.onCreate,
            // setupService runs BluetoothLeService.onCreate before BlePayApplication.onCreate, and
            // Robolectric's shadow, not the system, returns its binder to bindService.
            hostServices(this);
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = StartApp.App.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {

        @Test
        @SuppressWarnings("unchecked")
        public void boot() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // A device's main looper runs continuously; here posted main-thread work runs only at
            // each idle(), fifty times over about a second, so anything posted later misses the
            // printed texts and the screenshot.
            for (int i = 0; i < 50; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + launcher.getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
