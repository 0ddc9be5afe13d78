package cn.syrotor.tao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库，用来记录应用的流量使用情况
 *
 */
public final class VolumeDbHelper extends SQLiteOpenHelper {

    /**
     * Set by the marker constructor; onCreate uses this instance's value.
     */
    private String tableName = "volume_table";

    public VolumeDbHelper(Context context) {
        this(context, "volume_table", (byte) 0);
    }

    /**
     * The database file takes the same name as the table.
     */
    private VolumeDbHelper(Context context, String table) {
        super(context, table, null, 1);
    }

    // 第三个参数仅用于区分构造方法
    public VolumeDbHelper(Context context, String tableName, byte marker) {
        this(context, tableName);
        this.tableName = tableName;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The table name comes from the field and is read only when the database file is first
        // created.
        db.execSQL("CREATE TABLE " + tableName +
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
