/*
 * MainActivity is the app's home screen: a bottom bar of five navigation items, each showing one
 * fragment in a TabFragmentHost, with the item index equal to the tab index. Tabs change from item
 * clicks, from a zero-based "target_page" intent extra, and from EventBus MainTabChangeEvent,
 * whose index is one-based. A sub-page requested for the course tab is held in tabChangeEvent
 * until LearnV6CreateEvent arrives, then forwarded as LearnPageChangeEvent. onResume runs the
 * presenter's dialog check, daily and homework sync, and a delayed update prompt. Accepting the
 * prompt binds DownloadAppService, whose results go to the dialog or, once it is gone, to
 * UpdateAppActivity.
 */
package com.velneno.korean.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.velneno.korean.R;
import com.velneno.korean.ui.presenter.MainPresenter;
import com.velneno.korean.ui.presenter.MainPresenterImpl;
import com.velneno.korean.ui.welcome.LogoSplashActivity;
import com.velneno.korean.utils.MNavigationItem;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DownloadAppService;
import com.velneno.lib_common.dialog.UpdateAppDialog;
import com.velneno.lib_common.model.UpdateAppModel;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.KouyuEngineManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_common.widget.TabFragmentHost;
import com.velneno.lib_coremodel.event.LearnPageChangeEvent;
import com.velneno.lib_coremodel.event.LearnV6CreateEvent;
import com.velneno.lib_coremodel.event.MainTabChangeEvent;
import com.velneno.lib_coremodel.event.ReviewChangePageEvent;
import com.velneno.lib_coremodel.event.ReviewOpenEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoHomeworkModel;
import com.velneno.lib_coremodel.repository.server.DataSyncModel;
import com.velneno.lib_coremodel.repository.server.QualityCourseServer;
import com.velneno.lib_coremodel.wiget.dialog.UserAgreementDialog;
import com.velneno.lib_coremodel.wiget.popup.BuyQualityPopupWindow;
import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.main.ui.LearnV6Fragment;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_me.ui.MeFragment;
import com.velneno.module_tone.ui.ToneFragment;
import com.velneno.wordrecitaion.ui.WordRecitationMainFragment;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.hunbing.module_center.ui.LearningCenterFragment;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Information:首页
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseFindActivity<MainPresenter.presenter> implements View.OnClickListener,
        MainPresenter.view {
    /**
     * Fragment classes in tab order; position i here, tabName[i] and mniTabs[i] must all describe
     * the same tab, because selectItem uses one index for all three.
     */
    private final Class[] fragments = {WordRecitationMainFragment.class, LearnV6Fragment.class, LearningCenterFragment.class,
            ToneFragment.class, MeFragment.class};
    /**
     * Analytics labels sent with the bottom-bar events, indexed like fragments, so tab 2
     * (LearningCenterFragment) reports "review".
     */
    private final String[] tabName = new String[]{"recitation", "learn", "review", "tone", "my"};
    AudioManager audio;
    Context context;
    private MNavigationItem mniRecitation;
    private MNavigationItem mniCourse;
    private MNavigationItem mniLearningCenter;
    private MNavigationItem mniPinyin;
    private MNavigationItem mniMe;
    private MNavigationItem[] mniTabs;
    private TabFragmentHost mTabHost;
    /**
     * True until the first bottom-tab selection has been reported; it is read from and written
     * back to SPHelper, so the first-click event is logged once across launches.
     */
    private boolean isNewUser;
    /**
     * Counts back presses inside the five-second exit window; a value of 1 means the next back
     * press closes the activity.
     */
    private int backClickTime = 0;
    private Activity activity;
    /**
     * Limits the tone-tab analytics event to the first selection in this activity instance.
     */
    private boolean isFirstInTone = true;
    private UpdateAppDialog updateAppDialog;//更新弹框
    private UpdateAppModel appModel;
    private boolean isBoundDownload;//判断是否绑定
    private DownloadAppService downloadAppService;
    private UserAgreementDialog userAgreementDialog;//用户协议弹框
    /**
     * Pending course-tab request; only index 2 with an Integer "entering" value is acted on in
     * receiveLearnV6Create, which always clears it afterwards.
     */
    private MainTabChangeEvent tabChangeEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_main;
        presenter = new MainPresenterImpl();
        super.onCreate(savedInstanceState);
        MainActivity.this.context = this;
        this.activity = this;
        // The stored flag defaults to true, so a fresh install counts as a new user.
        isNewUser = (boolean) SPHelper.getInstance().get("status_first_click_bottom", true);
        // initView must run before initListener, since the listeners attach to the navigation
        // items that initView looks up.
        initView();
        initListener();
        // Registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        initData();
        initKouyu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //根据 Intent 切换底部 tab
        int mTabId = intent.getIntExtra("target_page", -1);
        // Only an explicit zero-based index below the item count switches tabs; for example
        // target_page 4 clicks mniMe, and an absent extra gives -1 and is ignored.
        if (mTabId != -1 && mTabId < mniTabs.length) {
            mniTabs[mTabId].performClick();
        }

        int target_learn_page = intent.getIntExtra("target_learn_page", -1);
        // The learn page is not applied here; it is stored as a course-tab event (index 2) so
        // receiveLearnV6Create can forward it once the learn fragment reports creation.
        if (target_learn_page != -1) {
            tabChangeEvent = new MainTabChangeEvent(2, target_learn_page);
        }
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).init();
        mniRecitation = findViewById(R.id.mni_recitation);
        mniCourse = findViewById(R.id.mni_course);
        mniLearningCenter = findViewById(R.id.mni_learning_center);
        mniPinyin = findViewById(R.id.mni_pinyin);
        mniMe = findViewById(R.id.mni_me);
        mTabHost = findViewById(android.R.id.tabhost);
        // Order must match fragments and tabName, because resetMniStage and selectItem index this
        // array with the tab position.
        mniTabs = new MNavigationItem[]{mniRecitation, mniCourse, mniLearningCenter, mniPinyin, mniMe};
        initPage();
    }

    /**
     * 设置Tab、界面
     */
    private void initPage() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        final int length = fragments.length;
        for (int i = 0; i < length; i++) {
            // Each tab is tagged and labelled with its index as a string, "0" to "4"; the bottom
            // bar is made of the MNavigationItem views instead of these indicators.
            TabHost.TabSpec spec = mTabHost.newTabSpec("" + i).setIndicator("" + i);
            mTabHost.addTab(spec, fragments[i], null);
        }
        // The recitation item starts highlighted to match the host's first tab.
        mniRecitation.setNavigationSelected(true);
        //首页位置改变 默认打开课程tab
        boolean isOpenRecitation = OnlineParamUtil.getSwitch("switch_recitation_show_first")
                || OnlineParamUtil.getSwitch("switch_recitation_show_first_hw");
        if (!isOpenRecitation) {
            // Going through onClick runs the full selectItem path, so this startup switch also
            // sends the bar-click analytics and, for a new user, consumes and stores the
            // first-click flag.
            onClick(mniCourse);
        }
    }

    /**
     * 添加事件
     */
    private void initListener() {
        mniRecitation.setOnClickListener(this);
        mniCourse.setOnClickListener(this);
        mniLearningCenter.setOnClickListener(this);
        mniPinyin.setOnClickListener(this);
        mniMe.setOnClickListener(this);
    }

    /**
     * data数据处理
     */
    private void initData() {
        requestShowQualityState();
    }

    /**
     * 口语测评初始化
     */
    private void initKouyu() {
        //开启口语测评
        if (OnlineParamUtil.getSwitch("switch_class_oraltest")) {
            // Guarded so a second MainActivity creation does not re-initialise an engine that is
            // already running.
            if (!KouyuEngineManager.getInstance().isInit())
                KouyuEngineManager.getInstance().initKouyuManager(MainActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case passes the tab position that matches the item's place in mniTabs; unknown ids
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.mni_recitation:
                selectItem(0);
                break;
            case R.id.mni_course:
                selectItem(1);
                break;
            case R.id.mni_learning_center:
                selectItem(2);
                break;
            case R.id.mni_pinyin:
                selectItem(3);
                if (isFirstInTone) {
                    UmengUtils.onEvent("tone_wushiyin_click", "清音");
                    isFirstInTone = false;
                }
                break;
            case R.id.mni_me:
                selectItem(4);
                break;
        }
    }

    /**
     * Clears every other item before selecting the target, so exactly one item is highlighted even
     * if several were marked before.
     */
    private void resetMniStage(int checkPosition) {
        final int length = mniTabs.length;
        for (int i = 0; i < length; i++) {
            if (i != checkPosition) {
                mniTabs[i].setNavigationSelected(false);
            }
        }
        mniTabs[checkPosition].setNavigationSelected(true);
    }

    private void selectItem(int checkPosition) {
        // Only the tone tab (position 3) gets the colored status bar; every other tab switches
        // back to the white bar.
        if (checkPosition == 3) {
            StatusBarUtil.setStatusBarColor(MainActivity.this, ContextCompat.getColor(this, R.color.main_color));
        } else {
            StatusBarUtil.setWhiteBar(MainActivity.this);
        }
        // The highlight is updated before the host switches tabs, and both use the same index.
        resetMniStage(checkPosition);
        mTabHost.setCurrentTab(checkPosition);
        //友盟首页底部按钮点击事件统计
        UmengUtils.onEvent("bottombar_icon_click", tabName[checkPosition]);
        //友盟桌面加载到第一次点击
        if (isNewUser) {
            // Runs at most once per install, because the flag is written back as false straight
            // after.
            UmengUtils.onEvent("bottombar_first_click", tabName[checkPosition]);
            isNewUser = false;
            SPHelper.getInstance().put("status_first_click_bottom", isNewUser);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press, or any press after the timer has reset the counter: show the hint,
            // count it and arm a five-second reset.
            if (backClickTime != 1) {
                Utils.showToast(this, "连按两次退出应用");
                backClickTime++;
                // A new Timer is created per press and cancels itself in its task, so its thread
                // ends once the window expires.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        backClickTime = 0;
                    }
                }, 5000);
                // Returning false without calling super keeps the default back handling from
                // closing the activity on the first press.
                return false;
            } else {
                // Set before finishing so the splash screen treats the next launch as a fresh
                // start; the method then falls through to super.onKeyDown.
                LogoSplashActivity.isFirstStartApp = true;
                finish();
                backClickTime = 0;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys are taken over only on the course (1) and learning-center (2) tabs,
            // where they adjust the music stream with the system volume UI and a feedback sound;
            // returning true consumes the key.
            if ((mTabHost.getCurrentTab() == 1) || mTabHost.getCurrentTab() == 2) {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if ((mTabHost.getCurrentTab() == 1) || mTabHost.getCurrentTab() == 2) {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
            // On other tabs false is returned without calling super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter decides whether to show the course offer; when it should, it calls back
        // into showJPKDialog.
        presenter.checkShowJPKDialog();

        //新的一天同步学习数据
        if (AppStateManager.getInstance().isNewDay()) {
            // Learning data is synced once per new day as judged by AppStateManager.
            DataSyncModel.updateLearningData();
        }
        //进行作业信息同步
        if (AppStateManager.needGetHomework && AppStateManager.getInstance().isLoggedIn()) {
            // The flag is cleared before the loop, so a later onResume will not repeat the sync
            // unless something sets it again.
            AppStateManager.needGetHomework = false;
            String[] codeStr = QualityModel.getInstance().getQualityCourseNumArr();
            String[] ids = codeStr;
            for (String id : ids) {
                // For each quality-course code, homework status is fetched and reUploadHomework is
                // called again.
                VideoHomeworkModel.getInstance().getAllHomeworkStatus(id);
                VideoHomeworkModel.getInstance().reUploadHomework();
            }
        }

        // The update check runs two seconds after resume on the main handler, reading a JSON
        // online parameter that may be empty.
        MyHandler.getMainHandler().postDelayed(() -> {
            try {
                String specialVersionJson = OnlineParamUtil.getString("update_with_special_version", "");
                if (!StringUtils.isEmpty(specialVersionJson)) {
                    appModel = new Gson().fromJson(specialVersionJson, UpdateAppModel.class);
                    int versionCode = AppUtils.getLocalVersion(MainActivity.this);
                    Logger.d(appModel.getVersionContent());

                    // The dialog is built once per activity instance; a special version of -1
                    // targets every build, 0 disables the prompt, and any other value must equal
                    // the installed version code, e.g. 57 shows only on build 57.
                    if (updateAppDialog == null && (versionCode == appModel.getSpecialVersion() || appModel.getSpecialVersion() == -1)
                            && appModel.getSpecialVersion() != 0) {
                        // The dialog is shown only when both storage permissions are held;
                        // otherwise they are requested and the prompt is tried again on a later
                        // resume.
                        if (PermissionUtil.checkPermission(MainActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            updateAppDialog = new UpdateAppDialog(MainActivity.this, appModel);
                            updateAppDialog.show();
                            setDownloadAppService(updateAppDialog);
                        } else {//申请权限
                            requestPermission();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2000);
    }

    /**
     * 展示购买体验课程弹框
     */
    @Override
    public void showJPKDialog(final String courseName, String courseImg) {
        // Delayed two seconds; the popup is created when the delay ends, not when the presenter
        // calls.
        MyHandler.getMainHandler().postDelayed(() -> {
            BuyQualityPopupWindow buyQualityPopupWindow = new BuyQualityPopupWindow(MainActivity.this, courseImg);
            //购买体验课程
            buyQualityPopupWindow.setPopupClickListener(new OnPopupClickListener() {
                @Override
                public void onClick(PopupWindow mPopupWindow) {
                    //查找对应的课程
                    ItemCourse itemCourse = CourseModel.getInstance().getVideoItemCourse(courseName);
                    // The popup closes whether or not the named course is found; the intro screen
                    // opens only for a matching course.
                    if (itemCourse != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, QualityIntroduceActivity.class);
                        intent.putExtra("course", itemCourse.getCourse());
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    } else {
                        mPopupWindow.dismiss();
                    }
                }

                //dismiss不展示
                @Override
                public void onClose() {
                    buyQualityPopupWindow.dismiss();
                }
            });
            // Skips showing the popup if the activity started finishing during the delay.
            if (!activity.isFinishing()) {
                buyQualityPopupWindow.showAtLocation(findViewById(R.id.layout_main), Gravity.NO_GRAVITY, 0, 0);
            }
        }, 2000);
    }

    /**
     * 检测权限
     */
    private void requestPermission() {
        // Asks only when either storage permission is missing.
        if (!PermissionUtil.checkPermission(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PermissionUtil.requestExtWritePermission(this, null);
        }
    }

    /**
     * 接受下载服务回调
     */
    private void setDownloadAppService(UpdateAppDialog updateAppDialog) {
        // Binding happens only when the user accepts the update; the service reads the package
        // address from the "url" extra, and BIND_AUTO_CREATE starts it if needed.
        updateAppDialog.setUpdateListener(() -> {
            Intent intent = new Intent(this, DownloadAppService.class);
            intent.putExtra("url", appModel.getSource());
            bindService(intent, mConnection, BIND_AUTO_CREATE);
        });
    }


    /**
     * 用于连接服务返回Binder对象
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // 下载服务客户端
            DownloadAppService.MBinder binder = (DownloadAppService.MBinder) service;
            downloadAppService = binder.getService();
            isBoundDownload = true;
            // Switches the dialog to its progress view before any progress callback can arrive.
            updateAppDialog.showDownloadProgress();
            downloadAppService.setProgressListener(new DownloadAppService.DownloadProgressListener() {
                @Override
                public void onDownload(int progressValue, long downloadSize) {
                    updateAppDialog.setDownloadProgress(progressValue);
                }

                @Override
                public void onError() {
                    // If the dialog has been closed, the error is shown again in
                    // UpdateAppActivity, as long as an update model was parsed.
                    if (updateAppDialog != null && updateAppDialog.isShowing()) {
                        updateAppDialog.downloadError();
                    } else {
                        if (null != appModel) {
                            Intent intent = new Intent(MainActivity.this, UpdateAppActivity.class);
                            intent.putExtra("update_app_model", appModel);
                            intent.putExtra("download_error", true);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFinish(String url) {
                    // The finished file goes to the open dialog for installation; otherwise
                    // UpdateAppActivity is started, but only when the file exists at that path.
                    if (updateAppDialog != null && updateAppDialog.isShowing()) {
                        updateAppDialog.showStartInstall(url);
                    } else {
                        File file = new File(url);
                        if (file.exists() && null != appModel) {
                            Intent intent = new Intent(MainActivity.this, UpdateAppActivity.class);
                            intent.putExtra("update_app_model", appModel);
                            intent.putExtra("file_path", url);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // Only the bound flag is reset; the service reference and its listener are left as
            // they are.
            isBoundDownload = false;
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //释放口语测评服务与音频模块占用
        KouyuEngineManager.getInstance().recycle(MainActivity.this);
    }

    private void agreeUserAgreement() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
    }

    @Override
    public Context getActivityContext() {
        return MainActivity.this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openReview(ReviewOpenEvent event) {
        // Clicking the item reuses the normal tab path; the page is posted sticky so a review
        // subscriber that registers after the tab switch still receives it.
        mniLearningCenter.performClick();
        EventBus.getDefault().postSticky(new ReviewChangePageEvent(event.getPage()));
    }


    /**
     * No thread mode is given, so EventBus calls this on the posting thread; indices 1 to 5 map to
     * tab positions 0 to 4, and other values do nothing.
     */
    @Subscribe
    public void receiveTabChange(MainTabChangeEvent event) {
        switch (event.getIndex()) {
            case 1:
                onClick(mniRecitation);
                break;
            case 2:
                onClick(mniCourse);
                // Only course-tab events are kept, so their "entering" page can be replayed once
                // the learn fragment reports creation.
                tabChangeEvent = event;
                break;
            case 3:
                onClick(mniLearningCenter);
                break;
            case 4:
                onClick(mniPinyin);
                break;
            case 5:
                onClick(mniMe);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void receiveLearnV6Create(LearnV6CreateEvent event) {
        // For example, an event with index 2 and entering 3 becomes LearnPageChangeEvent(3); any
        // other pending event is dropped.
        if (tabChangeEvent != null && tabChangeEvent.getIndex() == 2 && tabChangeEvent.getEntering() instanceof Integer) {
            EventBus.getDefault().post(new LearnPageChangeEvent((Integer) tabChangeEvent.getEntering()));
        }
        tabChangeEvent = null;
    }

    private void requestShowQualityState() {
        // The response fills the state AppStateManager uses to decide on the quality-course
        // prompt; a failed request clears both stored values.
        QualityCourseServer.getQualityShowState(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    // Only code 200 updates the stored status and path; a missing "data" object or
                    // an unparsable body is caught and leaves the previous values in place.
                    if (jsonObject.getInteger("code") == 200) {
                        String status = jsonObject.getJSONObject("data").getString("status");
                        ///status=1  & url!=null才展示弹框
                        String url = jsonObject.getJSONObject("data").getString("url");
                        Logger.d(status, url);
                        AppStateManager.getInstance().setQualityShowState(status);
                        AppStateManager.getInstance().setQualityPromptPath(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
                AppStateManager.getInstance().removePromptPath();
                AppStateManager.getInstance().removeQualityShowState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 3 returns and checkPermission reports true for both storage
        // permissions, PermissionUtil.isAlwaysDeniedExt is called.
        if (requestCode == 3) {
            if (PermissionUtil.checkPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
            ) {
                PermissionUtil.isAlwaysDeniedExt(this);
            }
        }
    }
}
