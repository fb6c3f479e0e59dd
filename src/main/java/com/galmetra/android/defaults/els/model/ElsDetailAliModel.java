/*
 * Sends every course, record and exam request for the detail screen through ApiClient.post and
 * sends each reply to a presenter method on the main thread. The calls are asynchronous and
 * independent, so nothing orders one reply before another. The three record-writing methods take
 * the same arguments and build the same Info body. They differ only in path, the actionType value
 * and the callbacks that get the reply. The heartbeat passes no callbacks, so its outcome is
 * dropped.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.els.domain.*;
import com.galmetra.android.defaults.els.presenter.*;
import com.galmetra.lib.base.bean.*;
import com.google.gson.reflect.*;

import java.util.*;

import lombok.*;

import static com.galmetra.lib.base.api.ApiClient.*;

@AllArgsConstructor
public class ElsDetailAliModel {

    /**
     * Gets every callback; set once through the Lombok constructor.
     */
    private final ElsDetailAliPresenter presenter;

    public void getVideoList(String courseId, String sourceId, String providerCorpCode) {
        // The TypeToken gives Gson the element type, so the reply becomes AliChapterInfo objects
        // rather than maps.
        post("/els/chapters", params("courseId", courseId, "sourceId", sourceId, "providerCorpCode", providerCorpCode),
                new TypeToken<List<AliChapterInfo>>() {}.getType(), presenter::getCourseInfoSuccess, presenter::getCourseInfoFailed);
    }

    public void getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        post("/els/records", params("courseId", courseId, "sourceId", sourceId, "providerCorpCode", providerCorpCode),
                new TypeToken<List<AliplayRecordInfo>>() {}.getType(), presenter::getStudyRecordListSuccess,
                presenter::getStudyRecordListFailed);
    }

    public void getVideoPlayAuth(String resourceRelId, AliVideoInfo videoInfo) {
        // The lambda captures videoInfo, so the success callback knows which video the
        // authorization belongs to.
        post("/els/playAuth", params("resourceRelId", resourceRelId), AliplayAuthInfo.class,
                (AliplayAuthInfo auth) -> presenter.getVideoPlayAuthSuccess(auth, videoInfo), presenter::getVideoPlayAuthFailed);
    }

    /**
     * Same request as getVideoPlayAuth but with no video attached; failures go to the same
     * getVideoPlayAuthFailed.
     */
    public void refreshVideoPlayAuth(String resourceRelId) {
        post("/els/playAuth", params("resourceRelId", resourceRelId), AliplayAuthInfo.class,
                presenter::refreshVideoPlayAuthSuccess, presenter::getVideoPlayAuthFailed);
    }

    /**
     * timeToFinish must be non-null, because Info stores it as an int and unboxing null throws.
     */
    public void updateCourseStudyFinished(String recordId, String sourceId, String courseId, String chapterId, String resourceId,
            long currentStudyTime, Integer timeToFinish, long currentPosition, String providerCorpCode, String resourceType, long pageIndex) {
        // Info's constructor takes its fields in declared order, which differs from this method's
        // parameter order; swapping two String or two long arguments still compiles. actionType
        // here is 1.
        post("/els/record/finished", new Info(1, chapterId, courseId, currentPosition, currentStudyTime, pageIndex,
                providerCorpCode, recordId, resourceId, sourceId, timeToFinish, resourceType), String.class,
                (String msg) -> presenter.updateCourseStudyFinishedSuccess(msg, courseId, sourceId, providerCorpCode, chapterId,
                        currentPosition, currentStudyTime, recordId, resourceId, timeToFinish), presenter::updateCourseRecordFailed);
    }

    /**
     * Same body with actionType 0 and a different path; failures share updateCourseRecordFailed
     * with the finished update.
     */
    public void updateCourseRecord(String recordId, String sourceId, String courseId, String chapterId, String resourceId,
            long currentStudyTime, Integer timeToFinish, long currentPosition, String providerCorpCode, String resourceType, long pageIndex) {
        post("/els/record/update", new Info(0, chapterId, courseId, currentPosition, currentStudyTime, pageIndex,
                providerCorpCode, recordId, resourceId, sourceId, timeToFinish, resourceType), String.class,
                (String msg) -> presenter.updateCourseRecordSuccess(msg, courseId, sourceId, providerCorpCode, chapterId,
                        currentPosition, currentStudyTime, recordId, resourceId, timeToFinish), presenter::updateCourseRecordFailed);
    }

    public void writeRecordWhileClose(String recordId, String sourceId, String courseId, String chapterId, String resourceId,
            long currentStudyTime, Integer timeToFinish, long currentPosition, String providerCorpCode, String resourceType, long pageIndex) {
        // Also actionType 0, but the reply data is ignored and only success or failure is
        // reported.
        post("/els/record/close", new Info(0, chapterId, courseId, currentPosition, currentStudyTime, pageIndex,
                providerCorpCode, recordId, resourceId, sourceId, timeToFinish, resourceType), Object.class,
                data -> presenter.writeRecordWhileCloseSuccess(), presenter::writeRecordWhileCloseFailed);
    }

    /**
     * Both callbacks are null, so ApiClient drops the reply and any error.
     */
    public void uploadHeartBeat(String courseId) { post("/els/heartbeat", params("courseId", courseId), Object.class, null, null); }

    public void loadQuestionList(String infixSettingId) {
        // Both callbacks carry infixSettingId, the exam id that submit and result calls need
        // later.
        post("/els/exam/questions", params("infixSettingId", infixSettingId), new TypeToken<List<ElsQuestion>>() {}.getType(),
                (List<ElsQuestion> questions) -> presenter.loadQuestionListSuccess(questions, infixSettingId),
                error -> presenter.loadQuestionListFailed(infixSettingId));
    }

    public void submitTestsPaper(String infixSettingId, List<QuestionAndAnswer> answers) {
        // The reply is a Boolean; on failure the error is dropped and submitTestPaperFailed is
        // called without arguments.
        post("/els/exam/submit", params("infixSettingId", infixSettingId, "answers", answers), Boolean.class,
                presenter::submitTestPaperSuccess, error -> presenter.submitTestPaperFailed());
    }

    public void getTestsResult(String infixSettingId) {
        post("/els/exam/result", params("infixSettingId", infixSettingId), new TypeToken<List<ElsTestsUserAnswerInfo>>() {}.getType(),
                presenter::getTestsResultSuccess, error -> presenter.getTestsResultFailed());
    }
}
