/*
 * Summarizes volume: a total and a used amount as floats, a tag string and the list of
 * EarnVolumeBean entries. No field holds the difference between volumeCount and volumeUsed, so any
 * remaining amount must be computed from the two.
 */
package cn.syrotor.tao.bean;

import java.util.List;

public class VolumeDetail{
	private List<EarnVolumeBean> record;
	private float volumeCount;
	private String volumeTag;
	private float volumeUsed;

	public List<EarnVolumeBean> getRecord(){
		return record;
	}

	public float getVolumeCount(){
		return volumeCount;
	}

	public String getVolumeTag(){
		return volumeTag;
	}

	public float getVolumeUsed(){
		return volumeUsed;
	}

	public void setRecord(List<EarnVolumeBean> record){
		this.record = record;
	}

	public void setVolumeCount(float volumeCount){
		this.volumeCount = volumeCount;
	}

	public void setVolumeTag(String volumeTag){
		this.volumeTag = volumeTag;
	}

	public void setVolumeUsed(float volumeUsed){
		this.volumeUsed = volumeUsed;
	}
}
