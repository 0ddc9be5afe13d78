/*
 * Describes one page of AdBean results: page number, total page count, an ordering code and the
 * entries themselves. product stays null until set and is returned as stored.
 */
package cn.syrotor.tao.bean;

import java.util.List;

public class PageBean{
	private int	orderby;
	private int	pageNo;
	private List<AdBean>	product;
	private int	totalPages;

	public int getOrderby(){
		return orderby;
	}

	public int getPageNo(){
		return pageNo;
	}

	public List<AdBean> getProduct(){
		return product;
	}

	public int getTotalPages(){
		return totalPages;
	}

	public void setOrderby(int orderby){
		this.orderby = orderby;
	}

	public void setPageNo(int pageNo){
		this.pageNo = pageNo;
	}

	public void setProduct(List<AdBean> product){
		this.product = product;
	}

	public void setTotalPages(int totalPages){
		this.totalPages = totalPages;
	}
}
