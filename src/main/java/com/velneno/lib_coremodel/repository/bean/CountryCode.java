package com.velneno.lib_coremodel.repository.bean;

/**
 * 国家或地区及其电话区号
 */
public class CountryCode {

    private String countryName;
    private String code;

    public CountryCode() {
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
