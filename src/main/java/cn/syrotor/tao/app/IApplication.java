/*
 * Application subclass that, at startup, installs the crash handler and reads pending crash files,
 * tunes the Dalvik heap on some Android releases and, unless push is switched off in preferences,
 * starts JPush and registers an alias and tags for the user. It also serves as shared storage: the
 * push message and the account are kept as Gson JSON in the "cn.syrotor.tao.data" preferences, the
 * account is cached in memory once loaded, and a notification id counter lets clearNotifications
 * cancel every id it handed out. getAppContext depends on the static instance that onCreate sets.
 */
package cn.syrotor.tao.app;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.syrotor.tao.bean.PushMessageBean;
import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.db.PrefUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IApplication extends Application {

	/**
	 * Set in onCreate; getAppContext throws NullPointerException if it is called before then.
	 */
	private static IApplication instance;

	/**
	 * 32 × 1024 × 1024 = 33,554,432 bytes, passed to setMinimumHeapSize.
	 */
	private static int minHeapSize = 32 * 1024 * 1024;// 内存配置
	public static int defaultSize = 1024;
	private UserBean user;
	private long lastUpdateTime = 0;// 应用更新时间
	private long lastCheckTime = 0;// 最后检查时间

	/**
	 * Starts at -1 so that the first nextNotifyId call returns 0.
	 */
	private int notifyId = -1;
	public Map<String, String> stringCache = new HashMap<String, String>();

	/**
	 * 取得全局Context，方法介绍：应用程序的全局有效的context
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code reached from the rest of onCreate can already use
		// getAppContext.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// install must come before handlePendingReports, which reads through the Context that
		// install stores.
		crashHandler.install(getApplicationContext());
		crashHandler.handlePendingReports();// 处理未发送的错误报告
		
		// The release string is matched by substring, so e.g. "4.4.2", "5.1" and "2.3.7" all
		// qualify; VMRuntime is a Dalvik internal class, and any failure calling it is caught and
		// printed.
		if (Build.VERSION.RELEASE.contains(".7") || Build.VERSION.RELEASE.contains("4.")
				|| Build.VERSION.RELEASE.contains("5.")) {
			try {
				dalvik.system.VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
				dalvik.system.VMRuntime.getRuntime().setMinimumHeapSize(minHeapSize);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		SharedPreferences preferences = getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// Push defaults to on when "push_setting" has never been written.
		boolean pushSetting = PrefUtils.getBoolean(preferences, "push_setting", true);
		if (pushSetting) {
			startPush();
			updatePushAlias();
		}
	}
	
	// 设置最后检查时间
	public final void setLastCheckTime(long l) {
		this.lastCheckTime = l;
	}

	// 保存推送消息
	public final void savePushMessage(PushMessageBean push) {
		Gson gson = new Gson();
		String pushString = gson.toJson(push);
		SharedPreferences preferences = this.getSharedPreferences(
				"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// Only one message is kept under "pushmsg"; each save replaces the previous one.
		PrefUtils.setString(preferences, "pushmsg", pushString);
	}

	// 清除推送消息
	public final void clearPushMessage() {
		SharedPreferences preferences = this.getSharedPreferences(
				"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// The empty string is the "no message" marker that getPushMessage checks for.
		PrefUtils.setString(preferences, "pushmsg", "");
	}

	// 返回推送消息
	public final PushMessageBean getPushMessage() {
		SharedPreferences preferences = this.getSharedPreferences(
				"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		String pushString = PrefUtils.getString(preferences, "pushmsg", "");
		// Returns null both when nothing was ever saved and after clearPushMessage.
		if (!pushString.equals("")) {
			Gson gson = new Gson();
			return gson.fromJson(pushString, PushMessageBean.class);
		}
		return null;
	}


	public final void setLastUpdateTime(long l) {
		this.lastUpdateTime = l;
	}

	// 设置用户
	public final void setUser(UserBean user) {
		this.user = user;
	}

	// 返回用户
	public final UserBean getAccount() {
		// Loads from "accountCache" only while the field is null; Gson returns null for an empty
		// string, so with no account stored the field stays null and the next call reads the
		// preferences again.
		if (user == null) {
			SharedPreferences preferences = this.getSharedPreferences(
					"cn.syrotor.tao.data", Context.MODE_PRIVATE);
			String userString = PrefUtils.getString(preferences, "accountCache", "");
			Gson gson = new Gson();
			user = gson.fromJson(userString, UserBean.class);
		}
		return user;
	}

	public final long getLastCheckTime() {
		return this.lastCheckTime;
	}

	public final long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	// 推送相关代码
	public final int nextNotifyId() {
		// Pre-increment: the first call returns 0, the next returns 1.
		notifyId++;
		Log.e("getNotifyId()", "notifyId:" + notifyId);
		return notifyId;
	}

	public final void clearNotifications() {
		int tmp = 0;
		NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Log.e("clearNotify::", "notifyId:" + notifyId);
		// Cancels ids 0 through notifyId inclusive, e.g. notifyId 3 cancels 0, 1, 2 and 3; at -1
		// the loop does nothing.
		while (tmp <= notifyId) {
			nManager.cancel(tmp);
			tmp++;
		}
		// Reset to 0 rather than -1, so the next nextNotifyId returns 1.
		notifyId = 0;
	}

	public final void startPush() {
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
		JPushInterface.resumePush(getApplicationContext());
	}
	
	public final void stopPush(){
		JPushInterface.stopPush(this);
	}

	/**
	 * 判断当前用户是否福建客户
	 */
	public final boolean isFujianUser() {
		// getAccount is called for its side effect of filling the user field.
		this.getAccount();
		if (user != null) {
			// 获取区域
			if (user.getArea().contains("\u798f\u5efa")) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 判断当前用户是否登录
	 */
	public final boolean isLoggedIn() {
		// True exactly when an account is in memory or can be loaded from "accountCache".
		this.getAccount();
		if (user == null) {
			return false;
		}
		return true;
	}

	private static String areaCode(String area){
		// A new map is built on every call; an exact key returns its three-digit code, and any
		// area not listed returns null.
		Map<String, String> areaCodeMap = new HashMap<String, String>();
		areaCodeMap.put("\u5168\u56fd", "000");
		areaCodeMap.put("\u798f\u5efa", "001");
		areaCodeMap.put("\u5c71\u4e1c", "002");
		areaCodeMap.put("\u6c5f\u82cf", "003");
		areaCodeMap.put("\u5b89\u5fbd", "004");
		areaCodeMap.put("\u6d59\u6c5f", "005");
		areaCodeMap.put("\u4e0a\u6d77", "006");
		areaCodeMap.put("\u5e7f\u4e1c", "007");
		areaCodeMap.put("\u5e7f\u897f", "008");
		areaCodeMap.put("\u6d77\u5357", "009");
		areaCodeMap.put("\u6e56\u5317", "010");
		areaCodeMap.put("\u6e56\u5357", "011");
		areaCodeMap.put("\u6cb3\u5357", "012");
		areaCodeMap.put("\u6c5f\u897f", "013");
		areaCodeMap.put("\u5317\u4eac", "014");
		areaCodeMap.put("\u5929\u6d25", "015");
		areaCodeMap.put("\u6cb3\u5317", "016");
		areaCodeMap.put("\u5c71\u897f", "017");
		areaCodeMap.put("\u5185\u8499\u53e4", "018");
		areaCodeMap.put("\u5b81\u590f", "019");
		areaCodeMap.put("\u65b0\u7586", "020");
		areaCodeMap.put("\u6e05\u6d77", "021");
		areaCodeMap.put("\u9655\u897f", "022");
		areaCodeMap.put("\u7518\u8083", "023");
		areaCodeMap.put("\u56db\u5ddd", "024");
		areaCodeMap.put("\u4e91\u5357", "025");
		areaCodeMap.put("\u8d35\u5dde", "026");
		areaCodeMap.put("\u897f\u85cf", "027");
		areaCodeMap.put("\u91cd\u5e86", "028");
		areaCodeMap.put("\u8fbd\u5b81", "029");
		areaCodeMap.put("\u5409\u6797", "030");
		areaCodeMap.put("\u9ed1\u9f99\u6c5f", "031");
		areaCodeMap.put("\u53f0\u6e7e", "032");
		areaCodeMap.put("\u9999\u6e2f", "033");
		areaCodeMap.put("\u6fb3\u95e8", "034");
		return areaCodeMap.get(area);
	}
	
	// 更新推送别名,即当前用户名
	public final void updatePushAlias() {
		// With no user in memory this reads a separate "pushAccountCache" entry, not
		// "accountCache"; if nothing is stored there, no alias is set.
		if (user == null) {
			SharedPreferences preferences = this.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
			String userString = PrefUtils.getString(preferences, "pushAccountCache", "");
			Gson gson = new Gson();
			UserBean user = gson.fromJson(userString, UserBean.class);
			if (user != null) {
				Set<String> tagsSet = new HashSet<String>();
				// The tag set holds the user's area code plus "000", e.g. an area mapped to "001"
				// gives {"001", "000"}; an unlisted area adds null instead.
				String areaCode = areaCode(user.getArea());// 用户区域
				tagsSet.add(areaCode);
				String allCode = areaCode("\u5168\u56fd");
				tagsSet.add(allCode);// 全国
				// JPush addresses this device by the username alias and by the area tags.
				JPushInterface.setAliasAndTags(this, user.getUsername(), tagsSet);
			}
		} else {
			// The same tags are built from the in-memory user when one is set.
			Set<String> tagsSet = new HashSet<String>();
			String areaCode = areaCode(user.getArea());
			tagsSet.add(areaCode);
			String allCode = areaCode("\u5168\u56fd");
			tagsSet.add(allCode);// 全国
			JPushInterface.setAliasAndTags(this, user.getUsername(), tagsSet);
		}
	}

}
