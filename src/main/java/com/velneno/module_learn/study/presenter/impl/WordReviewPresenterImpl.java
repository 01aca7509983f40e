/*
 * Plays a word list for review, one word at a time, with repeated rounds. The list is either
 * vocabulary words (page 0) or learned Study records wrapped as Word, chosen by intent extras.
 * playCombo asks the view to play a word, and on completion the view's playChinese is invoked.
 * playChinese either posts a delayed task or posts a WordReviewPlayRepeatEvent. playRepeat then
 * schedules playRepeatTask, which plays again or advances the view once count reaches zero. A
 * missing mp3 is downloaded first, and its onCompleted starts the rounds if that word is still
 * current. The shared count and the tasks posted on the main handler tie these steps together, and
 * stopPlay cancels both tasks.
 */
package com.velneno.module_learn.study.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_coremodel.event.WordReviewPlayRepeatEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.study.presenter.WordReviewContact;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordReviewPresenterImpl implements WordReviewContact.Presenter, Mp3DownLoader.Mp3DownLoadListener {
    public static final String TAG="wordReview";
    WordReviewContact.View view;
    private List<Word> wordList;
    private Mp3DownLoader mp3DownLoader;
    private int page;
    /**
     * For the learned-word list this comes from getHasLearnCount, so it can differ from
     * wordList.size().
     */
    private int wordListSize;
    /**
     * May point past the end of wordList; isAutoPlay and stopPlay check for that.
     */
    private int currPosition;
    private boolean isPauseAuto;
    private int count;
    /**
     * Number of rounds used when a download for the current word completes.
     */
    private final int playCount=2;
    private boolean switchPlayChinese;

    public WordReviewPresenterImpl(WordReviewContact.View view) {
        this.view=view;
        view.setPresenter(this);
        mp3DownLoader=new Mp3DownLoader("wordReview");
        mp3DownLoader.setMp3DownloadListener(this);
    }

    @Override
    public void initData(Activity activity) {
        // Page 0 loads vocabulary words; any other value loads learned words, but isHasLearnWord
        // is true only for page 1.
        page = activity.getIntent().getIntExtra("page", 0);
        currPosition = activity.getIntent().getIntExtra("index", 0);
        boolean needRefresh = activity.getIntent().getBooleanExtra("needRefresh",false);
        if (page == 0) {
            wordList = new ArrayList<>();
            wordList.addAll( WordModel.getInstance().getVocabularyWordList(activity,needRefresh));
            wordListSize=wordList.size();
        } else {
            List<Study> list = VocabularyModel.getInstance().getHasLearnList();
            wordListSize = VocabularyModel.getInstance().getHasLearnCount();
            wordList = new ArrayList<>(list.size());
            for (Study study : list) {
                Word word = new Word(study);
                wordList.add(word);
            }
        }
       // Read once per initData from online parameters; it decides which branch playChinese takes.
       switchPlayChinese=OnlineParamUtil.getSwitch("switch_loop_play_chinese");

    }

    @Override
    public void start() {

    }

    @Override
    public void setCurrPosition(int currPosition) {
        this.currPosition=currPosition;
    }

    @Override
    public int getCurrPosition() {
        return currPosition;
    }

    @Override
    public void playChinese(int rawPosition,String chineseText, int count) {
        if (switchPlayChinese){
            //延迟播放中文
            MyHandler.getMainHandler().postDelayed(playChineseTask, 500);
        }else{
            //直接通知view，滑动
            EventBus.getDefault().post(new WordReviewPlayRepeatEvent(getCount() - 1));
        }
    }
     Runnable playChineseTask=new Runnable() {
        @Override
        public void run() {
        }
    };
    @Override
    public void play(Context context, int position, PlayManager.OnCompletedListener listener) {
        // Out-of-range positions are ignored.
        if (position >= wordList.size()) {
            return;
        }
        if (wordList.get(position).getMp3Path() != null) {
            wordList.get(position).setPlaying(true);
            PlayManager.getInstance().simplePlay(wordList.get(position).getMp3Path(), listener);
        } else {
            // The word does not play yet; playback starts from onCompleted only if this position
            // is still currPosition.
            mp3DownLoader.addDownload(position, wordList.get(position).getNum());
        }
    }
    private int nowPlayRound;
    @Override
    public void playCombo(final int position,final int round) {
        // Round is stored in both nowPlayRound and count; playRepeatTask later reads count, while
        // nowPlayRound keeps the starting value.
        nowPlayRound=round;
        setCount(round);
        view.play(position, () -> {
            view.playChinese(position,wordList.get(position).getTranslation(), round);
            wordList.get(position).setPlaying(false);
        });
    }

    @Override
    public void preDownload() {
        // Queues every word's number in list order, whether or not an mp3 path is already set.
        List<String> downLoadList = new ArrayList<>(wordList.size());
        for (int i = 0; i < wordList.size(); i++) {
            downLoadList.add(wordList.get(i).getNum());
        }
        mp3DownLoader.addDownloadList(downLoadList);
    }

    @Override
    public List<Word> getWordList() {
        return wordList;
    }

    @Override
    public void onCompleted(int position, String filepath) {
        wordList.get(position).setMp3Path(filepath);
        // Auto-plays the full playCount rounds only for the word on screen; other downloads just
        // store their path.
        if (position == currPosition) {
            playCombo(position,playCount);
        }
    }

    @Override
    public int getNowPlayRound() {
        return nowPlayRound;
    }

    @Override
    public boolean isAutoPlay() {
        // currPosition may lie outside the list, and then no word is playing.
        return currPosition < wordList.size() && wordList.get(currPosition).isPlaying();
    }

    @Override
    public void stopPlay() {
        // The pause flag is set and both pending handler tasks are removed, so a delayed step
        // cannot restart playback after the stop.
        setPauseAutoPlay(true);
        MyHandler.getMainHandler().removeCallbacks(playRepeatTask);
        MyHandler.getMainHandler().removeCallbacks(playChineseTask);
        PlayManager.getInstance().stopPlay();
        if (currPosition < wordList.size()) {
            wordList.get(currPosition).setPlaying(false);
        }
    }

    @Override
    public boolean isPauseAuto() {
        return isPauseAuto;
    }

    @Override
    public void setPauseAutoPlay(boolean isPauseAuto) {
        this.isPauseAuto=isPauseAuto;
    }

    Runnable playRepeatTask = new Runnable() {
        @Override
        public void run() {
            // Count is read when the task runs, not when it is posted; zero or less moves the view
            // on with onNext(null).
            if (getCount() <= 0) {
                view.onNext(null);
            } else {
                playCombo(getCurrPosition(), getCount());
            }
        }
    };
    @Override
    public void playRepeat(int count) {
        setCount(count);
        // Count is set before posting, so the task sees this value after the 1000 ms delay.
        MyHandler.getMainHandler().postDelayed(playRepeatTask, 1000);
    }

    @Override
    public int getWordListSize() {
        return wordListSize;
    }

    @Override
    public boolean isHasLearnWord() {
        return page == 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int round) {
        count=round;
    }

    @Override
    public void onError(String msg) {

    }

}
