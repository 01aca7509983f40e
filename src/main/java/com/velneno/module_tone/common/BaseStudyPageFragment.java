/*
 * Base for study pages that adds empty tab hide and show hooks for subclasses to override.
 */
package com.velneno.module_tone.common;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.BasePresenter;

public abstract class BaseStudyPageFragment<T extends BasePresenter> extends BaseFindFragment<T>{

    public void onTabHide(){};

    public void onTabShow(){};
}
