/*
 * Presenter for the guide screen whose start runs app setup. It copies the database file using the
 * app context, then initialises online parameters with the listener from HttpsHostsUtil, then
 * obtains the CourseModel singleton.
 */
package com.velneno.korean.ui.welcome.presenter.impl;

import com.velneno.korean.ui.welcome.presenter.GuideContract;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.hcreator.online_param.util.OnlineParamUtil;

public class GuidePresenter implements GuideContract.Presenter {

    private static final int TO_NOT_NETWORK = -1;
    private static final int TO_MAIN = 0;
    private static final int TO_REGISTER = 1;
    private static final int TO_LOGIN = 2;
    private static final int TO_BINDING = 3;

    private GuideContract.View view;
    private int toActivity = TO_LOGIN;

    public GuidePresenter(GuideContract.View view) {
        this.view = view;
        // Hands itself to the view at construction, so the view holds its presenter from then on.
        view.setPresenter(this);
    }

    @Override
    public void start() {

        DBFileUtils.copyDb(Utils.getContext());
        OnlineParamUtil.initParam(HttpsHostsUtil.getOnlineParamListener());
        CourseModel.getInstance();

    }


}
