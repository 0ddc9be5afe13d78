/*
 * Stores and reads the user's phone, password and user id in the private "user_login_info"
 * preferences, which LoginPrefs also opens, passing each value through Base64Codec in both
 * directions; it also shows short toasts.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.taoliuliang.tll.R;

import java.util.HashMap;
import java.util.Map;

/*
 * 用户登录信息管理
 */
public final class UserLoginInfo {

	// 显示提示消息
	public static void showLoginHint(Context cxt) {
		showToast(cxt, cxt.getString(R.string.login_account_hint));
	}

	// 显示Toast
	public static void showToast(Context cxt, String msg) {
		Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
	}

	// 保存登录信息
	public static  void saveLogin(Context context, String userName,
			String passWord, String userId) {

		SharedPreferences sp = context.getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An exception from any encode skips commit, so nothing from this call is saved.
		try {
			String encodeName = Base64Codec.encode(userName);
			String encodePassword = Base64Codec.encode(passWord);
			String encodeUserID = Base64Codec.encode(userId);
			editor.putString("user_phone", encodeName);
			editor.putString("user_password", encodePassword);
			editor.putString("userid", encodeUserID);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获取保存到本地的登录信息
	public static Map<String, String> loadLogin(Context context) {
		Map<String, String> user = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		String name = null;
		String password = null;
		String userID = null;
		try {

			// All three decodes run before any put, so if one throws the caller gets an empty map;
			// a missing key hands null to decode.
			name = Base64Codec.decode(sp.getString("user_phone", null));
			password = Base64Codec.decode(sp.getString("user_password", null));
			userID = Base64Codec.decode(sp.getString("userid", null));

			user.put("user_phone", name);
			user.put("user_password", password);
			user.put("userid", userID);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("get error");
		}
		return user;
	}
}
