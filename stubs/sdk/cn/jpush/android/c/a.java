package cn.jpush.android.c;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the JPush SDK's internal device helper (obfuscated name a), as CellInfoProvider
 * uses it.
 */
public final class a {
	/** Whether the app holds the given permission. */
	public static boolean c(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}
}
