/*
 * Reacts to broadcasts about the owning fragment's ad lists. The local flush action only redraws
 * whichever of the three adapters exist. Any other action clears allAds, reloads, restores the
 * footer if needed, resets the three saved list states and loads page 1 into the adapter of the
 * checked range tab.
 */
package cn.syrotor.tao.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.taoliuliang.tll.R;

final class FlushReceiver extends BroadcastReceiver {

	final FreeVolumeFragment owner;

	FlushReceiver(FreeVolumeFragment owner) {
		super();
		this.owner = owner;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("cn.syrotor.tao.flush.local")) {
			if (owner.defaultAdapter != null)
				owner.defaultAdapter.notifyDataSetChanged();
			if (owner.volumeAdapter != null)
				owner.volumeAdapter.notifyDataSetChanged();
			if (owner.popAdapter != null)
				owner.popAdapter.notifyDataSetChanged();
		} else {
			owner.allAds.clear();
			owner.reloadAds();

			// The footer is added back only when the list has none and no cache has been loaded.
			if (owner.appList.getFooterViewsCount() == 0 && !owner.cacheLoaded) {
				owner.appList.addFooterView(owner.footerView);
			}

			AdListAdapter adapter = null;
			switch (owner.rangeGroup.getCheckedRadioButtonId()) {
			case R.id.range_default:
				adapter = owner.defaultAdapter;
				break;
			case R.id.range_volume:
				adapter = owner.volumeAdapter;
				break;
			case R.id.range_pop:
				adapter = owner.popAdapter;
				break;
			default:
				break;
			}

			AdListAdapter wrappedAdapter = (AdListAdapter) ((HeaderViewListAdapter) owner.appList
					.getAdapter()).getWrappedAdapter();
			// The list gets its own wrapped adapter back, and the three saved states below are all
			// taken from the list right after this reset.
			owner.appList.setAdapter(wrappedAdapter);
			// 重新设置state
			owner.defaultListState = owner.appList.onSaveInstanceState();
			owner.volumeListState = owner.appList.onSaveInstanceState();
			owner.popListState = owner.appList.onSaveInstanceState();
			// When no range button matches, adapter stays null and is passed to loadPage as is.
			owner.loadPage(1, adapter);
		}
	}

}
