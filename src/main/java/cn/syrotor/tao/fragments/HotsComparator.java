/*
 * Orders ad beans by getHots() from highest to lowest; an exception while comparing makes the pair
 * equal.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.AdBean;

import java.util.Comparator;

/**
 * 按热度降序排序.
 */
final class HotsComparator implements Comparator {

	final FreeVolumeFragment owner;

	HotsComparator(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	private static int compareHots(AdBean lhs, AdBean rhs) {

		try {
			int lhsHots = lhs.getHots();
			int rhsHots = rhs.getHots();
			// For example, hots 5 against 3 returns -1, so the bean with 5 sorts first.
			if (lhsHots > rhsHots)
				return -1;
			else if (lhsHots < rhsHots)
				return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int compare(Object o1, Object o2) {
		return compareHots((AdBean) o1, (AdBean) o2);
	}
}
