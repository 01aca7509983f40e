package com.velneno.lib_coremodel.repository.bean;

import java.io.Serializable;

public class CountryCode implements Serializable {

    private String code;
    private String countryName;

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

}
