/*
 * Holds one recommended entry: image and icon references, app name, package name, task type and
 * volume as strings, plus an int type code and a boxed app id. Unlike AdBean, it does not override
 * equals or hashCode, so two instances with the same package name remain distinct.
 */
package cn.syrotor.tao.bean;

public class RecsBean {
	private String advertImage;
	/**
	 * A boxed Long, so it is null until set.
	 */
	private Long appId;//应用ID
	private String appName;
	private String icon;
	private String packageName;
	private String taskType;
	private int type;
	private String volume;
	public String getAdvertImage() {
		return advertImage;
	}
	public Long getAppId() {
		return appId;
	}
	public String getAppName() {
		return appName;
	}

	public String getIcon() {
		return icon;
	}
	public String getPackageName() {
		return packageName;
	}

	public String getTaskType() {
		return taskType;
	}
	public int getType() {
		return type;
	}
	public String getVolume() {
		return volume;
	}
	public void setAdvertImage(String advertImage) {
		this.advertImage = advertImage;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}

}
