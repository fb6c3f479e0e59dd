/*
 * Screen-side callbacks for the course detail flow: progress, messages, chapter and record lists,
 * play authorization, and the exam paper, result and analysis dialogs. ElsDetailAliActivity
 * implements every one.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.*;
import com.galmetra.android.defaults.els.domain.*;

import java.util.*;

public interface ElsDetailAliView {

    void showProgress();
    void hideProgress();
    void showErrorMessage(AppErrorInfo errorInfo);
    void showToast(String msg);
    void getCourseInfoFailed();
    void showAliChapterList(List<AliChapterInfo> chapters);
    void showVideoPlayAuth(AliplayAuthInfo authInfo, AliVideoInfo videoInfo);
    void refreshVideoPlayAuth(AliplayAuthInfo authInfo);
    void showStudyRecordList(List<AliplayRecordInfo> records);
    void showExamDialog(List<ElsQuestion> questions, String infixSettingId);
    void dismissTestsPaperDialog();
    /**
     * In the activity this clears all choices and rebuilds the paper, so showExamDialog must have
     * run first.
     */
    void resetTestsPaperDialog();
    void showTestsResult(boolean isPassed);
    void dismissTestResultDialog();
    void showQuestionAnswerAnalysis(List<ElsTestsUserAnswerInfo> userAnswerInfos);
}
