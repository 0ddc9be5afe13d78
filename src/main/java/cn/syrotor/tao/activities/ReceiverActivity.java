package cn.syrotor.tao.activities;

import android.app.Activity;

/**
 * LoginStatusReceiver的宿主，目前没有界面启动它。
 */
final class ReceiverActivity extends Activity {
}
