/*
 * Logs the user out once the confirm dialog is accepted. It clears the user on the application
 * object, opens LoginActivity, shows a toast, blanks the cached account and auto password, and
 * then calls onLoggedOut on MainActivity.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogCallback;

/**
 * 注销回调
 * 
 */
final class LogoutCallback implements DialogCallback {
    /**
     * 主界面
     */
    final MainActivity activity;

    /**
     * 构造注销回调
     * 
     * @param activity
     *            主界面
     */
    LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInput(String inputText) {
        ((IApplication) this.activity.getApplicationContext()).setUser(null);
        this.activity.startActivity(new Intent(this.activity,
                LoginActivity.class));
        Toast.makeText(this.activity, "注销成功", Toast.LENGTH_SHORT).show();

        // 清除缓存的密码和账号
        SharedPreferences pref = this.activity.getSharedPreferences(
                "cn.syrotor.tao.data", Context.MODE_PRIVATE);
        // Both keys live in the private "cn.syrotor.tao.data" preferences file. The keys are
        // overwritten, not removed.
        PrefUtils.setString(pref, "autopwd", "");
        PrefUtils.setString(pref, "accountCache", "");
        this.activity.onLoggedOut();
        return false;
    }

    @Override
    public void onCancel() {
    }
}
