/*
 * Holds the detail data for one app: descriptive strings and image references, a numeric and a
 * named version, a finish count, and a list of TaskBean steps.
 */
package cn.syrotor.tao.bean;

import java.util.List;

public class AdDetailBean{
	private String appCaseImage;
	private String appDesc;
	private String appImage;
	private String appOpenUser;
	private String appSize;
	private String appStepStatus;
	private String appUrl;
	/**
	 * Kept as an int, unlike AdBean's string appVersion; the readable form is held separately in
	 * appVersionName.
	 */
	private int appVersion;
	private String appVersionName;
	private int finishNum;
	/**
	 * Null until setList is called. setList stores the given list itself and the getter returns
	 * it, so changes made through either reference show up in this bean.
	 */
	private List<TaskBean> list;

	public String getAppCaseImage(){
		return appCaseImage;
	}

	public String getAppDesc(){
		return appDesc;
	}

	public String getAppImage(){
		return appImage;
	}

	public String getAppOpenUser(){
		return appOpenUser;
	}

	public String getAppSize(){
		return appSize;
	}

	public String getAppStepStatus(){
		return appStepStatus;
	}

	public String getAppUrl(){
		return appUrl;
	}

	public int getAppVersion(){
		return appVersion;
	}

	public String getAppVersionName(){
		return appVersionName;
	}

	public int getFinishNum(){
		return finishNum;
	}

	public List<TaskBean> getList(){
		return list;
	}

	public void setAppCaseImage(String appCaseImage){
		this.appCaseImage = appCaseImage;
	}

	public void setAppDesc(String appDesc){
		this.appDesc = appDesc;
	}

	public void setAppImage(String appImage){
		this.appImage = appImage;
	}

	public void setAppOpenUser(String appOpenUser){
		this.appOpenUser = appOpenUser;
	}

	public void setAppSize(String appSize){
		this.appSize = appSize;
	}

	public void setAppStepStatus(String appStepStatus){
		this.appStepStatus = appStepStatus;
	}

	public void setAppUrl(String appUrl){
		this.appUrl = appUrl;
	}

	public void setAppVersion(int appVersion){
		this.appVersion = appVersion;
	}

	public void setAppVersionName(String appVersionName){
		this.appVersionName = appVersionName;
	}

	public void setFinishNum(int finishNum){
		this.finishNum = finishNum;
	}

	public void setList(List<TaskBean> list){
		this.list = list;
	}
}
