/*
 * Can nest, because packageList holds further PckBean objects, so one instance may carry both
 * group fields and child entries. The value fields are strings, so nothing here ties currValue,
 * limitValue, remainValue and exceedValue together arithmetically.
 */
package cn.syrotor.tao.bean;

import java.util.List;

public class PckBean{
	private String	currValue;
	private String	exceedValue;
	/**
	 * A boxed Long, unlike the primitive ids elsewhere, so it stays null until a group id is set.
	 */
	private Long	groupId;
	private String	groupName;
	private String	limitValue;
	/**
	 * Null until set, so a recursive walk over children must stop at null as well as at empty
	 * lists.
	 */
	private List<PckBean>	packageList;
	private String	preferName;
	private Long	preferTypeId;
	private String	remainValue;

	public String getCurrValue(){
		return currValue;
	}

	public String getExceedValue(){
		return exceedValue;
	}

	public Long getGroupId(){
		return groupId;
	}

	public String getGroupName(){
		return groupName;
	}

	public String getLimitValue(){
		return limitValue;
	}

	public List<PckBean> getPackageList(){
		return packageList;
	}

	public String getPreferName(){
		return preferName;
	}

	public Long getPreferTypeId(){
		return preferTypeId;
	}

	public String getRemainValue(){
		return remainValue;
	}

	public void setCurrValue(String currValue){
		this.currValue = currValue;
	}

	public void setExceedValue(String exceedValue){
		this.exceedValue = exceedValue;
	}

	public void setGroupId(Long groupId){
		this.groupId = groupId;
	}

	public void setGroupName(String groupName){
		this.groupName = groupName;
	}

	public void setLimitValue(String limitValue){
		this.limitValue = limitValue;
	}

	public void setPackageList(List<PckBean> packageList){
		this.packageList = packageList;
	}

	public void setPreferName(String preferName){
		this.preferName = preferName;
	}

	public void setPreferTypeId(Long preferTypeId){
		this.preferTypeId = preferTypeId;
	}

	public void setRemainValue(String remainValue){
		this.remainValue = remainValue;
	}
}
