package cn.jpush.android.c;

/**
 * Stand-in for the JPush SDK's internal logger (obfuscated name l). The calls CellInfoProvider
 * makes carry no text, so they log nothing.
 */
public final class l {
	public static void b() {
	}

	public static void c() {
	}

	public static void i() {
	}
}
