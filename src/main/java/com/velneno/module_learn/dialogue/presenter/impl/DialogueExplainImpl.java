/*
 * Plays the explanation audio for a stage through the shared dialogue contract. setIntentData must
 * run before getDialogue or preDownload, because both read the stage id or stage number from the
 * stored intent data. getDialogue loads the stage's dialogue lines once and then returns the
 * cached list. preDownload builds a process-wide proxy cache server on first use, then asks any
 * attached view to play the explanation MP3 URL with type 0. The duration and progress methods do
 * nothing, and playRightPosition returns an empty array.
 */
package com.velneno.module_learn.dialogue.presenter.impl;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.CacheFileNameGenerator;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.local.DialogueModel;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.dialogue.presenter.DialogueOriginalContract;

import java.io.File;
import java.util.List;

public class DialogueExplainImpl extends BasePresenterImpl<DialogueOriginalContract.view> implements DialogueOriginalContract.presenter {



    private StageIntentData intentData;
    // 从本地查询出来的数据
    private List<ItemDialogue> dialogueDataList;
    // 缓存服务，只创建一次
    private static HttpProxyCacheServer proxyCacheServer;


    @Override
    public void setIntentData(StageIntentData intentData) {
        this.intentData = intentData;
    }

    @Override
    public List<ItemDialogue> getDialogue(Context context) {
        // Null means the list has not been loaded yet. A loaded empty list is kept and is not
        // queried again.
        if (dialogueDataList == null) {
            dialogueDataList = DialogueModel.getItemDialogData(context, intentData.getStageId());
        }
        return dialogueDataList;
    }

    // 预加载
    @Override
    public void preDownload() {
        //缓存配置
        if (proxyCacheServer == null) {
            // Because the field is static, the settings of the first instance to get here apply to
            // every later instance. The size cap is 1024*1024*1024 = 1,073,741,824 bytes, which
            // still fits in an int.
            proxyCacheServer = new HttpProxyCacheServer.Builder(Utils.getContext())
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .maxCacheFilesCount(30)           //缓存最大数量
                .fileNameGenerator(new CacheFileNameGenerator())//设置生成文件名
                .cacheDirectory(new File(PathWrapper.getInstance().getMp4Path()))
                .build();
        }
        if (viewInter !=null){
            viewInter.play(0,UrlWrappers.getExplanationMp3Url(intentData.getStageNum()));
        }
    }



    @Override
    public void getDialogueDuration() {
    }

    @Override
    public int[] playRightPosition(int progress) {
        return new int[0];
    }

    @Override
    public void setDialogueProgress(int pagePosition, int position) {

    }


}
