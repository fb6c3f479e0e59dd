/*
 * Drives a course detail screen that plays video chapters, saves study progress and runs an
 * in-course test. Most actions show a progress indicator on the view and hand the request to the
 * model, which is built with this presenter. The matching Success or Failed method then hides the
 * indicator and passes results or errors to the view. Study progress is merged with a local
 * database record keyed by resource id, then either stored locally or cleared and sent to the
 * model. Test questions from the last successful load are kept in mQuestions and read later by
 * submitTestPaper, so a load must succeed before a submit does anything.
 */
package com.galmetra.android.defaults.els.presenter;

import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.domain.ElsQuestion;
import com.galmetra.android.defaults.els.domain.ElsTestsUserAnswerInfo;
import com.galmetra.android.defaults.els.domain.QuestionAndAnswer;
import com.galmetra.android.defaults.els.domain.QuestionItem;
import com.galmetra.android.defaults.els.model.ElsDetailAliModel;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.model.BigDataModel;
import com.galmetra.lib.base.bean.CourseFinishBean;
import com.galmetra.lib.base.bean.Info;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.CourseStudyRecordBean;
import com.galmetra.lib.base.dao.CourseStudyRecordDao;
import com.galmetra.lib.base.utils.ResUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *课程详情
 */

public class ElsDetailAliPresenter extends BaseMVPPresenter<ElsDetailAliView, ElsDetailAliModel> {

    /**
     * Log tag, used only by the warning in submitTestPaper.
     */
    private final static String TAG = "ElsDetailAliPresenter";

    /**
     * Server message checked by both progress success handlers, with opposite effects:
     * updateCourseStudyFinishedSuccess reports when the message differs from it, and
     * updateCourseRecordSuccess reports when it matches but study time is short.
     */
    private final static String COURSE_STUDY_FINISH_FLAG = "completed";
    /**
     * Null until loadQuestionListSuccess runs, and replaced on each later load; each question's
     * getUserChoose is read at submit as a bit mask of chosen items.
     */
    private List<ElsQuestion> mQuestions;

    public ElsDetailAliPresenter(ElsDetailAliView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailAliModel initModel() {
        // The model receives this presenter in its constructor.
        return new ElsDetailAliModel(this);
    }

    public void getCourseInfo(String courseId, String sourceId, String providerCorpCode) {
         mView.showProgress();
         mModel.getVideoList(courseId,sourceId,providerCorpCode);
     }

    /**
     * Besides showing the error, the view gets a separate getCourseInfoFailed call so it can react
     * to the missing course data.
     */
    public void getCourseInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
        mView.getCourseInfoFailed();
    }

    public void getCourseInfoSuccess(List<AliChapterInfo> data) {
        mView.hideProgress();
        // An explicit Iterator is used so chapters can be removed during the loop; removing
        // through the list inside a for-each would throw ConcurrentModificationException. The list
        // is changed in place, so with chapters holding 2, 0 and 1 resources the view receives
        // two. A chapter whose getResourceDTOS is null would throw here.
        Iterator<AliChapterInfo> ite = data.iterator();
        while(ite.hasNext()){
            AliChapterInfo aliChapterInfo = ite.next();
             if(aliChapterInfo.getResourceDTOS().size() == 0){
                ite.remove();
            }
        }
        mView.showAliChapterList(data);
    }

    public void refreshVideoPlayAuth(String resourceRelId) {
        mView.showProgress();
        mModel.refreshVideoPlayAuth(resourceRelId);
    }

    /**
     * Unlike getVideoPlayAuthSuccess, no AliVideoInfo comes back, so the view must already know
     * which video the new auth belongs to.
     */
    public void refreshVideoPlayAuthSuccess(AliplayAuthInfo aliplayAuthInfo) {
        mView.hideProgress();
        mView.refreshVideoPlayAuth(aliplayAuthInfo);
    }

    public void getVideoPlayAuth(String resourceRelId,AliVideoInfo aliVideoInfo) {
        mView.showProgress();
        // aliVideoInfo is passed through the model and returned to getVideoPlayAuthSuccess, so the
        // view can match the auth to the video that asked for it.
        mModel.getVideoPlayAuth(resourceRelId,aliVideoInfo);
    }

