/*
 * Shows a row of underlined TextView slots that fill left to right with each addItem and empty
 * right to left with each removeItem, spelling out a word one piece at a time. textCount fixes
 * both the number of slots and how many pieces contents can hold, and setTextCount rebuilds the
 * slots and drops everything entered so far. The listener hears each change through onInput and
 * hears notInput when the last piece is removed. On the piece that fills the last slot it gets
 * onInput twice, then inputFinish with all pieces joined.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 填词自定义控件
 */
public class FillWordEditText extends LinearLayout {

    /**
     * Number of slots and maximum number of pieces, 4 by default; with 0, addItem always returns
     * at once.
     */
    private int textCount = 4;

    private TextView[] textViews;

    private List<String> contents;

    private String texts;

    private OnInputFinishListener inputFinishListener;

    public FillWordEditText(Context context) {
        super(context);
        initView();
    }

    public FillWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Rebuilding replaces contents, so anything already entered is lost.
     */
    public void setTextCount(int count) {
        textCount = count;
        initView();
    }

    public void setInputFinishListener(OnInputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    private void initView() {
        // Removing the old slots first keeps a rebuild with a new count from leaving the previous
        // slots in the row.
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        textViews = new TextView[textCount];
        contents = new ArrayList<>();

        for (int i = 0; i < textCount; i++) {
            textViews[i] = new TextView(getContext());
            textViews[i].setBackgroundResource(R.drawable.fill_blank_underline_48);
            textViews[i].setTextSize(20);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getContext(), 29));
            int margin = DisplayUtil.dip2px(getContext(), 2);
            layoutParams.setMargins(margin, 0, margin, 0);
            textViews[i].setLayoutParams(layoutParams);
            textViews[i].setMinWidth(DisplayUtil.dip2px(getContext(), 20));
            addView(textViews[i]);
        }
    }

    public void addItem(String content) {
        // Once every slot is full, further pieces are ignored and no callback fires.
        if (contents.size() == textCount) {
            return;
        }
        contents.add(content);
        // Rewrites every filled slot, not only the new one.
        for (int i = 0; i < textCount && i < contents.size(); i++) {
            textViews[i].setText(contents.get(i));
        }
        boolean isInputOver = contents.size() == textCount;
        if (inputFinishListener != null) {
            // Fires with inputOver false even for the last piece; the block below then fires
            // onInput again with true. With textCount 4 and "a","b","c" entered, addItem("d")
            // gives onInput("d", false), onInput("d", true), inputFinish("abcd").
            inputFinishListener.onInput(content, false);
        }
        if (contents.size() == textCount) {
            StringBuilder sb = new StringBuilder();
            for (String a : contents) {
                sb.append(a);
            }
            if (inputFinishListener != null) {
                inputFinishListener.onInput(content, isInputOver);
                inputFinishListener.inputFinish(sb.toString());
            }
        }
    }


    public void removeItem() {
        // Pieces fill slots in order, so the last piece's index is also the index of its slot.
        int index = contents.size() - 1;
        if (index < 0) {
            return;
        }
        contents.remove(index);
        textViews[index].setText("");
        if (contents.size() == 0) {
            if (inputFinishListener != null) {
                inputFinishListener.notInput();
            }
            return;
        }
        // After a removal the listener gets the new last piece, not the one just removed.
        String key = contents.get(contents.size() - 1);
        if (inputFinishListener != null) {
            inputFinishListener.onInput(key, false);
        }
    }

    public interface OnInputFinishListener {
        void onInput(String key, boolean inputOver);

        void notInput();

        void inputFinish(String content);
    }

    /**
     * Joins the pieces in order; with nothing entered it returns an empty string.
     */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (String a : contents) {
            sb.append(a);
        }
        return sb.toString();
    }
}
