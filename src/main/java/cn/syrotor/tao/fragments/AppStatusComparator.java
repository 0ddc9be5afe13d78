package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.AdBean;

import java.util.Comparator;

/**
 * Order by status.
 */
final class AppStatusComparator implements Comparator {

	final FreeVolumeFragment owner;

	AppStatusComparator(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	/**
	 * Items with status "NF" or "UF", or none, sort first, as AdListAdapter shows a null status as
	 * not yet claimed. Each call overwrites the beans' complete field.
	 */
	public int compare(Object o1, Object o2) {
		AdBean lhs = (AdBean) o1;
		AdBean rhs = (AdBean) o2;

		if (lhs.getAppStatus() == null || lhs.getAppStatus().equals("NF")
				|| lhs.getAppStatus().equals("UF")) {
			lhs.setComplete(1);
		} else {
			lhs.setComplete(-1);
		}
		if (rhs.getAppStatus() == null || rhs.getAppStatus().equals("NF")
				|| rhs.getAppStatus().equals("UF")) {
			rhs.setComplete(1);
		} else {
			rhs.setComplete(-1);
		}
		if (lhs.getComplete() > rhs.getComplete())
			return -1;
		else if (lhs.getComplete() < rhs.getComplete())
			return 1;
		return 0;
	}
}
