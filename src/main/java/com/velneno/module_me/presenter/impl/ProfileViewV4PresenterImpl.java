/*
 * Keeps the signed-in user's profile, points and membership state in step with the server for the
 * profile screen, reporting results back through the View it registers itself with in the
 * constructor. Each query goes through a repository singleton with an asynchronous listener, and
 * the work happens in the completion callbacks. The coupon query rewards friends' coupon use and
 * pending reset points, saves the user, then writes the new totals back in a second update. Failed
 * or unparseable responses are dropped without notice.
 */
package com.velneno.module_me.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.bean.UserResultBean;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_me.presenter.ProfileViewV4Contract;
import com.yanzhenjie.nohttp.rest.Response;

import org.apache.commons.lang3.StringUtils;

public class ProfileViewV4PresenterImpl implements ProfileViewV4Contract.Presenter {
    private ProfileViewV4Contract.View view;
    /**
     * Time of the last coupon query that reached the logged-in, phone-signed path; it is what the
     * five-second throttle in queryUseCoupon measures against.
     */
    private long lastQueryUseCouponTime = 0;
    private boolean isQueryUseCoupon = false;

    public ProfileViewV4PresenterImpl(ProfileViewV4Contract.View view){
        this.view  = view;
        // Registering here means the view holds its presenter as soon as the presenter is built.
        this.view.setPresenter(this);
    }
    @Override
    public void queryUser() {
        PthUserModel.getInstance().newQuery(new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                UserResultBean userResultBean = null;
                try {
                    // A parse failure leaves the bean null, so the check below skips any save.
                    userResultBean = JSON.parseObject(response.get().toString(), new TypeReference<UserResultBean<PthUser>>() { });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userResultBean != null && userResultBean.getCode() == 200) {
                    if (userResultBean.isSignedByPhone() && AppStateManager.getInstance().isLoggedIn()) {
                        // The local copy is overwritten only for a 200 response from a
                        // phone-signed account while the app still considers itself logged in.
                        PthUserModel.getInstance().saveUser((PthUser) userResultBean.getUser());
                    }
                }
            }

            @Override
            public void onError(int what, String error) {

            }
        });
    }

    @Override
    public void queryUseCoupon() {
        long now = System.currentTimeMillis();
        // Requests closer than 5000 ms to the last recorded run are dropped, so repeated screen
        // refreshes do not stack rewards.
        if (now - lastQueryUseCouponTime > 5000) {
            PthUserModel.getInstance().newQuery(new OnRequestListener() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onCompleted(int what, Response response) {
                    UserResultBean userResultBean = null;
                    try {
                        userResultBean = JSON.parseObject(response.get().toString(), new TypeReference<UserResultBean<PthUser>>() { });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userResultBean != null) {
                        if (userResultBean.getCode() == 200) {
                            if(userResultBean.isSignedByPhone() && AppStateManager.getInstance().isLoggedIn()) {
                                final PthUser pthUser = (PthUser) userResultBean.getUser();
                                if (pthUser != null) {
                                    PthUserModel.getInstance().saveUser(pthUser);
                                    // Shows the server's point and star values first; a later
                                    // update may replace the points after rewards.
                                    view.updateUser(pthUser.getPoint(), pthUser.getStarNum());

                                    final int originalUseCount = pthUser.getCouponUsedTimes();
                                    int nowUseCount = 0;
                                    boolean needUpdate = false;
                                    if (!StringUtils.isBlank(pthUser.getUseMycouponUsers())) {
                                        // Entries in the users field are '&'-separated, so the
                                        // count of pieces is how many friends used the coupon; a
                                        // blank field counts as zero.
                                        nowUseCount = pthUser.getUseMycouponUsers().split("&").length;
                                    }
                                    if (nowUseCount > originalUseCount) {
                                        needUpdate = true;
                                    }

                                    if (pthUser.getResetPoint() > 0) {
                                        //需要奖励后，更新积分
                                        needUpdate = true;
                                    }

                                    if (needUpdate) {
                                        //需要奖励后，更新积分
                                        final PthUser user = PthUserModel.getInstance().getPthUser();
                                        if (user == null) {
                                            return;
                                        }

                                        int totalPoint = user.getPoint();
                                        if (nowUseCount > originalUseCount) {
                                            // Example: stored count 2, field "a&b&c&d" gives 4, so
                                            // 2 new users, the toast reports 200, and totalPoint
                                            // becomes the stored points plus 200.
                                            totalPoint = nowUseCount - originalUseCount;
                                            view.showToast("有" + totalPoint + "为好友使用了您分享的优惠券，获赠:" + totalPoint * 100 + "U钻！");
                                            totalPoint = user.getPoint() + totalPoint * 100;
                                        }
                                        if (user.getResetPoint() > 0) {
                                            //需要奖励后，更新积分
                                            totalPoint += user.getResetPoint();
                                            user.setResetPoint(0);
                                        }
                                        // Captured as finals so the update callback can use the
                                        // computed values.
                                        final int finalTotalPoint = totalPoint;
                                        final int finalNowUseCount = nowUseCount;
                                        PthUserModel.getInstance().update(user, new PthUserModel.OnUpdateListener() {
                                            @Override
                                            public void onCompleted(String msg) {
                                                //刷新用户数据，再进行更新
                                                final PthUser user = PthUserModel.getInstance().getPthUser();
                                                user.setCouponUsedTimes(finalNowUseCount);
                                                user.setPoint(finalTotalPoint);
                                                view.updateUser(user.getPoint(), user.getStarNum());
                                                PthUserModel.getInstance().update(user, null);
                                            }

                                            @Override
                                            public void onFail() {

                                            }
                                        });
                                    }
                                }
                                // Set only on this path, so failed, non-200 or logged-out
                                // responses do not start the throttle window.
                                lastQueryUseCouponTime = System.currentTimeMillis();
                            }
                        }
                    }
                }

                @Override
                public void onError(int what, String error) {

                }
            });
        }
    }

    @Override
    public void checkLogin(Context context) {
        if (AppStateManager.getInstance().isLoggedIn()) {
            PthUserModel.getInstance().checkLogin(new OnRequestListener() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onCompleted(int what, Response response) {
                    // Defaulting to 200 means an unparseable response is reported as an event and
                    // otherwise treated as still logged in.
                    int code = 200;
                    try {
                        code = JSON.parseObject(response.get().toString()).getIntValue("code");
                    } catch (Exception e) {
                        UmengUtils.onEvent("error_check_login", e.getMessage());
                    }

                    // 500 means the session was taken by another device and 404 that it expired;
                    // both clear the stored user and send the user to the login screen.
                    if (code == 500) {
                        view.showToast("您已在其他设备上登录，请重新登录");
                        PthUserModel.getInstance().clearUser();
                        LoginCheckUtils.gotoLoginIn(context);
                    } else if (code == 404) {
                        view.showToast("登录过期，请重新登录");
                        PthUserModel.getInstance().clearUser();
                        LoginCheckUtils.gotoLoginIn(context);
                    }
                }

                @Override
                public void onError(int what, String error) {

                }
            });
        }
    }

    @Override
    public void queryPro() {
        // Skipped once the app already holds membership, so the check runs only until it first
        // succeeds.
        if (!AppStateManager.getInstance().isPRO()) {
            PointModel.getInstance().getProUser(new PointModel.OnQueryProListener() {
                @Override
                public void onCompleted(boolean isPro) {
                    if (isPro) {
                        AppStateManager.getInstance().setPRO(true);
                        view.setVipState();
                        // Marks both course lists for reload and updates member courses so newly
                        // unlocked content is shown.
                        AppStateManager.getInstance().setNeedRefreshCourse(true);
                        AppStateManager.getInstance().setNeedRefreshVideoCourse(true);
                        CourseModel.getInstance().updateProCourse();
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void start() {

    }
}
