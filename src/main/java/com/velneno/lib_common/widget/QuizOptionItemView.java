/*
 * Inflates a quiz answer row made of a label, a content text and a RightView check mark, and
 * restyles it for four states: selected and right, selected and wrong, unselected, and not
 * clickable. The constructor applies the label text and content size from XML and stores the other
 * attributes in fields. Choosing a right answer shows and starts the RightView animation, and the
 * end of that animation is forwarded to the listener given to setEndListener.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.util.CheckUtil;

public class QuizOptionItemView extends FrameLayout {

    /**
     * These references are filled by initView from the inflated layout.
     */
    LinearLayout rlRoot;
    TextView txtOptionIcon;
    TextView txtOptionContent;
    RightView quizRightIcon;


    /**
     * 是否选中
     */
    private boolean isSelected;
    String itemIconString;
    private int rightIconColor;
    private int selectedBackground;
    private int errorIconColor;
    private boolean isPlayAnim = false;
    /**
     * Only playRightAnim calls this listener, so it fires only after a right answer.
     */
    private QuizOptionItemView.AnimationEndListener endListener;

    public QuizOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because the attribute loop writes into the inflated text views.
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuizOptionItemView);
        // The loop visits only attributes present in XML, so the fields for absent ones keep their
        // Java defaults of 0, false or null.
        int itemCount = a.getIndexCount();
        for (int i = 0; i < itemCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.QuizOptionItemView_item_icon){
                itemIconString = a.getString(attr);
                txtOptionIcon.setText(itemIconString);
            } else if (attr == R.styleable.QuizOptionItemView_content_textSize) {
                int content_textSize = a.getDimensionPixelSize(attr, 18);
                // The value is already in pixels, so it is applied as PX to avoid being scaled
                // again.
                txtOptionContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_textSize);
            } else if (attr == R.styleable.QuizOptionItemView_selected_background) {
                selectedBackground = a.getColor(R.styleable.QuizOptionItemView_selected_background, getResources().getColor(R.color.main_green));
            } else if (attr == R.styleable.QuizOptionItemView_right_icon_color) {
                rightIconColor = a.getColor(R.styleable.QuizOptionItemView_right_icon_color, getResources().getColor(R.color.main_green));
            } else if (attr == R.styleable.QuizOptionItemView_error_icon_color) {
                errorIconColor = a.getColor(R.styleable.QuizOptionItemView_error_icon_color, getResources().getColor(R.color.main_right));
            } else if (attr == R.styleable.QuizOptionItemView_isPlay_anim){
                isPlayAnim = a.getBoolean(R.styleable.QuizOptionItemView_isPlay_anim,true);
            }
        }
        a.recycle();

    }


    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_option, this,true);
        rlRoot = view.findViewById(R.id.rl_root);
        txtOptionIcon = view.findViewById(R.id.txt_option_icon);
        txtOptionContent = view.findViewById(R.id.txt_option_content);
        quizRightIcon = view.findViewById(R.id.iv_quiz_right);
    }

    public void setOptionContent(String optionContent) {
        try {
            // Removes only the leading numbering: "1.Apple 2.5kg" becomes "Apple 2.5kg". A null
            // argument makes replaceAll throw; the exception is caught and null goes on to
            // CheckUtil.notNull.
            optionContent = optionContent.replaceAll("^[0-9]+\\.","");
        }catch (Exception e){
            e.printStackTrace();
        }
        txtOptionContent.setText(CheckUtil.notNull(optionContent));
    }

    public TextView getRivOptionIcon() {
        return txtOptionIcon;
    }

    public TextView getTxtOptionContent() {
        return txtOptionContent;
    }

    /**
     * Right: green row, green label drawable, white text and the check animation. Wrong: red row,
     * red label drawable, white text. Unselected: white row and grey label drawable, with the text
     * color left as it was.
     */
    public void setOptionSelected(boolean isSelected, boolean isRight){
        this.isSelected = isSelected;
        if (isSelected){
            //  选中
            if (isRight){
                rlRoot.setBackgroundColor(getResources().getColor(R.color.main_green));
                txtOptionIcon.setBackgroundResource(R.drawable.o_green_s);
                    playRightAnim();
                txtOptionContent.setTextColor(getResources().getColor(R.color.white));
            }else {
                rlRoot.setBackgroundColor(getResources().getColor(R.color.main_right));
                txtOptionIcon.setBackgroundResource(R.drawable.o_red_s);
                txtOptionContent.setTextColor(getResources().getColor(R.color.white));
            }
        }else {
            //未选中
            rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
            txtOptionIcon.setBackgroundResource(R.drawable.o_g_s);
        }
    }

    /**
     * Both branches reset the row to white. Turning clickable off also greys the label drawable
     * and the text.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable){
            rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
            txtOptionIcon.setBackgroundResource(R.drawable.o_lg_s);
            txtOptionContent.setTextColor(getResources().getColor(R.color.font_color_A4));
        }

    }

    /**
     * Changes only the label's background drawable; the row color and text stay as they are.
     */
    public void thisRightAnswer() {
        txtOptionIcon.setBackgroundResource(R.drawable.o_green_s);
    }

    /**
     * A separate no-argument method, not View.setSelected(boolean). It flips the stored flag,
     * restyles a selected row as a wrong answer, and returns the new state.
     */
    public boolean setSelected() {
        isSelected = !isSelected;
        setOptionSelected(isSelected,false);
        return isSelected;
    }

    /**
     * The listener is attached after start. This still works because RightView calls it only from
     * the check animator's end, about 810 ms later on a later frame.
     */
    private void playRightAnim(){
        quizRightIcon.setVisibility(View.VISIBLE);
        quizRightIcon.start();
        quizRightIcon.setEndListener(() -> {
            if (endListener!=null){
                endListener.onEnd();
            }
        });
    }

    @Override
    public void setContextClickable(boolean contextClickable) {
        super.setContextClickable(contextClickable);

    }

    public void setEndListener(QuizOptionItemView.AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface AnimationEndListener {
        void onEnd();
    }
}
