/*
 * Routing contract for the login welcome screen: the presenter picks a destination and can be
 * blocked with setCanStart, and the view opens the chosen screen.
 */
package com.velneno.korean.ui.welcome.presenter;

import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.common.SimpleView;

public interface LoginWelcomeContract {
    interface Presenter extends SimpleBasePresenter {

        void startNextActivity();

        void setCanStart(boolean isStart);

    }

    interface View extends SimpleView {
        void toLogin();

        void toBinding();

        void toRegister();

        void startNotNetWorkActivity();

        void startMainActivity();

    }
}
