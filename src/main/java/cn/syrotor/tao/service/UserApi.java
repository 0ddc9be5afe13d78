/*
 * Login and verification-code requests, both sent through ServiceRequest; login asks for its reply
 * as a UserBean, while the code request takes raw text.
 */
package cn.syrotor.tao.service;

import android.content.Context;

import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.net.TaskCallback;
import cn.syrotor.tao.util.DeviceInfo;

/** 用户请求:登录、获取短信验证码 */
public final class UserApi {

	/**
	 * 登录,回调得到UserBean
	 * @param mode 登录方式,作为type上报(自动登录传0,其余传1)
	 */
	public static void login(Context context, String phone, String password, int mode, TaskCallback callback) {
		// DeviceInfo returns empty strings for an IMSI or IMEI it can't read, so login is sent
		// even without them.
		ServiceRequest.post(context, "/client/user/v1/login", UserBean.class, callback,
				"username", phone, "password", password, "type", mode,
				"imsiNum", DeviceInfo.getImsi(context), "imeiNum", DeviceInfo.getImei(context));
	}

	/**
	 * 获取短信验证码,回调得到原始文本
	 * @param type "regist" 注册,"reset" 重置密码
	 */
	public static void requestVerificationCode(Context context, String phone, TaskCallback callback, String type) {
		ServiceRequest.post(context, "/client/user/v1/code", null, callback, "phone", phone, "type", type);
	}
}
