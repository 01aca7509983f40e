// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout).
// A FrameLayout around one content view: pulling down at the top refreshes, pulling up at the bottom
// (or scrolling a RecyclerView to its end) loads more; the header/footer rows show while busy.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View header, footer, content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private float downY;
    private final int touchSlop, triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsHeader) {
            if (header == null) setRefreshHeader((ClassicsHeader) child);
        } else if (child instanceof ClassicsFooter) {
            if (footer == null) setRefreshFooter((ClassicsFooter) child);
        } else if (content == null) {
            setContent(child);
        }
    }

    private void setContent(View view) {
        content = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) startLoadMore();
                }
            });
        }
    }

    private void place(View view, int gravity) {
        if (view.getParent() == null) addView(view);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        // Header and footer lie over the content and stay hidden until a refresh or load starts,
        // while the library reveals them by moving the content with the finger.
        view.setVisibility(GONE);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader view) {
        if (header != null && header != view) removeView(header);
        header = view;
        place(view, Gravity.TOP);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter view) {
        if (footer != null && footer != view) removeView(footer);
        footer = view;
        place(view, Gravity.BOTTOM);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Hides the footer at once, where the library animates it away.
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    private void startRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!enableLoadMore || refreshing || loading) return;
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            footer.bringToFront();
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private boolean canPull(float dy) {
        if (content == null) return false;
        if (dy > touchSlop) return enableRefresh && !content.canScrollVertically(-1);
        if (dy < -touchSlop) return enableLoadMore && !content.canScrollVertically(1);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) return canPull(ev.getY() - downY);
        return false;
    }

    /**
     * Nothing moves during a drag, and only the distance at release (past 60dp) decides; in the
     * library the header follows the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > triggerDistance && canPull(dy)) startRefresh();
                else if (dy < -triggerDistance && canPull(dy)) startLoadMore();
                return true;
            default:
                return true;
        }
    }
}
