/*
 * Plays a word's pronunciation after making sure its mp3 is downloaded, using lastPosition to drop
 * downloads that finish after the user has tapped another row. play drives the Word's playing flag
 * and playAnim drives its animation state, while setLastPosition lets the owner move that marker
 * directly.
 */
package com.velneno.module_learn.study.adapter;

import android.view.View;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;

public class WordHandler {
    private Word lastWord;
    private int lastPosition;

    public void play(View view, Word word, int itemPosition) {
        // Only the previous word's flag is cleared here; the new word's flag is set once its
        // download completes.
        if (lastWord != null) {
            lastWord.setPlaying(false);
        }
        this.lastPosition = itemPosition;
        this.lastWord = word;

        Mp3DownloadModel.getInstance().downloadWordMp3(word.getNum(), new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position,String path) {
                // itemPosition is captured at tap time, so a later tap on another row, which
                // overwrites lastPosition, stops this callback from playing.
                if (itemPosition == lastPosition) {
                    word.setPlaying(true);
                    // Playback is posted to the view's thread, so the download callback does not
                    // have to arrive on the main thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayManager.getInstance().simplePlay(path, () -> word.setPlaying(false));
                        }
                    });

                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    public void playAnim(View view, Word word,int position) {
        this.lastPosition = position;
        Mp3DownloadModel.getInstance().downloadWordMp3(word.getNum(), new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position,String path) {
                // Here position is the value passed to the download callback, not this method's
                // argument. State 1 marks playing and 2 marks finished.
                if (position == lastPosition) {
                    word.setAnimState(1);
                    PlayManager.getInstance().simplePlay(path, () -> word.setAnimState(2));
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
