/*
 * Loads the video dub list page by page from DubServer, parses each JSON reply into DubListDTO
 * with Gson and hands the items to the attached view. The two first-page queries set currentPage
 * to 1 and replace the view's list through setDubList. The two next-page queries raise currentPage
 * before they ask and append through loadMoreDubList, or show a toast when the page comes back
 * empty. All four methods share one currentPage counter, so a first-page query has to come before
 * any paging. Every callback checks viewInter for null before it uses it.
 */
package com.velneno.module_learn.main.presenter.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.dto.dub.DubListDTO;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_learn.main.presenter.DubListContract;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class DubListPresenterImpl extends BasePresenterImpl<DubListContract.view>
        implements DubListContract.presenter {
    /**
     * 1-based page number of the last page asked for, shared by the filtered and unfiltered
     * queries alike.
     */
    private int currentPage;

    /**
     * Description: 获取视频配音的列表数据
     *
     * @param sortType : 排序方式
     * @param levelId  : 难度等级id
     */
    @Override
    public void queryListData(String sortType, int levelId) {
        currentPage = 1;
        // A null singer id asks for the list without a singer filter; this is the only way the
        // unfiltered path differs from querySingerListData.
        DubServer.getInstance().queryVideoList(sortType, levelId, null, currentPage, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // A missing body or bad JSON throws here and ends in the catch block, which
                    // reports queryDubListError to the view.
                    DubListDTO dubListDTO = new Gson().fromJson(response.get().toString(), DubListDTO.class);
                    // When the parsed data is null, the view gets neither a list nor an error
                    // callback.
                    if (dubListDTO.getData() != null && viewInter != null) {
                        viewInter.setDubList(dubListDTO.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (viewInter != null) {
                        viewInter.queryDubListError();
                    }
                }

            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) {
                    viewInter.queryDubListError();
                }
            }
        });
    }
    /**
     * Description: 按歌手筛选查询视频配音列表
     *
     * @param singerId: 歌手id
     * @param sortType: 排序方式
     * @param levelId:  难度等级id
     */
    @Override
    public void querySingerListData(String singerId, String sortType, int levelId) {
        currentPage = 1;
        // The same request as the unfiltered query, plus the singer id.
        DubServer.getInstance().queryVideoList(sortType, levelId, singerId, currentPage, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    DubListDTO dubListDTO = new Gson().fromJson(response.get().toString(), DubListDTO.class);
                    if (dubListDTO.getData() != null && viewInter != null) {
                        viewInter.setDubList(dubListDTO.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (viewInter != null) {
                        viewInter.queryDubListError();
                    }
                }

            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) {
                    viewInter.queryDubListError();
                }
            }
        });
    }

    /**
     * Description: 获取下一页配音的列表数据
     *
     * @param sortType : 排序方式
     * @param levelId  : 难度等级id
     */
    @Override
    public void queryNextPageListData(String sortType, int levelId) {
        currentPage++;
        // The page this call asked for is captured so that the error callback can tell whether
        // another query has moved currentPage since then.
        final int requestedPage = currentPage;
        DubServer.getInstance().queryVideoList(sortType, levelId, null, currentPage, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    DubListDTO dubListDTO = new Gson().fromJson(response.get().toString(), DubListDTO.class);
                    // The view gets nothing when the data is null. It gets a toast rather than
                    // loadMoreDubList when the page is empty.
                    if (dubListDTO.getData() != null && viewInter != null) {
                        // 返回数据为空时表示没有更多数据
                        if (dubListDTO.getData().size() > 0) {
                            viewInter.loadMoreDubList(dubListDTO.getData());
                        } else {
                            ToastUtils.showShortToast("没有更多视频了~");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (viewInter != null) {
                        viewInter.queryDubListError();
                    }
                }

            }

            @Override
            public void onError(Response response) {
                // The counter is only rolled back when no later call has changed it. For example,
                // a failure asking for page 3 while currentPage is still 3 drops it back to 2, so
                // the next attempt asks for 3 again. If a first-page query has reset it to 1 in
                // the meantime, it is left alone.
                if (currentPage == requestedPage) {
                    currentPage--;
                }
                if (viewInter != null) {
                    viewInter.queryDubListError();
                }
            }
        });
    }

    /**
     * Description: 按歌手筛选的视频配音列表翻页查询
     *
     * @param singerId: 歌手id
     * @param sortType: 排序方式
     * @param levelId:  难度等级id
     */
    @Override
    public void querySingerNextPageListData(String singerId, String sortType, int levelId) {
        currentPage++;
        // Captured for the same rollback check as in queryNextPageListData. Singer paging and
        // unfiltered paging advance the same counter.
        final int requestedPage = currentPage;
        DubServer.getInstance().queryVideoList(sortType, levelId, singerId, currentPage, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    DubListDTO dubListDTO = new Gson().fromJson(response.get().toString(), DubListDTO.class);
                    if (dubListDTO.getData() != null && viewInter != null) {
                        // 返回数据为空时表示没有更多数据
                        if (dubListDTO.getData().size() > 0) {
                            viewInter.loadMoreDubList(dubListDTO.getData());
                        } else {
                            ToastUtils.showShortToast("没有更多视频了~");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (viewInter != null) {
                        viewInter.queryDubListError();
                    }
                }

            }

            @Override
            public void onError(Response response) {
                // Rolls back only if this request's page is still current, as in the unfiltered
                // next-page error path.
                if (currentPage == requestedPage) {
                    currentPage--;
                }
                if (viewInter != null) {
                    viewInter.queryDubListError();
                }
            }
        });
    }
}
