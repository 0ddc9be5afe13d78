package cn.jpush.android.b;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * Stand-in for the JPush SDK's internal phone state listener (obfuscated name c) that
 * CellInfoProvider registers: a cell change makes the provider read the location again, and the
 * signal strength is kept on the provider.
 */
final class c extends PhoneStateListener {
	private final CellInfoProvider provider;

	c(CellInfoProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		CellInfoProvider.clearListening(provider, false);
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		provider.signal = asu;
	}
}
