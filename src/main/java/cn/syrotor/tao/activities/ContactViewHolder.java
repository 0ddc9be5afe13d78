/*
 * Holds one contact row's child views, stored as the row's tag so ContactsAdapter can rebind
 * recycled rows without repeated view lookups.
 */
package cn.syrotor.tao.activities;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {
	final ContactsAdapter owner;

	public ContactViewHolder(ContactsAdapter owner) {
		this.owner=owner;
	}

	TextView catalog;// 联系人首字母的目录
	ImageView avatar;// 联系人头像
	TextView nick;// 联系人昵称
	TextView number;
	CheckBox selectBox;
}
