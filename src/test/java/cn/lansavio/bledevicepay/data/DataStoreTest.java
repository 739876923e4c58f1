/*
 * Exercises the app's local storage under Robolectric. It covers a user DAO that updates an
 * existing row when the same mobile is saved again, a BLE log DAO that appends, lists and clears
 * rows, and the preferences that keep the last login mobile. Each test gets its DAOs from the
 * DaoFactory singleton bound to the Robolectric application. The reset method therefore runs
 * around every test, so no test sees a factory or helper left by another.
 */
package cn.lansavio.bledevicepay.data;

import android.app.Application;

import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.data.db.DaoFactory;
import cn.lansavio.bledevicepay.data.db.dao.BleLogDao;
import cn.lansavio.bledevicepay.data.db.dao.UserDao;
import cn.lansavio.bledevicepay.data.pref.BlePayPreferences;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local user table, BLE log table and preferences on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DataStoreTest {

    /**
     * Marked for both phases, so the statics are empty when a test begins and released when it
     * ends; the null check makes the call do nothing when the test never opened the factory.
     */
    @Before
    @After
    public void releaseDatabase() throws Exception {
        // DaoFactory and OpenHelperManager keep the helper in statics; drop it so each test opens its own.
        Field instance = DaoFactory.class.getDeclaredField("mInstance");
        // The field is private, so reflection must lift the access check before it can be read or
        // cleared.
        instance.setAccessible(true);
        // Release is called only when a factory was created, so a test that never touched the
        // database does not release a helper it never obtained.
        if (instance.get(null) != null) {
            instance.set(null, null);
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * The session key is derived from the token, so after a second save with token t2 the key
     * reads key-t2, which shows the whole row was overwritten and not just the token.
     */
    private static User user(String mobile, String token) {
        User user = new User();
        user.setMobile(mobile);
        user.setToken(token);
        user.setLoginType("0");
        user.setSessionKey("key-" + token);
        user.setSessionKeyExpireTime("7200");
        user.setGetSessionKeyTime("1700000000000");
        return user;
    }

    /**
     * Saving the same mobile twice must update in place: the second read keeps the first id, the
     * mobile query still finds one row, and an unknown mobile gives null rather than an exception.
     */
    @Test
    public void userIsSavedAndFoundAgainByMobile_secondLoginUpdatesTheSameRow() throws Exception {
        UserDao dao = DaoFactory.getInstance(RuntimeEnvironment.getApplication()).getUserDao();
        dao.addUser(user("13800000001", "t1"));
        User first = dao.getUser("13800000001");
        assertEquals("t1", first.getToken());
        assertEquals("7200", first.getSessionKeyExpireTime());

        dao.addUser(user("13800000001", "t2"));
        User again = dao.getUser("13800000001");
        assertEquals("t2", again.getToken());
        assertEquals("key-t2", again.getSessionKey());
        assertEquals(first.getId(), again.getId());
        // queryForEq takes the database column name, so this check depends on the user table's
        // column being called mobile.
        assertEquals(1, dao.queryForEq("mobile", "13800000001").size());
        assertNull(dao.getUser("13900000000"));
    }

    @Test
    public void bleLogsAreAddedListedAndDeleted() {
        BleLogDao dao = DaoFactory.getInstance(RuntimeEnvironment.getApplication()).getBleLogDao();
        // The two rows differ only by the loop index in date and description; reading step 1 at
        // index 1 means getAllOperLogs returns rows in insertion order.
        for (int i = 0; i < 2; i++) {
            dao.addBleCardLog(new BleLogTable("0", "13800000001", "2024-01-0" + (i + 1), "U1", "name",
                    "model", "IC1", "LKT BLE", "写卡", "写卡 step " + i, "content", "BLE_CARD", "product", "1.7"));
        }
        List<BleLogTable> logs = dao.getAllOperLogs();
        assertEquals(2, logs.size());
        assertEquals("写卡 step 1", logs.get(1).getOperDesc());
        assertEquals("LKT BLE", logs.get(0).getBleName());

        // After deleteAllLogs the list comes back empty, not null.
        dao.deleteAllLogs();
        assertTrue(dao.getAllOperLogs().isEmpty());
    }

    @Test
    public void preferencesKeepTheLastLoginMobile() {
        // Separate instances for the write and the read show the value is kept in the stored
        // preferences, not in the object.
        new BlePayPreferences(RuntimeEnvironment.getApplication()).setLastLoginMobile("13800000001");
        assertEquals("13800000001",
                new BlePayPreferences(RuntimeEnvironment.getApplication()).getLastLoginMobile());
    }
}
