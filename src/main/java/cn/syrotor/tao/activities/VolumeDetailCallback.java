/*
 * Fills MyVolume from a VolumeDetail JSON reply. It shows the earned, used and available MB, an
 * optional tip, and the earning records with the year of the first one. A zero total shows the
 * empty view instead. A network failure shows the retry layout, and any exception falls back to
 * the empty view with the exchange button hidden.
 */
package cn.syrotor.tao.activities;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.syrotor.tao.adapter.RecordAdapter;
import cn.syrotor.tao.bean.EarnVolumeBean;
import cn.syrotor.tao.bean.VolumeDetail;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import com.google.gson.Gson;

import java.util.List;

/**
 * 流量明细回调
 * 
 */
final class VolumeDetailCallback implements TaskCallback {
    /**
     * 我的流量界面
     */
    final MyVolume activity;

    /**
     * 构造回调
     * 
     * @param activity
     *            我的流量界面
     */
    VolumeDetailCallback(MyVolume activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // The loading dialog is closed before parsing, so every path leaves it closed.
        this.activity.loadingDialog.dismiss();

        try {
            // The result must be a String. Any other type throws ClassCastException, which the
            // catch below turns into the empty view.
            String json = (String) result;
            // A failure ending in "404" is not treated as a network error. Its text is parsed as
            // JSON like a success body, and if that parsing throws, the catch shows the empty
            // view.
            if (!success && !json.endsWith("404")) {
                this.activity.parentLayout.setVisibility(View.VISIBLE);
                this.activity.networkLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.findViewById(R.id.network).setVisibility(
                        View.GONE);
                this.activity.parentLayout.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                this.activity.volumeDetail = gson
                        .fromJson(json, VolumeDetail.class);
                // Only a total of exactly 0.0 shows the empty view. In that case the exchange
                // button keeps its earlier visibility.
                if (this.activity.volumeDetail.getVolumeCount() == 0.0f) {
                    // 没有流量信息
                    this.activity.findViewById(R.id.volume_empty)
                            .setVisibility(View.VISIBLE);
                } else {
                    // The float becomes text through + "", so 100.0f becomes "100.0" before it
                    // goes to stripTrailingZeroDecimal and gets the " MB" suffix.
                    String colorStr = "<font color='#5d5d5d'>"
                            + StringUtils
                                    .stripTrailingZeroDecimal(this.activity.volumeDetail
                                            .getVolumeCount() + "") + " MB"
                            + "</font>";
                    TextView totalVolume = (TextView) this.activity
                            .findViewById(R.id.earned);
                    totalVolume.setText(Html.fromHtml(colorStr));

                    colorStr = "<font color='#5d5d5d'>"
                            + StringUtils
                                    .stripTrailingZeroDecimal(this.activity.volumeDetail
                                            .getVolumeUsed() + "") + " MB"
                            + "</font>";
                    TextView usedVolume = (TextView) this.activity
                            .findViewById(R.id.used);
                    usedVolume.setText(Html.fromHtml(colorStr));

                    System.out.println(this.activity.volumeDetail
                            .getVolumeCount()
                            - this.activity.volumeDetail.getVolumeUsed());
                    // Available volume is the total minus the used amount, formatted with the
                    // pattern "0". For example, 100 and 30.5 give 69.5 before formatting.
                    colorStr = "<font color='#1BA9FF'>"
                            + StringUtils
                                    .formatNumber(
                                            this.activity.volumeDetail
                                                    .getVolumeCount()
                                                    - this.activity.volumeDetail
                                                            .getVolumeUsed(),
                                            "0") + " MB" + "</font>";
                    TextView avaVolume = (TextView) this.activity
                            .findViewById(R.id.ava_volume);
                    avaVolume.setText(Html.fromHtml(colorStr));

                    // An empty tag leaves the tips view in its layout state. A non-empty tag is
                    // shown.
                    if (!this.activity.volumeDetail.getVolumeTag().equals("")) {
                        TextView tips = (TextView) this.activity
                                .findViewById(R.id.tips);
                        tips.setText(this.activity.volumeDetail.getVolumeTag());
                        tips.setVisibility(View.VISIBLE);
                    }

                    List<EarnVolumeBean> records = this.activity.volumeDetail
                            .getRecord();
                    if (records != null) {
                        // The adapter is built and attached only when the reply includes a record
                        // list. A missing list leaves recordList with its previous adapter.
                        this.activity.earnAdapter = new RecordAdapter(
                                this.activity,
                                this.activity.volumeDetail.getRecord());
                        this.activity.recordList
                                .setAdapter(this.activity.earnAdapter);

                        if (records.size() > 0) {
                            // The year is taken from the first record as the text before its first
                            // "-". For "abcd-ef" it gives "abcd". A time without "-" makes indexOf
                            // return -1, so substring throws and the catch runs.
                            EarnVolumeBean lastRecord = records.get(0);
                            String year = lastRecord.getTime().substring(0,
                                    lastRecord.getTime().indexOf("-"));
                            this.activity.yearText.setText(year);
                        }
                    }
                    // The exchange button becomes visible only on this path, when there is a
                    // non-zero total.
                    this.activity.exchangeButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any exception in parsing or binding, including a null result, shows the empty view
            // and hides the exchange button.
            this.activity.findViewById(R.id.volume_empty).setVisibility(
                    View.VISIBLE);
            this.activity.exchangeButton.setVisibility(View.GONE);
        }
    }
}
