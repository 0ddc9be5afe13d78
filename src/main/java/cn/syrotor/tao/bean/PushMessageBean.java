/*
 * Holds one pushed message: title, content, icon, link, a long date, three int codes and a nested
 * RecsBean under systemAppAdvertDto. The codes belWay, messageType and modelType are stored
 * exactly as given, and no meaning is fixed for them here.
 */
package cn.syrotor.tao.bean;

public class PushMessageBean{
	private int belWay;

	private String id;
	private String link;
	private String messageContent;
	/**
	 * A long stored as given; this class does no conversion to or from any date type.
	 */
	private long messageDate;
	private String messageIcon;
	private String messageTitle;
	private int messageType;
	private int modelType;
	/**
	 * Null unless setSystemAppAdvertDto was called, so readers must check before using its fields.
	 */
	private RecsBean systemAppAdvertDto;

	public int getBelWay(){
		return belWay;
	}

	public String getId(){
		return id;
	}

	public String getLink(){
		return link;
	}

	public String getMessageContent(){
		return messageContent;
	}

	public long getMessageDate(){
		return messageDate;
	}

	public String getMessageIcon(){
		return messageIcon;
	}

	public String getMessageTitle(){
		return messageTitle;
	}

	public int getMessageType(){
		return messageType;
	}

	public int getModelType(){
		return modelType;
	}

	public RecsBean getSystemAppAdvertDto(){
		return systemAppAdvertDto;
	}

	public void setBelWay(int belWay){
		this.belWay = belWay;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setLink(String link){
		this.link = link;
	}

	public void setMessageContent(String messageContent){
		this.messageContent = messageContent;
	}

	public void setMessageDate(long messageDate){
		this.messageDate = messageDate;
	}

	public void setMessageIcon(String messageIcon){
		this.messageIcon = messageIcon;
	}

	public void setMessageTitle(String messageTitle){
		this.messageTitle = messageTitle;
	}

	public void setMessageType(int messageType){
		this.messageType = messageType;
	}

	public void setModelType(int modelType){
		this.modelType = modelType;
	}

	public void setSystemAppAdvertDto(RecsBean systemAppAdvertDto){
		this.systemAppAdvertDto = systemAppAdvertDto;

	}
}
