/*
 * Holds one earning entry as three strings: an action name, a time and a volume, with no parsing
 * or checks. VolumeDetail keeps a list of these.
 */
package cn.syrotor.tao.bean;

public class EarnVolumeBean{
	private String	actionName;
	private String	time;
	private String	volume;

	public String getActionName(){
		return actionName;
	}

	public String getTime(){
		return time;
	}

	public String getVolume(){
		return volume;
	}

	public void setActionName(String actionName){
		this.actionName = actionName;
	}

	public void setTime(String time){
		this.time = time;
	}

	public void setVolume(String volume){
		this.volume = volume;
	}

}
