/*
 * Shrinks and grows a MagicIndicator tab bar as its MCollapsingToolbarLayout parent collapses. On
 * attach, an inner listener is registered with the parent's offset listener. Each new app bar
 * offset becomes a 0–1 collapse fraction over the parent's collapsible height. resetIndicatorWidth
 * then moves each MLearnTitleView's width, the title container's left padding and the
 * MLinePagerIndicator's line width between the expanded and collapsed values set up by initWidth.
 * On detach the listener is removed using the same instance it was added with.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.util.DisplayUtil;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class MLearnIndicator extends MagicIndicator {

    public MLearnIndicator(Context context) {
        super(context);
        initWidth();
    }

    public MLearnIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidth();
    }

    private int maxWidth, minWidth, maxPadding, minPadding, maxIndicatorWidth;

    private void initWidth() {
        // Collapsed tab width is a quarter of the screen width after 27 dp, so four tabs fill the
        // row. The expanded width is the fixed 62 dp minimum.
        maxWidth = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 27)) / 4;
        minWidth = DisplayUtil.dip2px(BaseApplication.getIns(), 62);
        maxPadding = DisplayUtil.dip2px(getContext(), 13.5f);
        minPadding = DisplayUtil.dip2px(getContext(), 10);
        maxIndicatorWidth = DisplayUtil.dip2px(getContext(), 33);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof MCollapsingToolbarLayout) {
            MCollapsingToolbarLayout layoutParams = (MCollapsingToolbarLayout) parent;
            ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows(layoutParams));

            // Created once and reused, so the instance removed on detach is the one registered
            // here.
            if (offsetListener == null) {
                offsetListener = new IndicatorOffsetListener();
            }
            MCollapsingToolbarLayout.AppBarOffsetListener offsetListener = layoutParams.getOffsetListener();
            if (offsetListener != null) {
                offsetListener.setOffsetListener(this.offsetListener);
            }
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (offsetListener != null) {
            MCollapsingToolbarLayout parent = (MCollapsingToolbarLayout) getParent();
            MCollapsingToolbarLayout.AppBarOffsetListener offsetListener = parent.getOffsetListener();
            if (offsetListener != null) {
                offsetListener.removeOffsetListener(this.offsetListener);
            }
        }
    }

    private IndicatorOffsetListener offsetListener;
    /**
     * Starts at -1 so the first callback, usually with offset 0, is not skipped as unchanged.
     */
    int currentOffset = -1;
    private int toolbarHeight;

    @Override
    public void setNavigator(IPagerNavigator navigator) {
        super.setNavigator(navigator);

        IPagerNavigator iPagerNavigator = getNavigator();
        if (iPagerNavigator instanceof CommonNavigator) {
            LinearLayout titleContainer = ((CommonNavigator) iPagerNavigator).getTitleContainer();
            // Only the left padding starts at the expanded value; resetIndicatorWidth moves it
            // toward maxPadding as the bar collapses.
            titleContainer.setPadding(minPadding, titleContainer.getPaddingTop(), titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
        }
    }

    private class IndicatorOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Read on the first callback rather than on attach, since the parent has been laid out
            // by then. Height minus minimum height is the distance the bar can collapse, and it is
            // cached once non-zero.
            if (toolbarHeight == 0) {
                ViewParent parent = getParent();
                if (parent instanceof MCollapsingToolbarLayout) {
                    toolbarHeight = ((MCollapsingToolbarLayout) parent).getHeight() - ((MCollapsingToolbarLayout) parent).getMinimumHeight();
                }
            }

            if (currentOffset != verticalOffset) {
                currentOffset = verticalOffset;

                float offsetPercent = Math.abs(verticalOffset / (float) toolbarHeight);
                // Clamped to 1 so over-scroll cannot push widths past their collapsed values.
                if (offsetPercent > 1) {
                    offsetPercent = 1;
                }

                resetIndicatorWidth(offsetPercent);
            }
        }
    }

    private void resetIndicatorWidth(float offsetPercent) {
        // Linear blend between the expanded and collapsed sizes. With minWidth 186 px, maxWidth
        // 249 px and a fraction of 0.5, each tab becomes (int)(186 + 63 × 0.5) = 217 px.
        int targetWidth = (int) (minWidth + (maxWidth - minWidth) * offsetPercent);
        int targetPadding = (int) (minPadding + (maxPadding - minPadding) * offsetPercent);
        IPagerNavigator pagerNavigator = getNavigator();
        if (pagerNavigator instanceof CommonNavigator) {
            CommonNavigator commonNavigator = (CommonNavigator) pagerNavigator;
            LinearLayout titleContainer = commonNavigator.getTitleContainer();

            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View child = titleContainer.getChildAt(i);
                if (child instanceof MLearnTitleView) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (lp != null) {
                        lp.width = targetWidth;
                        child.setLayoutParams(lp);
                    }

                    ((MLearnTitleView) child).setDismiss(offsetPercent);
                    // Text size changes only at the two ends: fully expanded, unselected tabs get
                    // 11; fully collapsed, all tabs get 14; fractions in between leave it alone.
                    // setNormalTextSize also replaces the size that onDeselected restores.
                    if (offsetPercent == 0 && !((MLearnTitleView) child).isIndicatorSelected()) {
                        ((MLearnTitleView) child).setNormalTextSize(11);
                    } else if (offsetPercent == 1) {
                        ((MLearnTitleView) child).setNormalTextSize(14);
                    }

                }
            }
            // 更改titleContainer的padding
            titleContainer.setPadding(targetPadding, titleContainer.getPaddingTop(), titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
            // 更改indicator宽度
            IPagerIndicator pagerIndicator = commonNavigator.getPagerIndicator();
            if (pagerIndicator instanceof MLinePagerIndicator) {
                // The line is 0 when expanded and 33 dp when fully collapsed. MLinePagerIndicator
                // reads this width only while computing its rectangle in onPageScrolled.
                int indicatorWidth = (int) (maxIndicatorWidth * offsetPercent);
                ((MLinePagerIndicator) pagerIndicator).setLineWidth(indicatorWidth);
            }
        }
    }
}
