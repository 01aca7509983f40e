/*
 * Drives a ViewPager of study pages, building either a study card or a test card for each
 * ItemStudy and reusing page views through two small pools. Taps on study cards come back through
 * the listener methods below, which share the recording, playback and tone-test state kept in the
 * fields. Test cards are handed to a single StudyTestItemHandler built over the same list. The
 * host is expected to call onScroll on each page change; it stops whatever recording, playback or
 * tone animation is still running and stores the page index that record() later uses to name the
 * recording file.
 */
package com.velneno.module_learn.study.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.wiget.view.TimeCountButton;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemStudyBinding;
import com.velneno.module_learn.databinding.ItemStudyTestBinding;

import java.util.List;

/**
 * Description:  学习界面PagerAdapter是核心
 */
public class StudyPagerAdapter extends PagerAdapter implements StudyItemHandler.ClickListener {
    private static final String TAG = "study";

    /**
     * The same list object is handed to the StudyTestItemHandler, so both see the same items by
     * index.
     */
    private List<ItemStudy> studyList;

    //lastButton:记录最后一个点击的按钮
    private TimeCountButton lastButton;

    //lastStudy:记录学习到的那个单词的数据
    private ItemStudy lastStudy;

    //标记是否需要显示中意声调
    private DbBoolean showChinese;

    //播录音的标记
    private boolean isPlayingRecord;

    //录音的标记
    private boolean isRecording;

    /**
     * Views of destroyed study pages wait here to be rebound in getStudyView. acquire returns null
     * when the pool is empty, and release drops the view when three are already held.
     */
    private Pools.SimplePool<View> studyViewCache = new Pools.SimplePool<View>(3);

    /**
     * Same reuse for test pages, holding at most two views.
     */
    private Pools.SimplePool<View> testViewCache = new Pools.SimplePool<View>(2);

    private StudyItemHandler studyItemHandler;

    //测试页面
    private StudyTestItemHandler testItemHandler;

    private Activity activity;

    //记录播放声调图标的位置
    private ImageView lastToneTestImageView;

