/*
 * Base for tab pages that exposes a subclass-set tag as the page's fifty number and offers empty
 * tab hooks.
 */
package com.velneno.module_tone.common;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.BasePresenter;

public abstract class BaseTabPageFragment<T extends BasePresenter> extends BaseFindFragment<T> {
    /**
     * Null until a subclass assigns it.
     */
    protected String tag;

    public String getFragmentFiftyNo() {
        return tag;
    }

    public void onTabHide() {
    }

    ;

    public void onTabShow() {
    }

    ;
}
