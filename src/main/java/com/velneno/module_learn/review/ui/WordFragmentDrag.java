/*
 * Runs a three-pair matching exercise. The three question cards show each word's translation in
 * word order, and the three answer cards show the words' Chinese text in shuffled order. The
 * learner drags a question card onto an answer card, and a floating copy of the touched card
 * follows the finger. The copy's top edge is measured against card positions captured after the
 * first layout, and it decides which answer slot lights up and which one takes the drop. Each drop
 * is stored on the OptionCard behind that slot, and tapping a filled slot undoes it. Once all
 * three slots are filled, the pairs are scored, a sound plays and a ChallengeOnSelectedEvent
 * reports whether every pair was right.
 */
package com.velneno.module_learn.review.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.ChallengeOnSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemWordDragBinding;
import com.velneno.module_learn.study.adapter.WordTestHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordFragmentDrag extends Fragment {

    /**
     * Passes the test through the argument bundle under "test", which onCreate reads back, so it
     * is restored when the fragment is recreated.
     */
    public static WordFragmentDrag newInstance(WordTest test){
        Bundle bundle=new Bundle();
        bundle.putSerializable("test",test);

        WordFragmentDrag fragment = new WordFragmentDrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ItemWordDragBinding mBinder;
    private WordTest test;
    private WordTestHandler testHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        test = (WordTest) getArguments().getSerializable("test");
        testHandler=new WordTestHandler(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding is kept across view recreation, so the handler is bound once while the test
        // is rebound on every call.
        if (mBinder == null) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_word_drag, container, false);
            mBinder.setTestHandler(testHandler);
        }
        mBinder.setTest(test);

        initView(inflater, container);

        initListener();

        return mBinder.getRoot();
    }


    /**
     * Root of the layout, cast to RelativeLayout in initView; the floating moveView is added to it
     * and removed from it during each drag.
     */
    RelativeLayout mainLay;

    private void initView(LayoutInflater inflater, ViewGroup container) {

        // 创建随手指移动的TextView
        View moveLay = inflater.inflate(R.layout.page_move_view, null);
        // moveView is inflated without a parent so it can be attached to mainLay at drag start and
        // detached on release; addFloatView keeps it from being added twice.
        moveView = moveLay.findViewById(R.id.tv_page_move);

        // 获取根布局，用来添加 移动TextView
        mainLay = (RelativeLayout) mBinder.getRoot();


        // 题目选项
        questionTv = new TextView[]{mBinder.tvChallengeDrag1, mBinder.tvChallengeDrag2, mBinder.tvChallengeDrag3};
        // 初始化答案选项
        answerTv = new TextView[]{mBinder.tvChallengeDrag4, mBinder.tvChallengeDrag5, mBinder.tvChallengeDrag6};

        // 初始化题目选项值和答案选项的值，并记录答案
        if (optionCardList == null) {
            // Guarded so the shuffle is dealt only once per fragment instance; updateArguments
            // deals a new one explicitly.
            initData();
        }

        // Card tops and heights read as zero before the layout pass, so they are taken in the
        // first global-layout callback; the listener removes itself so the measurement happens
        // once.
        mainLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initViewParam();
                mainLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }



    /**
     * Question and answer cards are indexed 0 to 2, and these indexes are also the slot numbers
     * used by selected[], optionCardList and the answer cards' tags.
     */
    TextView[] questionTv;
    TextView[] answerTv;


    /**
     * Requires the test to hold at least three words, indexes 0 to 2. Question card i shows word
     * i's translation. Each OptionCard keeps word i's Chinese as display text, its translation as
     * the expected answer and i as the source index. Example: if the shuffle yields words 2, 0, 1,
     * answer slot 0 shows word 2's Chinese and expects word 2's translation.
     */
    private void initData() {

        for (int i = 0; i < questionTv.length; i++) {
            int position = i;
            questionTv[position].setText(test.getWord(position).getTranslation());
        }

        optionCardList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            OptionCard optionCard = new OptionCard(
                    test.getWord(i).getChinese(),
                    test.getWord(i).getTranslation(),
                    i);
            optionCardList.add(optionCard);
        }

        // 打乱答案选项
        Collections.shuffle(optionCardList);
        // After the shuffle, the optionCardList index equals the answer slot index, which every
        // later lookup by slot relies on.
        for (int i = 0; i < answerTv.length; i++) {
            answerTv[i].setText(optionCardList.get(i).text);
        }
    }


    TextView moveView;
    /**
     * screenHeight is the display height minus 50 pixels; together with screenWidth it bounds the
     * floating card while dragging.
     */
    int screenWidth, screenHeight, cardHeight;
    /**
     * Tops of the three answer cards; questionTop and questionBottom span from the first answer's
     * top to the third answer's bottom and form the drop zone checked on release.
     */
    int answerTop1, answerTop2, answerTop3, questionTop, questionBottom;

    /**
     * Positions are in mainLay's coordinates, the same ones moveView.layout uses during a drag.
     * cardHeight comes from the first question card and serves as the height of every answer
     * card's hit band.
     */
    private void initViewParam() {
        // 获取屏幕宽度、高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 50;

        // 获取布局高度
        cardHeight = mBinder.tvChallengeDrag1.getHeight();

        answerTop1 = mBinder.tvChallengeDrag4.getTop();
        answerTop2 = mBinder.tvChallengeDrag5.getTop();
        answerTop3 = mBinder.tvChallengeDrag6.getTop();

        questionTop = answerTop1;
        questionBottom = mBinder.tvChallengeDrag6.getBottom();
    }


    /**
     * Tags each answer card with its slot index for ResetListener. The two listener instances are
     * shared by all cards and are reattached by reset and by undo after a drop detaches them.
     */
    private void initListener() {

        for (int i = 0; i < 3; i++) {
            answerTv[i].setTag(i);
            answerTv[i].setOnClickListener(resetListener);
            questionTv[i].setOnTouchListener(touchListener);
        }

    }

    /**
     * Loads a new test into an existing view: it rebinds, clears selection state and card styling,
     * deals a new shuffle and hides btnChallengeDrag. The arguments always receive the new test;
     * when no view exists yet, the fields are left as they are.
     */
    public void updateArguments(WordTest test) {
        // 清空原有
        if (mBinder != null) {
            this.test=test;
            mBinder.setTest(test);

            // reset must run before initData: it reattaches listeners and restores colours and
            // backgrounds, and initData then overwrites the answer texts that afterSelected had
            // prefixed.
            reset();
            initData();

            this.test.setSelected(false);
            mBinder.btnChallengeDrag.setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("test", test);
        }

    }

    /**
     * Returns every card to its undragged state: no slot occupied and count zero. Question cards
     * become draggable again, and answer cards go back to the default background, replacing any
     * correct or wrong shape, and are tappable again.
     */
    private void reset() {
        //清除选中
        for (int i = 0; i < 3; i++) {
            selected[i] = false;
            select_count = 0;

            questionTv[i].setSelected(false);
            questionTv[i].setTextColor(Color.parseColor("#313131"));
            questionTv[i].setOnTouchListener(touchListener);

            answerTv[i].setBackgroundResource(R.drawable.item_answer_bg);
            answerTv[i].setSelected(false);
            answerTv[i].setTextColor(Color.parseColor("#AFAFAF"));
            answerTv[i].setOnClickListener(resetListener);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * canAddFloatView is false when the previous drag ended without ACTION_UP or ACTION_CANCEL, so
     * moveView is still attached. It is removed first because addView rejects a view that already
     * has a parent. Stale highlights are cleared while clickPosition still names the earlier
     * drag's card.
     */
    private void addFloatView() {
        if (canAddFloatView) {
            mainLay.addView(moveView);
        } else {
            isOnTouch = false;
            mainLay.removeView(moveView);

            resetOption();
            mainLay.addView(moveView);
        }
        canAddFloatView = false;
    }

    /**
     * 若移动后不在目标区域，重置视图
     */
    private void resetOption() {
        // Clears the hover highlight only on unoccupied slots, so filled slots keep their selected
        // look, then deselects the card being dragged.
        for (int i = 0; i < selected.length; i++) {
            if (!selected[i]) {
                answerTv[i].setSelected(false);
            }
        }

        questionTv[clickPosition].setSelected(false);
    }

    /**
     * 移动文字经过答案选项时时，选中对应的答案视图
     */
    private void setAnswerCardState(int position) {
        // A position of -1, or any value outside 0 to 2, clears the highlight on every unoccupied
        // slot; occupied slots are never touched. Example: position 1 with slot 0 occupied lights
        // slot 1 and clears slot 2.
        for (int i = 0; i < answerTv.length; i++) {
            if (!selected[i]) {
                if (i == position) {
                    answerTv[i].setSelected(true);
                } else {
                    answerTv[i].setSelected(false);
                }
            }
        }
    }


    /**
     * 选中答案后，改变相应视图
     */
    private void afterSelected(View v, int myAnswer) {

        // v is the dropped question card; removing its touch listener stops further drags until
        // reset or undo restores touchListener. The answer text becomes the question text, a
        // space, then the old text, so "X" dropped on "Y" shows "X Y".
        v.setSelected(true);
        v.setOnTouchListener(null);
        select_count++;

        answerTv[myAnswer].setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_color));
        answerTv[myAnswer].setText(mSelectedStr + " " + answerTv[myAnswer].getText());

        // Reads the field clickPosition, so it must be called while that field still holds the
        // dragged card's index, as in ACTION_UP.
        questionTv[clickPosition].setTextColor(Color.parseColor("#AFAFAF"));

    }

    /**
     * 重置点击事件
     */
    class ResetListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is the slot index set in initListener, so this local clickPosition is an
            // answer slot, not the field of the same name that holds a question index.
            int clickPosition = (int) view.getTag();
            // 如果点击的选项没有被选中，直接返回，不触发事件
            if (!selected[clickPosition]) {
                return;
            }

            // selectedPosition names the question card dropped on this slot, which is made
            // draggable again; the card's selectedStr is left in place and is overwritten by the
            // next drop before any scoring.
            int resetPosition = optionCardList.get(clickPosition).selectedPosition;

            questionTv[resetPosition].setSelected(false);
            questionTv[resetPosition].setOnTouchListener(touchListener);
            questionTv[resetPosition].setTextColor(Color.parseColor("#313131"));

            answerTv[clickPosition].setSelected(false);
            answerTv[clickPosition].setText(optionCardList.get(clickPosition).text);
            answerTv[clickPosition].setTextColor(Color.parseColor("#AFAFAF"));

            // Undo works only before scoring, because scoring removes every answer card's click
            // listener.
            selected[clickPosition] = false;
            select_count--;


        }
    }


    /**
     * 题目选项拖动事件
     */
    class TouchListener implements View.OnTouchListener {

        /**
         * Raw screen coordinates of the previous event; each ACTION_MOVE shifts moveView by the
         * difference from them.
         */
        int lastX;
        int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 尚未处于拖动状态时，把移动视图放到被触摸的题目选项上
            if (!isOnTouch) {

                // Runs while no drag is in progress, before ACTION_DOWN sets isOnTouch. moveView
                // takes the touched card's layout params and bounds so it starts exactly over it,
                // and the card is shown as selected.
                int id2 = v.getId();
                if (id2 == R.id.tv_challenge_drag_1) {
                    // 第一个选项
                    final TextView v1 = questionTv[0];
                    moveView.setLayoutParams(v1.getLayoutParams());
                    addFloatView();
                    moveView.layout(v1.getLeft(), v1.getTop(), v1.getRight(), v1.getBottom());
                    v1.setSelected(true);
                } else if (id2 == R.id.tv_challenge_drag_2) {
                    // 第二个选项
                    final TextView v1 = questionTv[1];
                    moveView.setLayoutParams(v1.getLayoutParams());
                    addFloatView();
                    moveView.layout(v1.getLeft(), v1.getTop(), v1.getRight(), v1.getBottom());
                    v1.setSelected(true);

                } else if (id2 == R.id.tv_challenge_drag_3) {
                    // 第三个选项
                    final TextView v1 = questionTv[2];
                    moveView.setLayoutParams(v1.getLayoutParams());
                    addFloatView();
                    moveView.layout(v1.getLeft(), v1.getTop(), v1.getRight(), v1.getBottom());
                    v1.setSelected(true);
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:

                    // A cancelled gesture drops the floating card, allows it to be added again and
                    // clears highlights; no slot is filled.
                    isOnTouch = false;
                    mainLay.removeView(moveView);
                    canAddFloatView = true;
                    resetOption();
                    break;
                case MotionEvent.ACTION_DOWN:

                    // clickPosition records which question card, 0 to 2, is being dragged. lastTop
                    // starts at that card's own top, so a release without any move is judged by
                    // the question card's position.
                    isOnTouch = true;

                    int id = v.getId();
                    if (id == R.id.tv_challenge_drag_1) {
                        clickPosition = 0;
                        moveView.setText(questionTv[clickPosition].getText());
                    } else if (id == R.id.tv_challenge_drag_2) {
                        clickPosition = 1;
                        moveView.setText(questionTv[clickPosition].getText());
                    } else if (id == R.id.tv_challenge_drag_3) {
                        clickPosition = 2;
                        moveView.setText(questionTv[clickPosition].getText());
                    }

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    lastTop = v.getTop();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Moves by the finger's delta rather than to an absolute point, so the card
                    // keeps its offset from the finger. Each edge is then clamped: with
                    // screenWidth 1080 and width 300, a right edge of 1150 becomes 1080 and left
                    // becomes 780.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = moveView.getLeft() + dx;
                    int top = moveView.getTop() + dy;
                    int right = moveView.getRight() + dx;
                    int bottom = moveView.getBottom() + dy;

                    if (left < 0) {
                        left = 0;
                        right = left + moveView.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - moveView.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + moveView.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - moveView.getHeight();
                    }

                    // 拖动过程中，选中 相应的答案视图
                    if (top > answerTop1 && top < answerTop1 + cardHeight) {
                        setAnswerCardState(0);
                    } else if (top > answerTop2 && top < answerTop2 + cardHeight) {
                        setAnswerCardState(1);
                    } else if (top > answerTop3 && top < answerTop3 + cardHeight) {
                        setAnswerCardState(2);
                    } else {
                        setAnswerCardState(-1);
                    }

                    // lastTop keeps the clamped top, which ACTION_UP uses to pick the slot.
                    moveView.layout(left, top, right, bottom);

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    lastTop = top;


                    break;
                case MotionEvent.ACTION_UP:

                    // Ending the drag always detaches moveView and re-enables addFloatView; the
                    // drop is then judged by lastTop alone.
                    isOnTouch = false;
                    mainLay.removeView(moveView);

                    canAddFloatView = true;

                    // A release with lastTop above the first answer's top or below the third
                    // answer's bottom fills nothing and only clears highlights.
                    int answerPosition;

                    // 结束拖动也要知道什么地方结束拖动
                    if (lastTop < questionTop || lastTop > questionBottom) {
                        // 松开手时，判断结束的位置不在答案选项所在的区域
                        // 不触发事件，并且重置该移动组件的视图状态
                        resetOption();
                        return false;
                    }

                    // The dragged translation is kept for afterSelected, which prefixes it to the
                    // answer text, and becomes the slot's selectedStr for scoring.
                    mSelectedStr = questionTv[clickPosition].getText().toString();

                    TextView finalView = null;
                    switch (clickPosition) {
                        case 0:
                            finalView = questionTv[0];
                            break;
                        case 1:
                            finalView = questionTv[1];
                            break;
                        case 2:
                            finalView = questionTv[2];
                            break;
                    }
                    if(finalView!=null){

                        // Release picks the first slot whose band bottom lies below lastTop,
                        // unlike the strict hover test, and an occupied slot rejects the drop.
                        // Example: answerTop1 600, answerTop2 760, cardHeight 140: lastTop 700 is
                        // not below 740 but is below 900, so slot 1 is filled.
                        if (lastTop < answerTop1 + cardHeight) {
                            answerPosition = 0;
                            // 如果位置合适，查看目标点是否已被占用，都没占用，进行后续事件
                            if (selected[answerPosition]) {
                                // 已被占用，重置
                                resetOption();
                                return false;
                            }

                            answerTv[0].setSelected(true);

                            afterSelected(finalView, answerPosition);

                        } else if (lastTop < answerTop2 + cardHeight) {
                            answerPosition = 1;
                            if (selected[answerPosition]) {
                                resetOption();
                                return false;
                            }

                            answerTv[1].setSelected(true);

                            afterSelected(finalView, answerPosition);

                        } else if (lastTop < answerTop3 + cardHeight) {
                            answerPosition = 2;
                            if (selected[answerPosition]) {
                                resetOption();
                                return false;
                            }

                            answerTv[2].setSelected(true);

                            afterSelected(finalView, answerPosition);
                        } else {
                            // 点击到三个选项外的区域，逻辑同上
                            resetOption();
                            return false;
                        }

                        // 记录选择的答案值和来源选项位置
                        optionCardList.get(answerPosition).setSelectedStr(mSelectedStr);
                        optionCardList.get(answerPosition).setSelectedPosition(clickPosition);
                        optionCardList.get(answerPosition).setSelected(true);

                        // The slot is marked occupied only after every check has passed;
                        // select_count was already raised in afterSelected.
                        selected[answerPosition] = true;

                        // 全部选好之后，判断对错，并显示相应背景色
                        if (select_count == 3) {

                            //最后要计算正确率
                            int rightCount = 0;
                            // 选完答案后的比对
                            for (int i = 0; i < 3; i++) {
                                // A slot is correct when the dropped translation equals its
                                // expected translation. For each wrong slot, the word's original
                                // index is added to the test's wrong list.
                                if (optionCardList.get(i).compare()) {
                                    rightCount++;
                                    answerTv[i].setBackgroundResource(R.drawable.shape_correct_bg);
                                } else {
                                    answerTv[i].setBackgroundResource(R.drawable.shape_wrong_bg);
                                    test.addWrongPositionList(optionCardList.get(i).answerPosition);
                                }

                                answerTv[i].setTextColor(Color.parseColor("#7F313131"));
                                answerTv[i].setOnClickListener(null);
                            }


                            // After scoring, the test's selected position becomes 1 only when all
                            // three pairs are right, otherwise 0. The same outcome picks the sound
                            // and is posted as a ChallengeOnSelectedEvent.
                            select_count = 0;
                            test.setSelected(true);

                            if (rightCount == 3) {
                                test.setSelectedPosition(1);
                                PlayManager.getInstance().playRight(getContext());
                                EventBus.getDefault().post(new ChallengeOnSelectedEvent(true));
                            } else {
                                test.setSelectedPosition(0);
                                PlayManager.getInstance().playWrong(getContext());

                                EventBus.getDefault().post(new ChallengeOnSelectedEvent(false));
                            }
                        }
                    }


                    break;
            }

            return false;
        }
    }

    /**
     * Shared listener instances; reset and undo reattach these same objects after they are
     * removed.
     */
    TouchListener touchListener = new TouchListener();
    ResetListener resetListener = new ResetListener();

    /**
     * lastTop is the floating card's last top and clickPosition the dragged question index.
     * isOnTouch tells whether a drag is in progress, and canAddFloatView whether moveView is
     * detached from mainLay.
     */
    int lastTop;
    int clickPosition;
    boolean isOnTouch;
    boolean canAddFloatView = true;
    String mSelectedStr;


    /**
     * selected[i] marks answer slot i as filled; select_count counts filled slots and triggers
     * scoring at 3.
     */
    boolean selected[] = new boolean[3];
    int select_count = 0;

    // 选项所在的item，以及我的选择，是否正确，移动后的位置等信息
    List<OptionCard> optionCardList;

    /**
     * One answer slot: text is the Chinese shown, answer the expected translation, answerPosition
     * the word's index in the test; selectedStr and selectedPosition describe the question dropped
     * on it.
     */
    private class OptionCard {

        public OptionCard(String text, String answer, int answerPosition) {
            this.text = text;
            this.answer = answer;
            this.answerPosition = answerPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        String text, answer;
        String selectedStr;
        boolean isSelected;
        int selectedPosition, answerPosition;

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSelectedStr(String selectedStr) {
            this.selectedStr = selectedStr;
        }

        /**
         * Uses answer.equals, so a null selectedStr counts as wrong.
         */
        public boolean compare() {
            return answer.equals(selectedStr);
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }


}
