/*
 * Multi-select contact picker. onCreate shows a loading dialog and starts run on a new thread,
 * which loads contacts through ContactLoader, builds the ContactsAdapter and posts message -1 to
 * ContactsLoadHandler. Each tap toggles a position and its phone number in two parallel lists, and
 * the OK button returns the numbers to the caller. A SideBar drives the list and a floating letter
 * hint view that is added to the WindowManager and removed in onDestroy.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.bean.NumAndName;
import cn.syrotor.tao.util.ContactLoader;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.widget.SideBar;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** 联系人多选列表 */
public class ContactsSelector extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Runnable {

	View parentView;
	ListView contactsListView;
	private SideBar sideBar;
	private TextView positionView;
	AlertDialog loadingDialog;
	private Button okButton;
	ContactsAdapter contactsAdapter;
	/**
	 * Kept in step with selectedNumbers: every add or remove in onItemClick touches both lists.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	/** 选中的号码 */
	private List<String> selectedNumbers = new ArrayList<String>();
	private WindowManager windowManager;
	Handler dataHandler = new ContactsLoadHandler(this);

	/** 汉字转为大写拼音首字母，其它字符原样保留 */
	public static String toPinyin(String str) {
		char[] names = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String name = "";
		for (int i = 0; i < names.length; i++) {
			// Characters above 128 are looked up in pinyin4j, so "张3" becomes "Z3"; a character
			// with no reading makes the lookup throw, the exception is caught and that character
			// is left out.
			if (names[i] > 128) { // 非ASCII字符取拼音首字母
				try {
					name = name
							+ (PinyinHelper.toHanyuPinyinStringArray(
									names[i], format)[0]).charAt(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				name = name + names[i];
			}
		}

		return name;
	}

	@Override
	public void onClick(View v) {
		// send result to pre activity
		Intent intent = new Intent();
		intent.putStringArrayListExtra("nums",
				(ArrayList<String>) selectedNumbers);
		// Result code 20 with the "nums" extra; the cast needs selectedNumbers to stay an
		// ArrayList, as its initializer makes it.
		setResult(20, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_selector);
		((TextView) findViewById(R.id.title_name)).setText("选择收信人");
		windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		contactsListView = (ListView) findViewById(R.id.lvContact);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		// 设置ListView对应的
		sideBar.setListView(contactsListView);
		// 显示首字母对应的HintView
		positionView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		positionView.setVisibility(View.INVISIBLE);
		// The hint is neither touchable nor focusable, so it floats over the list without taking
		// touches away from it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		windowManager.addView(positionView, lp);
		sideBar.setHintView(positionView);
		contactsListView.setOnItemClickListener(this);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		parentView = findViewById(R.id.parent);
		loadingDialog = DialogUtils.showLoadingDialog(this);
		loadingDialog.show();
		new Thread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addView in onCreate; without it the hint view would stay attached to the
		// window manager after the activity is gone.
		windowManager.removeView(positionView);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		ContactsAdapter adapter = (ContactsAdapter) arg0.getAdapter();
		if (selectedPositions.contains(pos)) {
			// Integer.valueOf makes this remove the element equal to pos, not the element at index
			// pos: with positions [5, 2], a tap on row 2 must remove the value 2, while index 2
			// does not exist.
			selectedPositions.remove(Integer.valueOf(pos));
			// Removes the first string equal to this contact's number.
			selectedNumbers.remove(adapter.getContact(pos).getPhoneNumber());
		} else {
			selectedPositions.add(pos);
			selectedNumbers.add(adapter.getContact(pos).getPhoneNumber());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void run() {
		List<NumAndName> contacts = ContactLoader.loadContacts(this,
				dataHandler);
		Message message = new Message();
		message.what = -1;
		contactsAdapter = new ContactsAdapter(this, this, contacts);
		dataHandler.sendMessage(message);
	}

}
