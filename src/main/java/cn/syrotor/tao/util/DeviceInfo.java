/*
 * Reads device identifiers and screen facts for the request and layout code. Every method first
 * passes its context through check, so a null context falls back to the global application
 * context. The identifier getters wrap the whole lookup in a catch-all and turn nulls into empty
 * strings, so a missing permission or radio yields "" rather than an exception. The screen getters
 * have no such guard.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.syrotor.tao.app.IApplication;

/**
 * 手机信息：IMSI、IMEI、渠道号、MAC地址、屏幕尺寸、SD卡状态。
 * Context为null时用IApplication的全局Context；取不到的值返回""，不抛异常。
 */
public final class DeviceInfo {

	private static Context check(Context context) {
		if (context == null) {
			return IApplication.getAppContext();
		}
		return context;
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) check(context)
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// getSubscriberId returns null when no subscriber ID is available, hence the fallback.
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) check(context)
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 渠道号：manifest中的meta-data "UMENG_CHANNEL"，没有时为"defaultchannel"
	 */
	public static String getChannelId(Context context) {
		try {
			Context ctx = check(context);
			// GET_META_DATA is needed; without it metaData is not filled in.
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			// When the manifest declares no meta-data at all, metaData is null and this line
			// throws; the empty catch then leads to the default channel.
			Object channel = info.metaData.get("UMENG_CHANNEL");
			if (channel != null) {
				return channel.toString();
			}
		} catch (Exception e) {
		}
		return "defaultchannel";
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) check(context).getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// getMacAddress may return null, which becomes "" like the other identifiers.
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static float getDensity(Context context) {
		// Density is the dp-to-pixel factor, e.g. 1.5 on a 240 dpi screen, so 10 dp is 15 px.
		return check(context).getResources().getDisplayMetrics().density;
	}

	public static float getScale(Context context) {
		return check(context).getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return check(context).getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return check(context).getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isSdCardMounted() {
		// Only the read-write mounted state counts; a read-only or shared card returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
