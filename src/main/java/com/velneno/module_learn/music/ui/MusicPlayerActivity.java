/*
 * Player screen for one song, reached by route with a "song_id" extra. setupView asks the
 * presenter to load the song, and the presenter's call to setSong drives the rest: initData,
 * initView, initListener and songClick run in that order. An original-singing page and a teaching
 * page sit in a ViewPager; lastPosition records the current page and decides which stop event is
 * posted over EventBus before playback is left. The support button sends a server report and
 * stores a local check-in row, and that row later hides the button for the rest of the day.
 */
package com.velneno.module_learn.music.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.SongCheckInDetailDao;
import com.velneno.lib_common.common.BaseBindingActivity;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbSongCollection;
import com.velneno.lib_common.db.dbModel.SongCheckInDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.MusicOriginalStopEvent;
import com.velneno.lib_coremodel.event.MusicPagerChangeEvent;
import com.velneno.lib_coremodel.event.MusicTeachingStopEvent;
import com.velneno.lib_coremodel.module.lrcView.LrcViewAdapter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.local.MusicModel;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.lib_coremodel.wiget.popup.VipPromptPopup;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityMusicPlayBinding;
import com.velneno.module_learn.music.adapter.MusicPagerAdapter;
import com.velneno.module_learn.music.presenter.MusicPlayerContract;
import com.velneno.module_learn.music.presenter.impl.MusicPlayerImpl;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

@Route(path = "/learn/music_play_activity")
public class MusicPlayerActivity extends BaseBindingActivity<MusicPlayerContract.presenter> implements MusicPlayerContract.view {


    ActivityMusicPlayBinding mBinder;
    Activity activity;
    private MusicPagerAdapter musicPagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    private Song song;
    private String songId;
    /**
     * 0 means the original page is current and 1 means the teaching page. It selects which stop
     * event the buttons post, and getLastPosition exposes it to other code.
     */
    private int lastPosition;

    private boolean isCollected;//是否为收藏歌曲

