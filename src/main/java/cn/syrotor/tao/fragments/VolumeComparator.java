/*
 * Orders ad beans by app volume, parsed from its string, largest first; a value that fails to
 * parse makes the pair compare equal.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.AdBean;

import java.util.Comparator;

/**
 * 按流量降序排序.
 */
final class VolumeComparator implements Comparator {

	final FreeVolumeFragment owner;

	VolumeComparator(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	private static int compareVolume(AdBean lhs, AdBean rhs) {
		try {
			// The fraction is cut off before comparing, so "5.9" and "5.2" both become 5 and tie.
			int lhsVolume = (int) (Float.parseFloat(lhs.getAppVolume()));
			int rhsVolume = (int) (Float.parseFloat(rhs.getAppVolume()));
			if (lhsVolume > rhsVolume)
				return -1;
			else if (lhsVolume < rhsVolume)
				return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int compare(Object o1, Object o2) {
		return compareVolume((AdBean) o1, (AdBean) o2);
	}
}
