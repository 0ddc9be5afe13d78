/*
 * Reads the device contacts once and caches, in a static list, each phone number that matches one
 * of five fixed prefixes after cleanup, paired with the contact's display name. loadContacts walks
 * the contacts table and queries the phone table for each contact that has numbers. Each number is
 * normalized through digitsOnly and prefix stripping, and the handler gets one message per contact
 * as progress. Both methods are synchronized on the class, so a caller arriving during a load
 * waits and then gets the same list.
 */
package cn.syrotor.tao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import cn.syrotor.tao.bean.NumAndName;

import java.util.ArrayList;
import java.util.List;

/*
 * 联系人加载
 */
public final class ContactLoader {
	/**
	 * Null until the first load; loadContacts returns this very list, so every caller shares and
	 * can modify the one cached instance until clearCache drops it.
	 */
	private static List<NumAndName> contacts;

	// 清理数字序列中数字以外的字符
	private static String digitsOnly(String src) {
		String target = src.trim();
		if (target == null || "".equals(target))
			return "";
		String postfix = "";
		// Keeps only ASCII 0 to 9 in order, so "(0) 12-3" gives "0123" and blank input gives "".
		for (int i = 0; i < target.length(); i++) {
			if (target.charAt(i) >= '0' && target.charAt(i) <= '9') {
				postfix += target.charAt(i);
			}
		}
		return postfix;
	}

	public static synchronized List<NumAndName> loadContacts(Context context,
			Handler handler) {
		if (contacts == null) {
			contacts = new ArrayList<NumAndName>();
			int ii = 0;
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				int idColumn = cursor
						.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				do {
					String contactId = cursor.getString(idColumn);
					// 如果某个联系人包含一个或多个电话号码，contacts
					// 数据表的HAS_PHONE_NUMBER字段设为1。
					int hasPhoneNumber = cursor
							.getInt(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhoneNumber > 0) {
						Cursor phonesCursor = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);
						String peopleName = cursor.getString(displayNameColumn);

						if (phonesCursor.moveToFirst()) {
							do {
								int phoneColumn = phonesCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
								String phoneNumber = phonesCursor
										.getString(phoneColumn);
								String PhoneNumber = phoneNumber.trim();
								String Digits_only = digitsOnly(PhoneNumber);
								// Example: "+86 133-1234-5678" becomes "8613312345678" in
								// digitsOnly, loses the leading "86" here, and then matches the
								// "133" prefix below as "13312345678".
								if (Digits_only.startsWith("86")) {
									Digits_only = Digits_only.substring(2)
											.trim();
									Digits_only = Digits_only.replaceAll(" ",
											"");
								}
								if (Digits_only.startsWith("0086")) {
									Digits_only = Digits_only.substring(4)
											.trim();
									Digits_only = Digits_only.replaceAll(" ",
											"");
								}
								if (Digits_only.startsWith("133")
										|| Digits_only.startsWith("189")
										|| Digits_only.startsWith("153")
										|| Digits_only.startsWith("180")
										|| Digits_only.startsWith("181")) {
									NumAndName na = new NumAndName();
									na.setPeopleName(peopleName);
									na.setPhoneNumber(Digits_only.replace(" ",
											""));
									na.setBitmap(null);
									contacts.add(na);
								}

							} while (phonesCursor.moveToNext());

						}

						phonesCursor.close();
					}
					// The counter advances for every contact, with or without numbers, so the
					// handler sees what values 1, 2, 3 and so on up to the contact count.
					ii++;
					handler.sendEmptyMessage(ii);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return contacts;
	}
	
	public static synchronized void clearCache(){
		// The next loadContacts call queries the provider again and builds a new list; lists
		// already handed out are not touched.
		contacts = null;
	}

}
