/*
 * Sends one progress report, then replays every stored failure. Each failuretable row goes to a
 * new thread running ReportTask and is deleted at once. RetryCallback writes a fresh row if the
 * resend fails, and ReportCallback adds rows for failed step-4 reports, so the table works as a
 * queue drained on each call.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.syrotor.tao.db.FailureDbHelper;
import cn.syrotor.tao.service.UserActionApi;

/**
 * 进度上报失败重发模块
 * 
 */
public final class FailureReporter {
	/**
	 * 上报进度,之后重新上报库中的所有失败记录
	 */
	public static void report(Context context, long appId, int stepCode,
			String packageName) {
		// Passes -1 as the duration, the same value used below when a stored row's duration can't
		// be read.
		reportWithRetry(context, appId, stepCode, packageName, -1);
	}

	/**
	 * 上报带下载时间的进度,之后重新上报库中的所有失败记录
	 */
	public static void reportWithRetry(Context context, long appId,
			int stepCode, String packageName, long duration) {

		UserActionApi.reportBehavior(context, stepCode, appId, new ReportCallback(stepCode,context,packageName,appId), packageName, duration);
		FailureDbHelper mHelper = new FailureDbHelper(context);
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query("failuretable", null, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			int mStepCode = cursor.getInt(cursor.getColumnIndex("stepCode"));
			long mAppId = cursor.getLong(cursor.getColumnIndex("appId"));
			String mPackageName = cursor.getString(cursor
					.getColumnIndex("packageName"));
			long mDuration;
			try {
				// getColumnIndex gives -1 when the table has no duration column, and getLong can
				// then throw; the catch falls back to -1.
				mDuration = cursor.getLong(cursor.getColumnIndex("duration"));
			} catch (Exception e) {
				mDuration = -1;
				e.printStackTrace();
			}
			// 每次重发在自己的线程上准备Looper:线程池的线程已有Looper时Looper.prepare会抛出异常
			new Thread(new ReportTask(new FailureReporter(),mStepCode,mAppId,context,mPackageName,mDuration)).start();
			// The row is removed as soon as its thread starts, before the resend has an outcome,
			// so each stored failure is sent once per call.
			db.delete("failuretable", "_id=?",
					new String[] { id + "" });
		}
		cursor.close();
		db.close();
	}

	
}
