/*
 * Callback contract for a record request carrying text and row position.
 */
package com.velneno.module_learn.dialogue.listener;

public interface AudioPermissionListener {
    void onRecord(String text,int position);
}
