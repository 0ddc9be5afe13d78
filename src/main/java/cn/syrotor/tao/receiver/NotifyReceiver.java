/*
 * Opens a screen when a notification is tapped: modelType 1 opens AppInfoUpdate with all incoming
 * extras, and 3 opens MainActivity. Any other value, including a missing extra, does nothing. Both
 * launches set fromNotify and need FLAG_ACTIVITY_NEW_TASK because they start from a receiver
 * context.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.MainActivity;

public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getIntExtra("modelType", 0)==1){
			Bundle bundle=intent.getExtras();
			bundle.putBoolean("fromNotify", true);
			Intent i=new Intent(context, AppInfoUpdate.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(bundle);
			context.startActivity(i);
		}else if(intent.getIntExtra("modelType", 0)==3){
			Intent i=new Intent(context, MainActivity.class);
			i.putExtra("fromNotify", true);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

}
