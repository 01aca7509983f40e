/*
 * Shows a singer list in one RecyclerView made of stacked vlayout sub-adapters, and switches that
 * RecyclerView to a separate search layout while the search box has focus. The presenter fills
 * sections asynchronously: joined clubs, popular clubs and an alphabetical list for the idol type,
 * or only the singer list for the singer type, and each setter inserts title and grid adapters
 * into delegateAdapter. Tapping any title opens a letter filter that scrolls to the matching
 * letter section by summing the item counts of the adapters before it. Tapping a singer opens its
 * home page, and in idol mode a returned "has_change_club" flag reloads the joined section.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.lib_common.widget.TopSmoothScroller;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.CommendSingerBean;
import com.velneno.module_learn.music.adapter.AllSingerListItemAdapter;
import com.velneno.module_learn.music.adapter.AllSingerListTitleAdapter;
import com.velneno.module_learn.music.adapter.EmptySingerAdapter;
import com.velneno.module_learn.music.adapter.SingerFirstLetterAdapter;
import com.velneno.module_learn.music.presenter.AllSingerListContract;
import com.velneno.module_learn.music.presenter.impl.AllSingerListImpl;
import com.velneno.module_learn.view.dialog.FilterSingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSingerListActivity extends BaseFindActivity<AllSingerListContract.Presenter>
        implements AllSingerListContract.View, RLVItemClickListener<String> {
    /**
     * Values of the "current_type" extra; ALL_STAR_TYPE is the default when the extra is absent.
     */
    public static final int ALL_STAR_TYPE = 1;
    public static final int SINGER_TYPE = 2;
    private RecyclerView rlAllSingerList;
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Keys of the letter map in the order they were added, handed to the filter dialog.
     */
    private List<String> firstLetterList;
    private HashMap<String, List<Singer>> firstLetterSingerMap;
    private int currentType;
    private EmptySingerAdapter emptySingerAdapter;

    /**
     * Search views are built on the first focus and reused for every later search.
     */
    private DelegateAdapter searchAdapter;
    private VirtualLayoutManager searchLayoutManager;
    private AllSingerListItemAdapter searchResultAdapter;
    private ImageView ivBack;
    private TextView txtTitle;
    private ClearEditText cetSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_all_singer_list;
        presenter = new AllSingerListImpl();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        txtTitle = findViewById(R.id.txt_title);
        cetSearch = findViewById(R.id.cet_search_singer);
        rlAllSingerList = findViewById(R.id.rl_all_singer_list);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        currentType = intent.getIntExtra("current_type", ALL_STAR_TYPE);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initStatusBar();
        txtTitle.setText(currentType == SINGER_TYPE ? "更多歌手": "更多爱豆");
        ivBack.setOnClickListener(v -> {
            // The first back tap only leaves search mode, since clearing focus triggers
            // changeSearchType(false); a second tap finishes the activity.
            if(cetSearch.hasFocus()){
                cetSearch.clearFocus();
                return;
            }
            finish();
        });
        layoutManager = new VirtualLayoutManager(this);
        rlAllSingerList.setLayoutManager(layoutManager);
        // Passing true lets sub-adapters share item view types so views can be recycled across
        // sections; the search DelegateAdapter passes false.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rlAllSingerList.setAdapter(delegateAdapter);
        cetSearch.setOnFocusChangeListener((v, hasFocus) -> {
            changeSearchType(hasFocus);
        });
        cetSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; an empty query sends no request but still
            // consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = v.getText().toString();
                if(!StringUtils.isEmpty(searchText)){
                    presenter.getSearchSingerList(searchText, currentType);
                }
                return true;
            }
            return false;
        });

        // The three idol-mode requests are issued together, and each reply adds its own sections
        // to the same delegateAdapter.
        if(currentType == ALL_STAR_TYPE){
            presenter.getSingerListHasJoined();
            presenter.getAllSingerList();
            presenter.getSingerListPopularity();
        }else if(currentType == SINGER_TYPE){
            presenter.getSingerStarList();
        }

    }

    /**
     * An existing joined section is recognised as an item adapter whose joined list is non-null;
     * it is updated in place, or for an empty list removed together with the title adapter
     * directly before it. With no existing section and a non-empty list, a title and a 5-column
     * grid are appended at the end.
     */
    @Override
    public void setSingerListHasJoined(List<SingerFanDetail> list) {
        boolean adapterHasContain = false;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if(adapter instanceof AllSingerListItemAdapter){
                AllSingerListItemAdapter temp = (AllSingerListItemAdapter) adapter;
                if(temp.getSingersHasJoined() != null){
                    if(list.size() > 0){
                        temp.setSingersHasJoined(list);
                        adapter.notifyDataSetChanged();
                    }else {
                        // Depends on the title adapter sitting immediately before its grid, the
                        // order in which both are added below.
                        delegateAdapter.removeAdapter(delegateAdapter.findAdapterByIndex(i - 1));
                        delegateAdapter.removeAdapter(temp);
                    }
                    adapterHasContain = true;
                }
            }
        }
        if(!adapterHasContain && list.size() > 0 ){
            GridLayoutHelper helper = new GridLayoutHelper(5);
            helper.setMarginBottom(DisplayUtil.dip2px(this, 10));
            helper.setAutoExpand(false);
            AllSingerListItemAdapter itemAdapter = new AllSingerListItemAdapter(helper);
            itemAdapter.setSingersHasJoined(list);
            itemAdapter.setItemClickListener(this);
            AllSingerListTitleAdapter titleAdapter = new AllSingerListTitleAdapter(new LinearLayoutHelper(), "我加入的粉团");
            titleAdapter.setItemClickListener(new TitleAdapterClickListener());
            delegateAdapter.addAdapter(titleAdapter);
            delegateAdapter.addAdapter(itemAdapter);
        }
    }


    /**
     * The popular section is inserted right after the first item adapter of type 1; if an item
     * adapter of type 1 sits at index 1, the title goes to index 2 and the grid to 3, and with
     * none found findIndex stays -1, so they go to indexes 0 and 1 at the top.
     */
    @Override
    public void setSingerListPopularity(List<CommendSingerBean> list) {
        GridLayoutHelper helper = new GridLayoutHelper(5);
        helper.setMarginBottom(DisplayUtil.dip2px(this, 10));
        helper.setAutoExpand(false);
        AllSingerListItemAdapter itemAdapter = new AllSingerListItemAdapter(helper);
        itemAdapter.setCommendSingerBeans(list);
        itemAdapter.setItemClickListener(this);
        int findIndex = -1;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if(adapter instanceof AllSingerListItemAdapter){
                AllSingerListItemAdapter temp = (AllSingerListItemAdapter) adapter;
                if(temp.getAdapterType() == 1){
                    findIndex = i;
                    break;
                }
            }
        }
        AllSingerListTitleAdapter titleAdapter = new AllSingerListTitleAdapter(new LinearLayoutHelper(), "人气粉团");
        titleAdapter.setItemClickListener(new TitleAdapterClickListener());
        delegateAdapter.addAdapter(findIndex + 1, titleAdapter);
        delegateAdapter.addAdapter(findIndex + 2, itemAdapter);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one sticky title and then, for each map entry, a letter header followed by a 5-column
     * grid; the section order and firstLetterList both follow the map's iteration order.
     */
    @Override
    public void setAllSingerList(HashMap<String, List<Singer>> result) {
        firstLetterSingerMap = result;
        firstLetterList = new ArrayList<>();
        AllSingerListTitleAdapter adapter = new AllSingerListTitleAdapter(new StickyLayoutHelper(), currentType == SINGER_TYPE ? "所有歌手": "所有爱豆");
        delegateAdapter.addAdapter(adapter);
        adapter.setItemClickListener(new TitleAdapterClickListener());
        for (Map.Entry<String, List<Singer>> entry : result.entrySet()) {
            String key = entry.getKey();
            List<Singer> value = entry.getValue();
            firstLetterList.add(key);
            SingerFirstLetterAdapter firstLetterAdapter = new SingerFirstLetterAdapter(new LinearLayoutHelper(), key);
            delegateAdapter.addAdapter(firstLetterAdapter);
            RangeGridLayoutHelper gridLayoutHelper = new RangeGridLayoutHelper(5);
            gridLayoutHelper.setMarginBottom(DisplayUtil.dip2px(this, 10));
            gridLayoutHelper.setAutoExpand(false);
            AllSingerListItemAdapter itemAdapter = new AllSingerListItemAdapter(gridLayoutHelper);
            itemAdapter.setAllSingerList(value);
            itemAdapter.setItemClickListener(this);
            delegateAdapter.addAdapter(itemAdapter);
        }
    }

    /**
     * On focus this logs an event, changes the title and swaps in the search layout manager with
     * no adapter, so the list stays blank until a result arrives; on blur the main adapter and
     * manager return with their sections intact.
     */
    public void changeSearchType(boolean isSearch){
        if(isSearch){
            UmengUtils.onEvent("idol_list_search_click");
            txtTitle.setText("搜索");
            if(searchAdapter == null){
                searchLayoutManager = new VirtualLayoutManager(this);
                searchAdapter = new DelegateAdapter(searchLayoutManager, false);
                GridLayoutHelper helper = new GridLayoutHelper(5);
                helper.setMarginBottom(DisplayUtil.dip2px(this, 10));
                helper.setMarginTop(DisplayUtil.dip2px(this, 16));
                helper.setAutoExpand(false);
                searchResultAdapter = new AllSingerListItemAdapter(helper);
                searchAdapter.addAdapter(searchResultAdapter);
                searchResultAdapter.setItemClickListener(this);
                emptySingerAdapter = new EmptySingerAdapter();
            }
            // The adapter is detached here; setSearchResult attaches either the results or the
            // empty view.
            rlAllSingerList.setAdapter(null);
            rlAllSingerList.setLayoutManager(searchLayoutManager);
        }else {
            txtTitle.setText(currentType == SINGER_TYPE ? "更多歌手" : "更多爱豆");
            rlAllSingerList.setAdapter(delegateAdapter);
            rlAllSingerList.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setSearchResult(List<Singer> result) {
        // Results that arrive after search mode has ended are dropped, so they do not replace the
        // main list.
        if(!cetSearch.hasFocus()){
            return;
        }
        // An empty result shows the empty-state adapter with a plain LinearLayoutManager.
        if(result.size() == 0){
            rlAllSingerList.setAdapter(emptySingerAdapter);
            rlAllSingerList.setLayoutManager(new LinearLayoutManager(this));
        }else {
            searchResultAdapter.setAllSingerList(result);
            // The search layout manager is set again because an earlier empty result may have
            // replaced it.
            rlAllSingerList.setLayoutManager(searchLayoutManager);
            searchResultAdapter.notifyDataSetChanged();
            rlAllSingerList.setAdapter(searchAdapter);
        }
    }

    /**
     * Shared by every title adapter, so a tap on any title opens the same letter filter; choosing
     * a letter scrolls and then closes the dialog.
     */
    private class TitleAdapterClickListener implements RLVItemClickListener<Integer> {

        @Override
        public void itemClick(View view, Integer obj, int position) {
            FilterSingerDialog dialog = new FilterSingerDialog(AllSingerListActivity.this, firstLetterList);
            dialog.setItemClickListener((view1, obj1, position1) -> {
                findFirstLetterFromAdapter(obj1);
                dialog.dismiss();
            });
            dialog.showPopupWindow();
        }
    }

    /**
     * The target position is the sum of the item counts of all adapters before the matching letter
     * header; a title with 1 item, header "A" with 1 item and a grid of 7 put header "B" at
     * position 9. If no header matches, the loop ends without scrolling.
     */
    private void findFirstLetterFromAdapter(String firstLetter){
        int findSize = 0;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if(adapter instanceof SingerFirstLetterAdapter){
                SingerFirstLetterAdapter temp = (SingerFirstLetterAdapter) adapter;
                if(StringUtils.equals(temp.getTitle(), firstLetter)){
                    TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
                    topSmoothScroller.setTargetPosition(findSize);
                    layoutManager.startSmoothScroll(topSmoothScroller);
                    break;
                }
            }
            findSize += adapter.getItemCount();
        }
    }

    @Override
    public void onBackPressed() {
        if(cetSearch.hasFocus()){
            cetSearch.clearFocus();
            return;
        }
        super.onBackPressed();
    }

    /**
     * obj is the singer id; idol mode starts the page for a result with request code 0x0074 so
     * onActivityResult can refresh the joined clubs, while singer mode starts it without one.
     */
    @Override
    public void itemClick(View view, String obj, int position) {
        Intent intent = new Intent(this, SingerHomePageActivity.class);
        intent.putExtra("singer_id", obj);
        if(currentType == ALL_STAR_TYPE){
            startActivityForResult(intent, 0x0074);
        }else{
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The joined section is reloaded only when the home page returns RESULT_OK with
        // has_change_club set to true.
        if(requestCode == 0x0074 && resultCode == RESULT_OK){
            if(data != null && data.getBooleanExtra("has_change_club", false)){
                presenter.getSingerListHasJoined();
            }
        }
    }
}
