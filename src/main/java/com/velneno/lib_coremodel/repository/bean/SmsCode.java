package com.velneno.lib_coremodel.repository.bean;

import java.io.Serializable;

public class SmsCode implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

}
