/*
 * Opens a SQLite database file named failuretable. The file holds one table of the same name,
 * whose rows store an app id, a step code, a package name and a duration.
 */
package cn.syrotor.tao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记录失败步骤的数据库
 *
 */
public final class FailureDbHelper extends SQLiteOpenHelper {

    public FailureDbHelper(Context context) {
        // SQLiteOpenHelper uses this string as the database file name. The schema version is fixed
        // at 1.
        this(context, "failuretable");
    }

    private FailureDbHelper(Context context, String table) {
        super(context, table, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE failuretable" +
                "(_id INTEGER PRIMARY KEY," +
                "appId LONG," +
                "stepCode INTEGER," +
                "packageName TEXT," +
                "duration LONG)");
    }

    /**
     * Upgrades do nothing here, and with the version fixed at 1 this method is not reached.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
