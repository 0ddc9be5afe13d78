/*
 * ListView with two helpers for paged loading: jump back to the first row, or jump to the last row
 * so a footer added by the caller shows.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可加载更多的列表：尾部是"加载中…"的footer（listviewfoot），由使用者添加和移除。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置好adapter后回到列表顶部
    public void init() {
        setSelection(0);
    }

    // 开始加载下一页：滚到最后一行，让footer显示出来
    public void beginLoadMore() {
        // getCount includes header and footer rows, so once the footer is added it is the last
        // position.
        setSelection(getCount() - 1);
    }
}
