package cn.jpush.android.c;

import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for the JPush SDK's internal JSON helper (obfuscated name d), as CellRecord uses it.
 */
public final class d {
	/** The list's entries as a JSON array. */
	public static JSONArray a(List<String> list) {
		return new JSONArray(list);
	}
}
