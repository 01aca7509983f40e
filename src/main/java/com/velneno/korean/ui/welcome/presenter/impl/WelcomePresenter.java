/*
 * Presenter for the welcome screen whose start makes the same three setup calls as the guide
 * presenter. It copies the database first, then obtains CourseModel before it initialises online
 * parameters.
 */
package com.velneno.korean.ui.welcome.presenter.impl;

import com.velneno.korean.ui.welcome.presenter.WelcomeContract;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.hcreator.online_param.util.OnlineParamUtil;

public class WelcomePresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View view;

    public WelcomePresenter(WelcomeContract.View view) {
        this.view = view;
        // Hands itself to the view at construction, so the view can reach it before start.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        DBFileUtils.copyDb(Utils.getContext());
        CourseModel.getInstance();
        OnlineParamUtil.initParam(HttpsHostsUtil.getOnlineParamListener());
    }


}
