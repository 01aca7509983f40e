/*
 * Drives the video course screen. initData reads the course and chapter from the launching Intent,
 * picks a banner image and button label, and decides whether the course is a quality course.
 * setUrlAndPlay signs the URL and routes it through the caching proxy, or through a local
 * StreamProxy once the file is fully cached; it then listens for cache progress and proxy errors.
 * Repeated errors lead to a cache wipe and a replay, and later to proxy shutdown. The presenter
 * also resolves unlock and sale state, runs a one-second sale countdown on a Handler, re-checks
 * the login session at most every ten minutes, and re-submits the purchase of a pending order.
 */
package com.velneno.module_learn.video.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheErrorListener;
import com.danikula.videocache.StreamProxy;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.pay.CheckArbitrarilyOrderTask;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.pay.order.ErrorOrder;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.video.utils.VideoUtils;
import com.velneno.module_learn.video.bean.VideoCourseData;
import com.velneno.module_learn.video.presenter.VideoPlayActivityContract;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;

public class VideoPlayActivityPresenter implements VideoPlayActivityContract.Presenter,
        ProxyCacheErrorListener,
        CacheListener {
    VideoPlayActivityContract.View view;
    private int saleCountdownNum = 0;
    private VideoCourseData videoCourseData;
    private long lastCheckTime;
    private boolean isQualityCourse = false;
    private boolean isTrial;
    private Course course;
    private String currentUrl;
    private String mp4FileName;
    private int playErrorCount = 0;
    private boolean isQueryJoin = false;
    private StreamProxy streamProxy;
    /**
     * Errors tolerated before the cache is wiped; the constructor replaces the default 6 with the
     * online parameter video_retry_count.
     */
    private int retryCount = 6;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the presenter. Message 1 is the countdown tick: while the count is positive it posts
     * startCountdown, otherwise it ends the sale.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(saleCountdownNum > 0){
                    handler.post(startCountdown);
                }else{
                    view.stopSale();
                }
            }
        }
    };
    /**
     * Each run lowers the count by one, shows it via DateUtils.secToDay and schedules the next
     * message 1 after 1000 ms. This runnable and handleMessage therefore alternate until the count
     * reaches 0. stopCountdown breaks the loop by clearing the handler.
     */
    Runnable startCountdown = () -> {
        if(saleCountdownNum > 0){
            --saleCountdownNum;
            view.onSaleCountdown(DateUtils.secToDay(saleCountdownNum));
            handler.sendEmptyMessageDelayed(1, 1000);
        }else{
            view.stopSale();
        }
    };
    private int coursePictureId;

    public VideoPlayActivityPresenter(VideoPlayActivityContract.View view) {
        this.view = view;
        retryCount = OnlineParamUtil.getInt("video_retry_count", 6);
    }

    @Override
    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Course getCourse() {
        // Never returns null; without a course from the Intent, callers get an empty Course.
        return course != null ? course : new Course();
    }

    @Override
    public void initData(Activity activity){
        isTrial = activity.getIntent().getBooleanExtra("isTrial", false);
        course = (Course) activity.getIntent().getSerializableExtra("course");
        int pictureId = activity.getIntent().getIntExtra("pictureId", 0);
        long chapterId = activity.getIntent().getLongExtra("chapterId", 0);
        String chapterNum = activity.getIntent().getStringExtra("chapterNum");
        videoCourseData = new VideoCourseData();
        videoCourseData.setPictureId(pictureId);
        videoCourseData.setChapterId(chapterId);
        videoCourseData.setChapterNum(chapterNum);
        if (course != null) {
            videoCourseData.setCourseId(course.getCourse_id());
        }

        if (course != null) {
            // The banner depends on the app prefix and the course number prefix. Under "j" every
            // course gets an image, with unknown prefixes taking the fallback. Under "k" only the
            // three listed prefixes get one. Under any other app prefix, coursePictureId stays 0.
            if (Utils.getConfigure().getAppPrefix().equals("j")) {
                if (course.getNum_prefix().equals("RJPK")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "quality_img_banner_1");
                } else if (course.getNum_prefix().equals("RFY")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_chenyue_1");
                } else if (course.getNum_prefix().equals("RGQ")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_baishi_1");
                } else if (course.getNum_prefix().equals("RJY")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_chenyue_2");
                } else if (course.getNum_prefix().equals("RDM2")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_youlei_1");
                } else {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_chenyue_3");
                }
            } else if (Utils.getConfigure().getAppPrefix().equals("k")) {
                if (course.getNum_prefix().equals("HFY")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_juanzi1");
                } else if (course.getNum_prefix().equals("HLJC")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_img_hljc");
                } else if (course.getNum_prefix().equals("RHJ")) {
                    coursePictureId = ResourceUtils.getDrawableIdByString(activity, "videocourse_rhj");
                }
            }


            isQualityCourse = QualityModel.getInstance().isQualityCourse(course.getNum_prefix());
        }
        String btn_label;
        // Type 2 courses get the membership-upgrade label; all others, and a missing course, get
        // the join label.
        if (course != null && course.getType() == 2) {
            btn_label = "升级会员";
        } else {
            btn_label = "加入学习";
        }
        view.setBuyButtonText(btn_label);
    }

    @Override
    public int getCoursePictureId() {
        return coursePictureId;
    }

    @Override
    public void checkErrorOrder(Context context) {
        // Only a locked course is checked. The order lookup reads course's number prefix, so
        // initData must have set course. When CheckArbitrarilyOrderTask reports that the order
        // exists, resetCourse re-submits the purchase; a task error is ignored.
        if (!isUnlock()) {
            final ErrorOrder order = PayUtil.getArbitrarilyPointOrder(context, course.getNum_prefix());
            if (order != null) {
                CheckArbitrarilyOrderTask task = new CheckArbitrarilyOrderTask(
                        context,
                        order.getOrderId(),
                        new CheckArbitrarilyOrderTask.OnCompletedListener() {
                            @Override
                            public void onExist() {
                                resetCourse(context, order);
                            }

                            @Override
                            public void onError() {}
                        }
                );
                task.execute();
            }
        }
    }

    @Override
    public boolean isUnlock() {
        // A null course counts as locked. Apart from the type 2 rule, quality courses use
        // QualityModel's unlock state and all others use CourseModel's, both keyed by the course
        // number prefix.
        if (course != null) {
            if (course.getType() == 2) { // type 2 is unlocked by PRO membership
                return AppStateManager.getInstance()
                        .isPRO();
            } else if (isQualityCourse){
                return QualityModel.getInstance().isUnlockQualityVideo(course.getNum_prefix());
            }else{
                return CourseModel.getInstance()
                        .isUnlockVideo(course.getNum_prefix());
            }
        }
        return false;
    }

    @Override
    public boolean needShowSale() {
        // Short-circuits, so for non-quality courses neither the sale state nor isUnlock is
        // queried.
        return isQualityCourse && QualityModel.getInstance().isOnSale(course.getNum_prefix())
                && !isUnlock();
    }

    @Override
    public boolean isTrial() {
        return isTrial;
    }

    @Override
    public void startCountdown() {
        // The HLJD course uses its own sale end time and every other course uses the classic
        // course's; both paths need course to be set.
        String end;
        if(TextUtils.equals(course.getNum_prefix(), "HLJD")){
            end = QualityModel.getInstance().getHLJDCourse().getSaleEndTime();
        }else{
            end = QualityModel.getInstance().getClassicCourse().getSaleEndTime();
        }
        long endTimestamp = DateUtils.getTimestamp(end);
        // A non-positive end timestamp ends the sale at once. Otherwise the count is the
        // difference from now, cast to int. If the sale has already ended, the count is 0 or
        // negative, and the first tick one second later calls stopSale.
        if (endTimestamp > 0) {
            long current = DateUtils.getTimestampNow();
            saleCountdownNum = (int) (endTimestamp - current);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            view.stopSale();
        }
    }

    @Override
    public boolean isQualityCourse() {
        return isQualityCourse;
    }

    /**
     * Re-submits a purchase for a pending order with its id, price and points. Response code 200
     * records the purchase and unlocks the course in the view. Any other code reports a failure
     * with price / 3.6 + 1 truncated to int; for example, a price of 10 gives 3.77, which is sent
     * as 3. Network errors are ignored.
     */
    private void resetCourse(final Context context, final ErrorOrder order) {
        BuyVideoCourseModel.getInstance().purchase(
                order.getOrderId(),
                order.getPrice(),
                order.getPoint(),
                new OnSimpleResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.get()
                                .toString());
                        if (jsonObject.getIntValue("code") == 200) {
                            PayUtil.buyVideoSuccess(course.getNum_prefix());
                            view.unlockCourse();
                        } else {
                            PayUtil.buyVideoFail(
                                    context,
                                    order.getOrderId(),
                                    order.getPoint(),
                                    (int) ((order.getPrice() / 3.6) + 1)
                            );
                        }
                    }

                    @Override
                    public void onError(Response response) {
                    }
                }
        );
    }

    @Override
    public void setUrlAndPlay(String url) {
        // currentUrl lets rePlay restart the same video, and mp4FileName lets deleteCache find its
        // cached files.
        this.currentUrl = url;

        mp4FileName = VideoUtils.getMp4FileName(url);
        String urlWithToken = VideoUtils.getAuthUrl(url);
        HttpProxyCacheServer proxy = BaseApplication.getProxy();
        // Up to two redirects are allowed. This presenter receives proxy errors in onError and
        // cache progress for the signed URL in onCacheAvailable.
        proxy.setMaxRedirects(2);
        proxy.setErrorListener(this);
        proxy.registerCacheListener(this, urlWithToken);
        String proxyUrl = proxy.getProxyUrl(urlWithToken);
        // fully cached: serve the local file through a stream proxy
        if(proxyUrl.startsWith("file")){
            // Any earlier StreamProxy is stopped before a new one is built over the mp4 directory
            // with the unsigned URL, so only one runs at a time. Its URL replaces the file URL
            // given to the view.
            view.setSecondProgress(100);
            if (streamProxy != null) {
                streamProxy.stop();
            }
            streamProxy = new StreamProxy(PathWrapper.getInstance().getMp4Path());
            streamProxy.init(url);
            streamProxy.start();
            proxyUrl = streamProxy.getProxyUrl();
        }
        view.playVideo(proxyUrl);
    }

    @Override
    public void checkLogin(final Context context) {
        // Checks at most once every 600000 ms (10 minutes). lastCheckTime starts at 0, so the
        // first call always checks, and it is updated when the request starts, not when it
        // succeeds.
        if (System.currentTimeMillis() - lastCheckTime > 600000L) {
            PthUserModel.getInstance().checkLogin(new OnRequestListener() {
                @Override
                public void onStart(int what) {
                    lastCheckTime = System.currentTimeMillis();
                }

                @Override
                public void onError(int what, String message) {
                }

                @Override
                public void onCompleted(int what, Response response) {
                    // The code defaults to 200, so an unparsable response is reported to analytics
                    // and treated as a valid session.
                    int code = 200;
                    try {
                        code = JSON.parseObject(response.get().toString())
                                .getIntValue("code");
                    } catch (Exception e) {
                        UmengUtils.onEvent("error_check_login", e.getMessage());
                    }
                    // 500 (logged in on another device) and 404 (login expired) both show a toast,
                    // clear the stored user and open the login screen.
                    if (code == 500) {
                        Toast.makeText(
                                context,
                                "您已在其他设备上登录，请重新登",
                                Toast.LENGTH_SHORT
                        )
                                .show();
                        PthUserModel.getInstance().clearUser();
                        LoginCheckUtils.gotoLoginInWithoutFlags(context);
                    } else if (code == 404) {
                        Toast.makeText(
                                context,
                                "登录过期，请重新登录",
                                Toast.LENGTH_SHORT
                        )
                                .show();
                        PthUserModel.getInstance().clearUser();
                        LoginCheckUtils.gotoLoginInWithoutFlags(context);
                    }
                }
            });
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Every error is reported to analytics. With retryCount 6, errors 1 to 6 only count up.
        // The 7th (count 6) deletes the cache and replays. From the 8th on (count 7, no longer
        // incremented), each error shuts the proxy down. onStartPlay starts the sequence over.
        UmengUtils.onEvent("error_video_v4", throwable.toString());
        if(playErrorCount == retryCount){
            deleteCache();
            rePlay();
        }else if(playErrorCount > retryCount){
            BaseApplication.getProxy().shutdown();
            return;
        }
        playErrorCount ++;
    }

    @Override
    public void rePlay() {
        setUrlAndPlay(currentUrl);
    }

    @Override
    public void queryVerificationCode() {
        // isQueryJoin stops a second query from starting while one is in flight; both callbacks
        // clear it.
        if (isQueryJoin) return;
        isQueryJoin = true;

        BuyVideoCourseModel.getInstance().queryJoinDetail(QualityModel.getInstance().getQualityCourseNum(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try{
                    JSONObject json = JSONObject.parseObject(response.get().toString());
                    // A non-200 code changes nothing in the view; any exception, including one
                    // from a missing code field, reports an error instead.
                    if (json.getInteger("code") == 200) {
                        view.setVerificationCode(json.getString("verificationCode"), json.getBoolean("isJoined"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    view.setVerificationCodeError();
                }

                isQueryJoin = false;
            }

            @Override
            public void onError(Response response) {
                view.setVerificationCodeError();
                isQueryJoin = false;
            }
        });
    }

    @Override
    public VideoCourseData getVideoData() {
        return videoCourseData;
    }

    @Override
    public void onStartPlay() {
        // A started playback clears the error count, so the retry sequence in onError counts
        // afresh for each playback.
        playErrorCount = 0;
    }

    /**
     * Unregisters the cache and error listeners and stops the stream proxy; stopCountdown stops
     * the countdown separately.
     */
    @Override
    public void onDestroy() {
        BaseApplication.getProxy().unregisterCacheListener(this);
        BaseApplication.getProxy().setErrorListener(null);
        if (streamProxy != null) {
            streamProxy.stop();
            streamProxy = null;
        }
    }

    @Override
    public void deleteCache(){
        // Removes both the partial .download file and the completed cache file named from the last
        // setUrlAndPlay URL, so rePlay does not reuse them.
        File file = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName + ".download");
        if (file.exists()) {
            file.delete();
        }
        file = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Forwards the proxy's download percentage to the view's secondary progress.
        view.setSecondProgress(percentsAvailable);
    }

}
