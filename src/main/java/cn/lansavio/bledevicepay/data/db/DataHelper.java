/*
 * Opens the app's SQLite database through ORMLite under the name and version from CstBlePay. On
 * first creation it builds the User and BleLogTable tables. When SQLite reports a version change
 * it runs onUpgrade, which drops both tables and rebuilds them through onCreate, so every stored
 * user and log row is lost on upgrade.
 */
package cn.lansavio.bledevicepay.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.lansavio.bledevicepay.application.CstBlePay;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.User;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lansavio.frameworkbase.utils.UtilLog;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {

    public DataHelper(Context context) {
        super(context, CstBlePay.DB_NAME, null, CstBlePay.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            UtilLog.e("create user table");
            // The IfNotExists form skips a table that is already there instead of failing, so a
            // repeated call cannot stop the second table from being created.
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            UtilLog.e("create BleLogTable table");
            TableUtils.createTableIfNotExists(connectionSource, BleLogTable.class);
        } catch (SQLException e) {
            // A failure here is only logged, with its cause, so the app continues with a possibly
            // missing table.
            UtilLog.e("create database error: " + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            UtilLog.e("drop user table");
            // The true flag makes dropTable ignore errors, so a table that was never created does
            // not abort the upgrade.
            TableUtils.dropTable(connectionSource, User.class, true);
            UtilLog.e("drop BleLogTable table");
            TableUtils.dropTable(connectionSource, BleLogTable.class, true);
            // This must run after both drops, so that the tables are rebuilt with the current
            // entity layout.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // A failure is only logged, which can leave one or both tables dropped and not
            // recreated.
            UtilLog.e("update database error: " + e);
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
