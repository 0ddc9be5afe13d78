/*
 * Builds the user-action requests. Each method gathers the fields the server expects, such as the
 * logged-in phone, the device IMEI, the app version or the channel, and passes them to
 * ServiceRequest.post with a null reply type, so every callback gets the raw text. Both the login
 * check and the phone helper cast the application context to IApplication.
 */
package cn.syrotor.tao.service;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.TaskCallback;
import cn.syrotor.tao.util.DeviceInfo;

/** 用户行为请求:任务上报、兑换、已装应用、流量明细、版本更新。回调都得到原始文本 */
public final class UserActionApi {

	/**
	 * 上报任务步骤
	 * @param duration 使用时长(秒),没有时为-1
	 */
	public static void reportBehavior(Context context, int stepCode, long appId, TaskCallback callback,
			String packageName, long duration) {
		// 未登录时手机号为空
		String phone = "";
		// Only reportBehavior checks the login state, so only it can run before login; the other
		// phone-based requests go through phone().
		IApplication app = (IApplication) context.getApplicationContext();
		if (app.isLoggedIn()) {
			phone = app.getAccount().getUsername();
		}
		// duration is sent as given, so -1 reaches the server when there is no usage time.
		ServiceRequest.post(context, "/client/product/v1/report", null, callback,
				"phone", phone, "imeiNum", DeviceInfo.getImei(context), "appId", appId,
				"stepCode", stepCode, "packageName", packageName, "duration", duration);
	}

	/** 兑换流量(MB) */
	public static void exchangeVolume(Context context, TaskCallback callback, int volume) {
		ServiceRequest.post(context, "/client/product/v1/exchange", null, callback,
				"phone", phone(context), "volume", volume);
	}

	/**
	 * 申请兑换流量卡
	 * @param type "1" 查询能否申请,"2" 提交申请
	 */
	public static void exchangeCode(Context context, TaskCallback callback, String volume, String type) {
		ServiceRequest.post(context, "/client/product/v1/card", null, callback,
				"phone", phone(context), "volume", volume, "type", type);
	}

	/**
	 * 上报已安装的应用
	 * @param apps 逗号分隔的包名,如"a.b,c.d,"
	 */
	public static void collectApp(Context context, TaskCallback callback, String apps) {
		// The device is identified by IMEI here rather than by phone, so this request needs no
		// login.
		ServiceRequest.post(context, "/client/user/v1/apps", null, callback,
				"imeiNum", DeviceInfo.getImei(context), "apps", apps);
	}

	/** 查询已赚取流量及明细 */
	public static void requestElectricity(Context context, TaskCallback callback) {
		ServiceRequest.post(context, "/client/user/v1/electricity", null, callback, "phone", phone(context));
	}

	/** 检查新版本 */
	public static void requestUpdate(Context context, TaskCallback callback) {
		// Stays 0 if this package's own info can't be read, and the server then sees version 0.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ServiceRequest.post(context, "/client/user/v1/update", null, callback,
				"versionCode", versionCode, "channelId", DeviceInfo.getChannelId(context));
	}

	/** 当前登录用户的手机号 */
	private static String phone(Context context) {
		// Reads getAccount() with no login check, so callers must already be logged in.
		return ((IApplication) context.getApplicationContext()).getAccount().getUsername();
	}
}
