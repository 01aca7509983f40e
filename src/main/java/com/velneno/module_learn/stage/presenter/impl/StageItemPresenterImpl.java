/*
 * Serves the stage detail screen's vocabulary count and its collect toggle. The count comes from
 * StudyModel and is pushed to the view at once. Collected state lives in DbStageCollection rows
 * keyed by stage number in the user database. Collecting inserts or refreshes a row and
 * uncollecting deletes it, both as tasks queued on ThreadRepository; the check reads the row
 * through an Rx Observable and reports back with setIsCollected.
 */
package com.velneno.module_learn.stage.presenter.impl;

import com.velneno.DB.db.DbStageCollectionDao;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.common.BaseRunnable;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbStageCollection;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.GreenDaoUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.lib_coremodel.utils.ThreadRepository;
import com.velneno.module_learn.stage.presenter.StageItemContract;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class StageItemPresenterImpl extends BasePresenterImpl<StageItemContract.view> implements StageItemContract.presenter {

    @Override
    public void getVocabularyCount(int stageId) {
        // Answers synchronously on the caller's thread; the count is narrowed to int before it
        // reaches the view.
        viewInter.setVocabularyCount((int) StudyModel.getInstance().getWordCount(stageId));
    }

    @Override
    public void setStageCollected(String stageNum,boolean isCollected) {
        if (isCollected) {
            // The stage number is handed to the BaseRunnable constructor and read back inside run
            // with getEntering, cast to String.
            ThreadRepository.getInstance().addQueuedTask(new BaseRunnable(stageNum) {
                @Override
                public void run() {
                    // With no context the task does nothing, so the toggle is not saved.
                    if (getContext() != null) {
                        DbStageCollection dbStageCollection = new DbStageCollection();
                        dbStageCollection.setStageNum((String) getEntering());
                        dbStageCollection.setIsCollection(true);
                        dbStageCollection.setCollectionDate(DateUtils.getTodayAtMostSec());
                        DbStageCollectionDao dbStageCollectionDao = UserDBManager.getDaoSession(getContext()).getDbStageCollectionDao();
                        // A non-null result is an existing row for this stage number. It is marked
                        // collected again and its date is set to now, so collecting again moves
                        // the date forward.
                        DbStageCollection stageCollecting = GreenDaoUtil.insertWhenIsNull(dbStageCollectionDao, DbStageCollectionDao.Properties.StageNum, dbStageCollection, getEntering());
                        if (stageCollecting!=null){//  切换标记为 true ,并更新时间
                            stageCollecting.setIsCollection(true);
                            stageCollecting.setCollectionDate(DateUtils.getTodayAtMostSec());
                            dbStageCollectionDao.update(stageCollecting);
                        }
                    }
                }
            });
        }
        // 删除搜藏课时
        else {
            ThreadRepository.getInstance().addQueuedTask(new BaseRunnable(stageNum) {
                @Override
                public void run() {
                    if (getContext() != null) {
                        DbStageCollectionDao dbStageCollectionDao = UserDBManager.getDaoSession(getContext()).getDbStageCollectionDao();
                        // Uncollecting removes the row rather than clearing its flag; when there
                        // is no row, there is nothing to delete.
                        DbStageCollection dbStageCollection = GreenDaoUtil.queryUniqueData(dbStageCollectionDao, DbStageCollectionDao.Properties.StageNum, getEntering());
                        if (dbStageCollection != null) {
                            dbStageCollectionDao.delete(dbStageCollection);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void checkIsCollected(String stageNum) {
        addDisposable(Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            DbStageCollectionDao collectionDao = UserDBManager.getDaoSession(getContext()).getDbStageCollectionDao();
            DbStageCollection dbStageCollection = GreenDaoUtil.queryUniqueData(collectionDao, DbStageCollectionDao.Properties.StageNum, stageNum);
            // True only when a row exists and its flag is set; a missing row reads as not
            // collected.
            e.onNext(dbStageCollection != null && dbStageCollection.isCollection());
            e.onComplete();
        }).compose(RxSchedulers.compose()).subscribe(aBoolean -> {
            viewInter.setIsCollected(aBoolean);
        }, Throwable::printStackTrace));
    }
}
