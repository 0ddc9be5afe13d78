/*
 * Holds one user's account and device data: login id, username, password, device identifiers,
 * counters, records, type codes and a status. There is no logic beyond getters and setters, so no
 * field is checked, derived from another or kept in sync.
 */
package cn.syrotor.tao.bean;

public class UserBean {
	/**
	 * Numeric fields use mixed types: allValue and type are ints, earnVolume a float and
	 * userLoginId a long. leftCount, messageNum, userCount and volumeCount are strings that
	 * callers must parse.
	 */
	private int allValue;
	private String area;
	private String desc;
	/**
	 * earnRecord and orderRecord are single strings, not lists; any structure inside them is left
	 * to callers.
	 */
	private String earnRecord;
	private float earnVolume;
	/**
	 * imeiNum, imsiNum, mac3g and macWifi are strings stored as given, with no format check.
	 */
	private String imeiNum;
	private String imsiNum;
	private String leftCount;
	private String mac3g;
	private String macWifi;
	private String messageNum;
	private String orderRecord;
	private String password;
	private String status;
	/**
	 * type and userType are separate ints; setting one leaves the other unchanged.
	 */
	private int type;
	private String userCount;
	/**
	 * A primitive long, so it reads 0 until set rather than null.
	 */
	private long userLoginId;
	private int userType;
	private String username;//username
	private String version;
	private String volumeCount;
	public int getAllValue() {
		return allValue;
	}
	public String getArea() {
		return area;
	}
	public String getDesc() {
		return desc;
	}
	public String getEarnRecord() {
		return earnRecord;
	}
	public float getEarnVolume() {
		return earnVolume;
	}
	public String getImeiNum() {
		return imeiNum;
	}
	public String getImsiNum() {
		return imsiNum;
	}
	public String getLeftCount() {
		return leftCount;
	}
	public String getMac3g() {
		return mac3g;
	}
	public String getMacWifi() {
		return macWifi;
	}
	public String getMessageNum() {
		return messageNum;
	}
	public String getOrderRecord() {
		return orderRecord;
	}
	public String getPassword() {
		return password;
	}
	public String getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public String getUserCount() {
		return userCount;
	}
	public long getUserLoginId() {
		return userLoginId;
	}
	public int getUserType() {
		return userType;
	}
	
	public String getUsername() {
		return username;
	}
	public String getVersion() {
		return version;
	}
	public String getVolumeCount() {
		return volumeCount;
	}
	public void setAllValue(int allValue) {
		this.allValue = allValue;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setEarnRecord(String earnRecord) {
		this.earnRecord = earnRecord;
	}
	public void setEarnVolume(float earnVolume) {
		this.earnVolume = earnVolume;
	}
	public void setImeiNum(String imeiNum) {
		this.imeiNum = imeiNum;
	}
	public void setImsiNum(String imsiNum) {
		this.imsiNum = imsiNum;
	}
	public void setLeftCount(String leftCount) {
		this.leftCount = leftCount;
	}
	public void setMac3g(String mac3g) {
		this.mac3g = mac3g;
	}
	public void setMacWifi(String macWifi) {
		this.macWifi = macWifi;
	}
	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}
	public void setOrderRecord(String orderRecord) {
		this.orderRecord = orderRecord;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	public void setUserLoginId(long userLoginId) {
		this.userLoginId = userLoginId;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVolumeCount(String volumeCount) {
		this.volumeCount = volumeCount;
	}

}
