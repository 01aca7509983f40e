/*
 * Keeps the after-class homework of quality courses, reading each chapter's questions from the
 * language database and keeping recordings and upload state per (chapter number, index) row in the
 * user database. saveHomeworkDetail is the single write path into that table. It is used directly,
 * by getAllHomeworkStatus to restore rows from the server's list, and by reUploadHomework after a
 * successful resend. A row saved with isUploaded false therefore stays pending until a later
 * reUploadHomework call succeeds for it, or until the server list reports it.
 */
package com.velneno.lib_coremodel.repository.local;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.HomeworkDetailDao;
import com.velneno.DB.db.VideoHomeworkDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.repository.server.QualityCourseServer;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 精品课课后作业: 题目在内容库 (VideoHomework), 录音和提交状态在用户库 (HomeworkDetail)
 */
public class VideoHomeworkModel {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static VideoHomeworkModel instance;

    /**
     * Synchronized so two threads calling at the same time cannot each create their own instance.
     */
    public static synchronized VideoHomeworkModel getInstance() {
        if (instance == null) {
            instance = new VideoHomeworkModel();
        }
        return instance;
    }

    /** 课时 chapterNum 的作业, 按序号排列 */
    public List<VideoHomework> getVideoHomework(String chapterNum) {
        return LanguageDBManager.getDaoSession(Utils.getContext()).getVideoHomeworkDao().queryBuilder()
                .where(VideoHomeworkDao.Properties.Number.eq(chapterNum))
                .orderAsc(VideoHomeworkDao.Properties.Index).list();
    }

    /**
     * greenDAO returns the count as a long; it is narrowed to int here, with no ordering or list
     * loading needed.
     */
    public int getHomeworkCount(String chapterNum) {
        return (int) LanguageDBManager.getDaoSession(Utils.getContext()).getVideoHomeworkDao().queryBuilder()
                .where(VideoHomeworkDao.Properties.Number.eq(chapterNum)).count();
    }

    /** 课时 chapterNum 已录音的作业, 按序号排列 */
    public List<HomeworkDetail> getHomeworkDetailList(String chapterNum) {
        // Holds only rows written through saveHomeworkDetail, so questions with no recording are
        // absent and the list can be shorter than getHomeworkCount.
        return UserDBManager.getDaoSession(Utils.getContext()).getHomeworkDetailDao().queryBuilder()
                .where(HomeworkDetailDao.Properties.Number.eq(chapterNum))
                .orderAsc(HomeworkDetailDao.Properties.Index).list();
    }

    /** 保存作业录音; isUploaded 为 false 时下次启动重新提交 */
    public void saveHomeworkDetail(String chapterNum, String recordUrl, int index, String recordPath, boolean isUploaded) {
        HomeworkDetailDao dao = UserDBManager.getDaoSession(Utils.getContext()).getHomeworkDetailDao();
        // The (number, index) pair picks the row, so saving the same question again updates it
        // instead of adding a second row.
        HomeworkDetail detail = dao.queryBuilder()
                .where(HomeworkDetailDao.Properties.Number.eq(chapterNum), HomeworkDetailDao.Properties.Index.eq(index))
                .limit(1).unique();
        if (detail == null) {
            // A null id lets insertOrReplace below assign a new key and insert the row.
            detail = new HomeworkDetail(null, chapterNum, index, isUploaded, recordPath, recordUrl);
        } else {
            // The flag is ORed so it never drops back once true; for example, a row already
            // uploaded and saved again with false stays uploaded.
            detail.setIsUploaded(isUploaded || detail.getIsUploaded());
            detail.setRecordUrl(recordUrl);
            // Callers that only know the server URL pass null, which keeps the local recording
            // path already stored.
            if (recordPath != null) {
                detail.setRecordPath(recordPath);
            }
        }
        // For an existing row the loaded id is kept, so the row is replaced in place.
        dao.insertOrReplace(detail);
    }

    /** 从服务器取得课程 courseNum 已提交的作业 (换手机或重新安装后恢复) */
    public void getAllHomeworkStatus(String courseNum) {
        // 应答 {code, data:[{courseNum, number, index, recordUrl}]}
        HttpRequest.post(HttpsHostsUtil.url("quality/homeworkList"), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    // Anything other than code 200 with a data field leaves the local table
                    // untouched.
                    if (jsonObject.getIntValue("code") == 200 && jsonObject.containsKey("data")) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject homework = list.getJSONObject(i);
                            // Each server item is saved as uploaded with no local path, so an
                            // existing local recording path survives the restore.
                            saveHomeworkDetail(homework.getString("number"), homework.getString("recordUrl"),
                                    homework.getIntValue("index"), null, true);
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a failed field read ends the loop at that item; rows
                    // saved before it stay saved.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored; the local rows stay as they were.
            @Override
            public void onError(Response response) {
            }
        }, "userId", PthUserModel.currentUserId(), "courseNum", courseNum);
    }

    /** 重新提交上传失败的作业 */
    public void reUploadHomework() {
        // Only rows that still need sending and already have a record URL are picked, because the
        // upload sends the URL, not the file.
        List<HomeworkDetail> list = UserDBManager.getDaoSession(Utils.getContext()).getHomeworkDetailDao().queryBuilder()
                .where(HomeworkDetailDao.Properties.IsUploaded.eq(false), HomeworkDetailDao.Properties.RecordUrl.isNotNull()).list();
        for (final HomeworkDetail detail : list) {
            String number = detail.getNumber();
            // The course number is the text before the first hyphen, e.g. "C12-3" gives "C12"; a
            // number with no hyphen is used whole.
            String courseNum = number.contains("-") ? number.substring(0, number.indexOf('-')) : number;
            QualityCourseServer.uploadHomework(courseNum, number, detail.getIndex(), detail.getRecordUrl(), new OnSimpleResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // On success the row is re-saved as uploaded; onError leaves it false, so the
                    // next reUploadHomework call tries it again.
                    saveHomeworkDetail(detail.getNumber(), detail.getRecordUrl(), detail.getIndex(), null, true);
                }

                @Override
                public void onError(Response response) {
                }
            });
        }
    }
}
