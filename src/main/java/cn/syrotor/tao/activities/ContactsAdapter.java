/*
 * Backs the contact picker list and sorts the given contacts by name when it is built. Each row
 * shows a name, number, avatar and a checkbox that mirrors the selector's selected positions. Rows
 * are grouped under headers taken from the pinyin of the first character, and a header appears
 * only where that letter differs from the row above. getPositionForSection lets a letter index
 * jump to the first row of a letter.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.syrotor.tao.bean.NumAndName;
import cn.syrotor.tao.util.PeopleNameComparator;
import cn.taoliuliang.tll.R;

import java.util.Collections;
import java.util.List;

public final class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	final ContactsSelector selector;
	private Context context;
	private List<NumAndName> contacts;

	public final NumAndName getContact(final int index) {
		return contacts.get(index);
	}

	public ContactsAdapter(ContactsSelector selector,
			Context context,
			@SuppressWarnings("rawtypes") List contacts) {
		this.selector = selector;
		this.context = context;
		this.contacts = contacts;
		// Collections.sort reorders the caller's list in place, so positions used elsewhere, such
		// as the selector's selected positions, refer to this sorted order.
		Collections.sort(contacts, new PeopleNameComparator());
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ContactViewHolder holder;
		String name = contacts.get(position).getPeopleName();

		// A recycled row reuses the holder from its tag, so every field below must be set on each
		// call and never left over from the previous contact.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.contact_item, null);
			holder = new ContactViewHolder(this);
			holder.catalog = (TextView) view
					.findViewById(R.id.contactitem_catalog);
			holder.avatar = (ImageView) view
					.findViewById(R.id.contactitem_avatar_iv);
			holder.nick = (TextView) view.findViewById(R.id.contactitem_nick);
			holder.number = (TextView) view.findViewById(R.id.contactitem_num);
			holder.selectBox = (CheckBox) view
					.findViewById(R.id.contactitem_select_cb);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ContactViewHolder) view.getTag();
		}
		// 与上一项首字母不同时显示分类标题
		String catalog = name.substring(0, 1);
		// Only this first conversion is wrapped; if it fails, the raw first character is kept as
		// the header text.
		try {
			catalog = ContactsSelector.toPinyin(catalog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position == 0
				|| !catalog
						.equals(ContactsSelector
								.toPinyin(contacts.get(position - 1)
										.getPeopleName().substring(0, 1)))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(catalog);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}

		holder.nick.setText(contacts.get(position).getPeopleName());
		holder.number.setText(contacts.get(position).getPhoneNumber());
		// The checkbox is set in both branches because a recycled row may still show the previous
		// contact's check state.
		if (selector.selectedPositions.contains(position)) {
			holder.selectBox.setChecked(true);
		}else{
			holder.selectBox.setChecked(false);
		}
		// Contacts without a bitmap get the default avatar so that a recycled row never keeps
		// another contact's photo.
		if(contacts.get(position).getBitmap()!=null){
			holder.avatar.setImageBitmap(contacts.get(position).getBitmap());
		}else{
			holder.avatar.setImageResource(R.drawable.default_avatar);
		}
		return view;
	}

	@Override
	/**
	 * 在这里简单处理一下，返回null
	 */
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据section（首字母的char值）返回该分类第一次出现的位置，没有则返回-1
	 * 
	 * @param section
	 *            int (b,c,d）
	 */
	@Override
	public int getPositionForSection(int section) {
		// This linear scan over the sorted contacts returns the first match. For example, section
		// 'B' (66) matches the first name whose pinyin starts with b or B after uppercasing. If no
		// name matches, it returns -1.
		for (int i = 0; i < contacts.size(); i++) {
			String sortName = ContactsSelector.toPinyin(contacts.get(i)
					.getPeopleName().substring(0, 1));
			// A name whose first character has no pinyin gives an empty sortName and no letter.
			char firstChar = sortName.length() == 0 ? 0 : sortName.toUpperCase().charAt(0);

			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
