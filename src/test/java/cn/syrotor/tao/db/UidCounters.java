/*
 * Robolectric shadow of TrafficStats that answers getUidRxBytes and getUidTxBytes from a static
 * map. Tests fill the map with set and register the owning apps with install. The @Resetter clears
 * the map between tests, so readings never carry over. A uid that was never set reads -1.
 */
package cn.syrotor.tao.db;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's per-app byte counters (TrafficStats by uid), which Robolectric's own shadow keeps at
 * -1; a test sets them and installs the apps they belong to. Use with
 * {@code @Config(shadows = UidCounters.class)}.
 */
@Implements(TrafficStats.class)
public class UidCounters {

	/**
	 * Maps uid to {received, sent}; static, so it is shared across the whole test until reset.
	 */
	private static final Map<Integer, long[]> counters = new HashMap<Integer, long[]>();

	/** Installs an app that may use the network, under the given uid. */
	public static void install(String packageName, String label, int uid, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Derives versionName from the code: 10 gives "1.0", 18 gives "1.8".
		info.versionName = versionCode / 10 + "." + versionCode % 10;
		info.requestedPermissions = new String[] { "android.permission.INTERNET" };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The app's bytes received and sent since the phone started. */
	public static void set(int uid, long rx, long tx) {
		// Stores absolute readings, not deltas; a later call replaces both values.
		counters.put(uid, new long[] { rx, tx });
	}

	@Implementation
	protected static long getUidRxBytes(int uid) {
		// An unset uid returns -1, the value TrafficStats uses for unsupported.
		return counters.containsKey(uid) ? counters.get(uid)[0] : -1;
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return counters.containsKey(uid) ? counters.get(uid)[1] : -1;
	}

	@Resetter
	public static void reset() {
		counters.clear();
	}
}
