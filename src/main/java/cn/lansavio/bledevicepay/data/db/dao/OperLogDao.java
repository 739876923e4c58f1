/*
 * Looks up an operation log row by its mobile column. The method returns null for a blank mobile,
 * for a query error and when no row matches.
 */
package cn.lansavio.bledevicepay.data.db.dao;

import cn.lansavio.bledevicepay.data.bean.OperLog;

import com.j256.ormlite.support.ConnectionSource;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;

import java.sql.SQLException;
import java.util.List;

/**
 * Description: 操作日志
 */
public class OperLogDao extends BaseDao<OperLog> {
    public OperLogDao(ConnectionSource connectionSource,  Class<OperLog> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 通过手机号获取用户操作的日志
     * @param mobile
     * @return
     */
    public OperLog getOperLog(String mobile) {
        // A blank mobile returns null without touching the database.
        if (UtilString.isBlank(mobile)) {
            return null;
        }

        List<OperLog> logs = null;
        try {
            // A query exception is swallowed and leaves logs null, so the method returns null just
            // as it does when nothing matches.
            logs = queryForEq("mobile", mobile);
        } catch (SQLException e) {
        }
        // When several rows share the mobile, only the first one returned is used.
        return UtilList.isNotEmpty(logs) ? logs.get(0) : null;
    }
}
