/*
 * Common base for the app's ORMLite DAOs: it fixes the id type to Integer, so subclasses only name
 * their entity class.
 */
package cn.lansavio.bledevicepay.data.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class BaseDao<T> extends BaseDaoImpl<T, Integer> {

    protected BaseDao(ConnectionSource connectionSource, Class<T> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }
}
