package cn.syrotor.tao.util;

import cn.syrotor.tao.activities.ContactsSelector;
import cn.syrotor.tao.bean.NumAndName;

import java.util.Comparator;

public final class PeopleNameComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		NumAndName s = (NumAndName) arg0;
		NumAndName s1 = (NumAndName) arg1;
		return ContactsSelector.toPinyin((s.getPeopleName()))
				.compareTo(
						ContactsSelector.toPinyin(s1
								.getPeopleName()));
	}
}
