package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's JPushInterface. It keeps whether push is on and the alias and tags
 * it was given; it opens no connection and delivers no message.
 */
public class JPushInterface {
	// Extra keys of the broadcasts the SDK sends to the app's receiver.
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/**
	 * Starts false, so isPushStopped reports stopped until resumePush, whereas in JPush push runs
	 * after init.
	 */
	private static boolean pushOn;
	private static String alias;
	private static Set<String> tags;

	public static void init(Context context) {
		// Nothing to set up: no push service runs here.
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void resumePush(Context context) {
		pushOn = true;
	}

	public static void stopPush(Context context) {
		pushOn = false;
	}

	public static boolean isPushStopped(Context context) {
		return !pushOn;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}
}
