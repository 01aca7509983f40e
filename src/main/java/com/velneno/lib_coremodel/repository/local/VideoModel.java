/*
 * Builds the chapter and video lists for video courses and quality courses, reading content from
 * the language database and per-chapter study records from the user database. getVideoCourseList
 * flattens chapters and their videos into one row list for a video course. getVideoChapterItemList
 * pairs each quality-course chapter with its record row, creating missing ones on first read.
 * createVideoModule then groups those items by module title. Chapter scores are kept apart in
 * shared preferences.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.VideoChapterDao;
import com.velneno.DB.db.VideoChapterDetailDao;
import com.velneno.DB.db.VideoContentDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoChapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoChapterDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoContent;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.ItemChapter;
import com.velneno.lib_coremodel.repository.bean.QualityModuleGroupBean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoCourse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频课和精品课的章节、视频：内容在课程库，观看记录在用户库
 */
public class VideoModel {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final VideoModel INSTANCE = new VideoModel();

    public static VideoModel getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return Utils.getContext();
    }

    /**
     * Chapters come back in id order, which also sets the 1-based chapter numbers used by the list
     * builders.
     */
    private List<VideoChapter> getChapters(String courseNum) {
        return LanguageDBManager.getDaoSession(context()).getVideoChapterDao().queryBuilder()
                .where(VideoChapterDao.Properties.Course_num.eq(courseNum)).orderAsc(VideoChapterDao.Properties.Id).list();
    }

    /**
     * Videos within a chapter come back in content id order.
     */
    private List<VideoContent> getContents(String chapterNum) {
        return LanguageDBManager.getDaoSession(context()).getVideoContentDao().queryBuilder()
                .where(VideoContentDao.Properties.Chapter_num.eq(chapterNum)).orderAsc(VideoContentDao.Properties.Content_id).list();
    }

    /**
     * 视频课的列表：每章一行，后面跟着这章的视频
     */
    public List<ItemVideoCourse> getVideoCourseList(int courseId) {
        List<ItemVideoCourse> list = new ArrayList<>();
        ItemCourse course = CourseModel.getInstance().getCourseByCourseId(courseId);
        // An unknown course id yields an empty list rather than null.
        if (course == null) {
            return list;
        }
        int videoPosition = 0;
        // Chapters are matched on the course's number prefix, not on the numeric course id.
        List<VideoChapter> chapters = getChapters(course.getNum_prefix());
        for (int i = 0; i < chapters.size(); i++) {
            VideoChapter chapter = chapters.get(i);
            int chapterId = chapter.getId().intValue();
            // A type 1 row marks the chapter; its position and chapter number are both the 1-based
            // chapter index.
            ItemVideoCourse chapterItem = new ItemVideoCourse(1, chapter.getTitle(), chapterId, 0, null, i + 1, i + 1);
            list.add(chapterItem);
            List<VideoContent> contents = getContents(chapter.getNumber());
            // The child count is set after the chapter's videos are read, so the chapter row knows
            // how many rows follow it.
            chapterItem.setChildCount(contents.size());
            for (VideoContent content : contents) {
                // videoPosition runs across chapters: with chapters of 2 and 3 videos, the videos
                // get positions 1, 2, then 3, 4, 5.
                list.add(new ItemVideoCourse(2, content.getContent_name(), chapterId, content.getContent_id(),
                        content.getMp4Url(), ++videoPosition, i + 1));
            }
        }
        return list;
    }

    /**
     * 精品课的各章和它们的学习记录
     */
    public List<ItemChapter> getVideoChapterItemList(String courseNum) {
        List<ItemChapter> list = new ArrayList<>();
        List<VideoChapter> chapters = getChapters(courseNum);
        for (int i = 0; i < chapters.size(); i++) {
            VideoChapter chapter = chapters.get(i);
            List<VideoChapterDetail> details = getChapterDetailByChapterNum(chapter.getNumber());
            VideoChapterDetail detail;
            // A chapter without a record gets one with a final value of 0, so every returned item
            // has a detail.
            if (details.isEmpty()) {
                detail = new VideoChapterDetail(null, chapter.getNumber(), courseNum, 0);
                // Writing the new record means later calls find it, so this read creates each
                // missing row only once.
                UserDBManager.getDaoSession(context()).getVideoChapterDetailDao().insert(detail);
            } else {
                // If several records share the chapter number, the first one returned is used.
                detail = details.get(0);
            }
            // The index passed here is 0-based, unlike the 1-based numbers in getVideoCourseList.
            list.add(new ItemChapter(chapter, detail, i));
        }
        return list;
    }

    /**
     * 按单元分组，单元的顺序为第一次出现的顺序
     */
    public List<QualityModuleGroupBean> createVideoModule(List<ItemChapter> chapters, String courseNum) {
        // A LinkedHashMap keeps modules in first-seen order; chapters titled A, B, A give groups A
        // (first and third) then B.
        Map<String, List<ItemChapter>> modules = new LinkedHashMap<>();
        for (ItemChapter chapter : chapters) {
            // Chapters with no module title are grouped together under the empty string.
            String module = chapter.getVideoModuleTitle() == null ? "" : chapter.getVideoModuleTitle();
            if (!modules.containsKey(module)) {
                modules.put(module, new ArrayList<>());
            }
            modules.get(module).add(chapter);
        }
        List<QualityModuleGroupBean> list = new ArrayList<>();
        for (Map.Entry<String, List<ItemChapter>> entry : modules.entrySet()) {
            list.add(new QualityModuleGroupBean(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * 一章的视频（chapterId 为章的 id）
     */
    public List<VideoContent> getVideoContentByChapterId(long chapterId, int courseId) {
        // The chapter is loaded by primary key; an unknown id gives an empty list.
        VideoChapter chapter = LanguageDBManager.getDaoSession(context()).getVideoChapterDao().load(chapterId);
        return chapter == null ? new ArrayList<>() : getContents(chapter.getNumber());
    }

    public List<VideoChapterDetail> getChapterDetailByChapterNum(String chapterNum) {
        return UserDBManager.getDaoSession(context()).getVideoChapterDetailDao().queryBuilder()
                .where(VideoChapterDetailDao.Properties.ChapterNum.eq(chapterNum)).list();
    }

    public void updateVideoContent(VideoContent videoContent) {
        // Writes the entity back to the language database by its key; a row that does not exist
        // there is not inserted.
        LanguageDBManager.getDaoSession(context()).getVideoContentDao().update(videoContent);
    }

    /**
     * 记下一章的作业分数（0~100），存在本机
     */
    public void updateChapterScore(String courseNum, String chapterNum, int score) {
        // Scores sit in the "video_chapter_score" preferences under "course:chapter" keys, and
        // apply writes them asynchronously.
        context().getSharedPreferences("video_chapter_score", Context.MODE_PRIVATE).edit()
                .putInt(courseNum + ":" + chapterNum, score).apply();
    }
}
