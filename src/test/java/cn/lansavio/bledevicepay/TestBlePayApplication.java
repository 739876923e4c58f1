package cn.lansavio.bledevicepay;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;
import cn.lansavio.bledevicepay.stub.start.StartApp;

/**
 * The application the tests boot (robolectric.properties): the app itself, pointed at one stand-in server per
 * Robolectric sandbox. CstBlePayUrl fixes its URLs when it loads, so the server is started once and kept.
 */
public class TestBlePayApplication extends BlePayApplication {

    public static BlePayServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = BlePayServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("blepay.api.url", server.baseUrl());
        }
        StartApp.hostServices(this);
        super.onCreate();
    }
}