    //当前页的位置
    private int currentPosition;

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so comparing identities is
        // enough.
        return view == o;
    }

    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = showChinese;
    }

    public DbBoolean getShowChinese() {
        return showChinese;
    }

    /**
     * Both handlers are built once here and shared by every page of their kind. The adapter
     * registers itself as the click listener so record, playback and tone-test taps reach the
     * methods below.
     */
    public StudyPagerAdapter(Activity activity, List<ItemStudy> list) {
        this.activity = activity;
        this.studyList = list;
        //studyItemHandler用于接口回调
        studyItemHandler = new StudyItemHandler(activity).setClickListener(this);
        testItemHandler = new StudyTestItemHandler(activity, list);
    }

    @Override
    public void onToneTestClick(ImageView view, ItemStudy study) {
        // Kept so onScroll can stop the tone animation on this image view once the user pages
        // away.
        lastToneTestImageView = view;
        lastStudy = study;

    }

    /**
     * Called with the new page index, which is stored for record(). A running recording is stopped
     * and its button reset; only if none is running is a running playback stopped. The tone test
     * of the last touched item is then stopped separately.
     */
    public void onScroll(int position) {
        //record condition
        currentPosition = position;

        // lastButton is assigned in record() whenever isRecording turns true, so it is non-null
        // here. Its background is reset here before it is cleared.
        if (isRecording) {
            lastButton.stop();
            AudioRecorder.getInstance().stopRecord();
            isRecording = false;
            lastStudy.setShowRecordBtn(false);
            lastStudy.setStudyRecord(false);
            //重置button 文字
            lastButton.setText("点击录音");
            lastButton.setBackgroundResource(R.drawable.btn_main_color_r2);
            lastButton = null;

            //play condition
        } else if (isPlayingRecord) {
            PlayManager.getInstance().stopPlay();
            lastStudy.setPlayingRecord(false);
            isPlayingRecord = false;
        }
        //tone test
        if (lastStudy != null && lastStudy.isToneTesting()) {
            // Both calls are needed to detach the running animation from the icon.
            lastToneTestImageView.clearAnimation();
            lastToneTestImageView.setAnimation(null);

            lastStudy.setToneTesting(false);
        }

        //这个是决定按钮状态的
        if (lastButton != null) {
            // lastButton is still set here only when no recording was running, i.e. it is the
            // button of a finished recording, and its background returns to the normal style.
            lastButton.setBackgroundResource(R.drawable.btn_main_color_r2);
        }

    }

    /**
     * The record and re-record buttons both toggle the same recorder through record(); lastStudy
     * is updated first so onScroll can reset this item.
     */
    @Override
    public void onRecordClick(TimeCountButton view, ItemStudy study) {
        //按钮->listener->这里
        lastStudy = study;
        record(view, study);
    }

    @Override
    public void onPlayRecordClick(TextView view, ItemStudy study) {
        // A tap while playback runs stops it instead, so one button toggles playback. The path
        // uses the same "study" + study_id name that record() saves under, e.g. study id 12 reads
        // the record path for "study12".
        if (!isPlayingRecord) {
            lastStudy = study;
            lastStudy.setPlayingRecord(true);
            isPlayingRecord = true;
            PlayManager.getInstance().simplePlay(PathWrapper.getInstance().getRecordPath("study" + study.getStudy().getStudy_id()), new PlayManager.OnCompletedListener() {
                @Override
                public void onCompleted() {
                    // Completion clears both flags so the next tap starts playback again.
                    isPlayingRecord = false;
                    lastStudy.setPlayingRecord(false);
                }
            });

        } else {
            isPlayingRecord = false;
            lastStudy.setPlayingRecord(false);
            PlayManager.getInstance().stopPlay();
        }
    }

    @Override
    public void onReRecordClick(TimeCountButton view, ItemStudy study) {
        lastStudy = study;
        record(view, study);
    }


    /**
     * 开始,结束(视图切换):录音
     *
     * @param view  TimeCountButton view
     */
    private void record(TimeCountButton view, ItemStudy study) {
        // Without audio permission nothing is toggled and a permission request is started instead,
        // so the user has to tap again after granting it.
        if (PermissionUtil.isHaveAudioPermission(activity)) {
            // One press starts recording when idle and stops it when running. The flag is
            // adapter-wide, so a press on any record button while recording stops the current
            // recording.
            if (!isRecording) {
                //start point
                view.startCountTime("录音中");
                view.setBackgroundResource(R.drawable.btn_red_r2);

                isRecording = true;
                study.setShowRecordBtn(true);
                study.setStudyRecord(true);
                // The file name comes from the page at currentPosition, which onScroll keeps up to
                // date, not from the study argument; e.g. on a page whose study_id is 7 the
                // recording is named "study7".
                AudioRecorder.getInstance().startRecord("study", "study" + studyList.get(currentPosition).getStudy().getStudy_id());
            } else {
                //end point
                view.stop();
                AudioRecorder.getInstance().stopRecord();
                isRecording = false;
                study.setShowRecordBtn(false);
                study.setStudyRecord(false);
            }
            // Remembered in both branches so onScroll can reset its text and background later.
            lastButton = view;
        } else {
            PermissionUtil.requestAudioRecordPermission(activity, null);
        }
    }


    @Override
    public int getCount() {
        return studyList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item = null;
        int type = getViewType(position);
        if (type == 0) {
            item = getStudyView(container, position);
        } else if (type == 1) {
            item = getTestView(container, position);
        } else {
            item = getTestView2(container, position);
        }
        // The view's id becomes its position, so a view taken from a pool gets the id of the page
        // it now shows.
        item.setId(position);
        container.addView(item);
        return item;
    }

    private View getTestView2(ViewGroup container, int position) {
        return null;
    }

    private View getStudyView(ViewGroup container, int position) {
        // A pooled view is rebound with DataBindingUtil.bind, which returns the binding already
        // attached to it, and then gets the data of the new position. A new layout is inflated
        // only when the pool is empty.
        View item = studyViewCache.acquire();
        ItemStudyBinding studyBinder = null;
        if (item == null) {
            studyBinder = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.item_study, container, false);
        } else {
            studyBinder = DataBindingUtil.bind(item);
        }
        setStudyData(position, studyBinder);
        return studyBinder.getRoot();
    }

    private View getTestView(ViewGroup container, int position) {
        View item = testViewCache.acquire();
        ItemStudyTestBinding test1Binder = null;
        if (item == null) {
            test1Binder = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.item_study_test, container, false);
        } else {
            test1Binder = DataBindingUtil.bind(item);
        }
        setTest1Data(position, test1Binder);
        return test1Binder.getRoot();
    }

    /**
     * Studybinder
     *
     * @param position      position
     * @param studyBinder viewBinder
     */
    private void setStudyData(int position, ItemStudyBinding studyBinder) {
        studyBinder.setStudyItem(studyList.get(position));
        studyBinder.setStudyItemHandler(studyItemHandler);
    }

    /**
     * TestItemBinding
     *
     * @param position      position
     * @param test1Binder viewBinder
     */
    private void setTest1Data(int position, ItemStudyTestBinding test1Binder) {
        // showChinese is the DbBoolean passed to setShowChinese and is read at bind time; pages
        // bound before that call receive null.
        test1Binder.setStudyTestItem(studyList.get(position));
        test1Binder.setTestHandler(testItemHandler);
        test1Binder.setShowChinese(showChinese);
    }

    private int getViewType(int position) {
        // Any positive item type selects the test layout and zero or below selects the study
        // layout, e.g. type 2 gives 1 and type 0 gives 0.
        int type = studyList.get(position).getType();
        return type > 0 ? 1 : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View item = (View) object;
        // The pool is chosen from the item type at this position, so the view returns to the pool
        // matching the layout it was built from as long as that item's type has not changed.
        container.removeView(item);
        if (object != null) {
            int type = getViewType(position);
            if (type == 0) {
                studyViewCache.release(item);
            } else {
                testViewCache.release(item);
            }
        }

    }


}
