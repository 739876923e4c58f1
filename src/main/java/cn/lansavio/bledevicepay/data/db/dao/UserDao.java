/*
 * DAO for User rows, keyed in practice by the mobile column. addUser works as an upsert: it uses
 * getUser to decide between an insert and an update. getUser returns the first row that matches a
 * mobile, or null.
 */
package cn.lansavio.bledevicepay.data.db.dao;

import cn.lansavio.bledevicepay.data.bean.User;

import com.j256.ormlite.support.ConnectionSource;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkbase.utils.UtilString;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDao<User> {

    public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void addUser(User user) {
        if (user == null) {
            return;
        }

        try {
            // The lookup runs first, so a user with an existing mobile replaces that row instead
            // of adding a duplicate.
            User u = getUser(user.getMobile());
            if (u == null) {
                create(user);
            } else {
                // Copying the stored id onto the incoming object makes update target the existing
                // row. Without it, the update would use the caller's id.
                user.setId(u.getId());
                update(user);
            }
        } catch (SQLException e) {
            UtilLog.e("save user error: " + e);
        }
    }

    public User getUser(String mobile) {
        if (UtilString.isBlank(mobile)) {
            return null;
        }

        List<User> users = null;
        try {
            // A query error is swallowed, so it looks the same as "no such user". addUser would
            // then try create.
            users = queryForEq("mobile", mobile);
        } catch (SQLException e) {
        }
        return UtilList.isNotEmpty(users) ? users.get(0) : null;
    }
}
