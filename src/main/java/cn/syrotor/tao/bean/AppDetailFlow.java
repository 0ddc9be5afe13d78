/*
 * Carries four traffic counters for one app as longs: received and sent, each per day and per
 * month. Nothing here links the daily values to the monthly ones.
 */
package cn.syrotor.tao.bean;

/**
 * APK传输流量对象
 */
public class AppDetailFlow{
	// 日接收传输量
	private long	dayReceiveMobile;

	// 日发送传输量
	private long	daySendMobile;

	// 月接收传输量
	private long	monthReceiveMobile;

	// 月发送传输量
	private long	monthSendMobile;

	public long getDayReceiveMobile(){
		return dayReceiveMobile;
	}

	public long getDaySendMobile(){
		return daySendMobile;
	}

	public long getMonthReceiveMobile(){
		return monthReceiveMobile;
	}

	public long getMonthSendMobile(){
		return monthSendMobile;
	}

	/**
	 * Each setter accepts any long, negatives included, with no range check.
	 */
	public void setDayReceiveMobile(long dayReceiveMobile){
		this.dayReceiveMobile = dayReceiveMobile;
	}

	public void setDaySendMobile(long daySendMobile){
		this.daySendMobile = daySendMobile;
	}

	public void setMonthReceiveMobile(long monthReceiveMobile){
		this.monthReceiveMobile = monthReceiveMobile;
	}

	public void setMonthSendMobile(long monthSendMobile){
		this.monthSendMobile = monthSendMobile;
	}

}
