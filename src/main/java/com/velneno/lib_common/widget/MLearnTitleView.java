/*
 * Tab title for the collapsing indicator, built from the inflated titleview_learn layout with an
 * icon, title text and tag text. When the pager selects or leaves it, it switches icon, color and
 * size between the stored selected and normal values, and it blends the color while scrolling.
 * setDismiss fades the icon and tag as MLearnIndicator collapses. The getContent methods report
 * where the centered title text sits.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.util.StringUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class MLearnTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private String content;

    private TextView txtTitle;
    private ImageView ivTitle;
    private TextView txtTag;
    private String tag;
    private int mSelectedSize;
    private int mNormalSize;
    private int mSelectedColor;
    private int mNormalColor;
    private int mSelectedDrawable;
    private int mNormalDrawable;
    private boolean isSelected;

    public MLearnTitleView(Context context) {
        super(context);
        initView();
    }

    public MLearnTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private FrameLayout.LayoutParams lp;
    private int width;

    private void initView() {
        // Inflated without a parent, so the layout root's own layout params are dropped and lp
        // below is used instead.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.titleview_learn, null);
        removeAllViews();
        setClipChildren(false);
        if (itemView != null) {
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // width is still 0 during construction; setWidth later writes a real value into this
            // same lp object.
            lp.width = width;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(itemView, lp);
        }
        ivTitle = findViewById(R.id.iv_title);
        txtTitle = findViewById(R.id.txt_title);
        txtTag = findViewById(R.id.txt_tag);

        txtTitle.setText(content);
    }

    private TextPaint getPaint() {
        return txtTitle.getPaint();
    }

    private String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        if (txtTitle != null) {
            txtTitle.setText(content);
        }
    }

    public void setDrawable(int selectedDrawable, int normalDrawable) {
        // setDrawable, setTextColor and setTextSize only store values. They take effect on the
        // next onSelected or onDeselected, and the colors also during onEnter and onLeave.
        mSelectedDrawable = selectedDrawable;
        mNormalDrawable = normalDrawable;
    }

    public void setTag(String tag) {
        this.tag = tag;
        // A non-empty tag only sets the text and keeps the current visibility; a tag StringUtils
        // treats as empty hides the view.
        if (!StringUtils.isEmpty(tag)) {
            txtTag.setText(tag);
        } else {
            txtTag.setVisibility(GONE);
        }
    }

    public void setShowTag(boolean isShow) {
        // Does nothing without a tag, so a view hidden by setTag stays gone.
        if (!StringUtils.isEmpty(this.tag)) {
            txtTag.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setTextColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
    }

    public void setTextSize(int selectedSize, int normalSize) {
        mSelectedSize = selectedSize;
        mNormalSize = normalSize;
    }

    public void setNormalTextSize(int normalSize) {
        if (txtTitle != null) {
            // The new size also becomes the one onDeselected restores; nothing is stored if the
            // title view is missing.
            mNormalSize = normalSize;
            txtTitle.setTextSize(normalSize);
        }
    }

    public void setWidth(int width) {
        this.width = width;
        lp.width = width;
        setLayoutParams(lp);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getContent(), 0, getContent().length(), bound);

        int contentWidth = bound.width();

        // Returns the centered text span in the parent's coordinates. A left of 100, a width of
        // 200 and text 60 px wide give 170, and getContentRight gives 230.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Vertical bounds use the font's full top-to-bottom height and are measured from this
        // view's own top edge.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;

        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getContent(), 0, getContent().length(), bound);

        int contentWidth = bound.width();

        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;

        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Requires setDrawable with valid resource ids first, since getDrawable throws for an id
        // it cannot find, such as the default 0.
        ivTitle.setImageDrawable(getResources().getDrawable(mSelectedDrawable));
        txtTitle.setTextColor(mSelectedColor);
        txtTitle.setTextSize(mSelectedSize);
        // Read by MLearnIndicator to decide which tabs drop to size 11 when fully expanded.
        isSelected = true;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        ivTitle.setImageDrawable(getResources().getDrawable(mNormalDrawable));
        txtTitle.setTextColor(mNormalColor);
        txtTitle.setTextSize(mNormalSize);
        isSelected = false;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0 keeps the selected color and 1 reaches the normal color; onEnter
        // runs the other way.
        int value = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        txtTitle.setTextColor(value);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        int value = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
        txtTitle.setTextColor(value);
    }

    public void setDismiss(float offsetPercent) {
        // A fraction of 0.25 gives alpha and scale 0.75. The icon fades and shrinks while the tag
        // only fades, and the title text is untouched.
        float alpha = 1 - offsetPercent;
        ivTitle.setAlpha(alpha);
        ivTitle.setScaleX(alpha);
        ivTitle.setScaleY(alpha);
        txtTag.setAlpha(alpha);
    }

    public boolean isIndicatorSelected() {
        return isSelected;
    }
}
