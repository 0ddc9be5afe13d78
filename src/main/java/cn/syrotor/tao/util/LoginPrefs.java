/*
 * Lazily opens the private "user_login_info" preferences, the file UserLoginInfo writes, and keeps
 * the first instance for all later callers whatever context they pass.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 用户登录Prefs
 */
public final class LoginPrefs  {
	private static SharedPreferences prefs;

	//获取登录Prefs
	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("user_login_info",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
