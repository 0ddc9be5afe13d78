package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

/**
 * Reads the request status from the last three characters of result's string. "200" enables the
 * button, "302" means already applied this month, and "404" shows an error and closes the screen.
 */
final class CardRequestCallback implements TaskCallback {

	private final AskForCard card;

	private final AlertDialog dialog;

	CardRequestCallback(AskForCard askForCard,AlertDialog dialog) {
		card = askForCard;
		this.dialog=dialog;
	}

	@Override
	public final void onResult(boolean success, Object result) {
		// result must be non-null, because toString is called before any check, even when success is
		// false.
		Log.e("AskForCard", "obj:"+result.toString());
		dialog.dismiss();
		card.emptyView.setVisibility(View.GONE);
		// For any other ending, only the dialog and the empty view change.
		if (result.toString().endsWith("200")) {
			card.askForCardButton.setEnabled(true);
			card.askForCardButton.setImageResource(R.drawable.selector_bluebtn_bg);
			Log.e("AskForCard", "200");
		}else if (result.toString().endsWith("302")) {
			card.askForCardButton.setEnabled(false);
			card.askForCardButton.setImageResource(R.drawable.task_greybtn_unuse);
			card.askCardView.setText("本月已申请过一次");
			Log.e("AskForCard", "302");
		} else if(result.toString().endsWith("404")){
			DialogUtils.showSingleButtonDialog(card, "获取数据失败，请稍后再试", "确定");
			card.finish();
		}

	}
}
