/*
 * Plain holder for one exchange record. Description, time and volume are all stored as strings, so
 * any parsing or formatting is left to whoever reads them.
 */
package cn.syrotor.tao.bean;

/**
 * 兑换记录
 */
public class ExBean {
	private String description;
	private String time;
	private String volume;

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	public String getVolume() {
		return volume;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
