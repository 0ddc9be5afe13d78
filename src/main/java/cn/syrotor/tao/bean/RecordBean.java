/*
 * Plain holder for one order record. Time, price and description are kept exactly as supplied,
 * with no parsing or checks in the setters.
 */
package cn.syrotor.tao.bean;

/**
 * 订购记录
 */
public class RecordBean {
	private String time;
	private String price;
	private String description;

	public String getTime() {
		return time;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
