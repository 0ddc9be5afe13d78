/*
 * Fragment that shows a task step's description and images from the attached activity's ad detail.
 * It uses the same retry pattern as the other step fragments: showStepImages posts message 0 to
 * RegistStepHandler while the detail is null, and the handler calls it again one second later with
 * the fragment's container. onCreateView looks up detailView and imageContainer before the first
 * call, so both are set. onDestroy cancels any pending retry.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import cn.syrotor.tao.bean.TaskBean;
import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.platformtools.Log;

public final class RegistStepFragment extends Fragment
{

  private TextView detailView;
  private AppInfoUpdate activity;
  private AdDetailBean detail;
  Handler handler = new RegistStepHandler(this);

  LinearLayout imageContainer;
  private String taskType;

  final void showStepImages(LinearLayout imageContainer)
  {
    this.detail = this.activity.getAdDetail();
    if (this.detail == null)
    {
      this.handler.sendEmptyMessageDelayed(0, 1000L);
      Log.e("StepGuide", "View is not init");
      return;
    }


    this.taskType = this.activity.getTaskType();
    int i = 0;

    // R2 and P3 both read list element 1; every other type reads element 0.
    if ((this.taskType.equals("R2")) || (this.taskType.equals("P3")))
    {
      i = 1;
    }


    TaskBean task = this.detail.getList().get(i);


    this.detailView.setText(task.getStepDesc());

    if (this.detail.getList().get(i).getStepImage() != null)
    {
      // The comma split yields one ImageView per URL, so "a,b" adds two images at screen width. A
      // null image string adds none.
      String[] imageArray = this.detail.getList().get(i).getStepImage().split(",");

      if (MainActivity.imageLoader == null) {
        MainActivity.initImageLoader(this.activity.getSupportFragmentManager(), this.activity);
      }
      MainActivity.imageLoader.setLoadingImage(R.drawable.info_default);

      DisplayMetrics dm = new DisplayMetrics();
      this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      int screenWidth = dm.widthPixels;

      for (String imgUrl : imageArray)
      {
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setPadding(8, 8, 8, 8);
        MainActivity.imageLoader.loadImage(imgUrl, imageView, screenWidth);
        imageView.setBackgroundResource(R.drawable.task_bg_image);
        imageContainer.addView(imageView);
      }
    }
  }

  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = ((AppInfoUpdate)activity);
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_step_regist, null);
    this.detailView = ((TextView)rootView.findViewById(R.id.tv_task_detail));


    this.imageContainer = ((LinearLayout)rootView.findViewById(R.id.regist_image));

    showStepImages(this.imageContainer);

    return rootView;
  }

  public final void onDestroy()
  {
    super.onDestroy();
    // Stops the retry.
    this.handler.removeMessages(0);
  }
}
