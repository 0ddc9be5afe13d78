package cn.jpush.android.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JPush SDK's internal CDMA cell entry (obfuscated name a), as CellInfoProvider
 * fills it: base station, network and system id, country code and radio type. Its text is the
 * JSON of these fields.
 */
final class a {
	private int baseStationId;
	private int mcc;
	private int systemId;
	private int networkId;
	private String radioType;

	final void a(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	final void b(int mcc) {
		this.mcc = mcc;
	}

	final void c(int systemId) {
		this.systemId = systemId;
	}

	final void d(int networkId) {
		this.networkId = networkId;
	}

	final void a(String radioType) {
		this.radioType = radioType;
	}

	final JSONObject a() {
		JSONObject json = new JSONObject();
		try {
			json.put("baseStationId", baseStationId);
			json.put("mcc", mcc);
			json.put("systemId", systemId);
			json.put("networkId", networkId);
			json.put("radioType", radioType);
		} catch (JSONException e) {
		}
		return json;
	}

	@Override
	public final String toString() {
		return a().toString();
	}
}
