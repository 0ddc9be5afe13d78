/*
 * Fragment that lists product types in a ListView. Tapping row 0 opens ProductList with the bundle
 * extra type 1, tapping row 1 opens it with type 3, and other rows do nothing. The root view is
 * inflated once and cached, and the test button is hidden but still wired to open the main screen.
 * Each onResume installs a new VolumeTypeAdapter and sets this fragment as the item listener.
 */
package cn.syrotor.tao.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.syrotor.tao.activities.ProductList;
import cn.syrotor.tao.adapter.VolumeTypeAdapter;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

public final class OrderVolumeFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;
	private List<Integer> selectedItems = new ArrayList<Integer>();
	private int selectedIndex = -1;
	private Button testButton;
	private ListView productTypeList;
	private RelativeLayout overlayLayout;

	@Override
	public final View getView() {
		return super.getView();
	}

	@Override
	public final void onClick(View v) {
		overlayLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached and reused when the view is re-created, so lookup and wiring
		// run once. On reuse the view is detached from its old parent, if it still has one.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_ordervolume,
					null);
			this.productTypeList = (ListView) this.rootView
					.findViewById(R.id.product_type);
			this.testButton = (Button) this.rootView.findViewById(R.id.test);
			// The button stays wired even while hidden, so making it visible again needs no other
			// change.
			this.testButton.setVisibility(View.GONE);
			this.testButton.setOnClickListener(new OpenMainClickListener(this));
		} else if (this.rootView.getParent() != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, final View view,
			int position, final long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Only the first two positions lead anywhere; a longer adapter list would show rows whose
		// taps are ignored.
		switch (position) {
		case 0:
			bundle.putInt("type", 1);
			intent.setClass(getActivity(), ProductList.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		case 1:
			bundle.putInt("type", 3);
			intent.setClass(getActivity(), ProductList.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A new adapter instance is built on every resume rather than once in onCreateView, so the
		// list is rebound each time the fragment returns to the foreground.
		VolumeTypeAdapter adapter = new VolumeTypeAdapter(getActivity());
		this.productTypeList.setAdapter(adapter);
		this.productTypeList.setOnItemClickListener(this);
	}

}
