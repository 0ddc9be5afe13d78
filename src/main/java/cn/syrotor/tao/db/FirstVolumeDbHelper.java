/*
 * Opens the SQLite database file first_volume_table, which holds one table of the same name.
 * FlowStats.recordBaseline fills it with raw per-app receive and send counter readings, and
 * FlowStats.updateVolume reads them to seed volume_table.
 */
package cn.syrotor.tao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 首次使用时，记录各应用流量基准值的数据库
 *
 */
public final class FirstVolumeDbHelper extends SQLiteOpenHelper {

    public FirstVolumeDbHelper(Context context) {
        this(context, "first_volume_table");
    }

    private FirstVolumeDbHelper(Context context, String table) {
        super(context, table, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The columns are the same as volume_table's, but recordBaseline fills only the name,
        // raw-reading, day and month columns.
        db.execSQL("CREATE TABLE first_volume_table" +
                "(_id INTEGER PRIMARY KEY," +
                "packagename TEXT," +
                "appname TEXT," +
                "last_volume LONG," +
                "volume_wifi LONG," +
                "lastsend LONG," +
                "volume_mobile LONG," +
                "month INTEGER," +
                "wifi_send LONG," +
                "mobile_send LONG," +
                "day INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
