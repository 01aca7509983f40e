/*
 * Holds a country or region name, its dialling code as an int, and a phone-number pattern.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 国家或地区及其电话区号
 */
public class CountryCode {

    private String countryName;
    /**
     * Stored as an int, so a code written with leading zeros loses them.
     */
    private int code;
    /** 该区号手机号的正则，InputCheckUtils.isMobile 用 */
    private String phoneLimit;

    public CountryCode() {
    }

    public CountryCode(String countryName, int code, String phoneLimit) {
        this.countryName = countryName;
        this.code = code;
        this.phoneLimit = phoneLimit;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Has no setter, so outside the three-argument constructor the pattern stays null.
     */
    public String getPhoneLimit() {
        return phoneLimit;
    }
}
