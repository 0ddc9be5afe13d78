/*
 * Handles the reply to a card application submit for the AskForCard screen. It dismisses the
 * waiting dialog, then reads only the end of the result's string: "200" shows a success toast and
 * greys out the apply button with the monthly-limit text, and "404" shows a failure toast and
 * closes the screen. Any other ending leaves the screen unchanged, and the success flag is never
 * read.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

//final类，申请操作返回参数
final class CardSubmitCallback implements TaskCallback {

	private final AskForCard card;

	private final AlertDialog dialog;

	CardSubmitCallback(AskForCard askForCard,AlertDialog dialog) {
		card = askForCard;
		this.dialog=dialog;
	}

	@Override
	public final void onResult(boolean success, Object result) {
		// The dialog is dismissed for every outcome. result must be non-null, since its string
		// decides the branch.
		dialog.dismiss();
		Log.e("AskForCard", result.toString());
		// Matching is by suffix, so both "200" and "code=200" take this branch.
		if(result.toString().endsWith("200")) {
			Toast.makeText(card, "已成功提交申请，申请结果将于24小时内以短信形式下发", Toast.LENGTH_LONG).show();
			card.askForCardButton.setEnabled(false);
			card.askForCardButton.setImageResource(R.drawable.task_greybtn_unuse);
			card.askCardView.setText("本月已申请过一次");
		} else if(result.toString().endsWith("404")){
			Toast.makeText(card, "获取数据失败，请稍后再试", Toast.LENGTH_LONG).show();
			card.finish();
		}
	}
}
