/*
 * Keeps app-wide flags and counters for login, membership, study progress and one-off prompts in
 * one private SharedPreferences file, reached through a lazily created singleton. Most members are
 * a getter and setter pair over a single key. They use small helpers whose defaults are 0 for
 * ints, an empty string for strings and a per-key value for booleans. A few methods derive values
 * instead: needQueryPro combines two flags, getRemainderVipCount computes a daily countdown,
 * isNewDay records the date as it checks it, and addLearningBook keeps a semicolon list without
 * duplicates. Every write uses apply.
 */
package com.velneno.lib_common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用状态（登录、会员、学习进度、各种一次性提示等），保存在 SharedPreferences 中
 */
public class AppStateManager {
    /**
     * 本次启动是否还需要同步作业
     */
    public static boolean needGetHomework = true;

    /**
     * Created on the first getInstance call and reused afterwards; every getter and setter goes
     * through the preferences file it opens.
     */
    private static AppStateManager instance;
    private final SharedPreferences sp;

    private AppStateManager(Context context) {
        sp = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads calling at the same moment still create only one instance,
     * built from the context that Utils.getContext returns.
     */
    public static synchronized AppStateManager getInstance() {
        if (instance == null)
            instance = new AppStateManager(Utils.getContext());
        return instance;
    }

    private boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background. A read right
     * after a put sees the new value, but a process killed before the disk write can lose it.
     */
    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Missing int keys read as 0 here, while the string helper below returns an empty string.
     */
    private int getInt(String key) {
        return sp.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private String getString(String key) {
        return sp.getString(key, "");
    }

    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Formats the device's current date in its default time zone as year-month-day, so the value
     * changes at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /* ---------------- 用户 ---------------- */

    public String getUserId() {
        // Read from DeviceDataManager, not from these preferences.
        return DeviceDataManager.getInstance().getUserId();
    }

    public boolean isLoggedIn() {
        return getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean("logged_in", loggedIn);
    }

    public boolean isNewUser() {
        // Defaults to true, so a fresh install counts as a new user until setNewUser(false) is
        // called.
        return getBoolean("new_user", true);
    }

    public void setNewUser(boolean newUser) {
        putBoolean("new_user", newUser);
    }

    public void setIsBindPhone(boolean isBindPhone) {
        putBoolean("bind_phone", isBindPhone);
    }

    public String getPhone() {
        return getString("phone");
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public int getPhoneAreaCode() {
        // Uses its own default of 86 instead of the helper's 0 when no area code has been stored.
        return sp.getInt("phone_area_code", 86);
    }

    public void setPhoneAreaCode(int areaCode) {
        putInt("phone_area_code", areaCode);
    }

    public String getLocalNickName() {
        return getString("local_nick_name");
    }

    public void setLocalNickName(String nickName) {
        putString("local_nick_name", nickName);
    }

    public String getLocalPortraitUrl() {
        return getString("local_portrait_url");
    }

    public void setLocalPortraitUrl(String url) {
        putString("local_portrait_url", url);
    }

    /**
     * 预置头像的序号（1-6），0 为默认头像
     */
    public int getAvatarIconPosition() {
        return getInt("avatar_icon_position");
    }

    public boolean getNeedRefreshProfile() {
        return getBoolean("need_refresh_profile", false);
    }

    public void setNeedRefreshProfile(boolean need) {
        putBoolean("need_refresh_profile", need);
    }

    public void setNeedRefreshProfileStar(boolean need) {
        putBoolean("need_refresh_profile_star", need);
    }

    public int getLastPoint() {
        return getInt("last_point");
    }

    public void setLastPoint(int point) {
        putInt("last_point", point);
    }

    public String getLastCheckInDate() {
        return getString("last_check_in_date");
    }

    /**
     * Writes the same key that getLastCheckInDate reads.
     */
    public void setLastCheckInData(String date) {
        putString("last_check_in_date", date);
    }

    public int getContinuousCount() {
        return getInt("continuous_count");
    }

    public void setContinuousCount(int count) {
        putInt("continuous_count", count);
    }

    public boolean getHasRated() {
        return getBoolean("has_rated", false);
    }

    public void setHasRated(boolean rated) {
        putBoolean("has_rated", rated);
    }

    public boolean getIsOpenCommend() {
        // Defaults to true, so this stays on until it is turned off.
        return getBoolean("open_commend", true);
    }

    public void setIsOpenCommend(boolean open) {
        putBoolean("open_commend", open);
    }

    public boolean needShowUserAgreement() {
        // Defaults to true, so the agreement counts as needed until it is set false.
        return getBoolean("need_show_user_agreement", true);
    }

    public void setNeedShowUserAgreement(boolean need) {
        putBoolean("need_show_user_agreement", need);
    }

    public boolean needShowImageVerifyCode() {
        return getBoolean("need_show_image_verify_code", false);
    }

    public void setNeedShowImageVerifyCode(boolean need) {
        putBoolean("need_show_image_verify_code", need);
    }

    public long getFirstShowImageVerifyCodePopup() {
        // Stored as a long timestamp, and 0 when it has never been set.
        return sp.getLong("first_show_image_verify_code", 0);
    }

    public void setFirstShowImageVerifyCode(long timeMillis) {
        sp.edit().putLong("first_show_image_verify_code", timeMillis).apply();
    }

    public boolean needNeedReInitFeedback() {
        return getBoolean("need_re_init_feedback", false);
    }

    public void setNeedReInitFeedback(boolean need) {
        putBoolean("need_re_init_feedback", need);
    }

    /* ---------------- 会员 ---------------- */

    public boolean isPRO() {
        return getBoolean("pro", false);
    }

    public void setPRO(boolean pro) {
        putBoolean("pro", pro);
    }

    public boolean isNeedRefreshPro() {
        return getBoolean("need_refresh_pro", false);
    }

    public void setNeedRefreshPro(boolean need) {
        putBoolean("need_refresh_pro", need);
    }

    /**
     * 已登录但还不是会员时，联系客服前先向服务器确认会员状态
     */
    public boolean needQueryPro() {
        // Returns false whenever the user is logged out, whatever the PRO flag holds.
        return isLoggedIn() && !isPRO();
    }

    /**
     * 会员优惠的今日剩余名额：每天从 99 起，每过一小时减少 3，最少 3
     */
    public int getRemainderVipCount(String day, int hour) {
        int count;
        // A day that differs from the stored one restarts from 99, less 3 for each hour already
        // passed: at hour 10 that is 99 - 30 = 69.
        if (!day.equals(sp.getString("remainder_vip_day", ""))) {
            count = 99 - hour * 3;
        } else {
            // If no hour is stored, the default is the current hour, so no hours are subtracted.
            int lastHour = sp.getInt("remainder_vip_hour", hour);
            // On the same day, subtract 3 for each hour since the stored hour. A stored 60 at hour
            // 8, read at hour 11, gives 60 - 9 = 51. An earlier hour subtracts nothing because of
            // the max with 0.
            count = sp.getInt("remainder_vip_count", 99) - Math.max(0, hour - lastHour) * 3;
        }
        // The floor is 3: a stored 10 at hour 5, read at hour 9, gives 10 - 12 = -2 and returns 3.
        // Nothing is saved here, so the count carries forward only if the caller passes it to
        // setRemainderVipCount.
        return Math.max(3, count);
    }

    public void setRemainderVipCount(String day, int hour, int count) {
        // All three keys go into one edit, so a reader never sees the day from one call paired
        // with the count from another.
        sp.edit().putString("remainder_vip_day", day).putInt("remainder_vip_hour", hour)
                .putInt("remainder_vip_count", count).apply();
    }

    public void setBoughtByCoinStage(String stagesJson) {
        // Kept as the raw JSON string, with no parsing here.
        putString("bought_by_coin_stage", stagesJson);
    }

    public String getBoughtByCoinStage() {
        return getString("bought_by_coin_stage");
    }

    /* ---------------- 学习 ---------------- */

    /**
     * 每天第一次调用时为 true
     */
    public boolean isNewDay() {
        String today = today();
        if (today.equals(sp.getString("last_open_day", ""))) return false;
        // The check also records today, so a second call on the same day returns false. Each call
        // consumes the day's first answer.
        putString("last_open_day", today);
        return true;
    }

    public boolean isCourseDownloaded(int courseId) {
        // One boolean key per course id, such as course_downloaded_12, defaulting to false.
        return getBoolean("course_downloaded_" + courseId, false);
    }

    public void setLastLearnCoursePosition(int position) {
        putInt("last_learn_course_position", position);
    }

    public void setNeedRefreshCourse(boolean need) {
        putBoolean("need_refresh_course", need);
    }

    public void setLearnedStageId(int stageId) {
        putInt("learned_stage_id", stageId);
    }

    /** 学完的关卡数 */
    public int getCountCourseStudyFinish() {
        return getInt("count_course_study_finish");
    }

    public void incrementCountCourseStudyFinish() {
        // Reads and then writes. Because apply updates memory at once, two calls in a row on one
        // thread add 2.
        putInt("count_course_study_finish", getCountCourseStudyFinish() + 1);
    }

    public int getAllChallengeScore() {
        return getInt("all_challenge_score");
    }

    public void setAllChallengeScore(int score) {
        putInt("all_challenge_score", score);
    }

    public int getChallengeCount() {
        return getInt("challenge_count");
    }

    public void incrementChallengeCount() {
        putInt("challenge_count", getChallengeCount() + 1);
    }

    /**
     * 挑战答错时是否弹出错词
     */
    public boolean showTestErrorPopup() {
        return getBoolean("show_test_error_popup", true);
    }

    public int getHasPingceCount() {
        return getInt("has_pingce_count");
    }

    public void setHasPingceCount(int count) {
        putInt("has_pingce_count", count);
    }

    public int getHasLearnWordCount() {
        return getInt("has_learn_word_count");
    }

    public void incrementHasLearnWordCount(int count) {
        // Adds count rather than 1: 40 stored plus 15 learned gives 55.
        putInt("has_learn_word_count", getHasLearnWordCount() + count);
    }

    public boolean needRefreshHasLearn() {
        return getBoolean("need_refresh_has_learn", false);
    }

    public void setNeedRefreshHasLearn(boolean need) {
        putBoolean("need_refresh_has_learn", need);
    }

    public boolean needRefreshVocabulary() {
        return getBoolean("need_refresh_vocabulary", false);
    }

    public void setNeedRefreshVocabulary(boolean need) {
        putBoolean("need_refresh_vocabulary", need);
    }

    public void setLearningSong(String songName) {
        putString("learning_song", songName);
    }

    public boolean isShowedCommendSinger() {
        return getBoolean("showed_commend_singer", false);
    }

    public void setShowedCommendSinger() {
        putBoolean("showed_commend_singer", true);
    }

    /* ---------------- 发音 ---------------- */

    public boolean getToneModule(String tag) {
        // Each tag has its own key. The setter only ever writes true, so a module once marked
        // stays marked.
        return getBoolean("tone_module_" + tag, false);
    }

    public void setToneModule(String tag) {
        putBoolean("tone_module_" + tag, true);
    }

    public boolean isFinishAllLesson() {
        return getBoolean("finish_all_tone_lesson", false);
    }

    public String getLearningTone() {
        return getString("learning_tone");
    }

    public void setLearningTone(String no) {
        putString("learning_tone", no);
    }

    public void setCurrentLearnTone(int page) {
        putInt("current_learn_tone", page);
    }

    public void setLastLearnedToneLesson(String lessonName, int lessonToneType) {
        // Name and type go into one edit, so they are always stored together.
        sp.edit().putString("last_learned_tone_lesson", lessonName)
                .putInt("last_learned_tone_type", lessonToneType).apply();
    }

    /* ---------------- 视频课 / 精品课 ---------------- */

    /**
     * 看过视频课后始终显示视频课
     */
    public boolean isShowVideoCourse() {
        // Reads the key that setEnterVideo writes.
        return getBoolean("enter_video", false);
    }

    public void setEnterVideo(boolean enter) {
        putBoolean("enter_video", enter);
    }

    public boolean needQueryVideo() {
        return getBoolean("need_query_video", true);
    }

    public void setNeedQueryVideo(boolean need) {
        putBoolean("need_query_video", need);
    }

    public boolean needRefreshVideoCourse() {
        return getBoolean("need_refresh_video_course", false);
    }

    public void setNeedRefreshVideoCourse(boolean need) {
        putBoolean("need_refresh_video_course", need);
    }

    public void setNeedChangeOssUrl(boolean need) {
        putBoolean("need_change_oss_url", need);
    }

    public int getQualityCourseType() {
        return getInt("quality_course_type");
    }

    public void setQualityCourseType(int type) {
        putInt("quality_course_type", type);
    }

    public String getQualityShowState() {
        return getString("quality_show_state");
    }

    public void setQualityShowState(String state) {
        putString("quality_show_state", state);
    }

    public void removeQualityShowState() {
        // Deleting the key makes the getter fall back to an empty string.
        remove("quality_show_state");
    }

    public String getQualityPromptPath() {
        return getString("quality_prompt_path");
    }

    public void setQualityPromptPath(String path) {
        putString("quality_prompt_path", path);
    }

    public void removePromptPath() {
        remove("quality_prompt_path");
    }

    public boolean isJoinJPK() {
        return getBoolean("join_jpk", false);
    }

    public void setJoinJPK(boolean join) {
        putBoolean("join_jpk", join);
    }

    public String getWxVerificationCode() {
        return getString("wx_verification_code");
    }

    public void setVerificationCode(String code) {
        putString("wx_verification_code", code);
    }

    public void setIsUpdatedHomework(boolean updated) {
        putBoolean("updated_homework", updated);
    }

    /* ---------------- 背单词 ---------------- */

    /**
     * 正在学习的词书编号，以 ; 分隔
     */
    public String getLearningBook() {
        return getString("learning_book");
    }

    public void addLearningBook(String bookNo) {
        String books = getLearningBook();
        // Stops on an exact match so that each book is listed once: "a;b" plus "b" stays "a;b".
        for (String b : books.split(";")) {
            if (b.equals(bookNo)) return;
        }
        // With nothing stored, the value is the helper's empty-string default, so the number is
        // written alone. Otherwise it is appended after a semicolon: "a;b" plus "c" gives "a;b;c".
        putString("learning_book", books.isEmpty() ? bookNo : books + ";" + bookNo);
    }

    public boolean getChooseBookFirstClick() {
        return getBoolean("choose_book_first_click", false);
    }

    public void setChoosebookFirstClick() {
        putBoolean("choose_book_first_click", true);
    }

    public boolean isFirstEnter() {
        // Defaults to true until setFirstEnterCollection(false) is called.
        return getBoolean("first_enter_collection", true);
    }

    public void setFirstEnterCollection(boolean first) {
        putBoolean("first_enter_collection", first);
    }

    /**
     * 为 true 表示用户已选择不再提示“太简单了”
     */
    public boolean isShowFamiliarDialog() {
        return getBoolean("no_longer_show_familiar_dialog", false);
    }

    /**
     * Only ever writes true, so once the user has opted out the choice is permanent.
     */
    public void setNoLongerShowDialog() {
        putBoolean("no_longer_show_familiar_dialog", true);
    }
}
