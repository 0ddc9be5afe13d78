package com.beyonding;

/**
 * Stand-in for the DianLe offer wall SDK's AdType: where an offer was shown.
 */
public enum AdType {
	ADLIST
}
