/*
 * Fragment that shows an app's icon, name, version, size, HTML description and install step
 * images, taken from the attached AppInfoUpdate activity's ad detail. onAttach stores the
 * activity, onCreateView inflates and caches the root view, and onActivityCreated looks up the
 * child views before calling showAppInfo, so those views exist before it runs. When the detail has
 * not loaded, showAppInfo posts message 0 to InstallStepHandler, which calls it again one second
 * later with the stored activity. onDestroy cancels that retry.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.bean.AdDetailBean;
import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.platformtools.Log;

public final class InstallStepFragment extends Fragment {

	private ImageView iconView;
	private View rootView;
	Handler handler;

	public InstallStepFragment() {
		this.handler = new InstallStepHandler(this);
	}

	private TextView appNameView;
	private TextView versionView;
	AppInfoUpdate activity;

	private TextView sizeView;
	private TextView descView;

	private AdDetailBean detail;

	private LinearLayout imageContainer;

	/**
	 * The argument replaces the stored activity only after the null check, so the detail is read
	 * from the activity stored before this call.
	 */
	public final void showAppInfo(AppInfoUpdate appInfoUpdate) {
		this.detail = this.activity.getAdDetail();
		if (this.detail == null) {
			this.handler.sendEmptyMessageDelayed(0, 1000L);
			Log.e("StepGuide", "View is not init");
			return;
		}
		this.activity = appInfoUpdate;
		// Creates the shared image loader if none exists yet.
		if (MainActivity.imageLoader == null) {
			MainActivity.initImageLoader(this.activity
					.getSupportFragmentManager(), this.activity);
		}
		MainActivity.imageLoader.loadImage(this.activity.getIconUrl(),
				this.iconView);
		this.appNameView.setText(this.activity.getAppName());
		String appversion = this.detail.getAppVersionName();
		this.versionView.setText("版本：" + appversion);
		this.sizeView.setText("大小:" + this.detail.getAppSize());
		// The description is parsed as HTML, so its tags are rendered rather than shown as text.
		this.descView
				.setText(Html.fromHtml(this.detail.getAppDesc()));
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(
				metrics);
		int screenWidth = metrics.widthPixels;

		// Step images come from list element 0 as comma-separated URLs, one ImageView each, loaded
		// at screen width, in place of any shown before. A null image string adds none.
		this.imageContainer.removeAllViews();
		if (this.detail.getList().get(0).getStepImage() != null) {
			String[] splits = this.detail.getList().get(0).getStepImage()
					.split(",");
			// The loading placeholder here is info_xuan, while the other step fragments use
			// info_default.
			MainActivity.imageLoader
					.setLoadingImage(R.drawable.info_xuan);
			for (String split : splits) {
				ImageView imageview = new ImageView(this.activity);
				imageview.setPadding(8, 8, 8, 8);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview
						.setBackgroundResource(R.drawable.task_bg_image);
				MainActivity.imageLoader.loadImage(split,
						imageview, screenWidth);
				this.imageContainer.addView(imageview);
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, so the lookup repeats on each
		// activity creation against the same cached root view.
		this.iconView = ((ImageView) this.rootView.findViewById(R.id.app_icon));
		this.appNameView = ((TextView) this.rootView
				.findViewById(R.id.appName));
		this.versionView = ((TextView) this.rootView
				.findViewById(R.id.versionName));
		this.sizeView = ((TextView) this.rootView.findViewById(R.id.appsize));
		this.descView = ((TextView) this.rootView
				.findViewById(R.id.tv_app_detail));
		this.imageContainer = ((LinearLayout) this.rootView
				.findViewById(R.id.open_image));

		showAppInfo(this.activity);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AppInfoUpdate) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_step_install,
					null);
		} else if (this.rootView.getParent() != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Stops the retry and removes the added step images when the fragment is destroyed.
		this.handler.removeMessages(0);
		this.imageContainer.removeAllViews();
		this.imageContainer = null;
	}
}
