/*
 * Pairs a presenter with no methods of its own and a view that can show a toast message.
 */
package com.velneno.korean.ui.welcome.presenter;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface GuideContract {
    interface Presenter extends SimpleBasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void showToast(String message);

    }


}
