/*
 * Handles the outcome of one report sent by FailureReporter. It acts only when success is false,
 * the result is non-null and the step is neither 1 nor 2. The result text is JSON, then "-", then
 * a code, and that code chooses between a gained-volume broadcast, an error broadcast or, for step
 * 4, a stored failure row that is resent later.
 */
package cn.syrotor.tao.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.syrotor.tao.db.FailureDbHelper;
import cn.syrotor.tao.net.TaskCallback;

import org.json.JSONObject;

/*
 * UA操作上报回调
 */
final class ReportCallback implements TaskCallback {
	private final int stepCode;
	private final Context context;
	private final String packageName;
    private final long appId;
    
	ReportCallback(int stepCode, Context context,String packageName,long appId) {
		this.stepCode = stepCode;
		this.context = context;
	    this.packageName = packageName;
	    this.appId = appId;
    }

	@Override
	public void onResult(boolean success, Object result) {
		if (!success) {
			if (result != null && stepCode != 1 && stepCode != 2) {
                String volume = "0";
				if (result.toString().endsWith("301") || result.toString().endsWith("200")) {
				
                    if(result.toString().endsWith("301")){
                    	try {
                    		// For a result such as {"response":"50"}-301, the text before the
                    		// first "-" is parsed and volume becomes "50"; a parse failure leaves
                    		// "0".
                    		volume = new JSONObject(result.toString().substring(0,result.toString().indexOf("-"))).getString("response");
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                    Intent i = new Intent();
					// A 301 code or step 4 sends cn.syrotor.tao.getted, with
					// DownloadNotification's notice only for positive volume; a 200 code on other
					// steps sends cn.syrotor.tao.info.
					if(result.toString().endsWith("301") || stepCode == 4){
						i.setAction("cn.syrotor.tao.getted");
                         if(Float.parseFloat(volume) > 0.0f )
                         {
                        	 DownloadNotification.showDataGainedNotice(context,volume);
                         }
					}else{
						i.setAction("cn.syrotor.tao.info");
					}
					
                    i.putExtra("packageName", packageName);
                    i.putExtra("appId", appId);
                    i.putExtra("volume", volume);
                    
					context.sendBroadcast(i);
				}else if(result.toString().endsWith("302")){
					// Fallback text, kept when the JSON before "-" has no readable desc.
					String desc="系统出错,请重试";	
					try {
						JSONObject descJson = new JSONObject(result.toString().substring(0,result.toString().indexOf("-")));
						desc=descJson.getString("desc");
					 
					} catch (Exception e) {
						e.printStackTrace();
						
					} 
					Intent i=new Intent("cn.syrotor.tao.gettederror");
					i.putExtra("desc", desc);
					context.sendBroadcast(i);
					 
				}else if(!result.toString().endsWith("200")&&!result.toString().endsWith("301")&& stepCode == 4){
             // Only appId, stepCode and packageName are stored for FailureReporter to resend.
             ContentValues values = new ContentValues();
				values.put("appId",appId);
				values.put("stepCode",stepCode);
				values.put("packageName",packageName);
				
				FailureDbHelper dbHelper = new FailureDbHelper(context);
	        SQLiteDatabase db = dbHelper.getReadableDatabase();
	        db.insert("failuretable",null,values);
	        db.close();
			}
			 
		}
	}

}
}
