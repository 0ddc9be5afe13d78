package cn.syrotor.tao.util;

import cn.syrotor.tao.bean.NumAndName;

import java.util.Comparator;

public final class PeopleNameComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		NumAndName s = (NumAndName) arg0;
		NumAndName s1 = (NumAndName) arg1;
		return NameSortKey.sortKey((s.getPeopleName()))
				.compareTo(
						NameSortKey.sortKey(s1
								.getPeopleName()));
	}
}
