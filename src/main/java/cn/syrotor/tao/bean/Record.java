/*
 * Has the same three string fields as EarnVolumeBean: action name, time and volume. It uses plain
 * accessors, and nothing here links the two classes.
 */
package cn.syrotor.tao.bean;

public class Record {
	private String actionName;
	private String time;
	private String volume;
	
	
	public String getActionName() {
		return actionName;
	}
	public String getTime() {
		return time;
	}
	public String getVolume() {
		return volume;
	}
	
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	
}
