/*
 * AdapterView that lays adapter items out left to right in one row. Children are built in
 * onLayout, and only when there are none, so later layout passes keep the existing views.
 * setAdapter and a data change both clear the children, so the next pass rebuilds them. There is
 * no scrolling, selection or view recycling.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：adapter的各项从左到右排开，直到排满宽度。
 * 数据变化时（HorizontialListDataObserver）重新排列。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * Registered only on the current adapter; setAdapter moves it from the old adapter to the new
     * one.
     */
    private DataSetObserver dataObserver = new HorizontialListDataObserver(this);

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 标记数据已变化，下次布局时重建子视图
    static void markDataChanged(HorizontialListView listView) {
        // Only sets the flag; the rebuild happens in the next onLayout.
        listView.dataChanged = true;
    }

    // 清空子视图
    void reset() {
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Clearing the children is what makes the next onLayout build views for the new adapter.
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            reset();
        }
        // Children already exist, so they stay where they were placed.
        if (getChildCount() > 0) {
            return;
        }
        int height = bottom - top;
        int width = right - left;
        int x = 0;
        // The loop stops once x reaches the width, so the last child may run past the edge; with
        // width 480 and 200 px items, three are placed, at 0, 200 and 400.
        for (int i = 0; i < adapter.getCount() && x < width; i++) {
            // convertView is always null, so every rebuild creates all item views anew.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // preventRequestLayout is true, so adding a child from inside layout does not schedule
            // another layout pass.
            addViewInLayout(child, -1, params, true);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
