/*
 * Feeds the profile screen: it loads points, stars, nickname and avatar, credits points for shared
 * coupons and reset points, tracks the daily check-in streak and detects PRO status. Each result
 * is pushed to the ProfileViewContract.View. queryUser, queryUseCoupon and queryPro return early
 * when no one is logged in, and do their work in asynchronous callbacks from PthUserModel or
 * PointModel. The coupon-query timestamp and the last computed streak live on this instance, while
 * the persisted streak and last check-in date sit in AppStateManager.
 */
package com.velneno.module_me.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_me.presenter.ProfileViewContract;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

public class ProfileViewPresenterImpl implements ProfileViewContract.Presenter {
    private ProfileViewContract.View view;
    private long lastQueryUseCouponTime;
    private boolean isQueryUseCoupon;
    private int checkInCount;

    public ProfileViewPresenterImpl(ProfileViewContract.View view) {
        this.view = view;
        // The presenter registers itself during construction, so the view has it as soon as this
        // object exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void queryUser() {
        if (!AppStateManager.getInstance().isLoggedIn()) return;
        PthUserModel.getInstance().query((user, code, isSuccess) -> {
            // Falls back to the locally cached user when the query returns none. The view is
            // updated only if one of the two sources has a user.
            if (user == null){
                user = PthUserModel.getInstance().getPthUser();
            }
            if (user != null) view.updateUser(user.getPoint(), user.getStarNum());
        });
        PthUserModel.getInstance().queryUserInfo(new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    // A parse failure or a missing response body lands in the catch and is only
                    // printed. A code other than 200, or a missing data object, changes nothing.
                    JSONObject gsonObject = JSON.parseObject(response.get().toString());
                    int code = gsonObject.getIntValue("code");
                    JSONObject result = gsonObject.getJSONObject("data");

                    if (code == 200){
                        if (result == null){
                            return;
                        }
                       String avatar=result.getString("avatar");
                        String nickname=result.getString("nickname");

                        // Nickname and avatar are stored first. The view is then notified with no
                        // values passed.
                        AppStateManager.getInstance().setLocalNickName(nickname);
                        AppStateManager.getInstance().setLocalPortraitUrl(avatar);
                        view.updateUserNickName();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int what, String error) {

            }
        });
    }

    @Override
    public void queryUseCoupon() {
        if (!AppStateManager.getInstance().isLoggedIn()){
            return;
        }
        // Throttle: a query starts only when more than 5000 ms have passed since the timestamp set
        // at the end of the previous callback. The timestamp starts at 0, so the first call always
        // queries.
        if (System.currentTimeMillis() - lastQueryUseCouponTime > 5000){
            PthUserModel.getInstance().query((user, code, isSuccess) -> {
                if (user !=null) {
                    view.updateUser(user.getPoint(), user.getStarNum());
                    final int lastQueryUseCount = user.getCouponUsedTimes();
                    int useMyCouponUsersCount = 0;
                    // Counts the "&"-separated entries, so "a&b&c" gives 3. An empty value or the
                    // literal "null" counts as zero.
                    if (!TextUtils.isEmpty(user.getUseMycouponUsers()) && !"null".equals(user.getUseMycouponUsers())){
                        useMyCouponUsersCount = user.getUseMycouponUsers().split("&").length;
                    }
                    // Continues when there are more entries than the recorded couponUsedTimes, or
                    // when a positive resetPoint is pending.
                    if (useMyCouponUsersCount > lastQueryUseCount || user.getResetPoint() > 0){
                        PthUser pthUser = PthUserModel.getInstance().getPthUser();
                        if (pthUser == null)return;
                        int  newPoint = pthUser.getPoint();
                        if (useMyCouponUsersCount > lastQueryUseCount){
                            int newUserCount = (useMyCouponUsersCount - lastQueryUseCount);
                            // Each new entry is worth 100 points, added to the cached user's
                            // points. With couponUsedTimes 2, four entries and a cached point of
                            // 500, newPoint becomes 700 and the toast reports 2 and 200.
                            newPoint = pthUser.getPoint() + newUserCount * 100;
                            view.showToast("有" +  newUserCount+ "为好友使用了您分享的优惠券，获赠:" + newUserCount * 100 + "U钻！");
                        }
                        // A pending resetPoint is added on top, so 30 makes 730. It is zeroed on
                        // the cached user so the save below clears it.
                        if (user.getResetPoint() > 0){
                            newPoint += user.getResetPoint();
                            pthUser.setResetPoint(0);
                        }
                        int finalUseMyCouponUsersCount = useMyCouponUsersCount;
                        int finalNewPoint = newPoint;
                        // The first update saves the cleared resetPoint. Only when it completes
                        // are the new coupon count and points written to the re-read cached user,
                        // shown, and saved again without a listener.
                        PthUserModel.getInstance().update(pthUser, new PthUserModel.OnUpdateListener() {
                            @Override
                            public void onCompleted(String s) {
                                PthUser pthUser = PthUserModel.getInstance().getPthUser();
                                pthUser.setCouponUsedTimes(finalUseMyCouponUsersCount);
                                pthUser.setPoint(finalNewPoint);
                                view.updateUser(pthUser.getPoint(), pthUser.getStarNum());
                                PthUserModel.getInstance().update(pthUser, null);
                            }

                            @Override
                            public void onFail() {
                            }
                        });

                    }
                }
                lastQueryUseCouponTime = System.currentTimeMillis();
            });
        }
    }

    @Override
    public void queryCheckInCount() {
        String lastDate = AppStateManager.getInstance().getLastCheckInDate();
        String today = DateUtils.getToday();
        // Only sets the view's checked state, true when the stored last check-in date equals
        // today's date string. checkInCount is not touched.
        view.setIsChecked(StringUtils.equals(lastDate,today));
    }

    @Override
    public int getCheckInCount() {
        // Returns the streak from the latest updateCheckIn on this instance, or 0 if none has run.
        return checkInCount;
    }

    @Override
    public void updateCheckIn() {
        String dateStr = AppStateManager.getInstance().getLastCheckInDate();
        // Starts from the persisted streak. A last check-in of yesterday extends it, and any other
        // non-empty date, or no date, restarts it at 1.
        checkInCount = AppStateManager.getInstance().getContinuousCount();
        if (!StringUtils.isEmpty(dateStr)){
            String yesterday = DateUtils.getYesterday();
            if (StringUtils.equals(yesterday,dateStr)){
                //昨天已签到，连续签到+1
                checkInCount++;
            }else {
                //连续签到中断了
                checkInCount = 1;
            }
        }else {
            checkInCount = 1;
        }
        String today = DateUtils.getToday();
        // Streak and date are persisted before the reward, so the next call compares against
        // today.
        AppStateManager.getInstance().setContinuousCount(checkInCount);
        AppStateManager.getInstance().setLastCheckInData(today);

        // Reward by streak: days 1 to 2 give 5, 3 to 7 give 10, 8 to 14 give 20, and 15 onward
        // give 40. A streak of 7 extended to 8 earns 20.
        int addPoint = 5;
        if (checkInCount > 14){
            addPoint = 40;
        }else if (checkInCount > 7){
            addPoint = 20;
        }else if (checkInCount > 2){
            addPoint = 10;
        }

        PthUserModel.getInstance().addPointAndUpdate(addPoint);

    }

    @Override
    public void checkLogin(Context context) {
        LoginCheckUtils.checkLoginState(context);
    }

    @Override
    public void queryPro() {
        if (!AppStateManager.getInstance().isLoggedIn()) return;
        // Skips the server query when the PRO flag is already set locally.
        if (!AppStateManager.getInstance().isPRO()){
            PointModel.getInstance().getProUser(new PointModel.OnQueryProListener() {
                @Override
                public void onCompleted(boolean isPro) {
                    // On confirmed PRO it sets the flag, updates the view, marks courses for
                    // refresh, unlocks VIP and PRO content and posts a VideoCourseBuyEvent. A
                    // false result or an error changes nothing.
                    if (isPro){
                        AppStateManager.getInstance().setPRO(true);
                        view.setVipState(true);
                        AppStateManager.getInstance().setNeedRefreshCourse(true);
                        AppStateManager.getInstance().setNeedRefreshVideoCourse(true);
                        CourseModel.getInstance().unlockVipVideoCourse(true);
                        CourseModel.getInstance().updateProCourse();
                        NewStageModel.getInstance().updateProStage();
                        EventBus.getDefault().post(new VideoCourseBuyEvent());
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }


}
