/*
 * Callback contract asking that the item at a position be downloaded.
 */
package com.velneno.module_learn.dialogue.listener;

public interface DialogueDownloadListener {
    void download(int position);
}
