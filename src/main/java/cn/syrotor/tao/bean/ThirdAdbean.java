/*
 * Plain holder for one third-party advert's image, title and content strings;
 * AdApi.requestThirdAds delivers a list of these to its callback.
 */
package cn.syrotor.tao.bean;

/**
 * 第三方广告
 */
public class ThirdAdbean {
	private String image;
	private String title;
	private String content;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