    public void getVideoPlayAuthFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getVideoPlayAuthSuccess(AliplayAuthInfo data,AliVideoInfo aliVideoInfo) {
        mView.hideProgress();
        mView.showVideoPlayAuth(data,aliVideoInfo);
    }

    public void getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        mView.showProgress();
        mModel.getStudyRecordList(courseId,sourceId,providerCorpCode);
    }

    public void getStudyRecordListFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getStudyRecordListSuccess(List<AliplayRecordInfo> list) {
        mView.hideProgress();
        mView.showStudyRecordList(list);
    }


    public void updateCourseStudyFinished(boolean upload, String recordId, String sourceId, String courseId,String chapterId
            , String resourceId, long currentStudyTime,Integer timeToFinish,long currentPosition,String providerCorpCode,String resourceType, long pageIndex) {

        // The log text names a different method; search logs for updateCourseStudySatisfyMinTime
        // when tracing this call.
        LogUtil.debug("updateCourseStudySatisfyMinTime courseId:"+courseId+"--sourceId:"+sourceId+"providerCorpCode:"+providerCorpCode);

        // The database is read and written synchronously on the calling thread.
        CourseStudyRecordDao courseStudyRecordDao = AppRemoteDatabase.Companion.getInstance().getCourseStudyRecordDao();

        // Position merge example: a stored 120 and an incoming 90 give 120; an incoming 150 stays
        // 150.
        CourseStudyRecordBean record = courseStudyRecordDao.queryCourseStudyRecordByResourceId(resourceId);
        // 保证始终是当前最大进度值
        if (record != null && record.getCurrentPosition() > currentPosition) {
            currentPosition = record.getCurrentPosition();
        }
        // Uploading clears the local record first and sends the merged position; not uploading
        // stores the merged position so a later call can recover the larger value.
        if(upload){
            courseStudyRecordDao.deleteCourseStudyRecordByResourceId(resourceId);
            mView.showProgress();
            mModel.updateCourseStudyFinished(recordId,sourceId,courseId,chapterId,resourceId,currentStudyTime,timeToFinish,currentPosition,providerCorpCode,resourceType,pageIndex);
        }else{
            // The position is narrowed to int for the stored record.
            courseStudyRecordDao.insertCourseStudyRecord(new CourseStudyRecordBean(courseId,resourceId,(int)currentPosition));
        }
    }



    /**
     * Same local merge and store steps as updateCourseStudyFinished; only the model call differs,
     * so keep the two in step when changing either.
     */
    public void updateCourseRecord(boolean upload, String recordId, String sourceId, String courseId,String chapterId
            , String resourceId, long currentStudyTime,Integer timeToFinish,long currentPosition,String providerCorpCode,String resourceType, long pageIndex) {

        CourseStudyRecordDao courseStudyRecordDao = AppRemoteDatabase.Companion.getInstance().getCourseStudyRecordDao();

        CourseStudyRecordBean record = courseStudyRecordDao.queryCourseStudyRecordByResourceId(resourceId);
        if (record != null && record.getCurrentPosition() > currentPosition) {
            currentPosition = record.getCurrentPosition();
        }

        if(upload){
            courseStudyRecordDao.deleteCourseStudyRecordByResourceId(resourceId);
            mView.showProgress();
            // The model call also receives the merged currentPosition, not the caller's value.
            mModel.updateCourseRecord(recordId,sourceId,courseId,chapterId,resourceId,currentStudyTime,timeToFinish,currentPosition,providerCorpCode,resourceType,pageIndex);
        }else{
            courseStudyRecordDao.insertCourseStudyRecord(new CourseStudyRecordBean(courseId,resourceId,(int)currentPosition));
        }
    }


     /**
      * Shown progress is hidden first; if the server reply is anything other than the completed
      * flag, a CourseFinishBean is built and uploaded through BigDataModel, with 1 as the first
      * Info argument and empty strings for corp code, user id and user name when no user is logged
      * in.
      */
     public void updateCourseStudyFinishedSuccess(String msg
             , String courseId, String sourceId, String providerCorpCode
             , String chapterId, long currentPosition,long currentStudyTime, String recordId,String resourceId,int timeToFinish) {

         LogUtil.debug("updateCourseStudySatisfyMinTimeSuccess msg:" + msg + "courseId" +courseId+"---sourceId:"+sourceId+"--providerCorpCode:"+providerCorpCode);
         mView.hideProgress();
         // msg must not be null, since equals is called on it.
         if (!msg.equals(COURSE_STUDY_FINISH_FLAG)) {
             LogUtil.debug("msg is not completed getStudyRecordList");
             CourseFinishBean bean = new CourseFinishBean(
                     new Info(1,chapterId,courseId,currentPosition,currentStudyTime,0,
                             providerCorpCode,
                             recordId,resourceId,sourceId,timeToFinish,"video"),
                     AppInfoUtil.getPackageName(),
                     (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getCorpCode(),
                     TimeUtils.date2String(new Date()),
                     Build.BRAND,"Android-VideoFinishedBug", courseId,
                     (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getUserId(),
                     (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getUserName(),
                     AppInfoUtil.getVersionName());
             new BigDataModel().uploadCourseFinishBug(bean);
         }
     }

    /**
     * Reports a study anomaly only when the server says completed while currentStudyTime is below
     * timeToFinish: for example 50 against 60 uploads a bean whose first Info argument is 0, while
     * 60 against 60 uploads nothing.
     */
    public void updateCourseRecordSuccess(String msg
            , String courseId, String sourceId, String providerCorpCode
            , String chapterId, long currentPosition,long currentStudyTime, String recordId,String resourceId,int timeToFinish) {

        if (msg.equals(COURSE_STUDY_FINISH_FLAG)) {
            if(currentStudyTime<timeToFinish){
                //上传学习异常
                CourseFinishBean bean  = new CourseFinishBean(
                        new Info(0,chapterId,courseId,currentPosition,currentStudyTime,0,
                                providerCorpCode,
                                recordId,resourceId,sourceId,timeToFinish,"video"),
                        AppInfoUtil.getPackageName(),
                        (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getCorpCode(),
                        TimeUtils.date2String(new Date()),
                        Build.BRAND,"Android-VideoFinishedBug", courseId,
                        (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getUserId(),
                        (GlobalData.getInstance().getUserInfo()==null)?"":GlobalData.getInstance().getUserInfo().getUserName(),
                        AppInfoUtil.getVersionName());
                new BigDataModel().uploadCourseFinishBug(bean);

            }
        }
        // Progress is hidden on every path, after any upload request is made.
        mView.hideProgress();
    }

    public void updateCourseRecordFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * Sends the values straight to the model, with no merge against the local database record and
     * no change to it.
     */
    public void writeRecordWhileClose(String recordId, String sourceId, String courseId,String chapterId
            , String resourceId, long currentStudyTime,Integer timeToFinish,long currentPosition,String providerCorpCode,String resourceType, long pageIndex) {
        mView.showProgress();
        mModel.writeRecordWhileClose(recordId,sourceId,courseId,chapterId,resourceId,currentStudyTime,timeToFinish,currentPosition,providerCorpCode,resourceType,pageIndex);
    }

    public void writeRecordWhileCloseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void writeRecordWhileCloseSuccess() {
        mView.hideProgress();
    }

    /**
     * Shows no progress indicator, and no success or failure handler for it appears here.
     */
    public void uploadHeartBeat(String courseId) {
        mModel.uploadHeartBeat(courseId);
    }

    /**********************************************************
     * 检查测试相关
     *********************************************************/

    /**
     * 获取室内考试题目列表
     * infixSettingId存储的是室内考试配置id
     *
     * @param infixSettingId
     */
    public void loadQuestionList(String infixSettingId) {
        mView.showProgress();
        mModel.loadQuestionList(infixSettingId);
    }

    /**
     * 加载题目列表成功
     *
     * @param elsQuestion
     * @param infixSettingId
     */
    public void loadQuestionListSuccess(List<ElsQuestion> elsQuestion, String infixSettingId) {
        mView.hideProgress();
        // Keeping the list here lets submitTestPaper read the user's choices after the exam dialog
        // is filled in.
        mQuestions = elsQuestion;
        // Any open test paper dialog is dismissed before the exam dialog is shown, so only one is
        // on screen.
        mView.dismissTestsPaperDialog();
        mView.showExamDialog(elsQuestion, infixSettingId);
    }

    /**
     * 加载题目列表失败 静默处理
     *
     * @param infixSettingId
     */
    public void loadQuestionListFailed(String infixSettingId) {
        mView.hideProgress();
    }


    /**
     * When canNotFinish is false, every question needs a choice or the submit stops with a toast;
     * when true, unanswered questions are sent with a null item id.
     */
    public void submitTestPaper(boolean canNotFinish, String infixTestSettingId) {
        // Returns with only a log warning: no toast, and no progress indicator is touched.
        if (null == mQuestions || mQuestions.size() == 0) {
            Log.w(TAG, "submitTestPaper failed ,Question is empty");
            return;
        }
        //如果是交卷操作 判断是否有未完成的题
        if (!canNotFinish) {
            // Collects 1-based question numbers: if questions 2 and 5 have no choice the builder
            // holds "2,5," and the toast gets "2,5" after the trailing comma is cut.
            StringBuilder unFinishedIds = new StringBuilder();
            for (int i = 0; i < mQuestions.size(); i++) {
                if (mQuestions.get(i).getUserChoose() == 0) {
                    unFinishedIds.append(i + 1).append(",");
                }
            }
            if (unFinishedIds.length() > 0) {
                mView.showToast(ResUtils.INSTANCE.getString(R.string.els_tests_un_finished_tips, unFinishedIds.substring(0, unFinishedIds.length() - 1)));
                return;
            }
        }
        mView.dismissTestsPaperDialog();
        // One entry per chosen item, so a question with two chosen items adds two entries for the
        // same question id.
        List<QuestionAndAnswer> answerList = new ArrayList<>();
        for (int i = 0; i < mQuestions.size(); i++) {
            int userChoose = mQuestions.get(i).getUserChoose();
            if (userChoose == 0) {
                QuestionAndAnswer question = new QuestionAndAnswer(
                        mQuestions.get(i).getQuestionId(),
                        null);
                answerList.add(question);
            } else {
                // userChoose 按位保存所选选项，逐位取出
                int j = 0;
                // Bit j maps to getQuestionItems index j: userChoose 5, binary 101, adds items 0
                // and 2 and skips 1. The loop ends once no higher bits remain, and a set bit
                // beyond the item list's size would throw.
                do {
                    int k = userChoose % 2;
                    userChoose /= 2;
                    if (k > 0) {
                        QuestionAndAnswer question = new QuestionAndAnswer(
                                mQuestions.get(i).getQuestionId(),
                                mQuestions.get(i).getQuestionItems().get(j).getItemId());
                        answerList.add(question);
                    }
                    j++;
                } while (userChoose > 0);
            }
        }
        // The progress indicator is shown only after the answer list is built and the dialog is
        // dismissed.
        mView.showProgress();
        mModel.submitTestsPaper(infixTestSettingId, answerList);
    }

    /**
     * 题目提交成功
     *
     * @param isPassed
     */
    public void submitTestPaperSuccess(boolean isPassed) {
        mView.hideProgress();
        // The view decides what to show from isPassed alone.
        mView.showTestsResult(isPassed);
    }

    /**
     * 题目提交失败 静默处理
     */
    public void submitTestPaperFailed() {
        mView.hideProgress();
    }

    /**
     * 发起获取考试结果的请求
     *
     * @param infixSettingId
     */
    public void getTestsResult(String infixSettingId) {
        // The result dialog is closed before the answer analysis is requested.
        mView.showProgress();
        mView.dismissTestResultDialog();
        mModel.getTestsResult(infixSettingId);
    }

    /**
     * 考试结果返回成功
     *
     * @param userAnswerInfos
     */
    public void getTestsResultSuccess(List<ElsTestsUserAnswerInfo> userAnswerInfos) {
        mView.hideProgress();
        // The answer analysis goes straight to the view without touching mQuestions.
        mView.showQuestionAnswerAnalysis(userAnswerInfos);
    }

    /**
     * 考试结果返回失败 静默处理
     */
    public void getTestsResultFailed() {
        mView.hideProgress();
    }

    /**
     * 考试不通过、通过点击暂时跳过按钮
     */
    public void skipTemporarily() {
        mView.dismissTestResultDialog();
    }

    /**
     * 考试不通过点击重新参加考试
     */
    public void reAttendExam() {
        mView.dismissTestResultDialog();
        // Only the view's dialog is reset; mQuestions is not reloaded here.
        mView.resetTestsPaperDialog();
    }

    /**
     * 考试通过点击重新学习
     */
    public void reStudy() {
        // Dismissing the dialog is the only step here; playback or chapter state is not touched.
        mView.dismissTestResultDialog();
    }


}
