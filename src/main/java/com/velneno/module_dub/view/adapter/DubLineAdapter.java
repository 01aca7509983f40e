/*
 * Binds each dubbing line (DubLrcPack) into a data-binding row and scrolls the RecyclerView to a
 * chosen line. The constructor passes the list to the base adapter through setData and also keeps
 * it for getItemType and showRecordingController. Each bind writes the row's position and binding
 * back into its pack, so code that holds only the pack can reach the row showing it. The last row
 * reports view type 1 and every other row reports 0.
 */
package com.velneno.module_dub.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.AdapterDubLineBinding;
import com.velneno.module_dub.model.DubLrcPack;
import com.velneno.module_dub.view.DubMainActivity;

import java.util.List;

public class DubLineAdapter extends BaseRecyclerViewAdapter<DubLrcPack> {

    private DubMainActivity dubMainActivity;
    private RecyclerView recyclerView;
    private List<DubLrcPack> dubLrcBeanList;

    public DubLineAdapter(List<DubLrcPack> dubLrcBeanList, DubMainActivity dubMainActivity, RecyclerView recyclerView) {
        this.dubLrcBeanList = dubLrcBeanList;
        this.dubMainActivity = dubMainActivity;
        this.recyclerView=recyclerView;
        setData(dubLrcBeanList);
    }

    @Override
    public int getItemType(int position) {
        // Only the final item gets type 1. For example, with 5 lines position 4 yields 1. With an
        // empty list, size()-1 is -1, which matches no position. onCreate inflates the same layout
        // for either type, so the difference matters only to code that reads the type.
        if(position==dubLrcBeanList.size()-1){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AdapterDubLineBinding lineBinding = DataBindingUtil.inflate(inflater, R.layout.adapter_dub_line, parent, false);
        return new ViewHolder(lineBinding);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, DubLrcPack data) {
        if(viewHolder instanceof ViewHolder){
            ((ViewHolder)viewHolder).setupView(data,realPosition);
        }
    }

    /**
     * Sets the flag only on packs that need dubbing. It changes model state and makes no notify
     * call, so visible rows change only if the bound pack reports the change itself or the rows
     * are bound again.
     */
    public void showRecordingController() {
        for(DubLrcPack dubLrcPack : dubLrcBeanList){
            if(dubLrcPack.isNeedDubbing()){
                dubLrcPack.setShowRecordingController(true);
            }
        }
    }

    /**
     * Chooses a scroll method by where the target falls relative to the attached children, using
     * the layout positions of the first and last child.
     */
    public void smoothMoveToPosition( int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A target above the visible window, or below it, goes through smoothScrollToPosition,
        // which scrolls until that row is on screen.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition( position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // movePosition is the child index of the target. For example, if the first visible row
            // is 3 and the target is 5, child 2's top offset is scrolled by, so that row lands at
            // the top edge. The bounds check keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            recyclerView.smoothScrollToPosition( position);
        }
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        DubLrcPack lrcPack;
        AdapterDubLineBinding lineBinding;
        public ViewHolder(AdapterDubLineBinding lineBinding) {
            super(lineBinding.getRoot());
            this.lineBinding = lineBinding;
        }

        void setupView(DubLrcPack lrcPack, int position) {
            this.lrcPack = lrcPack;

            // A recycled holder overwrites the position and binding on each bind, so the pack
            // always points at the row currently showing it.
            lrcPack.setPosition(position);

            lrcPack.setLineBinding(lineBinding);

            lineBinding.setLrcPack(lrcPack);
            lineBinding.setLrcBean(lrcPack.getDubLrcBean());
            lineBinding.setDubMain(dubMainActivity);

            // Builds a 1-based counter from dataList in the base adapter, with the current index
            // in colour. For example, position 2 of 10 rows shows "3/10" with "3" coloured.
            Spanned spannedPosition = Html.fromHtml(String.format("<font color=\"#3879E2\">%s</font>/%s", position + 1, dataList.size()));
            lineBinding.txtPosition.setText(spannedPosition);

        }
    }


}
