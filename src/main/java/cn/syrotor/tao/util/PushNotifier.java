/*
 * Shows a push message either as a custom notification (message type 1) or as a shared in-app
 * dialog (type 2); other types do nothing. The package-private fields are the state that helpers
 * read through their owner reference: IconLoader and IconUpdateHandler set the icon and post under
 * notifyId, and the dialog path hands this instance to DialogIconLoader and the click listeners.
 */
package cn.syrotor.tao.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.syrotor.tao.activities.InsideWebview;
import cn.syrotor.tao.bean.PushMessageBean;
import cn.syrotor.tao.bean.RecsBean;
import cn.syrotor.tao.receiver.NotifyReceiver;
import cn.taoliuliang.tll.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 推送通知
 */
public final class PushNotifier {

	/**
	 * Static, so one Dialog is reused by all instances, built with the context of the first
	 * instance that needs it, until clearDialog resets it.
	 */
	static Dialog dialog;
	NotificationManager notificationManager;
	Notification notification;
	int notifyId;
	Context context;
	/**
	 * Bound to the Looper of the thread that constructs this object.
	 */
	Handler handler = new IconUpdateHandler(this);
	
	public PushNotifier(Context context,int notifyId) {
		this.context = context;
		this.notifyId = notifyId;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static void clearDialog(){
		dialog = null;
	}

	// 以步骤1上报推送中应用的进度
	void reportAction(Long appId, String packageName) {
		FailureReporter.report(context, appId.longValue(), 1, packageName);
	}

	/*
	 * 用notification显示推送消息，并加载icon
	 */
	public void showPush(PushMessageBean push) {
		if (push.getMessageType() == 1) {
			notification = new Notification();
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.push_notify);
			notification.contentView.setTextViewText(R.id.title,
					push.getMessageTitle());
			notification.contentView.setTextViewText(R.id.content,
					push.getMessageContent());
			Date pushDate = new Date(push.getMessageDate());
			Date now = new Date(System.currentTimeMillis());
			String dateStr;
			// The same year, month and day in local time shows only HH:mm; any other day shows
			// yy-MM-dd.
			if(pushDate.getYear() == now.getYear() && pushDate.getMonth() == now.getMonth() && pushDate.getDate() == now.getDate()){
				dateStr = new SimpleDateFormat("HH:mm").format(pushDate);
			}else{
				dateStr = new SimpleDateFormat("yy-MM-dd").format(pushDate);
			}
			notification.contentView.setTextViewText(R.id.time,
					dateStr);
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = push.getMessageTitle();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// As a platform vibrate pattern this waits 1000 ms, vibrates 500 ms and then pauses
			// 500 ms.
			long[] vibrates = {1000,500,500};
			Uri soundUri = Uri.parse("android.resource://cn.taoliuliang.tll/" + R.raw.push_sound);
			switch(push.getBelWay()){
			case 1://声音和震动
				notification.sound = soundUri;
				notification.vibrate = vibrates;
				break;
			case 2://震动
				notification.vibrate = vibrates;
				break;
			case 3://声音
				notification.sound = soundUri;
				break;
			}

			// 1 broadcasts to NotifyReceiver with the advertised app's details, 2 opens
			// InsideWebview at the message link, 3 broadcasts with only the model type; any other
			// value leaves contentIntent unset.
			if (push.getModelType() == 1) {
				RecsBean app = push.getSystemAppAdvertDto();

				Intent i = new Intent(context, NotifyReceiver.class);
				Bundle b = new Bundle();
				b.putString("iconurl", app.getIcon());
				b.putString("appName", app.getAppName());
				b.putString("packageName", app.getPackageName());
				b.putLong("appId", app.getAppId());
				b.putString("icon", app.getIcon());
				b.putString("volume", app.getVolume());
				b.putString("taskType", app.getTaskType());
				b.putInt("modelType", push.getModelType());
				b.putBoolean("fromNotify", true);
				i.putExtras(b);
				// notifyId is the request code and FLAG_UPDATE_CURRENT replaces the extras, so
				// each notifyId keeps its own pending intent and reposting under the same id
				// refreshes it.
				notification.contentIntent = PendingIntent
						.getBroadcast(context, notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);

			} else if (push.getModelType() == 2) {
				Intent i = new Intent(context, InsideWebview.class);
				i.putExtra("title", push.getMessageTitle());
				i.putExtra("url", push.getLink());
				i.putExtra("fromNotify", true);
				notification.contentIntent = PendingIntent.getActivity(context, notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (push.getModelType() == 3) {
				Intent i = new Intent(context, NotifyReceiver.class);
				i.putExtra("modelType", push.getModelType());
				notification.contentIntent = PendingIntent.getBroadcast(context,
						notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// With an icon URL, IconLoader posts the notification after its download; otherwise it
			// is posted right away.
			if (push.getMessageIcon() != null) {
				new IconLoader(this,push).start();
			} else {
				notificationManager.notify(notifyId, notification);
			}

		} else if (push.getMessageType() == 2) {
			// 以对话框方式显示消息
			try {

				if (dialog == null) {
					dialog = new Dialog(context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				// A visible dialog is dismissed and shown again before its content is replaced, so
				// a new message takes over the same window.
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				dialog.show();
				LayoutInflater inflater = LayoutInflater.from(context);
				View myView = inflater.inflate(R.layout.push_message, null);
				// Content is set after show, sized 245 by 365 multiplied by DeviceInfo.getScale.
				dialog.getWindow().setContentView(
						myView,
						new ViewGroup.LayoutParams((int) (245 * DeviceInfo
								.getScale(context)), (int) (365 * DeviceInfo
								.getScale(context))));
				TextView title = (TextView) myView.findViewById(R.id.title);
				myView.findViewById(R.id.subTitle);
				TextView content = (TextView) myView.findViewById(R.id.content);

				myView.findViewById(R.id.action_text);
				ImageView image = (ImageView) myView.findViewById(R.id.message_image);

				Button action = (Button) myView.findViewById(R.id.action_button);
				ImageView close = (ImageView) myView.findViewById(R.id.dialog_close);
				if (push.getMessageTitle() != null) {
					title.setText(push.getMessageTitle());
				}
				// The image is shown only for a non-empty icon URL, and DialogIconLoader fills it.
				if (push.getMessageIcon() != null
						&& !"".equals(push.getMessageIcon())) {
					image.setVisibility(View.VISIBLE);
					new DialogIconLoader(this,push,image).start();

				}
				content.setText(push.getMessageContent());
				action.setOnClickListener(new PushClickListener(this,push));
				close.setOnClickListener(new PushDismissClickListener(this));
			} catch (Exception e) {

			}

		}

	}

}
