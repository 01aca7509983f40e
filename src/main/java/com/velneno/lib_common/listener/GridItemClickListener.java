package com.velneno.lib_common.listener;

import android.view.View;

/**
 * 带有item数据的item单击事件监听接口
 */
public interface GridItemClickListener<T> {
    /**
     * @param view     触发的事件的控件
     * @param itemData 传递过来的item数据
     * @param position item位置
     * @param type     视图类型
     */
    void itemClick(View view, T itemData, int position, int type);
}
