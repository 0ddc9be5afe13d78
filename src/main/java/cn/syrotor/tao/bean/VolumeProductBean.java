/*
 * Plain holder for one volume product, as delivered in the list from AdApi.requestProductList.
 * Values such as price, rate and volume stay strings, and only id, category and count are numeric.
 */
package cn.syrotor.tao.bean;

/**
 * 流量产品（流量卡或流量包）
 */
public class VolumeProductBean {
	/**
	 * A long, so ids beyond the int range are kept intact.
	 */
	private long productId;
	private String productName;
	private String productDesc;
	/**
	 * Stored as text; it must be parsed before any arithmetic such as applying productRate.
	 */
	private String productPrice;
	private String productRate;//折扣，小于1为打折
	private String productEffectWay;//"a"为立即生效
	private String productImage;
	private int productCategory;//1为全国流量卡
	private String productVolumeValue;//流量值(M)
	private int productCount;

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductRate() {
		return productRate;
	}

	public String getProductEffectWay() {
		return productEffectWay;
	}

	public String getProductImage() {
		return productImage;
	}

	public int getProductCategory() {
		return productCategory;
	}

	/**
	 * Returned unchanged as text; e.g. "500" is not turned into a number here.
	 */
	public String getProductVolumeValue() {
		return productVolumeValue;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductRate(String productRate) {
		this.productRate = productRate;
	}

	public void setProductEffectWay(String productEffectWay) {
		this.productEffectWay = productEffectWay;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductCategory(int productCategory) {
		this.productCategory = productCategory;
	}

	public void setProductVolumeValue(String productVolumeValue) {
		this.productVolumeValue = productVolumeValue;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
}
