/*
 * Holds one step of an app task, the element type of AdDetailBean's list: code, cycle,
 * description, image, name, time and volume.
 */
package cn.syrotor.tao.bean;

public class TaskBean{
	/**
	 * Every field is a String and starts null, so stepTime and stepVolume must be parsed before
	 * any numeric use.
	 */
	private String stepCode;
	private String stepCycle;
	private String stepDesc;
	private String stepImage;
	private String stepName;
	private String stepTime;
	private String stepVolume;

	public String getStepCode(){
		return stepCode;
	}

	public String getStepCycle(){
		return stepCycle;
	}

	public String getStepDesc(){
		return stepDesc;
	}

	public String getStepImage(){
		return stepImage;
	}

	public String getStepName(){
		return stepName;
	}

	public String getStepTime(){
		return stepTime;
	}

	public String getStepVolume(){
		return stepVolume;
	}

	public void setStepCode(String stepCode){
		this.stepCode = stepCode;
	}

	public void setStepCycle(String stepCycle){
		this.stepCycle = stepCycle;
	}

	public void setStepDesc(String stepDesc){
		this.stepDesc = stepDesc;
	}

	public void setStepImage(String stepImage){
		this.stepImage = stepImage;
	}

	public void setStepName(String stepName){
		this.stepName = stepName;
	}

	public void setStepTime(String stepTime){
		this.stepTime = stepTime;
	}

	public void setStepVolume(String stepVolume){
		this.stepVolume = stepVolume;
	}

}
