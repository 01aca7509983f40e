/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 单词测试选中答案
 */
public class WordTestOnSelectedEvent {

    public WordTestOnSelectedEvent() {
    }
}
