/*
 * DAO for BLE card operation log rows, offering insert, read-all and delete-all operations. Each
 * of them catches its own errors, so callers never see an exception.
 */
package cn.lansavio.bledevicepay.data.db.dao;

import android.util.Log;

import cn.lansavio.bledevicepay.data.bean.BleLogTable;

import com.j256.ormlite.support.ConnectionSource;
import com.lansavio.frameworkbase.utils.UtilLog;

import java.sql.SQLException;
import java.util.List;

public class BleLogDao extends BaseDao<BleLogTable> {
    public BleLogDao(ConnectionSource connectionSource, Class<BleLogTable> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void addBleCardLog(BleLogTable bleLogTable){
        try {
            // An insert failure is only logged, and the caller has no way to learn that the row
            // was not stored.
            create(bleLogTable);
        } catch (Exception e){
            UtilLog.d("插入蓝牙卡操作日志：" + e.getMessage());
        }
    }

    public List<BleLogTable> getAllOperLogs(){
        try {
            return queryForAll();
        } catch (Exception e){
            Log.d("sss",e.getMessage());
            // Callers must handle null here on failure, which is a separate case from an empty
            // list when there are no rows.
            return null;
        }
    }

    public void deleteAllLogs(){
        try {
            // Loads every row then deletes them; any error leaves the table untouched and is
            // logged.
            delete(queryForAll());
        } catch (Exception e){
            UtilLog.e("删除蓝牙卡操作日志：" + e);
        }
    }
}
