/*
 * Base for a swappable input panel that holds a presenter P and a view interface V typed to it.
 * Subclasses build their view inside a ConstraintLayout and expose it through getView.
 */
package com.velneno.ucollege.user.controller;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public abstract class InputMainView<P extends SimpleBasePresenter, V  extends BaseView<P>> {

    protected View view;
    protected P presenter;
    protected V viewInter;
    public abstract void createView(P presenter, ConstraintLayout container);
    public abstract View getView();
    /**
     * Does nothing by default; subclasses override it to release resources.
     */
    public void onDestroy() {}

    /**
     * Callback that passes back the panel whose button was clicked.
     */
    public interface onLoginBtnClickListener<I extends InputMainView>{
        void onClick(I inputView);
    }
}
