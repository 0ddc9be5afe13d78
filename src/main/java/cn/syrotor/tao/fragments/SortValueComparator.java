/*
 * Orders ad beans by getSortValue() from highest to lowest; an exception while reading the values
 * makes the pair equal.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.AdBean;

import java.util.Comparator;

/**
 * 按排序值降序排序.
 */
final class SortValueComparator implements Comparator {

	final FreeVolumeFragment owner;

	SortValueComparator(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	private static int compareSortValue(AdBean lhs, AdBean rhs) {
		try {
			// For example, sort values 10 and 4 return -1, which places 10 before 4.
			if (lhs.getSortValue() > rhs.getSortValue())
				return -1;
			else if (lhs.getSortValue() < rhs.getSortValue())
				return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int compare(Object o1, Object o2) {
		return compareSortValue((AdBean) o1, (AdBean) o2);
	}
}
