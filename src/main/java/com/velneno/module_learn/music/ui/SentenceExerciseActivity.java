/*
 * Lets the user practise a song sentence by sentence. The Song from the intent drives two
 * presenter downloads, the spoken audio and its lyric file, and each completion handler stores its
 * path. Whichever file arrives second triggers the item build: one ItemMusic per lyric row, timed
 * by the gap to the next row. The last row is timed from the audio's duration once PlayManager has
 * prepared the file. The adapter then handles playback and recording, calling back into this
 * activity for download retries and record permission.
 */
package com.velneno.module_learn.music.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemMusic;
import com.velneno.module_learn.R;
import com.velneno.module_learn.dialogue.listener.AudioPermissionListener;
import com.velneno.module_learn.dialogue.listener.DialogueDownloadListener;
import com.velneno.module_learn.music.adapter.MusicRepeatAdapter;
import com.velneno.module_learn.music.presenter.MusicActivityContract;
import com.velneno.module_learn.music.presenter.impl.MusicActivityPresenterImpl;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SentenceExerciseActivity extends BaseActivity implements MusicActivityContract.View {

    ImageView ivBack;
    RecyclerView rlSong;
    View downloadWaitView;
    MusicActivityContract.Presenter presenter;
    List<ItemMusic> itemMusicList;
    /**
     * The two paths tell each completion handler whether the other file has already arrived; both
     * start null.
     */
    String lrcFilePath;
    String mp3FilePath;
    /**
     * Saved by onRecord so the permission callback can record the item that asked.
     */
    String audioTag;
    int audioPosition;
    private Song song;
    private MusicRepeatAdapter repeatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_separately);

        // Created before setupView, which starts both downloads through the presenter.
        presenter = new MusicActivityPresenterImpl(this);

        // handleIntent must run first because setupView reads song.getNumber().
        handleIntent();
        initView();
        setupView();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops and the adapter clears its pending messages whenever the screen pauses;
        // onCreate has already set repeatAdapter by then.
        PlayManager.getInstance()
                .stopPlay();

        repeatAdapter.removeAllMessage();
    }

    private void handleIntent() {
        song = (Song) getIntent().getSerializableExtra("song");
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        rlSong = findViewById(R.id.rl_song);
        downloadWaitView = findViewById(R.id.include_music_wait);
    }

    private void setupView() {
        initStatusBar();

        ivBack.setOnClickListener(view -> {
            finish();
        });

        repeatAdapter = new MusicRepeatAdapter(this);
        repeatAdapter.setSong(song);
        initAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rlSong.setLayoutManager(layoutManager);
        rlSong.setAdapter(repeatAdapter);

        // The completion handlers below accept the two files in either order.
        presenter.downloadSpeakMp3(this, song.getNumber());
        presenter.downloadSpeakLrc(this, song.getNumber());
    }

    @Override
    public void mp3DownLoadCompleted(String filePath) {
        mp3FilePath = filePath;

        // The lyrics arrived first, so the items are built now that the mp3 path is known.
        if (!StringUtils.isEmpty(lrcFilePath)) {
            lrcDownLoadCompleted(lrcFilePath);
            return;
        }

        // Reached only while the lyric path is empty: the file is prepared just to read its
        // duration, and the last item gets duration minus its start, e.g. 60000 and 52000 give
        // 8000; the null and empty checks cover the case where no items exist.
        PlayManager.getInstance()
                .onlyPreparedFile(filePath, new PlayManager.OnPreparedListener() {
                    @Override
                    public void prepared() {
                        long duration = PlayManager.getInstance()
                                .getDuration();
                        if (itemMusicList != null && !itemMusicList.isEmpty()) {
                            ItemMusic itemMusic = itemMusicList.get(itemMusicList.size() - 1);
                            itemMusic.setDuration(duration - itemMusic.getStartPosition());
                        }
                    }
                });

        if (repeatAdapter != null) {
            repeatAdapter.setMp3FilePath(filePath);
        }
    }

    @Override
    public void mp3DownLoadProgress(int downloadSize) {

    }

    @Override
    public void lrcDownLoadCompleted(String filePath) {
        lrcFilePath = filePath;

        // Without the mp3 path the items are built later by the mp3 completion handler.
        if (StringUtils.isEmpty(mp3FilePath)) {
            return;
        }

        if (!com.velneno.lib_common.util.StringUtils.isEmpty(filePath)) {
            LrcBuilder builder = new LrcBuilder();

            // Angle brackets are stripped from the raw text before parsing; a null read is passed
            // on unchanged to getSpeakLrcRows.
            String lrcContent = builder.getFromFile(new File(filePath));
            if (lrcContent != null) {
                lrcContent = lrcContent
                        .replace("<", "")
                        .replace(">", "");
            }

            List<LrcRow> lrcRowList = builder.getSpeakLrcRows(lrcContent, false);
            // A new list replaces any earlier one, so a repeated completion rebuilds the items
            // from scratch.
            itemMusicList = new ArrayList<>();

            PlayManager.getInstance()
                    .onlyPreparedFile(mp3FilePath, new PlayManager.OnPreparedListener() {
                        @Override
                        public void prepared() {
                            // The duration is narrowed to int before it is used for the last row's
                            // length.
                            int duration = (int) PlayManager.getInstance()
                                    .getDuration();

                            // i is advanced inside the body so it points at the next row; rows at
                            // 0, 3000 and 7500 with 12000 of audio give 3000, 4500, then 12000
                            // minus the last item's start position (4500 if it starts at 7500).
                            for (int i = 0; i < lrcRowList.size(); ) {
                                LrcRow lrcRow = lrcRowList.get(i);
                                ItemMusic itemMusic = new ItemMusic(lrcRow);

                                long musicDuration;

                                i++;
                                if (i < lrcRowList.size()) {
                                    musicDuration = lrcRowList.get(i)
                                            .getTime() - lrcRow.getTime();
                                } else {
                                    if (com.velneno.lib_common.util.StringUtils.isEmpty(mp3FilePath)) {
                                        musicDuration = -1;
                                    } else {
                                        musicDuration = duration - itemMusic.getStartPosition();
                                    }
                                }

                                itemMusic.setDuration(musicDuration);
                                itemMusicList.add(itemMusic);
                            }

                            // The adapter receives the list only inside prepared, after every
                            // length is set.
                            repeatAdapter.setItemMusicList(itemMusicList, song.getNumber());

                        }
                    });

            // The audio path goes to the adapter here without waiting for prepared.
            if (!com.velneno.lib_common.util.StringUtils.isEmpty(mp3FilePath)) {
                repeatAdapter.setMp3FilePath(mp3FilePath);
            }
        }
    }

    @Override
    public void showSpeakDownloadDialog() {
        // The included wait layout is the whole download dialog; these two methods only toggle its
        // visibility.
        downloadWaitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSpeakDownloadDialog() {
        downloadWaitView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(MusicActivityContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initAdapter() {
        // A retry ignores the position and downloads the song's whole spoken audio again; it
        // completes through mp3DownLoadCompleted, which rebuilds the items if the lyric path is
        // known.
        repeatAdapter.setDownloadListener(new DialogueDownloadListener() {
            @Override
            public void download(int position) {
                presenter.downloadSpeakMp3(SentenceExerciseActivity.this, song.getNumber());
            }
        });

        repeatAdapter.setPermissionListener(new AudioPermissionListener() {
            @Override
            public void onRecord(String tag, int position) {
                // Tag and position are stored in fields, and the grant callback reads those
                // fields, so it records whatever onRecord stored last.
                SentenceExerciseActivity.this.audioTag = tag;
                SentenceExerciseActivity.this.audioPosition = position;
                // Only the grant path is overridden, so recording starts only after permission is
                // granted.
                PermissionUtil.requestAudioRecordPermission(SentenceExerciseActivity.this, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        repeatAdapter.record(audioTag, audioPosition);
                    }
                });
            }
        });
    }

}
