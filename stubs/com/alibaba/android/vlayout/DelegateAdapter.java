// Stand-in for vlayout (com.alibaba.android.vlayout.DelegateAdapter) on androidx RecyclerView: joins section
// adapters into one list; each section's LayoutHelper gives its column count and margins.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Item view type (as given to RecyclerView) -> the section adapter and its own type. */
    private final SparseArray<Object[]> types = new SparseArray<>();
    /**
     * Every change in a section, even a ranged one, becomes notifyDataSetChanged() here, so
     * RecyclerView runs no item animations; vlayout's DelegateAdapter forwards ranged changes
     * shifted by the section's start position.
     */
    private final RecyclerView.AdapterDataObserver childObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };
    private final RecyclerView.ItemDecoration margins = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int[] local = locate(position);
            if (local == null) return;
            LayoutHelper helper = helpers.get(local[0]);
            int cols = helper.getSpanCount(), count = adapters.get(local[0]).getItemCount();
            if (local[1] < cols) outRect.top = helper.mMarginTop;
            if (local[1] >= (count - 1) / cols * cols) outRect.bottom = helper.mMarginBottom;
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] local = locate(position);
                return local == null ? VirtualLayoutManager.SPANS : VirtualLayoutManager.SPANS / helpers.get(local[0]).getSpanCount();
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, Adapter adapter) {
        index = Math.max(0, Math.min(index, adapters.size()));
        adapters.add(index, adapter);
        helpers.add(index, adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(childObserver);
        notifyDataSetChanged();
    }

    public void removeAdapter(Adapter adapter) {
        int index = adapters.indexOf(adapter);
        if (index < 0) return;
        adapters.remove(index);
        helpers.remove(index);
        adapter.unregisterAdapterDataObserver(childObserver);
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    public Adapter findAdapterByIndex(int index) {
        return index >= 0 && index < adapters.size() ? adapters.get(index) : null;
    }

    /** {section index, position inside the section} of a list position, or null. */
    private int[] locate(int position) {
        if (position < 0) return null;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) return new int[]{i, position};
            position -= count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (Adapter a : adapters) total += a.getItemCount();
        return total;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        int[] local = locate(position);
        Adapter adapter = adapters.get(local[0]);
        int subType = adapter.getItemViewType(local[1]);
        // Consistent types are shared by all sections; otherwise each section gets its own range.
        int type = hasConsistItemType ? subType : System.identityHashCode(adapter) * 31 + subType;
        types.put(type, new Object[]{adapter, subType});
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] entry = types.get(viewType);
        return ((Adapter) entry[0]).onCreateViewHolder(parent, (Integer) entry[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = locate(position);
        adapters.get(local[0]).onBindViewHolder(holder, local[1]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(margins);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(margins);
    }

    /** A section of a DelegateAdapter, with the LayoutHelper that lays it out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
