/*
 * Ends one volume exchange on the Exchange screen. The progress dialog is always closed and the
 * exchanging flag cleared before the outcome is looked at, so another exchange can start whichever
 * way this one went.
 */
package cn.syrotor.tao.activities;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;
import cn.syrotor.tao.util.StringUtils;

/**
 * 兑换结果：成功则从可兑换流量中扣除本次兑换的量，失败则显示服务器的说明。
 */
final class ExchangeResultCallback implements TaskCallback {

	final Exchange activity;
	private final AlertDialog dialog;

	ExchangeResultCallback(final Exchange activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		dialog.dismiss();
		activity.exchanging = false;
		// A failure whose text ends in "200" takes the success branch too.
		if (success || result.toString().endsWith("200")) {
			activity.availableVolume -= activity.selectedVolume;
			activity.availableVolumeView.setText("可兑换流量："
					+ StringUtils.stripTrailingZeroDecimal(activity.availableVolume + "") + "MB");
			Toast.makeText(activity, "成功兑换" + activity.selectedVolume + "MB流量", Toast.LENGTH_SHORT).show();
		} else {
			// 失败时结果为 "<json>-<code>"
			String error = result.toString();
			try {
				// Cuts at the last '-', dropping the code; e.g. {"desc":"x"}-500 shows x. If the
				// cut or the JSON parse fails, the whole raw string is shown instead.
				error = new JSONObject(error.substring(0, error.lastIndexOf("-"))).getString("desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		}
	}

}
