/*
 * Holds one user's account record from the points server as a plain serializable bean, with no
 * persistence annotations. Callers fill it through the setters and read it back through the
 * getters; nothing here checks or derives any value. The int fields start at 0 and the String
 * fields start at null until set, so a freshly built user reports 0 points, 0 stars and a null
 * userId.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

/** 用户积分服务器上的用户信息 */
public class PthUser implements Serializable {

    /**
     * A fixed version number lets a serialized copy still be read after unrelated edits to the
     * class; changing it makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String phone;
    /**
     * The int fields here and below default to 0, so 0 cannot be told apart from never set.
     */
    private int areaCode;
    /**
     * Kept exactly as given: the setter stores the string and the getter returns the same
     * reference.
     */
    private String password;
    private String code;
    private String openId;
    private String gender;
    private String portraitUrl;
    private int point;
    private int resetPoint;
    private int starNum;
    private int averageScore;
    private String coupon;
    private int couponUsedTimes;
    private String useMycouponUsers;
    /**
     * This flag is read with getIsUsedCoupon and written with setUsedCoupon. The two names differ,
     * so callers and any tool that pairs accessors by name must use each exact name.
     */
    private boolean isUsedCoupon;
    private String activedModules;
    private String buyOrderIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getResetPoint() {
        return resetPoint;
    }

    public void setResetPoint(int resetPoint) {
        this.resetPoint = resetPoint;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getCouponUsedTimes() {
        return couponUsedTimes;
    }

    public void setCouponUsedTimes(int couponUsedTimes) {
        this.couponUsedTimes = couponUsedTimes;
    }

    public String getUseMycouponUsers() {
        return useMycouponUsers;
    }

    public void setUseMycouponUsers(String useMycouponUsers) {
        this.useMycouponUsers = useMycouponUsers;
    }

    /**
     * Returns false until setUsedCoupon(true) has been called.
     */
    public boolean getIsUsedCoupon() {
        return isUsedCoupon;
    }

    public void setUsedCoupon(boolean isUsedCoupon) {
        this.isUsedCoupon = isUsedCoupon;
    }

    public String getActivedModules() {
        return activedModules;
    }

    public void setActivedModules(String activedModules) {
        this.activedModules = activedModules;
    }

    public String getBuyOrderIds() {
        return buyOrderIds;
    }

    public void setBuyOrderIds(String buyOrderIds) {
        this.buyOrderIds = buyOrderIds;
    }


}
