/*
 * Pairs a person's name and phone number with an Android Bitmap. All three fields start null and
 * change only through the setters.
 */
package cn.syrotor.tao.bean;

import android.graphics.Bitmap;

public class NumAndName{

	private String	peopleName;

	private String	phoneNumber;

	private Bitmap	bitmap;

	public Bitmap getBitmap(){
		return bitmap;
	}

	public String getPeopleName(){
		return peopleName;

	}

	public String getPhoneNumber(){
		return phoneNumber;
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	public void setPeopleName(String peopleName){
		this.peopleName = peopleName;
	}

	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber = phoneNumber;
	}
}
