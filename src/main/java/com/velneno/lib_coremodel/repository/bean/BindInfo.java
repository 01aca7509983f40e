package com.velneno.lib_coremodel.repository.bean;

import java.io.Serializable;

public class BindInfo implements Serializable {

    private String info;
    private String title;

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

}
