/*
 * Maps layout resource ids and root view tags to factories that build the app's binding objects. A
 * static initializer fills two lookup tables once, when the class is first loaded. One table is
 * keyed by layout id and holds each binding's constructor. The other is keyed by tag string and
 * gives back the layout id. getLayoutId turns a root tag into a layout id, and getDataBinder turns
 * an id plus its root view into a new binding. Both return 0 or null for anything that was never
 * registered, and the array and binding-variable lookups always return null.
 */
package com.velneno.korean;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's data-binding mapper: each binding layout (root tag "layout/<name>_0") with the
 * binding class that binds it. Each binding has a public (DataBindingComponent, View) constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Builds one binding around an inflated root view. Each table entry is a binding constructor
     * reference, which fits here because every binding class has a (DataBindingComponent, View)
     * constructor.
     */
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Layout id to factory. SparseArray keeps the int keys unboxed, and a get on an id that was
     * never added returns null, which getDataBinder passes on to its caller.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    /**
     * Root tag, such as "layout/item_word_0", to its layout id, read by getLayoutId. It is written
     * only by add, and only the static block calls add.
     */
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    /**
     * Registers one layout in both tables. The tag key is "layout/" + name + "_0", so name
     * "fragment_me" gives "layout/fragment_me_0". The name must match the layout's root tag
     * exactly, or getLayoutId returns 0 for it. Adding the same id or name twice keeps only the
     * later entry, because both maps overwrite on put.
     */
    private static void add(int layoutId, String name, Factory factory) {
        FACTORIES.put(layoutId, factory);
        LAYOUTS.put("layout/" + name + "_0", layoutId);
    }

    static {
        // BINDINGS-BEGIN
        add(com.velneno.module_learn.R.layout.fragment_dialogue, "fragment_dialogue", com.velneno.module_learn.databinding.FragmentDialogueBinding::new);
        // Entry order does not matter, because each entry is keyed by its own layout id and tag.
        // All entries are in place before any lookup, since the static block finishes during class
        // initialisation, before any instance can exist.
        add(com.velneno.module_learn.R.layout.item_score_challenge_head, "item_score_challenge_head", com.velneno.module_learn.databinding.ItemScoreChallengeHeadBinding::new);
        add(com.velneno.module_learn.R.layout.item_score_study_word_head, "item_score_study_word_head", com.velneno.module_learn.databinding.ItemScoreStudyWordHeadBinding::new);
        add(com.velneno.module_learn.R.layout.activity_challenge_score, "activity_challenge_score", com.velneno.module_learn.databinding.ActivityChallengeScoreBinding::new);
        add(com.velneno.module_learn.R.layout.activity_dialogue_explanation, "activity_dialogue_explanation", com.velneno.module_learn.databinding.ActivityDialogueExplanationBinding::new);
        add(com.velneno.module_learn.R.layout.activity_dialogue_repeat, "activity_dialogue_repeat", com.velneno.module_learn.databinding.ActivityDialogueRepeatBinding::new);
        add(com.velneno.module_learn.R.layout.activity_new_challenge, "activity_new_challenge", com.velneno.module_learn.databinding.ActivityNewChallengeBinding::new);
        add(com.velneno.module_learn.R.layout.activity_new_dialogue, "activity_new_dialogue", com.velneno.module_learn.databinding.ActivityNewDialogueBinding::new);
        add(com.velneno.module_learn.R.layout.activity_study_new, "activity_study_new", com.velneno.module_learn.databinding.ActivityStudyNewBinding::new);
        add(com.velneno.module_learn.R.layout.activity_study_score, "activity_study_score", com.velneno.module_learn.databinding.ActivityStudyScoreBinding::new);
        add(com.velneno.module_learn.R.layout.activity_word_preview, "activity_word_preview", com.velneno.module_learn.databinding.ActivityWordPreviewBinding::new);
        add(com.velneno.module_learn.R.layout.activity_word_strengthen, "activity_word_strengthen", com.velneno.module_learn.databinding.ActivityWordStrengthenBinding::new);
        add(com.velneno.module_learn.R.layout.adapter_support_star, "adapter_support_star", com.velneno.module_learn.databinding.AdapterSupportStarBinding::new);
        add(com.velneno.module_learn.R.layout.fragment_review, "fragment_review", com.velneno.module_learn.databinding.FragmentReviewBinding::new);
        add(R.layout.activity_singer_homepage, "activity_singer_homepage", com.velneno.module_learn.databinding.ActivitySingerHomepageBinding::new); // learnb
        add(R.layout.activity_song_ranking, "activity_song_ranking", com.velneno.module_learn.databinding.ActivitySongRankingBinding::new); // learnb
        add(R.layout.activity_support_star, "activity_support_star", com.velneno.module_learn.databinding.ActivitySupportStarBinding::new); // learnb
        add(R.layout.activity_video_play, "activity_video_play", com.velneno.module_learn.databinding.ActivityVideoPlayBinding::new); // learnb
        add(R.layout.fragment_singer_list, "fragment_singer_list", com.velneno.module_learn.databinding.FragmentSingerListBinding::new); // learnb
        add(R.layout.header_singer_card_empty, "header_singer_card_empty", com.velneno.module_learn.databinding.HeaderSingerCardEmptyBinding::new); // learnb
        add(R.layout.item_course_video, "item_course_video", com.velneno.module_learn.databinding.ItemCourseVideoBinding::new); // learnb
        add(R.layout.item_teacher_detail, "item_teacher_detail", com.velneno.module_learn.databinding.ItemTeacherDetailBinding::new); // learnb
        add(R.layout.item_teacher_detail_new, "item_teacher_detail_new", com.velneno.module_learn.databinding.ItemTeacherDetailNewBinding::new); // learnb
        add(R.layout.item_video_course_comment, "item_video_course_comment", com.velneno.module_learn.databinding.ItemVideoCourseCommentBinding::new); // learnb
        // Music screens, fragments and list items. As with every entry, the binding constructor is
        // referenced directly, so a missing or renamed binding class stops compilation instead of
        // failing at lookup time.
        add(com.velneno.module_learn.R.layout.activity_music_play, "activity_music_play", com.velneno.module_learn.databinding.ActivityMusicPlayBinding::new);
        add(com.velneno.module_learn.R.layout.fragment_music_original, "fragment_music_original", com.velneno.module_learn.databinding.FragmentMusicOriginalBinding::new);
        add(com.velneno.module_learn.R.layout.fragment_music_teaching, "fragment_music_teaching", com.velneno.module_learn.databinding.FragmentMusicTeachingBinding::new);
        add(com.velneno.module_learn.R.layout.item_music_sentence_repeat, "item_music_sentence_repeat", com.velneno.module_learn.databinding.ItemMusicSentenceRepeatBinding::new);
        add(com.velneno.module_learn.R.layout.header_singer_card, "header_singer_card", com.velneno.module_learn.databinding.HeaderSingerCardBinding::new);
        add(com.velneno.module_learn.R.layout.item_video_course_level1, "item_video_course_level1", com.velneno.module_learn.databinding.ItemVideoCourseLevel1Binding::new);
        add(com.velneno.module_learn.R.layout.item_video_course_level2, "item_video_course_level2", com.velneno.module_learn.databinding.ItemVideoCourseLevel2Binding::new);
        // The tag keys of this module share one map with every other module's names. Two modules
        // that have a layout file of the same name would therefore overwrite each other in
        // LAYOUTS.
        add(com.velneno.module_me.R.layout.fragment_me, "fragment_me", com.velneno.module_me.databinding.FragmentMeBinding::new);
        add(com.velneno.module_me.R.layout.activity_about_us, "activity_about_us", com.velneno.module_me.databinding.ActivityAboutUsBinding::new);
        add(com.velneno.module_me.R.layout.activity_share, "activity_share", com.velneno.module_me.databinding.ActivityShareBinding::new);
        // Core-model purchase screens and reusable include layouts. Each include has its own
        // binding and is registered like any full screen.
        add(com.velneno.lib_coremodel.R.layout.activity_buy_point, "activity_buy_point", com.velneno.lib_coremodel.databinding.ActivityBuyPointBinding::new);
        add(com.velneno.lib_coremodel.R.layout.activity_buy_vip, "activity_buy_vip", com.velneno.lib_coremodel.databinding.ActivityBuyVipBinding::new);
        add(com.velneno.lib_coremodel.R.layout.activity_buy_vip_web, "activity_buy_vip_web", com.velneno.lib_coremodel.databinding.ActivityBuyVipWebBinding::new);
        add(com.velneno.lib_coremodel.R.layout.include_play_bar_single, "include_play_bar_single", com.velneno.lib_coremodel.databinding.IncludePlayBarSingleBinding::new);
        add(com.velneno.lib_coremodel.R.layout.include_topbar, "include_topbar", com.velneno.lib_coremodel.databinding.IncludeTopbarBinding::new);
        add(com.velneno.module_learn.R.layout.adapter_pingce_result, "adapter_pingce_result", com.velneno.module_learn.databinding.AdapterPingceResultBinding::new);
        add(com.velneno.module_learn.R.layout.include_music_wait, "include_music_wait", com.velneno.module_learn.databinding.IncludeMusicWaitBinding::new);
        add(com.velneno.module_learn.R.layout.include_topbar_music, "include_topbar_music", com.velneno.module_learn.databinding.IncludeTopbarMusicBinding::new);
        add(com.velneno.module_learn.R.layout.item_challenge_drag, "item_challenge_drag", com.velneno.module_learn.databinding.ItemChallengeDragBinding::new);
        add(com.velneno.module_learn.R.layout.item_challenge_sentence, "item_challenge_sentence", com.velneno.module_learn.databinding.ItemChallengeSentenceBinding::new);
        add(com.velneno.module_learn.R.layout.item_challenge_voice, "item_challenge_voice", com.velneno.module_learn.databinding.ItemChallengeVoiceBinding::new);
        add(com.velneno.module_learn.R.layout.item_challenge_word, "item_challenge_word", com.velneno.module_learn.databinding.ItemChallengeWordBinding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_explain_type1, "item_dialogue_explain_type1", com.velneno.module_learn.databinding.ItemDialogueExplainType1Binding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_explain_type2, "item_dialogue_explain_type2", com.velneno.module_learn.databinding.ItemDialogueExplainType2Binding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_repeat, "item_dialogue_repeat", com.velneno.module_learn.databinding.ItemDialogueRepeatBinding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_test_type1, "item_dialogue_test_type1", com.velneno.module_learn.databinding.ItemDialogueTestType1Binding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_test_type2, "item_dialogue_test_type2", com.velneno.module_learn.databinding.ItemDialogueTestType2Binding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_type1, "item_dialogue_type1", com.velneno.module_learn.databinding.ItemDialogueType1Binding::new);
        add(com.velneno.module_learn.R.layout.item_dialogue_type2, "item_dialogue_type2", com.velneno.module_learn.databinding.ItemDialogueType2Binding::new);
        // Names that are prefixes of each other, such as item_study2 and item_study, do not clash,
        // because "_0" follows right after the full name in the key.
        add(com.velneno.module_learn.R.layout.item_study2, "item_study2", com.velneno.module_learn.databinding.ItemStudy2Binding::new);
        add(com.velneno.module_learn.R.layout.item_study, "item_study", com.velneno.module_learn.databinding.ItemStudyBinding::new);
        add(com.velneno.module_learn.R.layout.item_study_test2, "item_study_test2", com.velneno.module_learn.databinding.ItemStudyTest2Binding::new);
        add(com.velneno.module_learn.R.layout.item_study_test3, "item_study_test3", com.velneno.module_learn.databinding.ItemStudyTest3Binding::new);
        add(com.velneno.module_learn.R.layout.item_study_test, "item_study_test", com.velneno.module_learn.databinding.ItemStudyTestBinding::new);
        // Tone module entries. Their layout ids come from that module's R class, like the other
        // module entries.
        add(com.velneno.module_tone.R.layout.item_tone_old, "item_tone_old", com.velneno.module_tone.databinding.ItemToneOldBinding::new);
        add(com.velneno.module_tone.R.layout.page_tone_old, "page_tone_old", com.velneno.module_tone.databinding.PageToneOldBinding::new);
        add(com.velneno.module_learn.R.layout.item_word, "item_word", com.velneno.module_learn.databinding.ItemWordBinding::new);
        add(com.velneno.module_learn.R.layout.item_word_drag, "item_word_drag", com.velneno.module_learn.databinding.ItemWordDragBinding::new);
        add(com.velneno.module_learn.R.layout.item_word_preview, "item_word_preview", com.velneno.module_learn.databinding.ItemWordPreviewBinding::new);
        add(com.velneno.module_learn.R.layout.item_word_sentence, "item_word_sentence", com.velneno.module_learn.databinding.ItemWordSentenceBinding::new);
        add(com.velneno.module_learn.R.layout.item_word_voice, "item_word_voice", com.velneno.module_learn.databinding.ItemWordVoiceBinding::new);
        add(com.velneno.module_learn.R.layout.item_word_word, "item_word_word", com.velneno.module_learn.databinding.ItemWordWordBinding::new);
        add(com.velneno.module_learn.R.layout.view_banner, "view_banner", com.velneno.module_learn.databinding.ViewBannerBinding::new);
        add(com.velneno.lib_coremodel.R.layout.include_play_bar, "include_play_bar", com.velneno.lib_coremodel.databinding.IncludePlayBarBinding::new);
        // Dubbing module entries, the last ones registered before the table is complete.
        add(com.velneno.module_dub.R.layout.page_dub_video_cover, "page_dub_video_cover", com.velneno.module_dub.databinding.PageDubVideoCoverBinding::new);
        add(com.velneno.module_dub.R.layout.adapter_dub_line, "adapter_dub_line", com.velneno.module_dub.databinding.AdapterDubLineBinding::new);
        add(com.velneno.module_dub.R.layout.adapter_dub_finish, "adapter_dub_finish", com.velneno.module_dub.databinding.AdapterDubFinishBinding::new);
        add(com.velneno.module_dub.R.layout.adapter_dub_persional_title, "adapter_dub_persional_title", com.velneno.module_dub.databinding.AdapterDubPersionalTitleBinding::new);
        // BINDINGS-END
    }

    /**
     * Looks the layout id up in FACTORIES and builds a new binding around view on every call. An
     * id with no entry, including the 0 that getLayoutId gives for an unmatched tag, returns null
     * instead of throwing.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        return factory == null ? null : factory.create(component, view);
    }

    /**
     * Returns null for every layout id, so no binding here is built from an array of root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns the layout id registered for tag, or 0 when tag is null or unknown. The id null
     * check is needed because unboxing a missing Integer into the int result would throw
     * NullPointerException. Example: "layout/fragment_me_0" gives fragment_me's id, while
     * "layout/fragment_me" without "_0" gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUTS.get(tag);
        return id == null ? 0 : id;
    }

    /**
     * Returns null for every id, so no binding-variable id is given a name.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
