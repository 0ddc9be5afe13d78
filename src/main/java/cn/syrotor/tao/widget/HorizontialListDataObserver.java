/*
 * Forwards adapter data-set events to its list view: a change marks the view's data as changed
 * while holding the view's lock, an invalidation resets the view, and both then redraw and lay out
 * again.
 */
package cn.syrotor.tao.widget;

import android.database.DataSetObserver;

final class HorizontialListDataObserver extends DataSetObserver {
    final HorizontialListView owner;

    HorizontialListDataObserver(HorizontialListView listView) {
        this.owner = listView;
    }

    @Override
    public final void onChanged() {
        // Synchronizing on the view object serialises this flag update with any other code that
        // locks the same view.
        synchronized (this.owner) {
            HorizontialListView.markDataChanged(this.owner);
        }
        this.owner.invalidate();
        this.owner.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.owner.reset();
        this.owner.invalidate();
        this.owner.requestLayout();
    }
}
