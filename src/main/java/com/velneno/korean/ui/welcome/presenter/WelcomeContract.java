/*
 * Contract whose presenter and view add nothing beyond the shared base interfaces.
 */
package com.velneno.korean.ui.welcome.presenter;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface WelcomeContract {
    interface Presenter extends SimpleBasePresenter {

    }

    interface View extends BaseView<Presenter> {

    }
}
