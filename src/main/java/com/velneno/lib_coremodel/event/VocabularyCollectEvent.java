/*
 * Event reporting a new collected state together with the vocabulary item it applies to; both are
 * fixed at construction and returned unchanged by the getters.
 */
package com.velneno.lib_coremodel.event;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Vocabulary;

/**
 * 生词收藏状态改变
 */
public class VocabularyCollectEvent {

    private boolean collected;
    private Vocabulary vocabulary;

    public VocabularyCollectEvent(boolean collected, Vocabulary vocabulary) {
        this.collected = collected;
        this.vocabulary = vocabulary;
    }

    public boolean isCollected() {
        return collected;
    }

    public Vocabulary getVocabulary() {
        return vocabulary;
    }
}
