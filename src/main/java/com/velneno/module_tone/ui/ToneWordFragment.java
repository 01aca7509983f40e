/*
 * Shows a four-column grid of tone items for the tone type passed in the arguments, with the
 * adapter built by the presenter. Tapping an item downloads and plays its mp3, logs events, and
 * asks a hosting TonePronunciationActivity to refresh its other pages; refreshPage lets the host
 * refresh this grid in turn.
 */
package com.velneno.module_tone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.ToneWordContract;
import com.velneno.module_tone.contract.impl.ToneWordPresenter;
import com.velneno.module_tone.ui.adapter.ToneWordAdapter;
import com.velneno.module_tone.ui.mui.BottomSpaceDecoration;

public class ToneWordFragment extends BaseFindFragment<ToneWordPresenter> implements ToneWordContract.view, RLVItemClickListener<DbFifty> {

    private RecyclerView rlvVoiceLessTones;
    /**
     * Read from "tone_type"; Bundle.getInt returns 0 when the key is absent.
     */
    private int toneType;
    ToneWordAdapter<DbFifty> toneWordAdapter;

    public static ToneWordFragment getInstance(Bundle bundle) {
        ToneWordFragment fragment = new ToneWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 创建v层
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutId = R.layout.fragment_tone_voiceless;
        presenter = new ToneWordPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
        rlvVoiceLessTones = view.findViewById(R.id.rlv_voiceless_tones);
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);

        //获取点击的是哪一个标签
        toneType = bundle.getInt("tone_type");

    }

    @Override
    protected void setupView() {

        // Uses the toneType read in handleBundle, and the adapter must exist before
        // setClickListener routes taps to itemClick.
        toneWordAdapter = presenter.createAdapter(toneType);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rlvVoiceLessTones.setLayoutManager(layoutManager);
        rlvVoiceLessTones.setAdapter(toneWordAdapter);
        rlvVoiceLessTones.addItemDecoration(new BottomSpaceDecoration(4));
        toneWordAdapter.setClickListener(this);

    }

    /**
     * item 的点击 监听
     */
    @Override
    public void itemClick(View view, DbFifty obj, int position) {
        // One event is logged on every tap and the second only after the download completes;
        // completion and error callbacks are otherwise empty, so a failed download passes
        // silently.
        String mp3Path = obj.getMp3Path();
        UmengUtils.onEvent("tone_sheet_symbols_number_click",obj.getLetter());

        Mp3DownloadModel.getInstance().downloadToneMp3(mp3Path, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position, String filepath) {
                UmengUtils.onEvent("tone_wushiyin_click",obj.getLetter());
                PlayManager.getInstance().simplePlay(filepath, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {

                    }
                });
            }

            @Override
            public void onError(String msg) {

            }
        });
        // The refresh request goes out right away, without waiting for the download, and only when
        // the host is a TonePronunciationActivity.
        FragmentActivity activity = getActivity();
        if(activity instanceof TonePronunciationActivity){
            ((TonePronunciationActivity) activity).refreshOtherPage();
        }

    }

    /**
     * toneWordAdapter is set only in setupView, so this must not be called before the view is set
     * up.
     */
    public void refreshPage(){
        toneWordAdapter.refreshAdapter();
    }
}
