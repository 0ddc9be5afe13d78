package cn.syrotor.tao.activities;

import cn.syrotor.tao.bean.AppFlowBean;

import java.util.Comparator;

/**
 * 流量比较器，按移动网络流量从大到小排序
 * 
 */
final class FlowComparator implements Comparator {
    /**
     * 应用流量界面
     */
    final AppFlowRang rang;

    /**
     * 构造流量比较器
     * 
     * @param rang
     *            应用流量界面
     */
    FlowComparator(AppFlowRang rang) {
        this.rang = rang;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        AppFlowBean left = (AppFlowBean) lhs;
        AppFlowBean right = (AppFlowBean) rhs;
        // Returns -1 when left's mobile flow is greater than right's, 0 when equal, else 1, giving
        // descending order. For example, 300 against 100 gives -1.
        return left.getFlowMobile() == right.getFlowMobile() ? 0 : left.getFlowMobile() > right.getFlowMobile() ? -1 : 1;
    }

}
