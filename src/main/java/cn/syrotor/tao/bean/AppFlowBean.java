/*
 * Plain holder for one installed app's identity (name, package, version, icon) and its traffic
 * totals, with no logic beyond the field accessors.
 */
package cn.syrotor.tao.bean;

import android.graphics.drawable.Drawable;

/**
 * 单个应用的流量统计（移动网络与wifi，单位字节）。
 */
public class AppFlowBean {
	private String appName;
	private String packageName;
	private String versionName;
	private int vesionCode;
	private Drawable icon;
	/**
	 * Bytes used over the mobile network, with flowWifi holding the Wi-Fi counterpart. Both are
	 * long so totals above about 2 GB do not overflow.
	 */
	private long flowMobile;
	private long flowWifi;

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVesionCode() {
		return vesionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public long getFlowMobile() {
		return flowMobile;
	}

	public long getFlowWifi() {
		return flowWifi;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVesionCode(int vesionCode) {
		this.vesionCode = vesionCode;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setFlowMobile(long flowMobile) {
		this.flowMobile = flowMobile;
	}

	public void setFlowWifi(long flowWifi) {
		this.flowWifi = flowWifi;
	}
}
