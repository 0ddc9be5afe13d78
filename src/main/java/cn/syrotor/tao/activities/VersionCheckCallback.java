/*
 * Turns a version-check response into an upgrade dialog. Success means an optional upgrade. A
 * failure whose text ends in 302 means a required upgrade, whose dialog cannot be cancelled. Any
 * other failure shows nothing.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;

import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckCallback implements TaskCallback {

	final MainActivity activity;

	VersionCheckCallback(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * optional picks the title and cancel label; the callback gets its inverse as forced, so
	 * cancelling a required upgrade closes MainActivity.
	 */
	private void showUpgradeDialog(final Object result, final String message, final boolean optional) {
		final String title = optional ? "版本升级" : "版本已不可用";
		final String cancelLabel = optional ? "以后再说" : "退出应用";
		final AlertDialog dialog = DialogUtils.showCustomDialog(activity, new UpgradeDialogCallback(this, result, !optional), message, "立即更新",
				cancelLabel, title, optional);
		if (!optional) {
			dialog.setCancelable(false);
		}
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		if (success) {
			String resultStr = "";
			try {

				final JSONObject ob = new JSONObject(result.toString());

				resultStr = ob.getString("versionDesc");
				// Each # in the description marks a line break; for example, "a#b" shows as two
				// lines.
				resultStr = resultStr.replaceAll("#", "\n");

			} catch (final JSONException e1) {
				e1.printStackTrace();
			}
			// If versionDesc is missing, the dialog still opens with an empty message.
			showUpgradeDialog(result, resultStr, true);
		} else {
			// 302: the installed version may no longer be used
			if (result.toString().endsWith("302")) {
				String resultStr = "";
				try {

					// The failure text is JSON, then a dash, then a code. The JSON's response
					// field holds a second JSON string that contains versionDesc.
					JSONObject ob = new JSONObject(result.toString().split("-")[0]);
					resultStr = ob.getString("response");
					ob = new JSONObject(resultStr);
					resultStr = ob.getString("versionDesc");

					resultStr = resultStr.replaceAll("#", "\n");

				} catch (final JSONException e1) {
					e1.printStackTrace();
				}
				showUpgradeDialog(result, resultStr, false);
			}
		}

	}
}
