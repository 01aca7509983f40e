package com.pribevo.vo;

/**
 * A goods of the point mall, read from one "id&name&points&icon&banner&details" config line.
 */
public class GoodsInfo {

	private String goodsId;
	private String goodsName;
	private String points; // 兑换需要的积分
	private String iconUrl;
	private String bannerUrl;
	private String goodsDetails;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		this.goodsDetails = goodsDetails;
	}

	/**
	 * 下载类商品(VIP资料): ids starting with "109", as in GoodsOrder.
	 */
	public boolean isDownloadGoods() {
		return goodsId != null && goodsId.startsWith("109");
	}

	/**
	 * 微支付商品: paid with money, not exchanged for points; ids starting with "wzf".
	 */
	public boolean isWZFGoods() {
		return goodsId != null && goodsId.startsWith("wzf");
	}

	@Override
	public String toString() {
		return "GoodsInfo [goodsId=" + goodsId + ", goodsName=" + goodsName + ", points=" + points
				+ ", iconUrl=" + iconUrl + ", bannerUrl=" + bannerUrl + ", goodsDetails=" + goodsDetails + "]";
	}
}
