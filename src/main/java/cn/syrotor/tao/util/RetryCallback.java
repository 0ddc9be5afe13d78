/*
 * Callback for a resend started by ReportTask: a failure whose result ends in neither 301 nor 200
 * writes the report back into failuretable for the next FailureReporter call, and every outcome
 * ends the task's thread.
 */
package cn.syrotor.tao.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cn.syrotor.tao.db.FailureDbHelper;
import cn.syrotor.tao.net.TaskCallback;

/*
 * 重发回调
 */
final class RetryCallback implements TaskCallback {
	final ReportTask task;
	 
	RetryCallback(ReportTask task){
		 this.task = task;
	 }

	@Override
	public void onResult(boolean success, Object result) {
		if(!success){
			if(!result.toString().endsWith("301")&&!result.toString().endsWith("200")){
				ContentValues values = new ContentValues();
				values.put("appId",task.appId);
				values.put("stepCode",task.stepCode);
				values.put("packageName",task.packageName);
				
			    FailureDbHelper dbHelper = new FailureDbHelper(task.context);
	            SQLiteDatabase db = dbHelper.getReadableDatabase();
	            db.insert("failuretable",null,values);
	            db.close();
				
			}
		}
		// 回复已处理,结束ReportTask的Looper,重发的线程随之结束
		Looper.myLooper().quit();
	}
	
}
