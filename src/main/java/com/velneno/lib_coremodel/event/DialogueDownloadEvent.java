/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 对话音频需要下载
 */
public class DialogueDownloadEvent {

    public DialogueDownloadEvent() {
    }
}