    /**
     * These are static, so they outlive a single screen; onCreate sets both to null so a new
     * player does not start with adapters left from an earlier song.
     */
    public static LrcViewAdapter commonAdapter;
    public static LrcViewAdapter teachingAdapter;
    private boolean showMusicOriginal;
    /**
     * Reset on every onResume, so the duration logged in onDestroy counts only from the last
     * resume, not from creation.
     */
    private long startTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_music_play;
        presenter = new MusicPlayerImpl();
        mBinder = (ActivityMusicPlayBinding) bindingView(layoutID);
        super.onCreate(savedInstanceState);
        activity = this;
        StatusBarUtil.setWhiteBar(this);
        commonAdapter = null;
        teachingAdapter = null;
        //默认true
        showMusicOriginal = OnlineParamUtil.getSwitchDefaultTrue("music_audio_switch");
        UmengUtils.onEvent("song_playerpage_click");
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Elapsed milliseconds are divided by 1000 and cast to int, which truncates; for example,
        // 95,800 ms is sent as "95".
        UmengUtils.onEvent("course_class_time_music", "" + (int)((System.currentTimeMillis() - startTime) / 1000));
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        songId = intent.getStringExtra("song_id");
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The loaded song comes back through setSong, and all of the view setup waits for that
        // call.
        presenter.querySong(songId);
    }

    @Override
    public void setSong(Song song) {
        this.song = song;
        initData();
        initView();
        initListener();
        // Reports the opening of the song with type 1, while songSupport uses type 2 for the same
        // service call.
        songClick(song);
    }

    private void initData() {
        UmengUtils.onEvent("idol_homepage_music_click",song.getSong_name());
        AppStateManager.getInstance().setLearningSong(song.getSong_name());
        MusicModel.updateSongBrowseTime(song.getSong_id());
    }


    private void initView() {
        // The original page is added only when the online switch is on and the song has original
        // audio. Otherwise lastPosition is set to 1, so stop events target the teaching page.
        if (showMusicOriginal && Song.checkHasOriginal(song.getHasOriginal())) {
            fragmentList.add(MusicOriginalFragment.newInstance(song));
        } else {
            lastPosition = 1;
        }
        if (CheckUtil.checkDBTrue(song.getHasException())) {
            fragmentList.add(MusicTeachingFragment.newInstance(song));
        }
        if (CheckUtil.checkDBTrue(song.getHasTips())) {
            mBinder.btnMusicApart.setVisibility(View.VISIBLE);
        }
        // With fewer than two pages, the song title is shown in place of the page switch.
        if (fragmentList.size() < 2) {//只有一个页面
            mBinder.setSongTitle(song.getSong_name());
            mBinder.setShowTitle(true);
        }
        musicPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Pages change only through switchTag and switchTagWithoutEvent, which call setCurrentItem
        // directly.
        mBinder.viewpagerMusic.setScanScroll(false);
        // With at most two pages, a limit of 1 keeps the other page alive while it is off screen.
        mBinder.viewpagerMusic.setOffscreenPageLimit(1);
        mBinder.viewpagerMusic.setAdapter(musicPagerAdapter);

        if (!showMusicOriginal) {
            mBinder.topbarSongPlay.btnMusicOriginal.setEnabled(false);//关闭音频后，原唱按钮置灰
            mBinder.topbarSongPlay.btnMusicOriginal.setEnabled(false);
            setTopButtonStyle(1);//选中讲解按钮
        }

        // initTopBar sets a TopBar titled "歌曲", and the setTopBar call below then replaces it with
        // one titled by the song name; both back actions stop playback before finishing.
        initTopBar();
        DbSongCollection dbSongCollection = MusicModel.querySongFromCollection(song.getSong_id());
        // Counted as collected only when a collection row exists and its date is non-empty.
        isCollected = dbSongCollection != null && !StringUtils.isEmpty(dbSongCollection.getDate());
        mBinder.setSongTitle(song.getSong_name());
        mBinder.setTopBar(new TopBar(song.getSong_name(), new TopBar.LeftClick() {
            @Override
            public void onClick() {
                PlayManager.getInstance().stopPlay();
                finish();
            }
        }));
        //今天已应援则隐藏应援按钮
        if (checkIsCheckIn()) {
            mBinder.llMusicSupport.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        // Whichever page lastPosition names is told to stop before the exercise screen or the VIP
        // popup appears.
        mBinder.btnMusicApart.setOnClickListener(v -> {
            //停止当前页面的播放
            if (lastPosition == 0) {
                EventBus.getDefault().post(new MusicOriginalStopEvent());
            } else {
                EventBus.getDefault().post(new MusicTeachingStopEvent());
            }

            if (AppStateManager.getInstance().isPRO()) {  //非会员弹出开通提示
                // The song object itself travels to SentenceExerciseActivity as the "song" extra.
                Intent intent = new Intent(this, SentenceExerciseActivity.class);
                intent.putExtra("song", song);
                startActivity(intent);
            } else {
                new VipPromptPopup(this, "歌曲", song.getSong_name()).showPopupWindow();
            }
        });

        // Members go straight to songSupport, and playback keeps running; non-members first stop
        // the current page, and the popup click is logged before the popup is shown.
        mBinder.llMusicSupport.setOnClickListener(v -> {
            if (AppStateManager.getInstance().isPRO()) {  //不开通会员不能应援
                songSupport(song);
            } else {
                if (lastPosition == 0) {
                    EventBus.getDefault().post(new MusicOriginalStopEvent());
                } else {
                    EventBus.getDefault().post(new MusicTeachingStopEvent());
                }
                UmengUtils.onEvent("music_vipbtn_popup", song.getSong_name());
                new VipPromptPopup(this, "歌曲", song.getSong_name()).showPopupWindow();
            }
        });
    }

    /**
     * 设置top原唱 讲解按钮的style
     *
     * @param position 根据不同的position 设置top原唱 讲解按钮的style
     */
    private void setTopButtonStyle(int position) {
        // Only the selected states change. Any position other than 0 is treated as the teaching
        // button, and selecting it is logged only when the original switch is on.
        if (position == 0) {//原唱按钮
            mBinder.topbarSongPlay.btnMusicOriginal.setSelected(true);
            mBinder.topbarSongPlay.btnMusicTeaching.setSelected(false);
        } else {//讲解按钮
            if(showMusicOriginal){
                UmengUtils.onEvent("song_tutoring_click");
            }
            mBinder.topbarSongPlay.btnMusicOriginal.setSelected(false);
            mBinder.topbarSongPlay.btnMusicTeaching.setSelected(true);
        }
    }

    /**
     * When the page actually changes, the change is logged, the page being left is told to stop,
     * and a MusicPagerChangeEvent carries the new index. The position, visible page and button
     * style are updated even when the same tab is tapped again.
     */
    private void switchTag(int position) {
        if (lastPosition != position) {
            if (position == 0) {//原唱按钮
                UmengUtils.onEvent("course_music_function_click", "original");
                EventBus.getDefault().post(new MusicTeachingStopEvent());
            } else {
                UmengUtils.onEvent("course_music_function_click", "teaching");
                EventBus.getDefault().post(new MusicOriginalStopEvent());
            }
            EventBus.getDefault().post(new MusicPagerChangeEvent(position));
        }
        lastPosition = position;
        mBinder.viewpagerMusic.setCurrentItem(position, false);
        setTopButtonStyle(position);
    }

    // 切换页面，不发送停止播放的事件
    public void switchTagWithoutEvent(boolean isShowOriginal) {
        int position = 1;
        if((isShowOriginal && showMusicOriginal) || isShowOriginal){
            position =  0;
        }

        if (lastPosition != position) {
            if (position == 0) {//原唱按钮
                UmengUtils.onEvent("course_music_function_click", "original");
            } else {
                UmengUtils.onEvent("course_music_function_click", "teaching");
            }
            EventBus.getDefault().post(new MusicPagerChangeEvent(position));
        }
        lastPosition = position;
        mBinder.viewpagerMusic.setCurrentItem(position, false);
        setTopButtonStyle(position);
    }

    private void initTopBar() {
        // The original button starts selected only when the original page is enabled.
        mBinder.topbarSongPlay.btnMusicOriginal.setSelected(showMusicOriginal);
        mBinder.setTopBar(new TopBar("歌曲", new TopBar.LeftClick() {
            @Override
            public void onClick() {
                PlayManager.getInstance().stopPlay();
                finish();
            }
        }));

        // Tab click listeners are attached only when the original switch is on; otherwise both
        // buttons have no click handler here.
        if (showMusicOriginal) {
            mBinder.topbarSongPlay.btnMusicOriginal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTag(0);
                }
            });
            mBinder.topbarSongPlay.btnMusicTeaching.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTag(1);
                }
            });
        }
    }


    public int getLastPosition() {
        return lastPosition;
    }


    /**
     * 应援功能
     */
    private void songSupport(Song song) {
        // Type 2 marks a support action. The toast appears only for code 200, but
        // hideVipSupportText runs for any reply that parses, whatever its code.
        SupportSingerService.getInstance().songSupportByUuid(song.getSong_id(), 2, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getInteger("code");
                    if (code == 200) {
                        ToastUtils.showShortToast("已为歌曲增加2点人气值");
                    }
                    hideVipSupportText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
        // The local check-in row is inserted outside the callback, so it is stored whatever the
        // server answers; checkIsCheckIn counts these rows.
        SongCheckInDetail songCheckInDetail = SongCheckInDetail.createDetail(song);
        UserDBManager.getDaoSession(this).getSongCheckInDetailDao().insert(songCheckInDetail);
    }

    /**
     * 点击歌曲上报
     */
    private void songClick(Song song) {
        SupportSingerService.getInstance().songSupportByUuid(song.getSong_id(), 1, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getInteger("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }


    /**
     * 今天有打卡记录则说明已经打卡了
     */
    private boolean checkIsCheckIn() {
        // Counts rows whose CheckTime equals DateUtils.getToday(), with no song filter, so a
        // check-in for any song today hides the support button.
        long count = UserDBManager.getDaoSession(this).getSongCheckInDetailDao().queryBuilder()
                .where(SongCheckInDetailDao.Properties.CheckTime.eq(DateUtils.getToday()), new WhereCondition[0]).count();
        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void hideVipSupportText() {
        UmengUtils.onEvent("music_vipbtn_click", song.getSong_name());
        // Logs the support click, then slides the support button out to the right rather than
        // removing it from the layout.
        if (mBinder.llMusicSupport.getRootView() != null) {
            SimpleAnimUtil.getSlideOutFromRightAnimationSet(mBinder.llMusicSupport).start();
        }
    }


}
