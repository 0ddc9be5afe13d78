package com.beyonding;

/**
 * Stand-in for the DianLe offer wall SDK's OnAddPointsListener: the answer of Yobvqc.download.
 */
public interface OnAddPointsListener {
	void addPointsFailed(String msg);

	void addPointsSucceeded(String succeedMessage, String totalScoreStr, int totalScore);
}
