/*
 * Holds one purchasable volume product that can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same eight fields in one fixed order, and
 * CREATOR calls that constructor. A field added on one side must therefore be added on the other
 * at the same position.
 */
package cn.syrotor.tao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * store all the infomation about the volumes need to purchased
 * 
 */
public class VolumeBean implements Parcelable{
	private String productName;
	private String area;
	private String atctiveDate;
	private String price;
	private String price_cost;
	private String isSoldOut;
	private long flowSize;
	/**
	 * Starts at 1 for a bean built with the no-argument constructor; a bean read from a Parcel
	 * takes whatever count was written.
	 */
	private int buy_count = 1;
	
	
	public VolumeBean(){}
	/**
	 * Package-private, so outside this package only CREATOR builds from a Parcel. The reads mirror
	 * writeToParcel: isSoldOut comes before price_cost, and flowSize is read last.
	 */
	VolumeBean(Parcel in){
		productName = in.readString();
		area = in.readString();
		atctiveDate = in.readString();
		price = in.readString();
		isSoldOut = in.readString();
		price_cost = in.readString();
		buy_count = in.readInt();
		flowSize = in.readLong();
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}
	public String getArea() {
		return area;
	}

	public String getAtctiveDate() {
		return atctiveDate;
	}
	
	public int getBuy_count() {
		return buy_count;
	}
	
	public long getFlowSize() {
		return flowSize;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}
	public String getPrice() {
		return price;
	}
	
	public String getPrice_cost() {
		return price_cost;
	}
	
	public String getProductName() {
		return productName;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAtctiveDate(String atctiveDate) {
		this.atctiveDate = atctiveDate;
	}
	
	public void setBuy_count(int buy_count) {
		this.buy_count = buy_count;
	}

	public void setFlowSize(long flowSize) {
		this.flowSize = flowSize;
	}

	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setPrice_cost(String price_cost) {
		this.price_cost = price_cost;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Writes the six strings first, then buy_count as an int and flowSize as a long; the flags
	 * argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(area);
		dest.writeString(atctiveDate);
		dest.writeString(price);
		dest.writeString(isSoldOut);
		dest.writeString(price_cost);
		dest.writeInt(buy_count);
		dest.writeLong(flowSize);
	}
	
	public static final Parcelable.Creator<VolumeBean> CREATOR = new Parcelable.Creator<VolumeBean>(){
		@Override
		public VolumeBean createFromParcel(Parcel source) {
			return new VolumeBean(source);
		}
		@Override
		public VolumeBean[] newArray(int size) {
			return new VolumeBean[size];
		}
	};
	
}
