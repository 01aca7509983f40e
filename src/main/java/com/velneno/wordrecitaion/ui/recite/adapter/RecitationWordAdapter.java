/*
 * Supplies the pages of a ViewPager study session: the memory words from setWordList come first,
 * then the test words from setWordTestList. Each page is built as a fresh fragment chosen by the
 * word's learning mode and word mode. Memory words get a RecitationWordFragment. Test words (word
 * mode 3) get a randomly chosen question type, which is stored on the Word so later rebuilds of
 * that page show the same type. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages, and quota counters limit the fill-in question types.
 */
package com.velneno.wordrecitaion.ui.recite.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.listener.PageAdapterPrimaryListener;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.recite.RecitationWordFragment;
import com.velneno.wordrecitaion.ui.word_test.BaseTestFragment;
import com.velneno.wordrecitaion.ui.word_test.FillBlankFragment;
import com.velneno.wordrecitaion.ui.word_test.FillWordFragment;
import com.velneno.wordrecitaion.ui.word_test.SelectKrFragment;
import com.velneno.wordrecitaion.ui.word_test.SelectKrOtherFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RecitationWordAdapter extends FragmentStatePagerAdapter {
    /**
     * Set in setPrimaryItem. Together with currentFragment it lets getCurrentFragment answer only
     * for the page last made primary.
     */
    private int currentPosition;
    private Fragment currentFragment;

    private PageAdapterPrimaryListener primaryListener;
    /**
     * Memory pages take pager positions 0 to size-1.
     */
    private List<Word> wordList = new ArrayList<>();
    /**
     * Test pages follow the memory pages: with 5 memory words, pager position 6 is wordTestList
     * index 1.
     */
    private List<Word> wordTestList = new ArrayList<>();
    //需要取消播放的  页数
    private int cancelPlayPosition = -1;
    /**
     * 是否展示vip
     */
    private boolean isShowVip = false;
    /**
     * 填写单词数量
     */
    private int fillWordCount;
    /**
     * 填空数量
     */
    private int fillBlankCount;
    /**
     * 允许填写、填空的数量(测试单词数除以4向下取整)
     */
    private int allowCount;
    /**
     * 上一次生成的选择题模式
     */
    private int previousTestMode = -1;


    public RecitationWordAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置记忆训练
     *
     * @param wordList
     */
    public void setWordList(List<Word> wordList) {
        this.wordList = wordList;
    }

    /**
     * 设置测试训练
     *
     * @param wordList
     */
    public void setWordTestList(List<Word> wordList) {
        wordTestList = wordList;
        // Integer division: 10 test words give 2. Fewer than 4 give 0, which rules out modes 13
        // and 14 entirely.
        allowCount = wordList.size() / 4;
    }


    /**
     * 生成学习界面
     *
     * @param position
     * @return
     */
    private Fragment createFragment(int position) {
        if (wordList == null) return null;
        Word word = position < wordList.size() ? wordList.get(position) : wordTestList.get(position - wordList.size());
        Bundle bundle = new Bundle();
        BaseLifecycleFragment fragment = null;
        // Word modes 1, 6 and 7, and mode 2 in the next branch, all build the same
        // RecitationWordFragment with the word and the VIP flag.
        if (word.getWordMode() == 1 || word.getWordMode() == 6 || word.getWordMode() == 7) {
            bundle.putParcelable("recitation_word", word);
            bundle.putBoolean("recitation_show_vip", isShowVip);
            fragment = RecitationWordFragment.getInstance(bundle);
        } else if (word.getWordMode() == 2) {
            bundle.putParcelable("recitation_word", word);
            bundle.putBoolean("recitation_show_vip", isShowVip);
            fragment = RecitationWordFragment.getInstance(bundle);
        } else if (word.getWordMode() == 3) {
            // Candidate question types: 11 is SelectKrFragment, 12 is SelectKrOtherFragment and 13
            // is FillBlankFragment. This path never offers 14.
            Integer[] modes = new Integer[]{11, 12, 13};
            List<Integer> integers = new ArrayList<>();
            boolean isCanFillBlank = canFillBlank(word);
            //如果不能进行日译汉,就在integers移除此项
            if (!canSelectJP(word)) {
                modes = new Integer[]{12, 13};
            }
            // Skips the type used by the previously created test page, so consecutive creations
            // differ. It also skips 13 when the first example lacks the word or the fill-blank
            // quota is used up.
            for (Integer mode : modes) {
                if (mode == this.previousTestMode) {
                    continue;//与上一次相同,不加入
                } else if (!isCanFillBlank && mode == 13) {
                    continue;//如果不能填空进行填空,不加入
                } else if (fillBlankCount >= allowCount && mode == 13) {
                    continue;
                }
                //其他添加进去
                integers.add(mode);
            }
            // 12 is the fallback. For example, when 12 was the previous type, the word has no
            // interpretations and it cannot be a fill blank, every candidate is skipped.
            if (integers.size() == 0) {
                integers.add(12);
            }
            bundle.putParcelable("test_word", word);
            // A type is drawn and recorded as previous on every call, even when the word already
            // has a stored type; in that case the switch below uses the stored type instead.
            int testMode = integers.get(new Random().nextInt(integers.size()));
            previousTestMode = testMode;
            // A test mode of 0 means the word has never been assigned a question type.
            boolean isNewMode = word.getTestMode() == 0;
            if (isNewMode) {
                //首次获取,保存模式下来
                word.setTestMode(testMode);
            }
            switch (word.getTestMode()) {
                case 11:
                    fragment = SelectKrFragment.getInstance(bundle);
                    break;
                case 12:
                    fragment = SelectKrOtherFragment.getInstance(bundle);
                    break;
                case 13:
                    //填空题,累积计数+1
                    fragment = FillBlankFragment.getInstance(bundle);
                    // The counter increases only when the word first gets the fill-blank mode,
                    // not on rebuilds of the same word.
                    if (isNewMode) fillBlankCount++;
                    break;
                default:
                    break;
            }
        }


        //指定位置需要取消播放时
        if (position == cancelPlayPosition) {
            if (fragment instanceof RecitationWordFragment)
                ((RecitationWordFragment) fragment).setCancelPlay(true);
            if (fragment instanceof BaseTestFragment) {
                ((BaseTestFragment) fragment).setCancelPlay(true);
            }
            cancelPlayPosition = -1;//取消后,重置为-1
        }
        if (fragment == null) {
            Logger.d(fragment);
        }
        return fragment;
    }

    /**
     * 生成测试界面
     */
    private Fragment createTestFragment(int position) {
        if (wordList == null) return null;
        Word word = position < wordList.size() ? wordList.get(position) : wordTestList.get(position - wordList.size());
        Bundle bundle = new Bundle();
        BaseLifecycleFragment fragment = null;
        //判断当前模式
        if (word.getWordMode() == 2) {
            bundle.putParcelable("recitation_word", word);
            bundle.putBoolean("recitation_show_vip", isShowVip);
            fragment = RecitationWordFragment.getInstance(bundle);
        } else if (word.getWordMode() == 1 || word.getWordMode() == 6 || word.getWordMode() == 7) {
            bundle.putParcelable("recitation_word", word);
            bundle.putBoolean("recitation_show_vip", isShowVip);
            fragment = RecitationWordFragment.getInstance(bundle);
        } else if (word.getWordMode() == 3) {
            // Same selection as createFragment, plus the fill-word type 14 when the word is
            // non-empty and at most 10 characters long. Type 11 is dropped when the word has no
            // interpretations.
            Integer[] modes = new Integer[]{11, 12, 13, 14};
            List<Integer> integers = new ArrayList<>(Arrays.asList(modes));
            List<Integer> mintaxs = new ArrayList<>();
            boolean isCanFillBlank = canFillBlank(word);
            boolean isCanSelectKr = canSelectJP(word);
            boolean isCanFullWord = canFullWord(word);
            if (!isCanSelectKr) {
                integers.remove(Integer.valueOf(11));
            }
            if (!isCanFullWord) {
                integers.remove(Integer.valueOf(14));
            }
            for (Integer integer : integers) {
                if (integer == this.previousTestMode) {
                    continue;//与上一次相同,不加入
                }
                if (!isCanFillBlank && integer == 13) {
                    continue;//如果不能填空进行填空,不加入
                }
                if (fillBlankCount >= allowCount && integer == 13) {
                    continue;
                }
                // Fill-word questions use the same allowCount quota as fill blanks but are counted
                // separately.
                if (fillWordCount >= allowCount && integer == 14) {
                    continue;
                }
                //其他添加进去
                mintaxs.add(integer);
            }
            bundle.putParcelable("test_word", word);
            if (mintaxs.size() != 0) {
                Random random = new Random();
                int index = random.nextInt(mintaxs.size());
                int testMode = mintaxs.get(index);
                this.previousTestMode = testMode;
            } else {
                // When no candidate is left, 12 becomes the recorded previous type and, for a word
                // without a type yet, its stored type.
                previousTestMode = 12;
            }
            boolean isNewMode = word.getTestMode() == 0;
            if (isNewMode) {
                //首次获取,保存模式下来
                word.setTestMode(previousTestMode);
            }
            switch (word.getTestMode()) {
                case 11:
                    fragment = SelectKrFragment.getInstance(bundle);
                    break;
                case 12:
                    fragment = SelectKrOtherFragment.getInstance(bundle);
                    break;
                case 13:
                    fragment = FillBlankFragment.getInstance(bundle);
                    if (isNewMode) fillBlankCount++;
                    break;
                case 14:
                    fragment = FillWordFragment.getInstance(bundle);
                    // This adapter only raises both counters and never resets them, so the quota
                    // covers every page it creates over its lifetime.
                    if (isNewMode) fillWordCount++;
                    break;
                default:
                    break;
            }
        }
        //指定位置需要取消播放时
        if (position == cancelPlayPosition) {
            if (fragment instanceof RecitationWordFragment)
                ((RecitationWordFragment) fragment).setCancelPlay(true);
            if (fragment instanceof BaseTestFragment) {
                ((BaseTestFragment) fragment).setCancelPlay(true);
            }
            cancelPlayPosition = -1;//取消后,重置为-1
        }
        if (fragment == null) {
            Logger.d(fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Dispatches by learning mode: 1 builds a memory-session page and 2 builds a test-session
        // page. Any other value returns null.
        Word word = position < wordList.size() ? wordList.get(position) : wordTestList.get(position - wordList.size());
        Fragment fragment = null;
        if (word.getLearningMode() == 1) {
            //当前为记忆词单
            fragment = createFragment(position);
        } else if (word.getLearningMode() == 2) {
            fragment = createTestFragment(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return wordList.size() + wordTestList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentFragment = (Fragment) object;
        currentPosition = position;
        if (this.primaryListener != null) {
            this.primaryListener.OnPageItemChange(position, object);
        }
        super.setPrimaryItem(container, position, object);
    }

    //重写这个方法, POSITION_NONE动态添加
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager discard and recreate every page on notifyDataSetChanged.
        // Stored test modes and the isNewMode checks keep rebuilt pages and the counters
        // consistent.
        int ret = PagerAdapter.POSITION_NONE;//-2
        return ret;

    }

    /**
     * 刷新数据,可指定取消播放的条目
     *
     * @param position         取消播放的条目
     * @param cancelUpdatePlay 是否取消第一次播放
     */
    public void updateDateAndCancelPlay(int position, boolean cancelUpdatePlay) {
        // The position is remembered only when cancelUpdatePlay is true. The rebuild that follows
        // then creates that page with playback cancelled.
        if (cancelUpdatePlay) {
            this.cancelPlayPosition = position;
        }
        super.notifyDataSetChanged();
    }

    public Fragment getCurrentFragment(int vpCurrentPosition) {
        // Returns null unless vpCurrentPosition matches the last position passed to
        // setPrimaryItem.
        if (this.currentPosition == vpCurrentPosition) {
            return this.currentFragment;
        }
        return null;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * 是否可填空
     *
     * @return
     */
    private boolean canFillBlank(Word word) {
        boolean canFill = false;
        if (word.getDbWord().getWordExamples().size() > 0) {
            String w = word.getDbWord().getWord();
            String wordExample = word.getDbWord().getWordExamples().get(0).getExample();
            if (wordExample == null) {
                canFill = false;
            } else {
                canFill = wordExample.contains(w);
            }
        } else {
            canFill = false;
        }
        return canFill;
    }


    /**
     * 能否做日译汉
     *
     * @param word 当前单词
     * @return
     */
    private boolean canSelectJP(Word word) {
        // Mode 11 needs at least one interpretation; a null or empty list rules it out.
        List wordInterpretations = word.getDbWord().getWordInterpretations();
        if (wordInterpretations == null || wordInterpretations.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    private boolean canFullWord(Word word) {
        boolean canFill = false;
        if (StringUtils.isEmpty(word.getDbWord().getWord())) {
            canFill = false;

        } else {
            // Counts characters: "apple" (5) qualifies, while a 12-character word does not.
            if (word.getDbWord().getWord().length() <= 10) {
                canFill = true;
            } else {
                canFill = false;
            }
        }
        return canFill;
    }


    /**
     * 设置是否展示vip
     */
    public void setIsShowVip(boolean isShowVip) {
        this.isShowVip = isShowVip;
    }

    /**
     * 设置fragment变化的监听
     */
    public void setPrimaryListener(PageAdapterPrimaryListener listener) {
        this.primaryListener = listener;
    }

}
