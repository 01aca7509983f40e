/*
 * Shows a word's example sentences as a three-level nested list: part of speech, then the
 * interpretations under it, then the examples under each interpretation. createList runs once in
 * the constructor and groups the word's DbWordExample records into PartOfSpeechGroup and
 * InterpretationGroup objects. Each outer row builds its own InterpretationAdapter, and each
 * interpretation row builds its own ExampleAdapter. Tapping an example downloads its audio, plays
 * it and animates that row's icon; the audioPlayImage field is shared by every nested holder and
 * tracks which icon is animating.
 */
package com.velneno.wordrecitaion.ui.recite.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.book.DbWordExample;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Word;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoreExampleAdapter extends RecyclerView.Adapter<MoreExampleAdapter.ViewHolder> {
    /**
     * Built once by createList, with one row per part of speech that passes CheckUtil.isNotNull,
     * in the order each first appears among the examples.
     */
    private List<PartOfSpeechGroup> posGroups;
    private Word word;
    /**
     * The play icon whose animation is running, or null. Every ExampleViewHolder of every nested
     * adapter shares it, so starting one playback resets the icon that was animating before.
     */
    private ImageView audioPlayImage;
    /**
     * Checked together with AppStateManager's PRO status only while the list is built, so a later
     * change of status needs a new adapter.
     */
    private boolean isOpenVipLimit;

    /**
     * @param word        单词
     * @param vipLimitOff 是否开启vip限制 true为开启 false为关闭
     */
    public MoreExampleAdapter(Word word, boolean vipLimitOff) {
        this.word = word;
        isOpenVipLimit = vipLimitOff;
        // Must run before the adapter is attached, because getItemCount reads posGroups directly.
        createList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_partofspeech, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(posGroups.get(position), position);
    }


    @Override
    public int getItemCount() {
        return posGroups.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPartOfSpeech;
        RecyclerView rlInterpretation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPartOfSpeech = itemView.findViewById(R.id.txt_part_of_word);
            rlInterpretation = itemView.findViewById(R.id.rl_interpretation);
        }

        /**
         * 数据与UI绑定
         *
         * @param partOfSpeechGroup
         * @param position
         */
        public void setData(PartOfSpeechGroup partOfSpeechGroup, int position) {
            // Wraps the part of speech in 【】, so "n." shows as "【n.】".
            txtPartOfSpeech.setText(String.format("【%s】", partOfSpeechGroup.getPartOfSpeech()));
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps the previous group's interpretations. The override makes each child fill the
            // row's width, with wrap-content height.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rlInterpretation.setLayoutManager(linearLayoutManager);
            InterpretationAdapter interpretationAdapter = new InterpretationAdapter(partOfSpeechGroup.getGroups());
            rlInterpretation.setAdapter(interpretationAdapter);
        }
    }

    /**
     * 生成词性分组
     */
    private void createList() {
        // With the limit on and no PRO status, only the first example is kept. An empty list is
        // left as it is.
        List<DbWordExample> examples = this.word.getDbWord().getWordExamples();
        if (isOpenVipLimit && !AppStateManager.getInstance().isPRO() && !examples.isEmpty()) {
            //不是vip,只显示第一个例句
            examples = examples.subList(0, 1);
        }
        posGroups = new ArrayList<>();
        boolean isContainPartOfSpeech = false;
        // Trace: the examples (n, "meaning A", s1), (n, "meaning A", s2) and (v, "meaning B", s3)
        // give n → [meaning A → s1, s2] and v → [meaning B → s3]. A further n example with
        // "meaning C" would add a second interpretation under n.
        for (DbWordExample example : examples) {
            // Reset for each example, so the check after the inner loop reflects only matches for
            // the current example.
            isContainPartOfSpeech = false;
            for (PartOfSpeechGroup posGroup : posGroups) {
                if (StringUtils.equals(posGroup.getPartOfSpeech(), example.getPartOfSpeech())) {
                    isContainPartOfSpeech = true;
                    //包含这个词性
                    if (CheckUtil.isNotNull(example.getPartOfSpeech())) {
                        posGroup.setPartOfSpeech(example.getPartOfSpeech());
                    }
                    //检查是否包含相同释义
                    boolean isContainInt = false;
                    for (InterpretationGroup interpretationGroup : posGroup.getGroups()) {
                        // Interpretations are matched with StringUtils.equals on the translation
                        // text, so examples with the same translation share one group.
                        if (StringUtils.equals(interpretationGroup.getInterpretation(), example.getInterpretationTranslation())) {
                            //已经包含的该释义
                            isContainInt = true;
                            //添加该释义的例句
                            if (CheckUtil.isNotNull(example.getExample())) {
                                interpretationGroup.getExamples().add(example);
                            }
                        }
                    }
                    if (!isContainInt) {//不包含
                        // A new interpretation under an existing part of speech needs a
                        // translation that passes CheckUtil.isNotNull; otherwise the example is
                        // dropped.
                        if (CheckUtil.isNotNull(example.getInterpretationTranslation())) {
                            InterpretationGroup interpretationGroup = new InterpretationGroup();
                            //设置该释义
                            interpretationGroup.setInterpretation(example.getInterpretationTranslation());
                            //添加该释义的例句
                            interpretationGroup.getExamples().add(example);
                            //添加到当前词性
                            posGroup.getGroups().add(interpretationGroup);
                        }
                    }


                }
            }
            // A part of speech seen for the first time gets a group with one interpretation
            // holding this example. This path skips the translation check used for existing
            // groups, so its interpretation text can be null. An example whose part of speech
            // fails CheckUtil.isNotNull and matches no group is dropped.
            if (!isContainPartOfSpeech && CheckUtil.isNotNull(example.getPartOfSpeech())) {
                //还未包含这个词性,直接添加
                //创建这个词性
                PartOfSpeechGroup posg = new PartOfSpeechGroup();
                posg.setPartOfSpeech(example.getPartOfSpeech());
                InterpretationGroup interpretationGroup = new InterpretationGroup();
                //设置该词性的释义
                interpretationGroup.setInterpretation(example.getInterpretationTranslation());
                //添加该释义的例句
                interpretationGroup.getExamples().add(example);
                posg.getGroups().add(interpretationGroup);
                posGroups.add(posg);
            }
        }
    }


    /**
     * Lists the examples of one interpretation. InterpretationViewHolder.setDate creates it with
     * the already filtered list.
     */
    class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {
        List<DbWordExample> examples;

        public ExampleAdapter(List<DbWordExample> examples) {
            this.examples = examples;
        }

        @NonNull
        @Override
        public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recitation_word_example, parent, false);
            return new ExampleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
            holder.setDate(examples.get(position));
        }

        @Override
        public int getItemCount() {
            return examples.size();
        }


        class ExampleViewHolder extends RecyclerView.ViewHolder {
            TextView txtExample;
            ImageView ivPlay;
            TextView txtTranslation;

            public ExampleViewHolder(@NonNull View itemView) {
                super(itemView);
                txtExample = itemView.findViewById(R.id.txt_example);
                ivPlay = itemView.findViewById(R.id.iv_test_play);
                txtTranslation = itemView.findViewById(R.id.txt_example_translation);
            }

            private void setDate(DbWordExample example) {
                // A record with neither a sentence nor a translation collapses its row. The
                // VISIBLE reset at the end restores rows that are reused after showing such a
                // record.
                if (StringUtils.isEmpty(example.getExample()) && StringUtils.isEmpty(example.getExampleTranslation())) {
                    itemView.setVisibility(View.GONE);
                } else {
                    txtExample.setText(CheckUtil.notNull(example.getExample()));
                    txtTranslation.setText(CheckUtil.notNull(example.getExampleTranslation()));
                    if (CheckUtil.isNull(example.getExample())) {
                        ivPlay.setVisibility(View.GONE);
                    }
                    // Each tap downloads the record's audio through Mp3DownloadModel. On
                    // completion this row's icon starts animating and PlayManager plays the
                    // downloaded file; its finish callback stops the animation.
                    itemView.setOnClickListener(view -> {
                        String audio = example.getAudio();
                        //下载mp3
                        Mp3DownloadModel.getInstance()
                                .downloadToneMp3(audio, new BaseDownloader.OnDownLoadListener() {
                                    @Override
                                    public void onCompleted(int status, String path) {
                                        startPlayAudio(ivPlay);
                                        PlayManager.getInstance().
                                                simplePlay(path, () -> {
                                                    stopPlayAudio();
                                                });
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        // A failed download stops whichever icon is currently
                                        // animating, and that icon may belong to another row.
                                        stopPlayAudio();
                                    }
                                });
                    });
                    itemView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Stops any running animation first, so at most one icon animates at a time. It then
             * stores this icon in the shared field and starts the word_play_anim frames.
             */
            private void startPlayAudio(ImageView iv) {
                stopPlayAudio();
                audioPlayImage = iv;
                AnimationDrawable runAnim = (AnimationDrawable) iv.getResources().getDrawable(R.drawable.word_play_anim);
                iv.setImageDrawable(runAnim);
                runAnim.start();
            }

            /**
             * Expects the stored icon to still show the AnimationDrawable set by startPlayAudio.
             * It resets the icon to word_ic_audio1 and clears the field, so a second call does
             * nothing.
             */
            private void stopPlayAudio() {
                if (audioPlayImage != null) {
                    AnimationDrawable drawable = (AnimationDrawable) audioPlayImage.getDrawable();
                    drawable.stop();
                    audioPlayImage.setImageResource(R.drawable.word_ic_audio1);
                    audioPlayImage = null;
                }
            }
        }
    }

    /**
     * Lists the interpretations of one part of speech; each row nests its own example list.
     */
    class InterpretationAdapter extends RecyclerView.Adapter<InterpretationAdapter.InterpretationViewHolder> {
        List<InterpretationGroup> groups;

        public InterpretationAdapter(List<InterpretationGroup> groups) {
            this.groups = groups;
        }

        @NonNull
        @Override
        public InterpretationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_interpretation, parent, false);
            return new InterpretationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull InterpretationViewHolder holder, int position) {
            holder.setDate(groups.get(position));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        class InterpretationViewHolder extends RecyclerView.ViewHolder {

            TextView txtInterpretation;
            RecyclerView rlExample;

            public InterpretationViewHolder(@NonNull View itemView) {
                super(itemView);
                txtInterpretation = itemView.findViewById(R.id.txt_interpretation);
                rlExample = itemView.findViewById(R.id.rl_example);
            }

            /**
             * Rebuilds the layout manager and example adapter on every bind, as the outer holder
             * does.
             */
            private void setDate(InterpretationGroup group) {
                txtInterpretation.setText(group.getInterpretation());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rlExample.setLayoutManager(linearLayoutManager);
                // examples and temp are the same list object returned by getExamples. The removal
                // below therefore changes the group itself, and the catch branch binds that same
                // list.
                List<DbWordExample> examples = group.getExamples();
                List<DbWordExample> temp = group.getExamples();
                try {
                    // Removing through the iterator avoids ConcurrentModificationException.
                    // Records whose sentence and translation are both empty are dropped, so three
                    // records with one empty record leave two rows.
                    for (Iterator<DbWordExample> iterator = temp.iterator(); iterator.hasNext(); ) {
                        DbWordExample example = iterator.next();
                        if (StringUtils.isEmpty(example.getExample()) && StringUtils.isEmpty(example.getExampleTranslation())) {
                            iterator.remove();
                        }
                    }
                    ExampleAdapter exampleAdapter = new ExampleAdapter(temp);
                    rlExample.setAdapter(exampleAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExampleAdapter exampleAdapter = new ExampleAdapter(examples);
                    rlExample.setAdapter(exampleAdapter);
                }
            }
        }
    }

    /**
     * One outer row: a part-of-speech label and its interpretations, in first-seen order.
     */
    class PartOfSpeechGroup {
        String partOfSpeech;
        List<InterpretationGroup> groups;

        public PartOfSpeechGroup() {
            groups = new ArrayList<>();
        }

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public void setPartOfSpeech(String partOfSpeech) {
            this.partOfSpeech = partOfSpeech;
        }

        public List<InterpretationGroup> getGroups() {
            return groups;
        }

        public void setGroups(List<InterpretationGroup> groups) {
            this.groups = groups;
        }
    }

    /**
     * One interpretation text and the example records that share it.
     */
    class InterpretationGroup {
        String interpretation;
        List<DbWordExample> examples;

        public InterpretationGroup() {
            this.examples = new ArrayList<>();
        }

        public String getInterpretation() {
            return interpretation;
        }

        public void setInterpretation(String interpretation) {
            this.interpretation = interpretation;
        }

        public List<DbWordExample> getExamples() {
            return examples;
        }

        public void setExamples(List<DbWordExample> examples) {
            this.examples = examples;
        }
    }
}
