/*
 * Ad types that open something other than a web page.
 */
package com.velneno.module_learn.model;

/**
 * 特惠广告类型中不走网页的类型。
 */
public enum OnSaleAdEnum {
    /**
     * The constant's name and its typeName are the same text, "app_store".
     */
    app_store("app_store");

    private final String typeName;

    OnSaleAdEnum(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
