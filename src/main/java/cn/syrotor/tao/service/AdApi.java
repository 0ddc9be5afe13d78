/*
 * Static entry points for advert and product requests. Each one posts to a /client/product/v1 path
 * through ServiceRequest.post, passing the list type from a type-holder class and one key/value
 * parameter, and the callback receives the parsed list.
 */
package cn.syrotor.tao.service;

import android.content.Context;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.TaskCallback;

/** 广告与产品请求 */
public final class AdApi {

	/** 推荐位广告,回调得到List<RecsBean> */
	public static void requestAdverts(Context context, TaskCallback callback, int type) {
		ServiceRequest.post(context, "/client/product/v1/recs", new RecsBeanListType().getType(), callback,
				"type", type);
	}

	/** 第三方广告,回调得到List<ThirdAdbean> */
	public static void requestThirdAds(Context context, TaskCallback callback) {
		// Needs a logged-in account, because getAccount() is dereferenced directly.
		String phone = ((IApplication) context.getApplicationContext()).getAccount().getUsername();
		ServiceRequest.post(context, "/client/product/v1/third", new ThirdAdListType().getType(), callback,
				"phone", phone);
	}

	/** 流量产品列表,回调得到List<VolumeProductBean> */
	public static void requestProductList(Context context, TaskCallback callback, int type) {
		ServiceRequest.post(context, "/client/product/v1/list", new VolumeProductListType().getType(), callback,
				"type", type);
	}
}
