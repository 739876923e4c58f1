package cn.lansavio.bledevicepay.data.db;

import android.content.Context;

import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.data.db.dao.BleLogDao;
import cn.lansavio.bledevicepay.data.db.dao.UserDao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.lansavio.frameworkbase.utils.UtilLog;

/**
 * Process-wide holder of one ORMLite connection source and lazily built DAOs; the helper is
 * obtained once and never released here.
 */
public class DaoFactory {


    private BleLogDao mBleLogDao;
    private static DaoFactory mInstance;

    private UserDao mUserDao;
    private ConnectionSource mSource;

    private DaoFactory(Context context) {
        mSource = OpenHelperManager.getHelper(context, DataHelper.class)
                .getConnectionSource();
    }

    /**
     * Synchronized so two threads cannot each build a factory; the first caller's context is kept
     * for the process lifetime.
     */
    public synchronized static DaoFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DaoFactory(context);
        }
        return mInstance;
    }


    public UserDao getUserDao() {
        if (mUserDao == null) {
            try {
                // A failure building the DAO is logged with its cause; this then returns null and
                // the next call retries.
                mUserDao = new UserDao(mSource, User.class);
            } catch (Exception e) {
                UtilLog.e("create UserDao error: " + e);
            }
        }
        return mUserDao;
    }

    public BleLogDao getBleLogDao() {
        if (mBleLogDao == null){
            try {
                // On failure the cause is logged, this stays null and callers get null; the next
                // call tries again.
                mBleLogDao = new BleLogDao(mSource, BleLogTable.class);
            } catch (Exception e){
                UtilLog.e("create BleLogDao error: " + e);
            }
        }
        return mBleLogDao;
    }
}
