/*
 * Fills AppInfo's app-detail screen when the detail request answers. On failure it warns the user,
 * sends a "cn.syrotor.tao.flush" broadcast when the error text ends in "302", and closes the
 * activity if its layout was never shown. On success it stores the AdDetailBean, fills the
 * company, name, size and version labels, loads the preview image once, and shows the status of
 * the task step chosen by the bean's finish count.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

final class AdDetailCallback implements TaskCallback {
    final AppInfo activity;

    AdDetailCallback(AppInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result, Object object) {
        // The loading dialog is dismissed first, so it closes on both success and failure.
        activity.loadingDialog.dismiss();
        if (!result) {
            if (object != null
                    && object.toString().endsWith("302")) {
                Intent intent = new Intent();
                intent.setAction("cn.syrotor.tao.flush");
                activity.sendBroadcast(intent);
                Toast.makeText(activity, "下架应用，戳破屏幕也没用哦！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
            // A layout that never became visible means no detail was ever shown, so the activity
            // is closed rather than left blank.
            if (!activity.parentLayout.isShown()) {
                activity.finish();
            }
        } else {
            if (!activity.parentLayout.isShown()) {
                activity.parentLayout.setVisibility(View.VISIBLE);
            }
            // toggleDescription runs only on the first successful load, while adDetail is still
            // null; later loads only replace the bean.
            if (activity.adDetail == null) {
                activity.adDetail = (AdDetailBean) object;
                activity.toggleDescription();
            } else {
                activity.adDetail = (AdDetailBean) object;
            }
            // finishCount is kept on the activity and used below as the index of the step to show.
            activity.finishCount = activity.adDetail.getFinishNum();
            activity.appCompanyView.setText("开发商:" + activity.adDetail.getAppOpenUser());
            activity.appNameLabel.setText(activity.appName);
            activity.appSizeView.setText("大小:" + activity.adDetail.getAppSize());
            activity.fileNameTag = activity
                    .adDetail
                    .getAppVersionName();
            TextView versionName = (TextView) activity
                    .findViewById(R.id.versionName);
            versionName.setText("版本:" + activity.fileNameTag);
            // The shared image loader is created lazily here if MainActivity has not set it up
            // yet.
            if (MainActivity.imageLoader == null) {
                MainActivity.initImageLoader(
                        activity.getSupportFragmentManager(),
                        activity.getApplicationContext());
            }
            // The preview is looked up and loaded only once, while previewImage is null; later
            // results do not reload it even if the image URL changed.
            if (activity.previewImage == null) {
                activity.previewImage = (ImageView) activity
                        .findViewById(R.id.xuanchuan);
                MainActivity.imageLoader
                        .setLoadingImage(R.drawable.loading_info);
                MainActivity.imageLoader.loadImage(
                        activity
                                .adDetail
                                .getAppCaseImage(),
                        activity.previewImage,
                        DeviceInfo.getScreenWidth(activity));
            }
            activity.taskList = activity
                    .adDetail.getList();
            // With no steps there is nothing to show, so the method returns after the labels are
            // filled.
            if (activity.taskList == null
                    || activity.taskList.size() == 0) {
                return;
            } else {
                // finishCount indexes the next unfinished step. Once all steps are done it equals
                // the size, so the last step is shown instead: a finish count of 3 with 3 steps
                // shows index 2.
                if (activity.finishCount < activity.taskList
                        .size()) {
                    activity.showStepStatus(
                            activity.taskList.get(activity.finishCount));
                } else {
                    activity.showStepStatus(
                            activity.taskList.get(activity.finishCount - 1));
                }
            }
        }
    }
}
