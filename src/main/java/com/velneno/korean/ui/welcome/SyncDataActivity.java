/*
 * Loads a signed-in user's server data into local storage while a loading screen shows, then opens
 * the main screen. syncUserData fires several requests at once. Some of their callbacks add fixed
 * amounts to a shared progress counter through updateProgress, and onDataSyncFinish adds 40 for
 * each new SyncDataEvent tag. Once the counter reaches 100, checked on the UI thread,
 * startMainActivity starts a timer that pads short loads toward 1.5 seconds, then navigates and
 * finishes. Registration with EventBus must happen before the requests start, and onDestroy
 * cancels the timer and unregisters.
 */
package com.velneno.korean.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velneno.korean.R;
import com.velneno.korean.event.SyncDataEvent;
import com.velneno.korean.utils.SyncUserData;
import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerCheckInDetail;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**用户登录后，同步用户数据（加载数据）
 */
public class SyncDataActivity extends BaseActivity {

    /**
     * Running total of progress points; the main screen opens once it reaches 100. When every
     * request succeeds with Pro, the four 15-point callbacks give 60, so one distinct sync tag
     * (40) completes it. Without Pro they give 45, so a second tag is needed.
     */
    private int progress = 0;
    /**
     * Timer subscription created by startMainActivity. Being non-null also marks that navigation
     * is already scheduled, so later progress updates do not schedule it again.
     */
    private Disposable disposable;
    private long startTime;
    /**
     * Tags already counted by onDataSyncFinish; only a key's presence is checked, and the stored
     * value is never read.
     */
    private Map<String, Integer> syncTagMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_data);
        // Taken before any request starts so startMainActivity can measure how long loading took.
        startTime = System.currentTimeMillis();
        initView();
        // Registered before syncUserData so any SyncDataEvent posted while the requests run
        // reaches onDataSyncFinish.
        EventBus.getDefault().register(this);
        syncUserData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts all requests without waiting, so callbacks may finish in any order. Only the Pro,
     * purchased-course, purchase-stage and fan-club callbacks add progress; the support-record and
     * profile requests and the two download calls add nothing here.
     */
    public void syncUserData() {

        PointModel.getInstance().getProUser(new PointModel.OnQueryProListener() {
            @Override
            public void onCompleted(boolean state) {
                // A false result adds no progress and leaves the Pro flag untouched; onError adds
                // nothing either.
                if (state) {
                    AppStateManager.getInstance().setPRO(state);
                    CourseModel.getInstance().updateProCourse();
                    updateProgress(15);
                }
            }

            @Override
            public void onError() {

            }
        });

        BuyVideoCourseModel.getInstance().query(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response res) {

                // A null body adds no progress. A body that fails to parse or carries a non-200
                // code still adds 15, as does onError.
                if (res.get() != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(res.get().toString());
                    } catch (Exception e) {
                    }
                    if (jsonObject != null) {
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            String courses = jsonObject.getString("courses");
                            if (!TextUtils.isEmpty(courses)) {
                                // Course ids are semicolon-separated: "a;;b" yields "a", "" and
                                // "b", and the empty piece is skipped. The id equal to the quality
                                // course number unlocks the quality video; every other id unlocks
                                // a regular video course.
                                String[] allLessonArray = courses.split(";");
                                for (String course:allLessonArray) {
                                    if (!TextUtils.isEmpty(course)) {
                                        if (QualityModel.getInstance().getQualityCourseNum()
                                                .equals(course)) {
                                            QualityModel.getInstance().unlockQualityVideo(course);
                                        } else {
                                            CourseModel.getInstance().unlockVideoCourse(course);
                                        }
                                    }
                                }
                            }
                        }
                        updateProgress(15);
                    } else {
                        updateProgress(15);
                    }
                }
            }

            @Override
            public void onError(Response res) {
                updateProgress(15);
            }
        });

        BuyVideoCourseModel.getInstance().queryPurchaseStage(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response res) {
                // Progress is added before parsing, so a malformed body still counts; onError adds
                // nothing.
                updateProgress(15);
                try {
                    JSONObject jsonObject = JSON.parseObject(res.get().toString());
                    if (jsonObject.getInteger("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The raw data array is stored as a JSON string and also parsed into a
                        // string list for SyncUserData.
                        AppStateManager.getInstance().setBoughtByCoinStage(jsonArray.toJSONString());
                        List<String> stageList = JSONObject.parseArray(jsonArray.toJSONString(), String.class);
                        SyncUserData.getInstance().syncPurchaseStage(stageList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {

            }
        });

        SupportSingerService.getInstance().userFanClubs(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                updateProgress(15);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        if (jsonObject.containsKey("fanClubs")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("fanClubs");
                            List<SingerFanDetail> list = new ArrayList<>();
                            // Each entry needs a koreanStar object. If one is missing or any read
                            // throws, the catch below drops the whole batch, so nothing from this
                            // response is inserted.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject singerFanDetail = jsonArray.getJSONObject(i);
                                String starId = singerFanDetail.getString("starId");
                                JSONObject koreanStar = singerFanDetail.getJSONObject("koreanStar");
                                String name = koreanStar.getString("name");
                                int sex = koreanStar.getIntValue("sex");
                                String avatar = koreanStar.getString("avatar");
                                SingerFanDetail e = new SingerFanDetail(starId, name, sex, avatar);
                                list.add(e);
                            }
                            // Inserts all collected fan-club rows in one transaction.
                            UserDBManager.getDaoSession(Utils.getContext()).getSingerFanDetailDao().insertInTx(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {

            }
        });

        // Stores each returned date string as a check-in row; this response does not affect
        // progress.
        SupportSingerService.getInstance().userSupportRecords(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        JSONArray dates = jsonObject.getJSONArray("dates");
                        List<SingerCheckInDetail> list = new ArrayList<>();
                        for (int i = 0; i < dates.size(); i++) {
                            SingerCheckInDetail singerCheckInDetail = new SingerCheckInDetail(dates.getString(i));
                            list.add(singerCheckInDetail);
                        }
                        UserDBManager.getDaoSession(BaseApplication.getIns()).getSingerCheckInDetailDao().insertInTx(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {

            }
        });

        PthUserModel.getInstance().queryUserInfo(new OnRequestListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onCompleted(int what, Response res) {
                try {
                    JSONObject jsonObject = JSON.parseObject(res.get().toString());
                    int code = jsonObject.getIntValue("code");
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Nickname and avatar URL are saved only when the code is 200 and a data
                    // object is present.
                    if (code == 200 && data != null) {
                        String portraitUrl = data.getString("avatar");
                        String nickname = data.getString("nickname");
                        AppStateManager.getInstance().setLocalNickName(nickname);
                        AppStateManager.getInstance().setLocalPortraitUrl(portraitUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int what, String exception) {

            }
        });

        //同步服务器数据到本地
        SyncUserData.getInstance().downloadUserData();
        SyncUserData.getInstance().downloadLearnRecord();
    }

    /**
     * The addition runs on the calling thread, but the threshold check runs on the UI thread.
     * startMainActivity also sets disposable there, so the disposable == null test stops a second
     * navigation when several updates cross 100.
     */
    private void updateProgress(int _progress) {
        progress += _progress;
        runOnUiThread(() -> {
            if (progress >= 100 && disposable == null) {
                startMainActivity();
            }
        });
    }

    private void startMainActivity() {
        int time = (int) (System.currentTimeMillis() - startTime);
        //保证 1.5秒进入首页
        int delayTime = 0;
        // Only loads shorter than one second are padded. For example, 400 ms elapsed gives a 1100
        // ms delay, for 1500 ms in total, while 1200 ms elapsed gives no delay. A negative elapsed
        // value also gives no delay.
        if(time>=0&&time<1000)
            delayTime = 1500-time;

        disposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS).compose(RxSchedulers.compose())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With CLEAR_TOP, an existing main activity in the task has the activities
                        // above it closed; this screen then finishes itself.
                        ARouter.getInstance().build("/main/main_activity")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(SyncDataActivity.this);
                        finish();
                    }
                });
    }

    /**
     * Runs on the posting thread, which is EventBus's default mode. Each distinct non-empty tag
     * adds 40 once; repeated or empty tags are ignored.
     */
    @Subscribe
    public void onDataSyncFinish(SyncDataEvent syncDataEvent) {
        String tag = syncDataEvent.getTag();
        if (!TextUtils.isEmpty(tag)
                && syncTagMap.get(tag) == null) {
            syncTagMap.put(tag, 35);
            updateProgress(40);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending timer keeps navigation and finish from running after this
        // activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
