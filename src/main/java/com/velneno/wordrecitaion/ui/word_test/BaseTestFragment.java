/*
 * Base for the word-test pages: it holds a one-shot flag that, once set, makes the next automatic
 * audio start in a subclass skip and clear itself.
 */
package com.velneno.wordrecitaion.ui.word_test;

import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.common.BaseViewModel;

public abstract class BaseTestFragment<T extends BaseViewModel> extends BaseLifecycleFragment<T> {
    protected boolean isCancelPlay = false;

    public BaseTestFragment() {
    }

    public void setCancelPlay(boolean cancelPlay) {
        isCancelPlay = cancelPlay;
    }
}
