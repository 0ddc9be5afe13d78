/*
 * Hides the failure layout and switches the owning fragment's list to the adapter that matches the
 * checked range button: default, volume or popularity.
 */
package cn.syrotor.tao.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taoliuliang.tll.R;

final class RangeRadioClickListener implements OnClickListener {

	final FreeVolumeFragment owner;

	RangeRadioClickListener(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.failureLayout.setVisibility(View.GONE);

		switch (owner.rangeGroup.getCheckedRadioButtonId()) {
		case R.id.range_default:
			FreeVolumeFragment.switchAdapter(owner, owner.defaultAdapter);
			break;
		case R.id.range_volume:
			FreeVolumeFragment.switchAdapter(owner, owner.volumeAdapter);
			break;
		case R.id.range_pop:
			FreeVolumeFragment.switchAdapter(owner, owner.popAdapter);
			break;
		default:
			// An unmatched id leaves the current adapter unchanged.
			break;
		}
	}

}
