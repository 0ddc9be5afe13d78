package com.beyonding;

import java.util.List;

/**
 * Stand-in for the DianLe offer wall SDK's GetAdListListener: the answer of Yobvqc.getList, a list
 * of offers, each a Map of Strings.
 */
public interface GetAdListListener {
	void getAdListFailed(String msg);

	void getAdListSucceeded(List adList);
}
