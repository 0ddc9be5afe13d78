/*
 * Fills the order history screen from the server reply. The summary counts go to summaryValues and
 * the JSON "list" goes to records, then both list adapters are attached. On failure it shows
 * either the retry view or the empty state.
 */
package cn.syrotor.tao.activities;

import android.view.View;

import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单历史回调
 * 
 */
final class OrderHistoryCallback implements TaskCallback {
    /**
     * 订单历史界面
     */
    final OrderHistory_Activity activity;

    /**
     * 构造订单历史回调
     * 
     * @param activity
     *            订单历史界面
     */
    OrderHistoryCallback(OrderHistory_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {

        // The loading dialog is dismissed and the root layout shown before the outcome is checked,
        // so every path leaves the screen visible.
        this.activity.loadingDialog.dismiss();
        this.activity.rootLayout.setVisibility(View.VISIBLE);
        if (success) {
            JSONObject json;
            try {
                json = new JSONObject(result.toString());
                // OrderCountAdapter pairs these values with summaryLabels by position, so their
                // order must match the labels. For example, an orderNum of "3" is shown as "3个".
                this.activity.summaryValues = new String[] {
                        json.getString("orderNum") + "个",
                        json.getString("priceSum") + "元",
                        json.getString("saveSum") + "元" };
                Gson gson = new Gson();
                // records must be set before RecordAdapter is attached, because its getCount reads
                // records.size().
                this.activity.records = gson
                        .fromJson(json.getString("list"),
                                new RecordBeanListToken(this).getType());
                this.activity.ordersList.setAdapter(new OrderCountAdapter(
                        this.activity));
                this.activity.detailList
                        .setAdapter(new RecordAdapter(this.activity));
            } catch (JSONException e) {
                // On a JSON error the summary and adapters keep any earlier values, and the
                // network view is still hidden below.
                e.printStackTrace();
            }
            this.activity.networkView.setVisibility(View.GONE);
        } else {
            String info = result.toString();
            // A failure text containing "onn" shows the network view with a retry button. Any
            // other failure shows the empty view and hides the detail list.
            if (info.contains("onn")) {
                this.activity.networkView.setVisibility(View.VISIBLE);
                this.activity.networkView.findViewById(R.id.flush_btn)
                        .setOnClickListener(new RetryClickListener(this));
            } else {
                this.activity.findViewById(R.id.network).setVisibility(
                        View.GONE);
                this.activity.findViewById(R.id.empty).setVisibility(
                        View.VISIBLE);
                this.activity.findViewById(R.id.detail_parent).setVisibility(
                        View.GONE);
            }
        }
    }
}
