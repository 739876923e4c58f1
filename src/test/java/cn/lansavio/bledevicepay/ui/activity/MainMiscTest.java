/*
 * Checks three start-up and settings behaviours of `MainActivity`. First, operation logs stored in
 * the local database are uploaded when the screen starts and then removed, but kept when the
 * server refuses the signature. Second, the drawer's update row shows nothing when the installed
 * version is current, and otherwise shows a forced update dialog that downloads the package and
 * starts its installer. Third, the Pgyer SDK, pointed at a local `PgyerService` through a system
 * property, behaves the same way on start. The log tests share `loginAndStoreTwoLogs`, which must
 * run before `MainActivity` is built so that the rows exist at start.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.db.dao.BleLogDao;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.stub.pgyer.PgyerService;
import cn.lansavio.bledevicepay.ui.dialog.AppDownloadDialog;
import cn.lansavio.bledevicepay.ui.dialog.AppUpdateDialog;

import com.pgyersdk.update.PgyUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's start-up op-log upload, the drawer's update row and the Pgyer update check, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainMiscTest {



    /**
     * Logs in, clears the log table and stores exactly two card logs. Clearing first keeps rows
     * from earlier runs out of the counts below.
     */
    private static BleLogDao loginAndStoreTwoLogs() throws InterruptedException {
        BlePayApplication.mBlePayFuture.loginByPassword("13800000001", "123456",
                new BlePayFutureListener(RuntimeEnvironment.getApplication()));
        await(() -> BlePayApplication.mUser != null);
        BleLogDao dao = BlePayApplication.mDaoFactory.getBleLogDao();
        dao.deleteAllLogs();
        for (int i = 0; i < 2; i++) {
            dao.addBleCardLog(new BleLogTable("", "13800000001", "2024-01-0" + (i + 1), "U1", "name", "os",
                    "IC1", "LKT BLE", "读卡", "读卡 " + i, "content", "BLE_CARD"));
        }
        return dao;
    }

    @Test
    public void storedOpLogsReachTheServerOnStartAndLeaveTheTable() throws Exception {
        BleLogDao dao = loginAndStoreTwoLogs();
        // Only the difference is checked, so logs the server already holds do not matter.
        int before = TestBlePayApplication.server.operLogCount();

        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty table shows the upload completed, and the count must then have grown by exactly
        // the two stored rows.
        await(() -> dao.getAllOperLogs().isEmpty());
        assertEquals(before + 2, TestBlePayApplication.server.operLogCount());
    }

    @Test
    public void aRefusedUploadKeepsTheLogs() throws Exception {
        BleLogDao dao = loginAndStoreTwoLogs();
        // With this key the signature no longer matches, so the server refuses both requests made
        // on start.
        BlePayApplication.mUser.setSessionKey("not-the-session-key");
        int before = TestBlePayApplication.server.operLogCount();

        Robolectric.buildActivity(MainActivity.class).setup();
        // refreshIndex and the op-log upload are both refused ("签名错误")
        await(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // Both rows remain after the refusal, and nothing new reached the server.
        assertEquals(2, dao.getAllOperLogs().size());
        assertEquals(before, TestBlePayApplication.server.operLogCount());
    }

    @Test
    public void updateRowShowsNoDialogWhenCurrent_aNewerForcedVersionIsDownloadedCheckedAndInstalled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Version 170 matches the installed versionCode, as the Pgyer test notes, so no dialog
        // should appear.
        TestBlePayApplication.server.setLatestVersion(170, new byte[0], false);
        main.findViewById(R.id.main_setting_id_update).performClick();
        long end = System.currentTimeMillis() + 1000;
        // Lets a full second of wall time pass while the looper runs, so that a late dialog would
        // show up before the check.
        await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        byte[] apk = new byte[20000];
        // Uses a repeating non-zero byte pattern, so a truncated or altered download fails the
        // byte comparison.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        TestBlePayApplication.server.setLatestVersion(171, apk, true);
        main.findViewById(R.id.main_setting_id_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update dialog must not close when the user touches outside it.
        assertFalse(shadowOf(update).isCancelableOnTouchOutside());

        update.findViewById(com.lansavio.frameworkui.R.id.base_dialog_id_single).performClick();
        // The download dialog replaces the update dialog as soon as the single button is pressed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppDownloadDialog);
        // `peekNextStartedActivity` does not consume the intent, so the `getNextStartedActivity`
        // call that follows still returns it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the downloaded file, which must hold exactly the bytes
        // the server published.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void pgyerOffersANewerPublishedBuildOnStartThenDownloadsAndInstallsIt_noDialogWhenCurrent() throws Exception {
        PgyerService pgyer = PgyerService.start();
        // The SDK takes its service address from this property. The `finally` block clears it and
        // stops the service even when an assertion fails.
        System.setProperty(PgyUpdateManager.SERVICE_URL, pgyer.baseUrl());
        try {
            pgyer.publish(170, "1.7.0", true, new byte[] {1}); // the installed versionCode
            Robolectric.buildActivity(MainActivity.class).setup();
            // The SDK reports a current version only through this log line on tag "pgyer", so the
            // test waits for it.
            await(() -> ShadowLog.getLogsForTag("pgyer").stream().anyMatch(l -> l.msg.equals("there is no new version")));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            byte[] apk = new byte[30000];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 13);
            }
            pgyer.publish(171, "1.7.1", true, apk);
            // A second start runs the check again, and this time it finds 1.7.1.
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("版本更新1.7.1", shadowOf(update).getTitle().toString());
            // A forced update hides the negative button, so the user can only accept.
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility()); // forced
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            System.clearProperty(PgyUpdateManager.SERVICE_URL);
            pgyer.stop();
        }
    }
}
