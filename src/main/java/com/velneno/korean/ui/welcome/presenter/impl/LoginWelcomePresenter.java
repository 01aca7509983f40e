/*
 * Decides where the app goes after the welcome screen. When connected, start queries the user
 * record and, from the returned code, stores new-user and phone-binding flags in AppStateManager
 * and sets toActivity. Offline, it chooses by the saved login state. Each handled path ends in
 * startNextActivity, which maps toActivity to a single view navigation call unless canStart is
 * false.
 */
package com.velneno.korean.ui.welcome.presenter.impl;

import com.velneno.korean.ui.welcome.presenter.LoginWelcomeContract;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;

public class LoginWelcomePresenter implements LoginWelcomeContract.Presenter {
    private static final int TO_NOT_NETWORK = -1;
    private static final int TO_MAIN = 0;
    private static final int TO_REGISTER = 1;
    private static final int TO_LOGIN = 2;
    private static final int TO_BINDING = 3;

    private LoginWelcomeContract.View view;
    /**
     * Destination read by startNextActivity; it starts as TO_LOGIN and is overwritten by start
     * before each navigation.
     */
    private int toActivity = TO_LOGIN;
    /**
     * Gate checked by startNextActivity; it is true by default and only setCanStart changes it.
     */
    private boolean canStart = true;

    public LoginWelcomePresenter(LoginWelcomeContract.View view) {
        // Unlike the other presenters here, it does not call view.setPresenter.
        this.view = view;
    }

    @Override
    public void start() {
        if (NetworkUtils.isConnected()) {
            //有网络
            PthUserModel.getInstance().query((pthUser, errorCode, isBindPhone) -> {
                if (errorCode == 200) {
                    //老用户
                    AppStateManager.getInstance().setNewUser(false);
                    //是否绑定手机号
                    AppStateManager.getInstance().setIsBindPhone(isBindPhone);
                    if (isBindPhone) {
                        //绑定手机 上一次是登陆状态
                        if (AppStateManager.getInstance().isLoggedIn()) {
                            // Only a user who was logged in is saved; both branches still go to
                            // the main screen.
                            PthUserModel.getInstance().saveUser(pthUser);
                            toActivity = TO_MAIN;
                        } else {
                            toActivity = TO_MAIN;
                        }

                        startNextActivity();
                    } else {
                        //未绑定手机
                        toActivity = TO_MAIN;
                        startNextActivity();
                    }

                } else if (errorCode == 500) {
                    //新用户
                    AppStateManager.getInstance().setNewUser(true);
                    AppStateManager.getInstance().setIsBindPhone(false);
                    toActivity = TO_MAIN;
                    startNextActivity();

                } else if (errorCode == 502 || errorCode == 404) {
                    // Codes 502 and 404 clear the binding flag but leave the new-user flag as it
                    // was.
                    AppStateManager.getInstance().setIsBindPhone(false);
                    toActivity = TO_MAIN;
                    startNextActivity();

                } else if (errorCode == 501) {

                    // Code 501 opens the no-network screen; a code that matches none of these
                    // branches sets no destination and navigates nowhere.
                    toActivity = TO_NOT_NETWORK;
                    startNextActivity();
                }

            });
        } else {
            //无网络
            if (AppStateManager.getInstance().isLoggedIn()) {
                // Offline, a saved logged-in state still allows the main screen; otherwise the
                // no-network screen opens.
                toActivity = TO_MAIN;
                startNextActivity();
            } else {
                toActivity = TO_NOT_NETWORK;
                startNextActivity();
            }


        }

    }

    @Override
    public void startNextActivity() {
        // A blocked call is dropped, not queued: after setCanStart(true), another call is needed
        // to navigate, and it uses whatever toActivity holds.
        if (!canStart) {
            return;
        }
        // Example: after code 500, toActivity is TO_MAIN (0), so view.startMainActivity runs; a
        // value with no case here opens nothing.
        switch (toActivity) {
            case TO_NOT_NETWORK:
                view.startNotNetWorkActivity();
                break;
            case TO_MAIN:
                view.startMainActivity();
                break;
            case TO_LOGIN:
                view.toLogin();
                break;
            case TO_BINDING:
                view.toBinding();
                break;
        }
    }

    @Override
    public void setCanStart(boolean isStart) {
        this.canStart = isStart;
    }
}
