/*
 * Data-volume queries keyed by phone number, posted through ServiceRequest.
 */
package cn.syrotor.tao.service;

import android.content.Context;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.TaskCallback;

/** 套餐流量请求 */
public final class VolumeApi {

	/** 查询本月流量(MB),回调得到原始文本 {monthRemain, monthlyVolume, avgDay} */
	public static void requestVolumeInfo(String phone, TaskCallback callback) {
		// Uses the global application context, so callers need no Context.
		ServiceRequest.post(IApplication.getAppContext(), "/client/user/v1/flow", null, callback, "phone", phone);
	}

	/** 查询套餐明细,回调得到List<PckBean> */
	public static void requestPackageVolume(Context context, String phone, TaskCallback callback) {
		// The TypeToken subclass keeps the generic List<PckBean> type at runtime, so the reply can
		// be parsed as a list.
		ServiceRequest.post(context, "/client/user/v1/package", new PckBeanListType().getType(), callback,
				"phone", phone);
	}
}
