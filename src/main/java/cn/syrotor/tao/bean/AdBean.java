/*
 * Holds one listed app entry as plain fields with getters and setters. Two entries count as equal
 * only by package name, and they hash alike by the same rule, so the other fields play no part in
 * equality or in set and map lookups.
 */
package cn.syrotor.tao.bean;

public class AdBean{
	private String	appDesc;
	private String	 appIcon;
	private long	appId;
	private String	appImage;
	private String	appName;
	private String	appPackageName;
	private String	appSize;
	private String	appStatus;
	private String	appVersion;
	private String	appVolume;
	private int	complete;
	private String	desc;
	private int	finishNum;
	private int	hots;
	private String	shoots;
	private long	sortValue;
	private String	stepName;
	private String	taskType;

	/**
	 * Expects another AdBean. The argument is cast directly, and its package name is the receiver
	 * of equals, so that name must be non-null.
	 */
	public boolean equals(Object other){
		return ((AdBean) other).getAppPackageName().equals(appPackageName);
	}

	public String getAppDesc(){
		return appDesc;

	}

	public String getAppIcon(){
		return appIcon;
	}

	/**
	 * Boxes the primitive field, so the result is never null; a bean never given an id yields 0.
	 */
	public Long getAppId(){
		return appId;
	}

	public String getAppImage(){
		return appImage;
	}

	public String getAppName(){
		return appName;
	}

	public String getAppPackageName(){
		return appPackageName;
	}

	public String getAppSize(){
		return appSize;
	}

	public String getAppStatus(){
		return appStatus;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public String getAppVolume(){
		return appVolume;
	}

	public int getComplete(){
		return complete;
	}

	public String getDesc(){
		return desc;
	}

	public int getFinishNum(){
		return finishNum;
	}

	public int getHots(){
		return hots;
	}

	public String getShoots(){
		return shoots;
	}

	public long getSortValue(){
		return sortValue;
	}

	public String getStepName(){
		return stepName;
	}

	public String getTaskType(){
		return taskType;
	}

	/**
	 * Sums the char codes of the package name so the hash agrees with equals. For "ab" it gives 97
	 * + 98 = 195, and "ba" gives the same value. The package name must be set before hashing,
	 * since toCharArray is called on it.
	 */
	public int hashCode(){
		int i = 0;
		char[] chars = appPackageName.toCharArray();
		int j = chars.length;
		for(int k = 0;k < j;k++){
			i += chars[k];
		}
		return i;
	}

	public void setAppDesc(String appDesc){
		this.appDesc = appDesc;
	}

	public void setAppIcon(String appIcon){
		this.appIcon = appIcon;
	}

	public void setAppId(long appId){
		this.appId = appId;
	}

	/**
	 * Unboxes into the primitive field, so passing null throws NullPointerException.
	 */
	public void setAppId(Long appId){
		this.appId = appId;
	}

	public void setAppImage(String appImage){
		this.appImage = appImage;
	}

	public void setAppName(String appName){
		this.appName = appName;
	}

	public void setAppPackageName(String appPackageName){
		this.appPackageName = appPackageName;
	}

	public void setAppSize(String appSize){
		this.appSize = appSize;
	}

	public void setAppStatus(String appStatus){
		this.appStatus = appStatus;
	}

	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}

	public void setAppVolume(String appVolume){
		this.appVolume = appVolume;
	}

	public void setComplete(int complete){
		this.complete = complete;
	}

	public void setDesc(String desc){
		this.desc = desc;
	}

	public void setFinishNum(int finishNum){
		this.finishNum = finishNum;
	}

	public void setHots(int hots){
		this.hots = hots;
	}

	public void setShoots(String shoots){
		this.shoots = shoots;
	}

	public void setSortValue(long sortValue){
		this.sortValue = sortValue;
	}

	public void setStepName(String stepName){
		this.stepName = stepName;
	}

	public void setTaskType(String taskType){
		this.taskType = taskType;
	}
}
