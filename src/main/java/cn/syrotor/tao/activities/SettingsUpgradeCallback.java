/*
 * Handles the update-check response: "404" means already up to date, a failed request without a
 * "200" suffix shows a network message, and any other response opens UpgradeActivity with the
 * version url, description and name from the JSON. The wait dialog is dismissed after every
 * branch.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

import org.json.JSONObject;

final class SettingsUpgradeCallback implements TaskCallback {
	
	final SettingsActivity  activity;
	private final AlertDialog dialog;
	SettingsUpgradeCallback(SettingsActivity sa,AlertDialog dialog){
	  this.activity = sa;
	  this.dialog = dialog;
	}
	public void onResult(boolean success, Object response) {
		// Tested first, so a "404" suffix wins even when success is true.
		if(response.toString().endsWith("404")){
			Toast.makeText(activity, "当前已是最新版本",Toast.LENGTH_SHORT).show();			
		}else if(!success && !response.toString().endsWith("200")){
			Toast.makeText(activity.activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
		}else{
			Intent _intent=new Intent(activity,UpgradeActivity.class);		
			String url="";
			String desc="";
			String versionName ="";
			try {
				JSONObject jsonobj=new JSONObject(response.toString());
				url=jsonobj.getString("versionUrl");
				desc=jsonobj.getString("versionDesc");
				versionName = jsonobj.getString("versionName");
			} catch (Exception e) {
				// Parsing stops at the first failure, leaving that value and later ones as empty
				// strings; UpgradeActivity still opens.
				e.printStackTrace();
			}		
			_intent.putExtra("url", url);
			_intent.putExtra("desc", desc);
			_intent.putExtra("versionName", versionName);
			activity.startActivity(_intent);
		}
		dialog.dismiss();  //取消等待动画
	}
}
