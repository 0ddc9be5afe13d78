/*
 * Supplies the pages of a three-image intro guide. Each image is decoded once in the constructor
 * and scaled to the screen width. getView reuses row views through a GuideViewHolder stored as the
 * view's tag. Only the last page shows the start button, and its click moves the activity to its
 * loading view.
 */
package cn.syrotor.tao.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.ImageUtils;
import cn.taoliuliang.tll.R;

final class GuideAdapter extends BaseAdapter {

	final Loading_Activity activity;

	/**
	 * imageIds and bitmaps are parallel arrays. getCount uses imageIds.length, and getView indexes
	 * bitmaps by the same position, so both arrays must keep the same length.
	 */
	int[] imageIds = new int[] { R.drawable.start1, R.drawable.start2, R.drawable.start4 };
	Bitmap[] bitmaps = new Bitmap[3];

	public GuideAdapter(final Loading_Activity activity) {
		this.activity = activity;
		// Decoding everything up front means scrolling never decodes again; all three bitmaps stay
		// in memory as long as the adapter lives.
		bitmaps[0] = ImageUtils.resizeBitmap(BitmapFactory.decodeResource(activity.getResources(), imageIds[0]),
				DeviceInfo.getScreenWidth(activity));
		bitmaps[1] = ImageUtils.resizeBitmap(BitmapFactory.decodeResource(activity.getResources(), imageIds[1]),
				DeviceInfo.getScreenWidth(activity));
		bitmaps[2] = ImageUtils.resizeBitmap(BitmapFactory.decodeResource(activity.getResources(), imageIds[2]),
				DeviceInfo.getScreenWidth(activity));
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(final int position) {
		// Returns the boxed drawable resource id, not the bitmap.
		return imageIds[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		GuideViewHolder holder = null;
		View view = convertView;
		// A new view gets its holder stored as its tag; a recycled view reads the holder back
		// instead of looking up its child views again.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.yindaoye, null);
			holder = new GuideViewHolder(activity);
			holder.image = (ImageView) view.findViewById(R.id.imv);
			holder.button = (Button) view.findViewById(R.id.start);
			view.setTag(holder);
		} else {
			holder = (GuideViewHolder) view.getTag();
		}
		holder.image.setImageBitmap(bitmaps[position]);
		// only the last page shows the start button
		if (position != imageIds.length - 1) {
			holder.button.setVisibility(View.GONE);
		} else {
			holder.button.setVisibility(View.VISIBLE);
		}
		holder.button.setOnClickListener(new GuideClickListener(this));
		return view;
	}

}
