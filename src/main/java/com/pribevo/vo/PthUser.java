/*
 * User account record, built either empty or from a JSON string through JSONUtils, with each key
 * read against a default. The JSON constructor passes every value through its setter, so the
 * setters' guards decide what is kept: blank strings and out-of-range numbers leave the field
 * null. Most Integer getters turn null into 0, but getPoint returns the stored Integer, which may
 * be null.
 */
package com.pribevo.vo;

import cn.trinea.android.common.util.JSONUtils;

import com.pribevo.utils.StringUtil;

public class PthUser
{
	private String userId;
	private Integer point;
	private String signDate;
	private String coupon; //我的优惠券
	private Integer couponUsedTimes; //我的优惠券使用次数
	
	private Integer installedAppNum;
	
	private String createDate; //创建时间
	
    private String useMycouponUsers; //记录我的优惠券被哪些用户使用过
	private boolean isUsedCoupon; //是否已经用过优惠券
	private Integer signNum; //连续签到天数
	private Integer version;
	private Integer resetPoint;
	private String activedModules; //激活的模块
	private String buyOrderIds; //奖品兑换订单
	private Integer activedNum;
	
	
	public PthUser()
	{
	}
	
	/**
	 * A missing key yields "", 0 or false. The String setters then drop "", and setSignNum,
	 * setVersion and setActivedNum drop 0 because they need values above zero.
	 */
	public PthUser(String jason)
	{
		String userId = JSONUtils.getString(jason, "userId", "");
		String coupon = JSONUtils.getString(jason, "coupon", "");
		String signDate = JSONUtils.getString(jason, "signDate", "");
		int couponUsedTimes = JSONUtils.getInt(jason, "couponUsedTimes", 0);
		int point = JSONUtils.getInt(jason, "point", 0);
		
		// The key read is installAppNum, but the value is stored in installedAppNum.
		int installAppNum = JSONUtils.getInt(jason, "installAppNum", 0);
		
		// The key read is usedCoupon, and the value lands in isUsedCoupon.
		boolean isUsedCoupon = JSONUtils.getBoolean(jason, "usedCoupon", false);
		String useMycouponUsers = JSONUtils.getString(jason, "useMycouponUsers", "");
		int signNum = JSONUtils.getInt(jason, "signNum", 0);
		int version = JSONUtils.getInt(jason, "version", 0);
		int resetPoint = JSONUtils.getInt(jason, "resetPoint", 0);
		
		int activedNum = JSONUtils.getInt(jason, "activedNum", 0);		
		String createDate = JSONUtils.getString(jason, "createDate", "");
		String activedModules = JSONUtils.getString(jason, "activedModules", "");
		String buyOrderIds = JSONUtils.getString(jason, "buyOrderIds", "");
		
		this.setSignNum(signNum);
		this.setVersion(version);
		this.setResetPoint(resetPoint);
		this.setActivedNum(activedNum);
		this.setCreateDate(createDate);
		this.setActivedModules(activedModules);
		this.setBuyOrderIds(buyOrderIds);
		
		this.setUseMycouponUsers(useMycouponUsers);
		this.setUsedCoupon(isUsedCoupon);
		this.setCoupon(coupon);
		this.setCouponUsedTimes(couponUsedTimes);
		this.setPoint(point);
		this.setSignDate(signDate);
		this.setUserId(userId);
		
		this.setInstalledAppNum(installAppNum);
	}
	
	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		if(!StringUtil.isBlank(userId))
			this.userId = userId;
	}
	public Integer getPoint()
	{
		return point;
	}
	/**
	 * Accepts 0 and above. Null or a negative number keeps the previous value.
	 */
	public void setPoint(Integer point)
	{
		if(point != null && point >= 0)
			this.point = point;
	}
	public String getSignDate()
	{
		return signDate;
	}
	public void setSignDate(String signDate)
	{
		if(!StringUtil.isBlank(signDate))
			this.signDate = signDate;
	}
	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		if(!StringUtil.isBlank(coupon))
			this.coupon = coupon;
	}

	public Integer getCouponUsedTimes() {
		// Null is reported as 0. setCouponUsedTimes stores any value, null included.
		return couponUsedTimes == null ? 0 : couponUsedTimes;
	}

	public void setCouponUsedTimes(Integer couponUsedTimes) {
		this.couponUsedTimes = couponUsedTimes;
	}
	
	public boolean isUsedCoupon()
	{
		return isUsedCoupon;
	}

	public void setUsedCoupon(boolean isUsedCoupon)
	{
		this.isUsedCoupon = isUsedCoupon;
	}

	public String getUseMycouponUsers()
	{
		return useMycouponUsers;
	}

	public void setUseMycouponUsers(String useMycouponUsers)
	{
		if(!StringUtil.isBlank(useMycouponUsers))
			this.useMycouponUsers = useMycouponUsers;
	}

	public Integer getInstalledAppNum() 
	{
		return installedAppNum == null ? 0 : installedAppNum;
	}

	public void setInstalledAppNum(Integer installedAppNum) 
	{
		// Same rule as setPoint: 0 and above are stored, and anything else is ignored.
		if(installedAppNum != null && installedAppNum >= 0)
			this.installedAppNum = installedAppNum;
	}

	public Integer getSignNum()
	{
		return signNum == null ? 0 : signNum;
	}

	public void setSignNum(Integer signNum)
	{
		// Needs a value above zero. For example, signNum 0 from JSON leaves the field null, and
		// getSignNum then reports 0 through its fallback.
		if(signNum != null && signNum > 0)
			this.signNum = signNum;
	}
	
	public Integer getVersion()
	{
		return version == null ? 0 : version;
	}

	public void setVersion(Integer version)
	{
		// Needs a value above zero, so a stored version is never 0.
		if(version != null && version > 0)
			this.version = version;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		if(!StringUtil.isBlank(createDate))
			this.createDate = createDate;
	}

	public Integer getResetPoint() {
		return resetPoint == null ? 0 : resetPoint;
	}

	public void setResetPoint(Integer resetPoint) {
		// Zero is accepted here, unlike setSignNum and setVersion.
		if(resetPoint != null && resetPoint >= 0)
			this.resetPoint = resetPoint;
	}

	public String getActivedModules() {
		return activedModules;
	}

	public void setActivedModules(String activedModules) {
		if(!StringUtil.isBlank(activedModules))
			this.activedModules = activedModules;
	}

	public String getBuyOrderIds() {
		return buyOrderIds;
	}

	public void setBuyOrderIds(String buyOrderIds) {
		if(!StringUtil.isBlank(buyOrderIds))
			this.buyOrderIds = buyOrderIds;
	}

	public Integer getActivedNum() {
		return activedNum == null ? 0 : activedNum;
	}

	public void setActivedNum(Integer activedNum) {
		// Only values above zero are stored, so 0 cannot replace an earlier count.
		if(activedNum != null && activedNum > 0)
			this.activedNum = activedNum;
	}

	/**
	 * Fields are printed raw, so an unset Integer shows as null, not the 0 its getter reports.
	 */
	@Override
	public String toString() {
		return "userId:" + userId + ",point:" + point + ",signDate:"
				+ signDate + ",coupon:" + coupon + ",couponUsedTimes:"
				+ couponUsedTimes + "useMycouponUsers:" + useMycouponUsers
				+ "isUsedCoupon:" + isUsedCoupon + "installedAppNum:"
				+ installedAppNum + ",signNum:" + signNum + ",version:"
				+ version + ",createDate:" + createDate + ",resetPoint:"
				+ resetPoint + ",activedModules:" + activedModules
				+ ",buyOrderIds:" + buyOrderIds + ",activedNum:" + activedNum;
	}


	
}
