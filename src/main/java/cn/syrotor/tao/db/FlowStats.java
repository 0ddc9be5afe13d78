/*
 * Samples per-app traffic counters from TrafficStats into SQLite and reads the samples back as
 * per-app and total byte counts. recordBaseline stores a raw receive and send reading for each
 * installed app holding INTERNET permission in first_volume_table. The first updateVolume call
 * finds volume_table empty and turns those baselines into starting rows. Each later call adds the
 * growth since the last stored reading to today's row, under the mobile or Wi-Fi columns picked by
 * the network type. Rows are keyed by package, Calendar.MONTH (January is 0) and day of month, and
 * keep raw readings in last_volume and lastsend for the next difference.
 */
package cn.syrotor.tao.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.util.Log;

import cn.syrotor.tao.bean.AppDetailFlow;
import cn.syrotor.tao.bean.AppFlowBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The class has only static methods and no fields, and each method opens and closes its own
 * connection. updateVolume is synchronized on the class, while the query methods take no lock.
 */
public final class FlowStats {


    /**
     * 查询某个月的APP占用流量信息
     *
     * @param context 上下文
     * @param month   月份
     * @return 每个App信息列表
     */
    public static List<AppFlowBean> queryMonthlyAppFlows(Context context, int month) {
        // Yields one entry per distinct non-system package with rows in the given month. Each
        // entry's Wi-Fi and mobile figures add received and sent bytes over all of that package's
        // rows, so an app seen on many days appears once.
        List<AppFlowBean> list = new ArrayList<AppFlowBean>();
        VolumeDbHelper helper = new VolumeDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // month must be the stored zero-based Calendar.MONTH value, e.g. 2 for March.
        Cursor cursor = db.query("volume_table", null, "month=" + month, null, null, null, null);

        // Packages already summed are remembered here, so later outer rows of the same package are
        // passed over.
        List<String> packageNames = new ArrayList<String>();
        String name = null;
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        ApplicationInfo info = null;
        AppFlowBean infoBean = null;
        while (cursor.moveToNext()) {
            String packageName = cursor.getString(cursor.getColumnIndex("packagename"));
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                // Example: rows with volume_wifi 100, wifi_send 20 and volume_wifi 300, wifi_send
                // 40 give flow_wifi 100+20+300+40=460.
                Cursor c = db.query("volume_table", null, "packagename=? AND month=?", new String[]{String.valueOf(packageName), String.valueOf(month)}, null, null, null);
                long flow_mobile = 0;
                long flow_wifi = 0;
                while (c.moveToNext()) {
                    flow_wifi += c.getLong(c.getColumnIndex("volume_wifi"));
                    flow_wifi += c.getLong(c.getColumnIndex("wifi_send"));
                    flow_mobile += c.getLong(c.getColumnIndex("volume_mobile"));
                    flow_mobile += c.getLong(c.getColumnIndex("mobile_send"));
                }
                c.close();
                infoBean = new AppFlowBean();
                // The app name comes from the first outer row seen for the package.
                name = cursor.getString(cursor.getColumnIndex("appname"));
                infoBean.setAppName(name);
                infoBean.setFlowMobile(flow_mobile);
                infoBean.setFlowWifi(flow_wifi);
                try {
                    info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    System.out.println(info.flags);
                    // System apps are dropped after their sums are computed. A package that fails
                    // any PackageManager lookup below, such as one no longer installed, is dropped
                    // by the catch as well.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                    icon = pm.getApplicationIcon(info);
                    infoBean.setIcon(icon);
                    packageInfo = pm.getPackageInfo(packageName, 0);
                    infoBean.setVesionCode(packageInfo.versionCode);
                    infoBean.setVersionName(packageInfo.versionName);
                    infoBean.setPackageName(packageName);
                    list.add(infoBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("taoliuliang", "icon not found");
                    continue;
                }

            }

        }

        // The outer cursor is closed only after every package is handled, since the inner queries
        // run on the same connection.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 查询用户当月的移动数据流量，即接收和发送的移动数据流量加起来
     *
     * @param context 上下文对象
     * @return 流量（字节数）
     */
    public static long getMonthMobileTotal(Context context) {
        // A null context returns 0 with no database access.
        long total = 0;
        if (context != null) {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            VolumeDbHelper helper = new VolumeDbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Every row of the current month counts, system apps included, so this total can
            // exceed the sum of the entries queryMonthlyAppFlows returns.
            Cursor cursor = db.query("volume_table", null, "month=" + month, null, null, null, null);
            while (cursor.moveToNext()) {
                long flow_mobile = cursor.getLong(cursor.getColumnIndex("volume_mobile"));
                total += flow_mobile;
                flow_mobile = cursor.getLong(cursor.getColumnIndex("mobile_send"));
                total += flow_mobile;
            }
            cursor.close();
            db.close();
        }
        return total;
    }

    /**
     * 查询用户今天的移动数据流量，即接收和发送的移动数据流量加起来
     *
     * @param context 上下文对象
     * @return 流量（字节数）
     */
    public static long getTodayMobileTotal(Context context) {
        // Computes the same sum as getMonthMobileTotal, restricted to today's month and day. Here
        // the context is used without a null check.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        VolumeDbHelper helper = new VolumeDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("volume_table", null, "month=" + month + " AND day=" + day, null, null, null, null);
        long total = 0;
        while (cursor.moveToNext()) {
            long flow_mobile = cursor.getLong(cursor.getColumnIndex("volume_mobile"));
            total += flow_mobile;
            flow_mobile = cursor.getLong(cursor.getColumnIndex("mobile_send"));
            total += flow_mobile;
        }
        cursor.close();
        db.close();
        return total;
    }

    /**
     * 更新月流量表
     *
     * @param context 上下文对象
     * @param type    网络类型
     * @throws PackageManager.NameNotFoundException
     */
    public static  synchronized  void  updateVolume(Context context, int type) throws PackageManager.NameNotFoundException {
        // Month and day are read once here and key every row this call inserts, as well as the
        // update below.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // This constructor sets the table name that VolumeDbHelper.onCreate uses.
        VolumeDbHelper helper = new VolumeDbHelper(context, "volume_table", (byte) 0);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("volume_table", null, null, null, null, null, null);
        // An empty volume_table means no sample has been stored yet. Rows are then seeded against
        // the baselines in first_volume_table rather than against earlier samples.
        if (cursor.getCount() == 0) {
            FirstVolumeDbHelper firstHelper = null;
            SQLiteDatabase firstDb = null;
            Cursor firstCursor = null;
            try {
                firstHelper = new FirstVolumeDbHelper(context);
                firstDb = firstHelper.getWritableDatabase();
                firstCursor = firstDb.query("first_volume_table", null, null, null, null, null, null);

            } catch (Exception e) {
                e.printStackTrace();
                firstDb.close();
                cursor.close();
                db.close();
                helper.close();
                recordBaseline(context);
                return;
            }
            ContentValues values = null;
            // Each baseline row becomes one volume_table row for today. The baseline rows
            // themselves stay in place.
            while (firstCursor.moveToNext()) {
                String packageName = firstCursor.getString(firstCursor.getColumnIndex("packagename"));
                long firstVolume = firstCursor.getLong(firstCursor.getColumnIndex("last_volume"));
                long lastSend = firstCursor.getLong(firstCursor.getColumnIndex("lastsend"));
                PackageManager pm = context.getPackageManager();
                // A package uninstalled since the baseline has no counters left and is skipped.
                ApplicationInfo info;
                try {
                    info = pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                long currentVolume = TrafficStats.getUidRxBytes(info.uid);
                long currentSend = TrafficStats.getUidTxBytes(info.uid);
                // This is the received bytes since the baseline. If the counter now reads below
                // the baseline, the whole current reading is used: baseline 5000 with reading 1200
                // gives 1200, while reading 7000 gives 2000.
                long volume = currentVolume - firstVolume;
                if (volume < 0) {
                    volume = currentVolume;
                }
                // currentSend is replaced by the difference below, so the raw reading is kept here
                // for lastsend.
                long rawSend = currentSend;
                // 差值为负时沿用当前发送量
                if ((currentSend - lastSend) >= 0) {
                    currentSend = (currentSend - lastSend);
                }
                values = new ContentValues();
                values.put("day", day);
                values.put("month", month);
                values.put("packagename", packageName);
                // Raw readings, not differences, are stored so the next call can subtract them.
                values.put("last_volume", currentVolume);
                values.put("lastsend", rawSend);
                values.put("appname", info.loadLabel(pm).toString());
                System.out.println(volume);
                // Only TYPE_MOBILE and TYPE_WIFI set traffic columns. For any other type the row
                // still stores the new readings, so bytes moved since the baseline are counted
                // under neither network.
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        values.put("volume_mobile", volume);
                        values.put("mobile_send", currentSend);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        values.put("volume_wifi", volume);
                        values.put("wifi_send", currentSend);
                        break;
                }
                db.insert("volume_table", null, values);
            }
            firstCursor.close();
            firstDb.close();
        } else {
            // Later calls sample every installed package holding INTERNET permission, including
            // packages with no row yet.
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            int size = apps.size();
            String packageName = null;
            PackageInfo packageInfo = null;
            ApplicationInfo appInfo = null;
            long currentVolume = 0;
            long lastVolume = 0;
            long currentSend = 0;
            long lastSend = 0;
            long mobile_volume = 0;
            long wifi_volume = 0;
            long wifi_send = 0;
            long mobile_send = 0;
            for (int i = 0; i < size; i++) {
                packageInfo = apps.get(i);
                appInfo = packageInfo.applicationInfo;
                if (context.getPackageManager().checkPermission("android.permission.INTERNET", appInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                packageName = packageInfo.packageName;
                // This query returns all rows of the package across every month. The row the
                // cursor returns last supplies the previous raw readings and the running totals
                // that are added onto below.
                Cursor tempCursor = db.query("volume_table", null, "packagename=?", new String[]{packageName}, null, null, null);

                long volume;
                long send;
                if (tempCursor.moveToLast()) {
                    lastVolume = tempCursor.getLong(tempCursor.getColumnIndex("last_volume"));
                    lastSend = tempCursor.getLong(tempCursor.getColumnIndex("lastsend"));
                    wifi_volume = tempCursor.getLong(tempCursor.getColumnIndex("volume_wifi"));
                    wifi_send = tempCursor.getLong(tempCursor.getColumnIndex("wifi_send"));
                    mobile_volume = tempCursor.getLong(tempCursor.getColumnIndex("volume_mobile"));
                    mobile_send = tempCursor.getLong(tempCursor.getColumnIndex("mobile_send"));
                } else {
                    // With no earlier row, the previous readings count as 0, so the first
                    // difference is the full counter value.
                    lastVolume = 0;
                    lastSend = 0;
                    wifi_volume = 0;
                    wifi_send = 0;
                    mobile_volume = 0;
                    mobile_send = 0;
                }
                currentVolume = TrafficStats.getUidRxBytes(appInfo.uid);
                currentSend = TrafficStats.getUidTxBytes(appInfo.uid);
                // TrafficStats gives a negative value when a UID has no stats. With both readings
                // negative the package is skipped; with only one negative, that reading is counted
                // as 0.
                if (currentVolume < 0 && currentSend < 0) {
                    tempCursor.close();
                    continue;
                }
                if (currentVolume < 0) {
                    currentVolume = 0;
                }
                if (currentSend < 0) {
                    currentSend = 0;
                }
                // Same rule as the seeding branch: last 5000 with reading 6500 gives 1500, while a
                // reading of 800 after a drop gives 800.
                volume = currentVolume - lastVolume;
                if (volume < 0) {
                    volume = currentVolume;
                }
                if ((currentSend - lastSend) < 0) {
                    send = currentSend;
                } else {
                    send = (currentSend - lastSend);
                }

                ContentValues values = new ContentValues();
                values.put("day", day);
                values.put("month", month);
                values.put("packagename", packageName);
                values.put("last_volume", currentVolume);
                // lastsend gets the clamped raw reading, not the difference held in send.
                values.put("lastsend", currentSend);
                values.put("appname", packageInfo.applicationInfo.loadLabel(pm).toString());
                Calendar nowCalendar = Calendar.getInstance();
                // Looks for the package's row for the current day; whether it exists decides
                // between update and insert.
                Cursor todayCursor = db.query("volume_table", null, "month=" + nowCalendar.get(Calendar.MONTH) + " AND packagename=? AND day=" + nowCalendar.get(Calendar.DAY_OF_MONTH), new String[]{packageName}, null, null, null);
                boolean needInsert = (todayCursor.getCount() == 0);
                todayCursor.close();
                if (!needInsert) {
                    // Today's row exists, so the new difference is added to the totals from the
                    // last row read above, for the current network type only. For example,
                    // mobile_volume 3000 plus volume 500 stores 3500. Columns of the other type
                    // are absent from values, so update keeps them.
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            values.put("volume_mobile", volume + mobile_volume);
                            values.put("mobile_send", send + mobile_send);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            values.put("volume_wifi", volume + wifi_volume);
                            values.put("wifi_send", send + wifi_send);
                            break;
                    }
                    // On SQLiteException the connection is closed and the method returns, so
                    // packages after this one are not sampled in this call.
                    try {
                        db.update("volume_table", values, "month=? AND day=? AND packagename=?", new String[]{month + "", day + "", packageName});
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                        tempCursor.close();
                        db.close();
                        return ;
                    }
                } else {
                    // The first row of the day for this package holds just this difference for the
                    // current network type. The other type's columns are left NULL.
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            values.put("volume_mobile", volume);
                            values.put("mobile_send", send);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            values.put("volume_wifi", volume);
                            values.put("wifi_send", send);
                            break;
                    }
                    db.insert("volume_table", null, values);
                }
                tempCursor.close();
            }

        }

        cursor.close();
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次使用，则记录流量值
     *
     * @param context 上下文对象
     */
    public static void recordBaseline(Context context) {
        // Appends one row per installed package holding INTERNET permission, with its raw receive
        // and send counters plus today's day and zero-based month. Nothing is deleted first, so
        // each call adds another full set.
        FirstVolumeDbHelper helper = new FirstVolumeDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        int size = apps.size();
        PackageInfo info;
        ApplicationInfo applicationInfo;
        long volume = 0;
        long send = 0;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        ContentValues values;
        for (int i = 0; i < size; i++) {
            info = apps.get(i);
            applicationInfo = info.applicationInfo;
            if (context.getPackageManager().checkPermission("android.permission.INTERNET", applicationInfo.packageName) == PackageManager.PERMISSION_GRANTED) {
                // Readings are stored as returned, negative values included; updateVolume's
                // seeding step subtracts them.
                volume = TrafficStats.getUidRxBytes(applicationInfo.uid);
                send = TrafficStats.getUidTxBytes(applicationInfo.uid);
                values = new ContentValues();
                values.put("appname", info.applicationInfo.loadLabel(pm).toString());
                values.put("packagename", info.packageName);
                values.put("last_volume", volume);
                values.put("day", day);
                values.put("month", month);
                values.put("lastsend", send);
                db.insert("first_volume_table", null, values);
            }
        }
        db.close();
    }

    /**
     * 查询某一天的APP占用流量信息
     *
     * @param context 上下文对象
     * @param month   月份
     * @param day     日
     * @return 每个App信息列表
     */
    public static List<AppFlowBean> queryDailyAppFlows(Context context, int month, int day) {
        // Per-day counterpart of queryMonthlyAppFlows: one entry per distinct non-system package
        // with rows on the given month and day. Each figure adds received and sent bytes across
        // those rows.
        VolumeDbHelper helper = new VolumeDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<AppFlowBean> list = new ArrayList<AppFlowBean>();
        Cursor cursor = db.query("volume_table", null, "month=" + month + " AND day=" + day, null, null, null, null);
        String name;
        Drawable icon = null;
        PackageManager packageManager = context.getPackageManager();
        List<String> packageNames = new ArrayList<String>();

        while (cursor.moveToNext()) {
            // A bean is made for every outer row, but only a package's first row puts it to use.
            AppFlowBean bean = new AppFlowBean();
            String packageName = cursor.getString(cursor.getColumnIndex("packagename"));
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                // The package name is bound as an argument, while month and day are joined into
                // the SQL text.
                Cursor temp = db.query("volume_table", null, "packagename=? AND month=" + month + " AND day=" + day, new String[]{String.valueOf(packageName)}, null, null, null);
                long wifi_volume = 0;
                long mobile_volume = 0;
                while (temp.moveToNext()) {
                    wifi_volume += temp.getLong(temp.getColumnIndex("volume_wifi"));
                    wifi_volume += temp.getLong(temp.getColumnIndex("wifi_send"));
                    mobile_volume += temp.getLong(temp.getColumnIndex("volume_mobile"));
                    mobile_volume += temp.getLong(temp.getColumnIndex("mobile_send"));
                }
                temp.close();
                name = cursor.getString(cursor.getColumnIndex("appname"));
                bean.setAppName(name);
                bean.setFlowMobile(mobile_volume);
                bean.setFlowWifi(wifi_volume);
                bean.setPackageName(packageName);
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    // System apps, apps whose icon comes back null, and packages that fail any
                    // lookup are left out, along with their sums.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                    icon = packageManager.getApplicationIcon(appInfo);
                    if (icon != null) {
                        bean.setIcon(icon);
                        PackageInfo packageinfo = packageManager.getPackageInfo(packageName, 0);
                        bean.setVesionCode(packageinfo.versionCode);
                        bean.setVersionName(packageinfo.versionName);
                        list.add(bean);
                    } else {
                        continue;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("taoliuliang", "icon not found");
                    continue;
                }
            }

        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 查询某一个APP详细流量使用情况，包括当月和当天的移动数据流量使用情况
     *
     * @param context     上下文对象
     * @param packageName 要查询的app的包名
     * @return bean对象
     */
    public static AppDetailFlow queryAppDetailFlow(Context context, String packageName) {
        // Month figures add the mobile columns of every row of this package in the current month,
        // and the day figures come from today's row. If there is no row for today, the day setters
        // are never called.
        VolumeDbHelper helper = new VolumeDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        AppDetailFlow bean = new AppDetailFlow();
        // Only the current month's rows of the package are read.
        Cursor cursor = db.query("volume_table",
                null, "packagename=? AND month=?",
                new String[]{String.valueOf(packageName), String.valueOf(calendar.get(Calendar.MONTH))}, null, null, null);
        // totalMobile sums volume_mobile and totalMobileSend sums mobile_send: rows with 400/50
        // and 600/70 give 1000 and 120.
        long totalMobile = 0;
        long totalMobileSend = 0;
        while (cursor.moveToNext()) {
            int rowDay = cursor.getInt(cursor.getColumnIndex("day"));
            long mobileSend = cursor.getLong(cursor.getColumnIndex("mobile_send"));
            // Within the month only the day number is compared. If several rows match, the last
            // one read sets the day values.
            if (rowDay == day) { // 日流量
                bean.setDayReceiveMobile(cursor.getLong(cursor.getColumnIndex("volume_mobile")));
                bean.setDaySendMobile(mobileSend);
            }
            totalMobileSend += mobileSend;
            totalMobile += cursor.getLong(cursor.getColumnIndex("volume_mobile"));
        }
        // The month totals are set even when no row matched, in which case both are 0.
        bean.setMonthReceiveMobile(totalMobile);
        bean.setMonthSendMobile(totalMobileSend);
        cursor.close();
        db.close();
        return bean;
    }
}
