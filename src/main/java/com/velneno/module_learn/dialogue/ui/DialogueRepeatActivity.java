/*
 * Follow-along practice screen for a DialogueData passed under the intent key "dialogue". It
 * fetches each sentence's mp3 on demand and limits access to scoring by a try count. onCreate
 * builds the top bar and list, queues downloads for the first two sentences, then works out
 * whether scoring is allowed. For non-PRO users this comes from a locally stored count that the
 * server may then replace. Finished downloads write their file path onto the item and may start
 * playback. The hasPingceCount field is shared by the startup check, the server reply and
 * HasPingceEvent. onStop cancels downloads and stops playback and recording.
 */
package com.velneno.module_learn.dialogue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.HasPingceEvent;
import com.velneno.lib_coremodel.repository.bean.DialogueData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.KouyuPlayBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityDialogueRepeatBinding;
import com.velneno.module_learn.dialogue.adapter.DialogueRepeatAdapter;
import com.velneno.module_learn.dialogue.listener.DialogueDownloadListener;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 跟读对话
 */
public class DialogueRepeatActivity extends BaseCompatActivity implements Mp3DownLoader.Mp3DownLoadListener, DialogueDownloadListener {

    /**
     * Tag given to the downloader and later used in onStop to cancel every download queued by this
     * screen.
     */
    private final static String CANCEL_SIGN_DIALOGUE_REPEATER = "dialogue_repeat";

    ActivityDialogueRepeatBinding mBinder;

    Context context;

    Mp3DownLoader downLoader;

    DialogueRepeatAdapter adapter;

    List<ItemDialogue> list = new ArrayList<>();

    DialogueData dialogueData;

    private int hasPingceCount;

    private int pingceTryNumber;

    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so scoring events count for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        StatusBarUtil.setWhiteBar(this);
        context = this;
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_dialogue_repeat);
        dialogueData = (DialogueData) getIntent().getSerializableExtra("dialogue");
        TopBar topBar = new TopBar("口语练习", null);
        mBinder.setTopBar(topBar);
        topBar.setLeftImage(R.drawable.btn_back);
        // The help icon and its prompt appear only when the online switch is on.
        if (OnlineParamUtil.getSwitch("switch_class_oraltest")) {
            topBar.setRightImage(R.drawable.nav_ic_explain_black);
            topBar.setRightListener(new TopBar.OnRightClick() {
                @Override
                public void onClick(View view) {
                    new PingcePromptDialog(DialogueRepeatActivity.this).showPopupWindow();
                }
            });
        }
        downLoader = new Mp3DownLoader(CANCEL_SIGN_DIALOGUE_REPEATER);
        initView();
        preDownload();
        // Falls back to 1 when the online value is absent.
        pingceTryNumber = OnlineParamUtil.getInt("value_class_oraltest_trynumber", 1);
        if (AppStateManager.getInstance().isPRO()) {
            adapter.setHasPingceCount(true);
        } else {
            hasPingceCount = AppStateManager.getInstance().getHasPingceCount();
            // Scoring stays allowed while count <= try number, the same rule used at 398 and 416.
            // With a try number of 1, a count of 1 is allowed and a count of 2 is not.
            adapter.setHasPingceCount(hasPingceCount > pingceTryNumber ? false : true);
            queryPingceCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        list = dialogueData.getItemDialogueList();
        adapter = new DialogueRepeatAdapter(this, list, dialogueData.getTitle());
        adapter.setDownloadListener(this);
        mBinder.recyclerViewRepeatDialogue.setAdapter(adapter);
        mBinder.recyclerViewRepeatDialogue.setLayoutManager(new LinearLayoutManager(this));
        // A change duration of 0 makes item updates redraw without the change animation.
        mBinder.recyclerViewRepeatDialogue.getItemAnimator().setChangeDuration(0);
    }

    public void preDownload() {
        // The listener is attached before anything is queued, so no completion is missed.
        downLoader.setMp3DownloadListener(this);
        for (int i = 0; i < list.size(); i++) {
            // Only indexes 0 and 1 are prefetched, and items that already have a path are skipped.
            // Later sentences are fetched through download().
            if (i < 2) {
                if (list.get(i).getFilepath() == null) {
                    downLoader.addDownload(i, list.get(i).getNumber());
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onCompleted(int position, String filePath) {
        list.get(position).setFilepath(filePath);
        // Playback starts only when the finished item is the adapter's last position. The first
        // completion at position 0 is swallowed once, so opening the screen does not auto-play.
        if (position == adapter.getLastPosition()) {
            if (position == 0 && isFirst) {
                isFirst = false;
                return;
            }
            // Playback is posted with runOnUiThread so the adapter is only touched on the main
            // thread.
            runOnUiThread(() -> {
                adapter.playMp3(position);
            });
        }
    }


    @Override
    public void onError(String msg) {
    }

    @Override
    public void download(int position) {
        // Called by the adapter. Each item is queued by its number only while it still has no
        // path.
        if (list.get(position).getFilepath() == null) {
            downLoader.addDownload(position, list.get(position).getNumber());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (downLoader != null) {
            downLoader.cancelDownLoad(CANCEL_SIGN_DIALOGUE_REPEATER);
        }
        PlayManager.getInstance().stopPlay();
        adapter.cancelRecord(dialogueData.getTitle(), adapter.getLastPosition());
        // Uses the adapter's last position as an index into its play bar list, then stops
        // playback, record playback and recording on that bar.
        KouyuPlayBar bar = adapter.getPlayBarList().get(adapter.getLastPosition());
        bar.stop();
        bar.stopRecordPlay();
        bar.stopRecord();
    }

    private void queryPingceCount() {
        // The local count is sent, and a reply with code 200 replaces it with the server's "data"
        // value. A parse failure or a missing code lands in the catch and leaves the count
        // unchanged.
        BuyVideoCourseModel.getInstance().updateTestCount(hasPingceCount, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject json = JSON.parseObject(response.get().toString());
                    if (json.getInteger("code") == 200) {
                        hasPingceCount = json.getInteger("data");
                        adapter.setHasPingceCount(hasPingceCount <= pingceTryNumber ? true : false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    @Subscribe
    public void receivePingceCount(HasPingceEvent event) {
        if (!AppStateManager.getInstance().isPRO()) {
            // Each scoring event raises the non-PRO count by one and stores it before the allowed
            // flag is worked out again.
            hasPingceCount += 1;
            AppStateManager.getInstance().setHasPingceCount(hasPingceCount);
            adapter.setHasPingceCount(hasPingceCount <= pingceTryNumber ? true : false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1, scoring is unlocked if the user is now PRO; otherwise the current
        // flag stays as it is.
        if (requestCode == 1) {
            if (AppStateManager.getInstance().isPRO()) {
                adapter.setHasPingceCount(true);
            }
        }
    }
}
