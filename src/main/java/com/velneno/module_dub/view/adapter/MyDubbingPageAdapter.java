/*
 * Builds the two-page "my dubbing" pager: page 0 lists uploaded (cloud) dubs and page 1 lists
 * not-yet-uploaded (local) dubs, each page wrapping a pull-to-refresh list. The constructor
 * inflates both page views up front, wires them through setupView, and keeps them in a fixed list,
 * so the pager never creates or drops views itself. It only attaches and detaches them. Callers
 * fetch a page through getUploadedPage or getNotUploadedPage, register listeners for refresh, item
 * click, delete and upload, and then push data in with setList, updateList, removeItem or
 * queryVideoError. Cloud items are identified by their dub video id turned into a string, and
 * local items by their dub UUid.
 */
package com.velneno.module_dub.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.EmptyStateAdapter;
import com.velneno.lib_common.widget.SpaceDecoration;
import com.velneno.module_dub.R;
import com.velneno.module_dub.vo.PersonalVideoListVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyDubbingPageAdapter extends PagerAdapter {
    /**
     * Holds the pages in pager order, so its size is the page count (2) and a pager position is
     * the index into it.
     */
    private List<PageHolder> views = new ArrayList<>();

    private CloudPageHolder uploadedPage;
    private LocalPageHolder notUploadedPage;


    public MyDubbingPageAdapter(Context context) {
        // Both page views are inflated here, before any pager asks for them, so listeners and data
        // can be set even on a page that is not yet on screen.
        uploadedPage = new CloudPageHolder(createRecyclerView(context));
        notUploadedPage = new LocalPageHolder(createRecyclerView(context));

        // setupView creates each page's MyDubbingAdapter, so it has to run before setList,
        // updateList, removeItem or clearItem are called on that page.
        notUploadedPage.setupView();
        uploadedPage.setupView();
        // The order of adding fixes the positions: uploaded is position 0 and not-uploaded is
        // position 1.
        views.add(uploadedPage);
        views.add(notUploadedPage);
    }

    private View createRecyclerView(Context context) {
        // Inflating with a null root drops the layout params from the XML root, which is why
        // instantiateItem sets MATCH_PARENT params before adding the view.
        return LayoutInflater.from(context).inflate(R.layout.page_mydub_list, null);
    }


    public CloudPageHolder getUploadedPage() {
        return uploadedPage;
    }

    public LocalPageHolder getNotUploadedPage() {
        return notUploadedPage;
    }

    /**
     * Receives the item's id as a string, which is the dub video id on the cloud page and the dub
     * UUid on the local page.
     */
    public static interface MyDubbingClickListener {
        void onItemClick(String dubUUid);

        void onItemDelete(String dubUUid);
    }

    public static interface MyDubbingUploadListener {
        void onItemUpload(String dubUUid);
    }

    /**
     * Raised by the pull-to-refresh gestures. The local page never raises onListLoadMore because
     * load-more is turned off there.
     */
    public static interface MyDubbingRefreshListener {
        void onListRefresh();

        void onListLoadMore();

    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Hands off to the page holder, which returns its one long-lived view. That view is also
        // the key object the pager gets back.
        return views.get(position).instantiateItem(container);
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so removing it detaches the page. The holder
        // still keeps the view, and its list and scroll state come back when the page is attached
        // again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Uses an identity check, which works because instantiateItem returns the view itself as
        // the key.
        return view == o;
    }

    /**
     * Common base that lets the pager attach either page through one call. The view passed to the
     * constructor is kept by each subclass, not here.
     */
    public abstract class PageHolder {
        public PageHolder(View pageView) {
        }

        abstract View instantiateItem(@NonNull ViewGroup container);
    }

    /**
     * Uploaded page: supports paged loading, where refresh replaces the list and load-more appends
     * the next page.
     */
    public class CloudPageHolder extends PageHolder {

        private View pageView;
        private SmartRefreshLayout srlRefresh;
        private ClassicsHeader chHeader;
        private ClassicsFooter cfFooter;
        private RecyclerView rlList;
        private MyDubbingAdapter adapter;

        private MyDubbingClickListener clickListener;
        /**
         * Both listeners may stay null. Every callback checks for null first, so gestures and taps
         * with no listener set are simply ignored.
         */
        private MyDubbingRefreshListener refreshListener;

        public CloudPageHolder(View pageView) {
            super(pageView);
            this.pageView = pageView;
            srlRefresh = pageView.findViewById(R.id.srl_refresh);
            chHeader = pageView.findViewById(R.id.ch_header);
            cfFooter = pageView.findViewById(R.id.cf_foot);
            rlList = pageView.findViewById(R.id.rl_list);
        }

        public View getPageView() {
            return pageView;
        }

        public void setRefreshListener(MyDubbingRefreshListener refreshListener) {
            this.refreshListener = refreshListener;
        }

        public void setClickListener(MyDubbingClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        View instantiateItem(@NonNull ViewGroup container) {
            // Adds the view only when it is not already a child of this container, so the same
            // view is never added twice when the pager asks for the page again.
            if (pageView.getParent() != container) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pageView.setLayoutParams(params);
                container.addView(pageView);
            }
            return pageView;
        }


        void setupView() {
            // head foot recyclerview setup!!!
            srlRefresh.setRefreshHeader(chHeader);
            srlRefresh.setRefreshFooter(cfFooter);
            LinearLayoutManager manager = new LinearLayoutManager(pageView.getContext());
            adapter = new MyDubbingAdapter();
            rlList.setLayoutManager(manager);
            rlList.setAdapter(adapter);
            // Uses 16dp spacing, with the same 16dp as a top inset, both turned into pixels for
            // the current screen density.
            SpaceDecoration decoration = new SpaceDecoration(
                    DisplayUtil.dip2px(pageView.getContext(), 16));
            decoration.setTop(
                    DisplayUtil.dip2px(pageView.getContext(), 16));
            rlList.addItemDecoration(decoration);

            // A single listener covers both gestures. Each one is forwarded to refreshListener,
            // which is expected to answer later with setList (refresh) or updateList (load-more).
            srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (refreshListener != null) {
                        refreshListener.onListRefresh();
                    }
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (refreshListener != null) {
                        refreshListener.onListLoadMore();
                    }
                }
            });


            adapter.setItemClickListener(new RLVItemClickListener<PersonalVideoListVo>() {
                @Override
                public void itemClick(View v, PersonalVideoListVo obj, int position) {
                    if (clickListener != null) {
                        // Cloud items are identified by their numeric dub video id written as a
                        // decimal string, for example 42 becomes "42".
                        clickListener.onItemClick(String.valueOf(obj.getDubVideoId()));
                    }
                }
            });
            adapter.setItemDeleteListener(new RLVItemClickListener<PersonalVideoListVo>() {
                @Override
                public void itemClick(View v, PersonalVideoListVo obj, int position) {
                    if (clickListener != null) {
                        clickListener.onItemDelete(String.valueOf(obj.getDubVideoId()));
                    }
                }
            });


        }

        /**
         * Meant for a refresh result: it replaces the whole list, turns load-more off when this is
         * the last page, and stops the refresh spinner.
         */
        public void setList(List<PersonalVideoListVo> videoDTOList, boolean isLastPage) {
            adapter.setUserVideoDTOList(videoDTOList);
            srlRefresh.setEnableLoadMore(!isLastPage);
            srlRefresh.finishRefresh();
        }

        /**
         * Scans for the first item whose dub video id, as a string, equals the given id. For items
         * [7, 9, 12] and "9", index 1 is removed and reported. A null list or no match leaves
         * everything unchanged.
         */
        public void removeItem(String dubUserVideoId) {
            List<PersonalVideoListVo> userVideoDTOList =
                    adapter.getUserVideoDTOList();
            if (userVideoDTOList == null) {
                return;
            }
            for (int i = 0; i < userVideoDTOList.size(); i++) {
                PersonalVideoListVo vo = userVideoDTOList.get(i);
                if (StringUtils.equals(String.valueOf(vo.getDubVideoId()), dubUserVideoId)) {
                    // The index is reported only after the item is removed, and the loop stops
                    // right away, so i still points at the slot that was removed.
                    userVideoDTOList.remove(vo);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }

        public void clearItem() {
            // Empties the adapter's list in place, reaching it through getUserVideoDTOList. Unlike
            // removeItem, there is no null check here.
            adapter.getUserVideoDTOList().clear();
        }

        /**
         * Meant for a load-more result: it appends to the current list, updates whether more pages
         * can load, and stops the load-more footer.
         */
        public void updateList(List<PersonalVideoListVo> videoDTOList, boolean isLastPage) {
            adapter.addUserVideoList(videoDTOList);
            srlRefresh.setEnableLoadMore(!isLastPage);
            srlRefresh.finishLoadMore();
        }

        /**
         * Stops the refresh spinner and shows a single empty-state row with a fixed message in
         * place of the dub adapter. It then turns off both refresh and load-more, so the page
         * stays in this state.
         */
        public void queryVideoError() {
            srlRefresh.finishRefresh();
            Context context = pageView.getContext();
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_singer,
                    rlList, false);
            TextView txtEmptyView = emptyView.findViewById(R.id.txt_empty_view);
            txtEmptyView.setText("没有找到当前配音");
            EmptyStateAdapter adapter = new EmptyStateAdapter(emptyView);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            rlList.setLayoutManager(manager);
            rlList.setAdapter(adapter);
            srlRefresh.setEnableRefresh(false);
            srlRefresh.setEnableLoadMore(false);
        }
    }


    /**
     * Not-uploaded page: the whole list arrives at once through setList, and items can also start
     * an upload.
     */
    public class LocalPageHolder extends PageHolder {

        private View pageView;
        private SmartRefreshLayout srlRefresh;
        private ClassicsHeader chHeader;
        private ClassicsFooter cfFooter;
        private RecyclerView rlList;
        private MyDubbingAdapter adapter;

        private MyDubbingClickListener clickListener;
        private MyDubbingRefreshListener refreshListener;
        private MyDubbingUploadListener uploadListener;

        public LocalPageHolder(View pageView) {
            super(pageView);
            this.pageView = pageView;
            srlRefresh = pageView.findViewById(R.id.srl_refresh);
            chHeader = pageView.findViewById(R.id.ch_header);
            cfFooter = pageView.findViewById(R.id.cf_foot);
            rlList = pageView.findViewById(R.id.rl_list);
        }

        public View getPageView() {
            return pageView;
        }

        public void setRefreshListener(MyDubbingRefreshListener refreshListener) {
            this.refreshListener = refreshListener;
        }

        public void setClickListener(MyDubbingClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setUploadListener(MyDubbingUploadListener uploadListener) {
            this.uploadListener = uploadListener;
        }

        /**
         * Same scan as the cloud page, but it matches on the dub UUid instead of the numeric video
         * id.
         */
        public void removeItem(String dubUUid) {
            List<PersonalVideoListVo> userVideoDTOList =
                    adapter.getUserVideoDTOList();
            if (userVideoDTOList == null) {
                return;
            }
            for (int i = 0; i < userVideoDTOList.size(); i++) {
                PersonalVideoListVo vo = userVideoDTOList.get(i);
                if (StringUtils.equals(vo.getDubUUid(), dubUUid)) {
                    userVideoDTOList.remove(vo);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }

        public void clearItem() {
            adapter.getUserVideoDTOList().clear();
        }


        @Override
        View instantiateItem(@NonNull ViewGroup container) {
            if (pageView.getParent() != container) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pageView.setLayoutParams(params);
                container.addView(pageView);
            }
            return pageView;
        }


        void setupView() {
            // head foot recyclerview setup!!!
            srlRefresh.setRefreshHeader(chHeader);
            srlRefresh.setRefreshFooter(cfFooter);
            // Load-more is turned off here and never turned back on, so the empty onLoadMore below
            // is never reached.
            srlRefresh.setEnableLoadMore(false);
            LinearLayoutManager manager = new LinearLayoutManager(pageView.getContext());
            adapter = new MyDubbingAdapter();
            rlList.setLayoutManager(manager);
            rlList.setAdapter(adapter);
            SpaceDecoration decoration = new SpaceDecoration(
                    DisplayUtil.dip2px(pageView.getContext(), 16));
            decoration.setTop(
                    DisplayUtil.dip2px(pageView.getContext(), 16));
            rlList.addItemDecoration(decoration);

            srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (refreshListener != null) {
                        refreshListener.onListRefresh();
                    }
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                }
            });


            adapter.setItemClickListener(new RLVItemClickListener<PersonalVideoListVo>() {
                @Override
                public void itemClick(View v, PersonalVideoListVo obj, int position) {
                    if (clickListener != null) {
                        clickListener.onItemClick(obj.getDubUUid());
                    }
                }
            });
            adapter.setItemDeleteListener(new RLVItemClickListener<PersonalVideoListVo>() {
                @Override
                public void itemClick(View v, PersonalVideoListVo obj, int position) {
                    if (clickListener != null) {
                        clickListener.onItemDelete(obj.getDubUUid());
                    }
                }
            });
            // Only the local page wires an upload action, and it passes the item's dub UUid to
            // uploadListener.
            adapter.setItemUploadListener(new RLVItemClickListener<PersonalVideoListVo>() {
                @Override
                public void itemClick(View v, PersonalVideoListVo obj, int position) {
                    if (uploadListener != null) {
                        uploadListener.onItemUpload(obj.getDubUUid());
                    }
                }
            });


        }

        /**
         * Takes no last-page flag because this page has no paging. It replaces the list and stops
         * the refresh spinner.
         */
        public void setList(List<PersonalVideoListVo> videoDTOList) {
            adapter.setUserVideoDTOList(videoDTOList);
            srlRefresh.finishRefresh();
        }


        /**
         * Works the same way as the cloud page's error state: a fixed empty message, with refresh
         * and load-more both turned off.
         */
        public void queryVideoError() {
            srlRefresh.finishRefresh();
            Context context = pageView.getContext();
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_singer,
                    rlList, false);
            TextView txtEmptyView = emptyView.findViewById(R.id.txt_empty_view);
            txtEmptyView.setText("没有找到当前配音");
            EmptyStateAdapter adapter = new EmptyStateAdapter(emptyView);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            rlList.setLayoutManager(manager);
            rlList.setAdapter(adapter);
            srlRefresh.setEnableRefresh(false);
            srlRefresh.setEnableLoadMore(false);
        }
    }


}
