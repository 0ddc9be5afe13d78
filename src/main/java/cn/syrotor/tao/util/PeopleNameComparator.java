/*
 * Orders NumAndName items by the ContactsSelector.toPinyin form of their names with
 * String.compareTo; any other element type fails with ClassCastException.
 */
package cn.syrotor.tao.util;

import cn.syrotor.tao.activities.ContactsSelector;
import cn.syrotor.tao.bean.NumAndName;

import java.util.Comparator;

public final class PeopleNameComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		NumAndName first = (NumAndName) arg0;
		NumAndName second = (NumAndName) arg1;
		return ContactsSelector.toPinyin((first.getPeopleName()))
				.compareTo(
						ContactsSelector.toPinyin(second
								.getPeopleName()));
	}
}
