/*
 * Builds the app's custom dialogs from its own layouts. Each method first shows a plain
 * AlertDialog through Builder.show() and then replaces the window content with an inflated layout,
 * so the custom view takes the place of whatever content the dialog set up when it was shown.
 * Sizes are given in dp and multiplied by DeviceInfo.getDensity; a height of -2 is WRAP_CONTENT.
 * Button and list clicks are delegated to separate listener classes that receive the dialog and
 * the caller's callback. All methods touch views and therefore run on the UI thread.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

public final class DialogUtils {
	/**
	 * Created at class load; a Handler built with no arguments binds to the looper of that thread.
	 * It receives messages whose obj is the dialog to act on.
	 */
	static Handler dismissHandler=new DismissHandler();
	
	public static AlertDialog showLoadingDialog(Context context){
		// Uses the non-cancelable progress dialog with a fixed wait message; the caller must
		// dismiss the returned dialog.
		return showProgressDialog(context, "数据获取中,请稍候");
	}
	public static AlertDialog showConfirmDialog(Context context,
			DialogCallback callBack, String msg) {
		return  showConfirmDialogWithButtons(context, callBack, msg, "确定", "取消");
	}

	public static AlertDialog showConfirmDialogWithButtons(Context context,			 
			DialogCallback callBack, String msg,String okLabel, String cancelLabel) {
		// Fixes the title to "提示" and passes dismiss = true to the confirm listener.
		return showCustomDialog(context, callBack, msg, okLabel, cancelLabel, "提示", true);
	}

	public static AlertDialog showCustomDialog(Context context,
			DialogCallback callBack, String msg, String okLabel,
			String cancelLabel, String titleStr,boolean dismiss) {
		// show() comes before setContentView so that the inflated layout replaces the dialog's
		// default content.
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_btns, null);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (260.0F * DeviceInfo
						.getDensity(context)), -2));
		Button ok = (Button) layout.findViewById(R.id.ok);
		ok.setText(okLabel);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		cancel.setText(cancelLabel);
		TextView textView = (TextView) layout.findViewById(R.id.warmming);
		TextView dialogTitle = (TextView) layout.findViewById(R.id.title);
		dialogTitle.setText(titleStr);
		textView.setText(msg);
		// The dismiss flag is handed to ConfirmClickListener together with the callback; the
		// cancel button gets the dialog and the same callback.
		ok.setOnClickListener(new ConfirmClickListener(callBack,dismiss,dialog));
		cancel.setOnClickListener(new CancelClickListener(dialog, callBack));
		return dialog;
	}

	/**
	 * The OK button only dismisses the dialog, so no callback reaches the caller; the size is
	 * fixed at 260 by 180 dp.
	 */
	public static AlertDialog showSingleButtonDialog(Context context,String msg, String okLabel) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_signlebtns, null);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (260.0F * DeviceInfo
						.getDensity(context)), (int) (180.0F * DeviceInfo
						.getDensity(context))));
		Button ok = (Button) layout.findViewById(R.id.ok);
		ok.setText(okLabel);
		TextView textView = (TextView) layout.findViewById(R.id.warmming);
		textView.setText(msg);
		ok.setOnClickListener(new DismissClickListener(dialog));
		return dialog;
	}

	public static void showVolumeDialog(Context context,int max,DialogCallback callBack) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.daily_alarm,
				null);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (270F * DeviceInfo.getDensity(context)),
						(int) (190F * DeviceInfo.getDensity(context))));
		Button ok = (Button) layout.findViewById(R.id.ok);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		TextView volume = (TextView) layout.findViewById(R.id.volume);
		// Shows the starting value with an "M" unit, e.g. max 10 shows "10M".
		volume.setText(new StringBuilder(String.valueOf(max)).append("M").toString());
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.dialog_setting_seekbar);
		ok.setOnClickListener(new SeekBarConfirmListener(callBack,seekBar,dialog));
		cancel.setOnClickListener(new DismissClickListener(dialog));
		// The seek bar position runs one below the shown value: max 10 puts the bar at 9. The
		// change listener is attached only afterwards, so this initial setProgress does not notify
		// it.
		seekBar.setProgress(max - 1);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(volume));
	}

	public static void showEditDialog(Context context,DialogCallback callBack,String text,String unit) {
		// Labels the field "MB" and passes -1, which keeps the input type declared in the layout.
		showEditTextDialog(context, callBack, text, unit, "MB", -1);
	}

	public static void showEditTextDialog(Context context,DialogCallback callBack, String text,
			String unit, String label,int inputType) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_with_edittext,
				null);
		Window window = dialog.getWindow();
		window.setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (260.0F * DeviceInfo.getDensity(context)),
						(int) (180.0F * DeviceInfo.getDensity(context))));
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside the
		// AlertDialog window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		EditText edit = (EditText) layout.findViewById(R.id.edit);
		if (inputType != -1) {
			edit.setInputType(inputType);
		}
		// The unit argument is the text prefilled in the box; it must be non-null, because its
		// length places the cursor at the end.
		edit.setText(unit);
		edit.setSelection(unit.length());
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView perTxt = (TextView) layout.findViewById(R.id.per);
		perTxt.setText(label);
		// The text argument is shown as the dialog title, not as the box content.
		title.setText(text);
		layout.findViewById(R.id.ok).setOnClickListener(
				new EditConfirmListener(edit,context,callBack,dialog));
		layout.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(dialog));
	}

	public static void showAutoDismissDialog(Context context,String text) {
		// A leading tab indents the message text.
		String msg = "\t"+text;
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.auto_dismiss_dialog,
				null);
		ImageView imageView = (ImageView)layout.findViewById(R.id.title);
		imageView.setImageResource(R.drawable.auto_dis_icon);
		TextView textView = (TextView) layout.findViewById(R.id.msg);
		textView.setText(msg);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int)(250F*DeviceInfo.getDensity(context)),(int)(150F*DeviceInfo.getDensity(context))));
		Message message = new Message();
		message.obj = dialog;
		// After 2000 ms the message carrying this dialog is delivered to dismissHandler on its
		// looper's thread.
		dismissHandler.sendMessageDelayed(message, 2000);
	}

	public static void showChoiceDialog(Context context, String[] items,int selectedItemIndex,ChoiceCallback callBack) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_choice, null);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (260F * DeviceInfo.getDensity(context)),
						-2));
		ListView choices = (ListView) layout.findViewById(R.id.choices);
	    // The adapter receives a new DialogUtils instance, the preselected index and the items;
	    // the click listener gets the adapter, dialog and callback.
	    ChoiceAdapter adapter = new ChoiceAdapter(new DialogUtils(), context, selectedItemIndex,
				items);
		choices.setAdapter(adapter);
		choices.setOnItemClickListener(new ChoiceItemClickListener(adapter,dialog,callBack));
	}

	public static void showCommentDialog(String text,Context context) {
		// Passes a null callback, so CommentListener receives null for this variant.
		showCommentDialogWithAction(text, context, null);
	}

	public static void showCommentDialogWithAction(String text,Context context,DialogCallback callBack) {
		// Two leading tabs indent the comment text; the dialog is 280 dp wide with wrapped height.
		String msg = "\t\t"+text;
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.comdialog,
				null);
		TextView textView = (TextView) layout.findViewById(R.id.com_msg);
		textView.setText(msg);
		Button okButton = (Button) layout.findViewById(R.id.ok);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int)(280F*DeviceInfo.getDensity(context)),-2));
		okButton.setOnClickListener(new CommentListener(callBack,dialog));
	}

	/**
	 * Works like showConfirmDialogWithButtons, except that it inflates dialog_btns2 and always
	 * sets the title "提示".
	 */
	public static AlertDialog showTwoButtonDialog(Context context,DialogCallback callBack,String text,String okLabel,String cancelLabel) {
		  AlertDialog dialog = new AlertDialog.Builder(context).show();
		  View layout = LayoutInflater.from(context).inflate(R.layout.dialog_btns2,
		    null);
		  dialog.getWindow().setContentView(
		    layout,
		    new ViewGroup.LayoutParams((int) (260F * DeviceInfo.getDensity(context)),
		      -2));
		  Button ok = (Button) layout.findViewById(R.id.ok);
		  ok.setText(okLabel);
		  Button cancel = (Button) layout.findViewById(R.id.cancel);
		  cancel.setText(cancelLabel);
		  TextView textView = (TextView) layout.findViewById(R.id.warmming);
		  TextView title = (TextView) layout.findViewById(R.id.title);
		  title.setText("提示");
		  textView.setText(text);
		  ok.setOnClickListener(new ConfirmClickListener(callBack,true,dialog));
		  cancel.setOnClickListener(new CancelClickListener(dialog,callBack));
		  return dialog;
		 }

	public static AlertDialog showProgressDialog(Context context,String text) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		View layout = LayoutInflater.from(context).inflate(R.layout.progressdialog,
				null);
		dialog.getWindow().setContentView(
				layout,
				new ViewGroup.LayoutParams((int) (180F * DeviceInfo.getDensity(context)),
						(int) (90F * DeviceInfo.getDensity(context))));
		TextView textView = (TextView) layout.findViewById(R.id.msg);
		textView.setText(text);
		// Back and outside taps cannot close it, so the caller must keep the returned dialog and
		// dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	

	public static void showChoiceDialogList(Context context, String[] items,int selectedItemIndex, ChoiceCallback callBack) {
		 // Forwards all arguments to showChoiceDialog unchanged.
		 showChoiceDialog(context, items,selectedItemIndex,callBack);
	}

}
