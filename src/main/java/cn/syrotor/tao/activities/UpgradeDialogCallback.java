/*
 * Acts on the upgrade dialog. Confirming reads the download url from the version-check result and
 * starts a download. The shared static upgradeStarted flag keeps repeated confirms from starting
 * another one. Cancelling closes MainActivity only when the upgrade is forced.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.util.DialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UpgradeDialogCallback implements DialogCallback {

	final VersionCheckCallback owner;
	private final Object data;
	private final boolean forced;

	UpgradeDialogCallback(final VersionCheckCallback owner, final Object data, final boolean forced) {
		this.owner = owner;
		this.data = data;
		this.forced = forced;
	}

	@Override
	public final boolean onInput(final String name) {
		try {
			JSONObject json = new JSONObject(data.toString());
			String url;
			try {
				// the url is either nested in "response" or at the top level
				json = new JSONObject(json.getString("response"));
				url = json.getString("versionUrl");
			} catch (final Exception e) {
				url = json.getString("versionUrl");
			}

			// The flag is set only after downloadApk returns, and it stays set for the rest of the
			// process.
			if (!MainActivity.upgradeStarted) {
				UpgradeActivity.downloadApk(owner.activity, url);
				MainActivity.upgradeStarted = true;

			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(owner.activity, "正在下载新版本,请稍候", Toast.LENGTH_SHORT).show();
		// The toast shows even when parsing failed; the true return goes back to the dialog
		// helper.
		return true;
	}

	@Override
	public final void onCancel() {
		if (forced) {
			owner.activity.finish();
		}
	}
}
