/*
 * Runs a drag-to-match challenge: three question cards are dragged, through a floating copy that
 * follows the finger, onto three shuffled answer cards. TouchListener drives each drag. It
 * highlights the answer row under the copy and, on release, pairs the dragged question with that
 * row. ResetListener undoes a pairing when its answer card is tapped. Both listeners share the
 * selected array, select_count and optionCardList to track which rows are paired and with what.
 * Card positions are measured once after the first layout pass. Once all three rows are paired,
 * the result is scored, stored on the ItemChallenge and posted as an event.
 */
package com.velneno.module_learn.challenge.ui;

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

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.ChallengeOnSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.adapter.ChallengeItemHandler;
import com.velneno.module_learn.databinding.ItemChallengeDragBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChallengeFragmentDrag extends Fragment {
    private ItemChallenge itemChallenge;
    private ItemChallengeDragBinding mBinder;
    /**
     * Indexed by answer row; an entry is true while that row holds a dropped question.
     */
    boolean[] selected = new boolean[3];
    private ChallengeItemHandler challengeItemHandler;
    TextView moveView;
    RelativeLayout mainLay;
    TextView[] questionTv;
    TextView[]answerTv;
    boolean isFirst=true;
    /**
     * Number of paired rows; reaching 3 triggers scoring, after which it is set back to 0.
     */
    int select_count=0;
    int cardHeight;
    int screenWidth;
    int screenHeight;
    /**
     * Top edges of the three answer cards, measured once in initViewParam; with cardHeight they
     * form the bands used for both hover highlighting and choosing the drop slot.
     */
    int answerTop1;
    int answerTop2;
    int answerTop3;
    /**
     * Drop zone bounds, running from the top of the first answer card to the bottom of the third;
     * a release outside them pairs nothing.
     */
    int questionTop;
    int questionBottom;
    /**
     * Index of the question card being dragged, set on ACTION_DOWN and read on release and in
     * resetOption.
     */
    int clickPosition;
    /**
     * True while moveView is not attached to mainLay.
     */
    boolean canAddFloatView=true;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; while false, the next event is treated as the
     * start of a gesture.
     */
    boolean isOnTouch;
    List<OptionCard>optionCardList;
    TouchListener touchListener=new TouchListener();
    ResetListener resetListener=new ResetListener();
    /**
     * Top of the floating copy after the latest move; Integer.MIN_VALUE when the gesture has not
     * moved.
     */
    int lastTop;
    public ChallengeFragmentDrag() {
    }
    /**
     * The challenge travels in the argument Bundle, so onCreate can read it back when the fragment
     * is recreated.
     */
    public static ChallengeFragmentDrag newInstance(ItemChallenge itemChallenge) {
        Bundle args = new Bundle();
        args.putSerializable("itemChallenge", itemChallenge);
        ChallengeFragmentDrag fragment = new ChallengeFragmentDrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance or have arguments set.
        itemChallenge = (ItemChallenge) getArguments().getSerializable("itemChallenge");
        challengeItemHandler = new ChallengeItemHandler(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 优化，防止重复inflate
        if (mBinder == null) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_challenge_drag, container, false);
            mBinder.setChallengeHandler(challengeItemHandler);
        }
        // The binding may be reused, but initView and initListener run again on every call and
        // rebuild the card arrays from the current binding.
        mBinder.setItemChallenge(itemChallenge);
        initView(inflater, container);
        initListener();
        return mBinder.getRoot();
    }
    private void initView(final LayoutInflater inflater, ViewGroup container) {
       // The floating copy is inflated unattached and only joins mainLay while a drag is in
       // progress.
       moveView= inflater.inflate(R.layout.page_move_view,null).findViewById(R.id.tv_page_move);
        mainLay=(RelativeLayout) mBinder.getRoot();
        questionTv=new TextView[]{mBinder.tvChallengeDrag1,mBinder.tvChallengeDrag2,mBinder.tvChallengeDrag3};
        answerTv=new TextView[]{mBinder.tvChallengeDrag4,mBinder.tvChallengeDrag5,mBinder.tvChallengeDrag6};
        // initData runs only while optionCardList is null, so recreating the view keeps the
        // existing shuffle and pairings.
        if (optionCardList==null) initData();
        //首次布局完成后记录卡片位置
        mainLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each onCreateView registers a new listener, but isFirst limits measurement to
                // the first layout; the listener removes itself after its first callback either
                // way.
                if (isFirst){
                    initViewParam();
                    isFirst=false;
                }
                mainLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
    private void initData(){
        //题目
        for (int i = 0; i < questionTv.length; i++) {
            // Question i shows Y_option[i], so a question card's index matches its original option
            // index.
            questionTv[i].setText(itemChallenge.getY_option()[i]);
        }
        //答案
        optionCardList=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each card pairs the C_option text with the Y_option at the same index as its
            // expected answer; answerPosition keeps that original index for the study_mun lookup
            // after shuffling.
            OptionCard optionCard=new OptionCard(itemChallenge.getC_option()[i],itemChallenge.getY_option()[i],i);
            optionCardList.add(optionCard);
        }
        //打乱位置
        Collections.shuffle(optionCardList);
        //设置选项内容
        for (int i = 0; i < answerTv.length; i++) {
            answerTv[i].setText(optionCardList.get(i).text);
        }
    }
    private void initViewParam() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // A fixed margin is subtracted here; the result is the lower bound the floating copy is
        // clamped to in ACTION_MOVE.
        screenHeight = dm.heightPixels-50;
        // Every card is taken to have the same height as the first question card.
        cardHeight=mBinder.tvChallengeDrag1.getHeight();
        answerTop1=mBinder.tvChallengeDrag4.getTop();
        answerTop2=mBinder.tvChallengeDrag5.getTop();
        answerTop3=mBinder.tvChallengeDrag6.getTop();
        questionTop=answerTop1;
        questionBottom=mBinder.tvChallengeDrag6.getBottom();
    }
    private void initListener() {
        for (int i = 0; i < 3; i++) {
            // The tag carries the answer row index that ResetListener casts back to int.
            answerTv[i].setTag(i);
            answerTv[i].setOnClickListener(resetListener);
            questionTv[i].setOnTouchListener(touchListener);
        }
    }
    /**
     * If the view exists, clears all pairings, reshuffles through initData (replacing
     * optionCardList) and hides the button; the arguments are updated either way so a later
     * onCreate reads the new item.
     */
    public void updateArguments(ItemChallenge itemChallenge) {
        if (mBinder != null) {
            this.itemChallenge = itemChallenge;
            mBinder.setItemChallenge(itemChallenge);
            //重置单词，重置选择的状态
            reset();
            initData();
            this.itemChallenge.setSelected(false);
            mBinder.btnChallengeDrag.setVisibility(View.GONE);
        }
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("itemChallenge", itemChallenge);
        }
    }
    /**
     * Returns every row to its unpaired look and re-registers the touch and click listeners that
     * afterSelected and scoring remove.
     */
    private void reset() {
        select_count=0;
        for (int i = 0; i< 3; i++) {
            selected[i] =false;
            questionTv[i].setSelected(false);
            questionTv[i].setTextColor(Color.parseColor("#313131"));
            questionTv[i].setOnTouchListener(touchListener);
            answerTv[i].setBackgroundResource(R.drawable.item_answer_bg);
            answerTv[i].setTextColor(Color.parseColor("#AFAFAF"));
            answerTv[i].setSelected(false);
            answerTv[i].setOnClickListener(resetListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * On the first drag the copy is simply attached. If it is still attached from a gesture that
     * never reached UP/CANCEL, it is detached, the stale highlights are cleared and it is
     * re-added, so only one copy ever sits in mainLay.
     */
    private void addFloatView(){
        if (canAddFloatView){
            mainLay.addView(moveView);
        }else {

            isOnTouch=false;
            mainLay.removeView(moveView);
            resetOption();
            mainLay.addView(moveView);
        }
        canAddFloatView=false;
    }
    //重置所有未选的选项状态
    private void resetOption(){
        for (int i = 0; i < 3; i++) {
            if (!selected[i])
                answerTv[i].setSelected(false);
        }
        questionTv[clickPosition].setSelected(false);
    }
    /**
     * Highlights only the unpaired row at position and clears the other unpaired rows; -1 clears
     * them all, and paired rows are never touched.
     */
    private void setAnswerCardState(int position){
        for (int i = 0; i < answerTv.length; i++) {
            if (!selected[i]){
                if (i==position)
                    answerTv[i].setSelected(true);
                else
                    answerTv[i].setSelected(false);
            }
        }
    }
    String mSelectedStr;
    /**
     * Locks the dragged question by marking it selected and removing its touch listener, counts
     * the pairing, and prefixes the answer row text with the question text, giving "question
     * answer".
     */
    private void afterSelected(View view,int myAnswer){
        view.setSelected(true);
        view.setOnTouchListener(null);
        select_count++;
        answerTv[myAnswer].setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_color));
        answerTv[myAnswer].setText(mSelectedStr+" "+answerTv[myAnswer].getText());
        questionTv[clickPosition].setTextColor(Color.parseColor("#AFAFAF"));
    }
    /**
     * State of one answer row; compare() is true only when the dropped question text equals the
     * expected answer, so an unpaired card (selectedStr null) compares false.
     */
    private class OptionCard{
        int selectedPosition;
        int answerPosition;
        String text,selectedStr,answer;
        boolean isSelected;

        public OptionCard(String text,String answer,int answerPosition) {
            this.text = text;
            this.answer=answer;
            this.answerPosition=answerPosition;
        }
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
        public void setSelectedStr(String selectedStr) {
            this.selectedStr = selectedStr;
        }
        public boolean compare(){
            return answer.equals(selectedStr);
        }
        public String getAnswer() {
            return answer;
        }
        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
    /**
     * Undoes one pairing when a paired answer row is tapped; taps on unpaired rows are ignored.
     */
    class ResetListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position=(int)v.getTag();
            if (!selected[position])
                return;
            //重置
            int selectedPosition=optionCardList.get(position).selectedPosition;
            questionTv[selectedPosition].setSelected(false);
            questionTv[selectedPosition].setOnTouchListener(touchListener);
            questionTv[selectedPosition].setTextColor(Color.parseColor("#313131"));
            answerTv[position].setSelected(false);
            // Restoring the card text drops the "question " prefix added by afterSelected.
            answerTv[position].setText(optionCardList.get(position).text);
            answerTv[position].setTextColor(Color.parseColor("#AFAFAF"));
            selected[position]=false;
            select_count--;
        }
    }
    /**
     * Moves the floating copy with the finger and, on release, pairs the dragged question with the
     * answer row under the copy's top edge.
     */
    class TouchListener implements View.OnTouchListener {
        int lastX,lastY;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action=motionEvent.getAction();
            // On the first event of a gesture, the copy is given the question card's layout params
            // and bounds so it appears exactly over that card before it moves.
            if (!isOnTouch){
               int viewId=view.getId();
                if (viewId==R.id.tv_challenge_drag_1){
                    TextView questionTextView=questionTv[0];
                    moveView.setLayoutParams(questionTextView.getLayoutParams());
                    addFloatView();
                    moveView.layout(questionTextView.getLeft(),questionTextView.getTop(),questionTextView.getRight(),questionTextView.getBottom());
                    questionTextView.setSelected(true);
                }else if (viewId==R.id.tv_challenge_drag_2) {
                    TextView questionTextView=questionTv[1];
                    moveView.setLayoutParams(questionTextView.getLayoutParams());
                    addFloatView();
                    moveView.layout(questionTextView.getLeft(),questionTextView.getTop(),questionTextView.getRight(),questionTextView.getBottom());
                    questionTextView.setSelected(true);
                }else if (viewId==R.id.tv_challenge_drag_3) {
                    TextView questionTextView=questionTv[2];
                    moveView.setLayoutParams(questionTextView.getLayoutParams());
                    addFloatView();
                    moveView.layout(questionTextView.getLeft(),questionTextView.getTop(),questionTextView.getRight(),questionTextView.getBottom());
                    questionTextView.setSelected(true);
                }
            }
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    isOnTouch=true;
                    int viewId=view.getId();
                    if (viewId==R.id.tv_challenge_drag_1) {
                        clickPosition = 0;
                        moveView.setText(questionTv[clickPosition].getText());
                    }else if (viewId==R.id.tv_challenge_drag_2) {
                        clickPosition = 1;
                        moveView.setText(questionTv[clickPosition].getText());
                    }else if (viewId==R.id.tv_challenge_drag_3) {
                        clickPosition = 2;
                        moveView.setText(questionTv[clickPosition].getText());
                    }
                    lastX = (int) motionEvent.getRawX();
                    lastY = (int) motionEvent.getRawY();
                    // With lastTop at MIN_VALUE, a tap without movement fails the drop-zone check
                    // on release and only resets highlights.
                    lastTop=Integer.MIN_VALUE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas use raw screen coordinates, and lastX/lastY are updated after each
                    // move, so each step moves the copy by the distance since the previous event.
                    int dx = (int)motionEvent.getRawX() - lastX;
                    int dy = (int)motionEvent.getRawY() - lastY;
                    int l = moveView.getLeft() + dx;
                    int b = moveView.getTop() + dy;
                    int r = moveView.getRight() + dx;
                    // Here b holds the new top edge and t the new bottom edge.
                    int t = moveView.getBottom() + dy;
                    //下面判断移动是否在屏幕内
                    if (l < 0) {
                        l = 0;
                        r = l + moveView.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - moveView.getWidth();
                    }
                    if (b < 0) {
                        b = 0;
                        t = b + moveView.getHeight();
                    }
                    if (t > screenHeight) {
                        t = screenHeight;
                        b = t - moveView.getHeight();
                    }
                    //判断答案选项状态
                    //用selector控制背景色
                    if (b>answerTop1&&b<(answerTop1+cardHeight))
                        //第一个
                        setAnswerCardState(0);
                    else if (b>answerTop2&&b<(answerTop2+cardHeight))
                        //第二个
                        setAnswerCardState(1);
                    else if (b>answerTop3&&b<(answerTop3+cardHeight))
                        //第三个
                        setAnswerCardState(2);
                    else
                        setAnswerCardState(-1);
                    moveView.layout(l, b, r, t);
                    lastX = (int) motionEvent.getRawX();
                    lastY = (int) motionEvent.getRawY();
                    // The last top is kept because the release event's own position is not used to
                    // choose the slot.
                    lastTop=b;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isOnTouch=false;
                    //移除悬浮View
                    mainLay.removeView(moveView);
                    canAddFloatView=true;
                    //判断坐标，setSelected(true)
                    if (lastTop<questionTop||lastTop>questionBottom){
                        resetOption();
                        break;
                    }
                    // Captured before afterSelected, which uses it for the prefix; the OptionCard
                    // also stores it for compare().
                    mSelectedStr=questionTv[clickPosition].getText().toString();//用于拼接
                    //在题目区域松开手指了
                    TextView questionView = null;
                    switch (clickPosition){
                        case 0:
                            questionView=questionTv[0];
                            break;
                        case 1:
                            questionView=questionTv[1];
                            break;
                        case 2:
                            questionView=questionTv[2];
                            break;
                    }
                    int position;
                    if (questionView!=null){
                        // The slot is the first row whose band bottom lies below lastTop; e.g.
                        // with answerTop1 400, answerTop2 560 and cardHeight 140, a lastTop of 600
                        // is not below 540 but is below 700, so row 1 is chosen.
                        if (lastTop<(answerTop1+cardHeight)){
                            // 第一个选项
                            if (selected[0]){
                                resetOption();
                                break;
                            }
                            answerTv[0].setSelected(true);
                            afterSelected(questionView,0);
                            position=0;
                        }else if (lastTop<(answerTop2+cardHeight)){
                            // 第二个选项
                            if (selected[1]){
                                resetOption();
                                break;
                            }
                            answerTv[1].setSelected(true);
                            afterSelected(questionView,1);
                            position=1;

                        }else if (lastTop<(answerTop3+cardHeight)){
                            // 第三个选项
                            if (selected[2]){
                                resetOption();
                                break;
                            }
                            answerTv[2].setSelected(true);
                            afterSelected(questionView,2);
                            position=2;
                        }else {

                            resetOption();
                            break;
                        }
                        //记录该选项的选择结果
                        optionCardList.get(position).setSelectedStr(mSelectedStr);
                        optionCardList.get(position).setSelectedPosition(clickPosition);
                        optionCardList.get(position).setSelected(true);
                        selected[position]=true;
                        // Once all three rows are paired, each row is marked correct or wrong and
                        // the overall result is written to itemChallenge.
                        if (select_count==3){
                            int correct_count=0;
                            for (int j = 0; j < 3; j++) {
                                //判断对错
                                if (optionCardList.get(j).compare()) {
                                    correct_count++;
                                    answerTv[j].setBackgroundResource(R.drawable.shape_correct_bg);
                                } else {
                                    answerTv[j].setBackgroundResource(R.drawable.shape_wrong_bg);
                                    // For a wrong row, the study_mun entry at the card's original
                                    // index is added to the wrong list unless the array or the
                                    // entry is null or the entry equals "NULL".
                                    if (itemChallenge.getStudy_mun()!=null
                                            &&itemChallenge.getStudy_mun()[optionCardList.get(j).answerPosition]!=null
                                            &&!itemChallenge.getStudy_mun()[optionCardList.get(j).answerPosition].equals("NULL")) {
                                        itemChallenge.addWrongNumList(itemChallenge.getStudy_mun()[optionCardList.get(j).answerPosition]);
                                    }
                                }
                                answerTv[j].setTextColor(Color.parseColor("#7F313131"));
                                // Removing the click listeners freezes the scored rows so pairings
                                // can no longer be undone until reset() runs.
                                answerTv[j].setOnClickListener(null);
                            }
                            //重置选择数量
                            select_count = 0;
                            itemChallenge.setSelected(true);
                            if (correct_count == 3) {
                                // selectPosition is 1 when all three rows are correct and 0
                                // otherwise, alongside the correct flag.
                                itemChallenge.setSelectPosition(1);
                                itemChallenge.setCorrect(true);
                                PlayManager.getInstance().playRight(getContext());
                                EventBus.getDefault().post(new ChallengeOnSelectedEvent(true));
                            } else {
                                itemChallenge.setCorrect(false);
                                itemChallenge.setSelectPosition(0);
                                // The error popup appears only when AppStateManager allows it; the
                                // sound and event are issued regardless.
                                if (AppStateManager.getInstance().showTestErrorPopup())
                                    challengeItemHandler.showErrorPopup(mBinder.btnChallengeDrag, itemChallenge);
                                PlayManager.getInstance().playWrong(getContext());
                                EventBus.getDefault().post(new ChallengeOnSelectedEvent(false));

                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
