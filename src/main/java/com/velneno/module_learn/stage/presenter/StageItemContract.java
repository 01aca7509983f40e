/*
 * Declares the contract between the stage detail screen and its presenter: the view calls the
 * three presenter methods, and the vocabulary count and the collected state come back through the
 * two view callbacks.
 */
package com.velneno.module_learn.stage.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

public interface StageItemContract {

        interface view extends ViewInter {

                void setVocabularyCount(int count);


                void setIsCollected(boolean isCollected);
        }

        interface presenter extends BasePresenter<view> {

                /**查询词汇数*/
                void getVocabularyCount(int stageId);

                /**设置收藏*/
                void setStageCollected(String stageNum,boolean isCollected);

                /**检查是否收藏了*/
                void checkIsCollected(String stageNum);

        }

}
