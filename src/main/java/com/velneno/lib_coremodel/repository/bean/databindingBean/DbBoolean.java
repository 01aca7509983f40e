/*
 * A boolean that layouts can observe. setState notifies every observer through notifyChange, while
 * writing the public field directly changes the value without any notification.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

/**
 * 可被布局观察的布尔值，几个页面共用同一个实例（如“显示中文”）
 */
public class DbBoolean extends BaseObservable implements Serializable {

    public boolean state;

    public DbBoolean() {
    }

    public DbBoolean(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
        notifyChange();
    }
}
