/*
 * Shows one course as a list with one row per video of every chapter, each with its last saved
 * position. Tapping a row asks for a play authorization, and the screen also runs a
 * multiple-choice exam in dialogs. onCreate reads courseId, sourceId and providerCorpCode from the
 * intent and sends the chapter and study-record requests together. Their replies can arrive in
 * either order, so each one stores its own data and rebuilds all rows from both. Results reach the
 * screen through the ElsDetailAliView methods, and exam choices are kept as bit masks in each
 * ElsQuestion's userChoose.
 */
package com.galmetra.android.defaults.els;

import android.app.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;

import com.galmetra.android.defaults.*;
import com.galmetra.android.defaults.app.business.domain.*;
import com.galmetra.android.defaults.els.domain.*;
import com.galmetra.android.defaults.els.presenter.*;
import com.galmetra.android.defaults.els.view.*;

import java.util.*;

public class ElsDetailAliActivity extends Activity implements ElsDetailAliView {

    /**
     * Package-visible, like playAuth, rows and both dialogs, which CourseStudyTest reads directly;
     * created in onCreate before any row can be tapped.
     */
    ElsDetailAliPresenter presenter;
    /**
     * Latest play authorization; null until the first reply, then replaced by both
     * showVideoPlayAuth and refreshVideoPlayAuth.
     */
    AliplayAuthInfo playAuth;
    /**
     * One display string per video; position i here always matches position i in rowVideos,
     * because showRows fills both in one loop.
     */
    ArrayAdapter<String> rows;
    /**
     * Starts empty, so showRows works when the records arrive before the chapters.
     */
    private List<AliChapterInfo> chapters = new ArrayList<>();
    private final List<AliVideoInfo> rowVideos = new ArrayList<>();
    /**
     * Maps a video's resourceId to its last position; entries are only added or overwritten, never
     * removed.
     */
    private final Map<String, Long> positions = new HashMap<>();
    /**
     * Kept with infixSettingId so resetTestsPaperDialog can clear the choices and rebuild the same
     * paper.
     */
    private List<ElsQuestion> questions;
    private String infixSettingId;
    AlertDialog paperDialog;
    AlertDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_detail);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.videos);
        list.setAdapter(rows);
        // The tapped index selects the video from rowVideos, which is aligned with the adapter
        // rows, and passes both its resourceRelId and the whole video.
        list.setOnItemClickListener((parent, view, position, id) ->
                presenter.getVideoPlayAuth(rowVideos.get(position).getResourceRelId(), rowVideos.get(position)));
        // Any of these extras may be missing and then reads as null; the test passes only
        // courseId.
        String courseId = getIntent().getStringExtra("courseId");
        String sourceId = getIntent().getStringExtra("sourceId");
        String providerCorpCode = getIntent().getStringExtra("providerCorpCode");
        presenter = new ElsDetailAliPresenter(this);
        // The two requests below are sent without waiting for each other.
        presenter.getCourseInfo(courseId, sourceId, providerCorpCode);
        presenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
    }

    @Override
    public void showProgress() { findViewById(R.id.progress).setVisibility(View.VISIBLE); }

    @Override
    public void hideProgress() { findViewById(R.id.progress).setVisibility(View.GONE); }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) { showToast(errorInfo.getMessage()); }

    @Override
    public void showToast(String msg) { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); }

    @Override
    public void getCourseInfoFailed() { ((TextView) findViewById(R.id.current)).setText(R.string.els_course_info_failed); }

    @Override
    public void showAliChapterList(List<AliChapterInfo> chapters) {
        this.chapters = chapters;
        showRows();
    }

    /**
     * A later record for the same resource overwrites the earlier position; for example, a record
     * of r1 at 90 makes the Intro row read 90 s after the rebuild.
     */
    @Override
    public void showStudyRecordList(List<AliplayRecordInfo> records) {
        for (AliplayRecordInfo record : records) positions.put(record.getResourceId(), record.getCurrentPosition());
        showRows();
    }

    /**
     * Clears and refills both lists in chapter order, then video order, so a call after either
     * reply gives the same rows; a video with no record shows 0.
     */
    private void showRows() {
        rows.clear();
        rowVideos.clear();
        for (AliChapterInfo chapter : chapters) {
            for (AliVideoInfo video : chapter.getResourceDTOS()) {
                Long position = positions.get(video.getResourceId());
                rowVideos.add(video);
                // Format arguments are the chapter name, the video name and the saved position.
                rows.add(getString(R.string.els_video_row, chapter.getChapterName(), video.getName(), position == null ? 0 : position));
            }
        }
    }

    @Override
    public void showVideoPlayAuth(AliplayAuthInfo authInfo, AliVideoInfo videoInfo) {
        ((TextView) findViewById(R.id.current)).setText(videoInfo.getName());
        playAuth = authInfo;
    }

    @Override
    public void refreshVideoPlayAuth(AliplayAuthInfo authInfo) { playAuth = authInfo; }

    /**
     * Flattens every question's items into one list of "title: content" strings, so a dialog index
     * runs across questions; with questions of 3 and 2 items, index 4 is the second item of
     * question 2.
     */
    @Override
    public void showExamDialog(List<ElsQuestion> questions, String infixSettingId) {
        this.questions = questions;
        this.infixSettingId = infixSettingId;
        List<String> items = new ArrayList<>();
        for (ElsQuestion question : questions) {
            for (QuestionItem item : question.getQuestionItems()) items.add(question.getTitle() + ": " + item.getContent());
        }
        // The positive button gets a null listener here and its real one after show(), because
        // getButton returns the button only once the dialog is shown.
        paperDialog = new AlertDialog.Builder(this).setTitle(R.string.els_tests_title)
                .setMultiChoiceItems(items.toArray(new String[0]), null, (dialog, which, checked) -> {
                    // Walks the questions, taking off each earlier question's item count until the
                    // index falls inside one.
                    for (ElsQuestion question : questions) {
                        if (which < question.getQuestionItems().size()) {
                            // The bit is the item's position within its own question: item 0 gives
                            // 1, item 2 gives 4.
                            int bit = 1 << which;
                            // Checking sets the bit and unchecking clears it. Tracing sizes 3 and
                            // 2 with which = 4: 4 is not below 3, so which becomes 1; 1 is below
                            // 2, so bit 2 is set in question 2.
                            question.setUserChoose(checked ? question.getUserChoose() | bit : question.getUserChoose() & ~bit);
                            return;
                        }
                        which -= question.getQuestionItems().size();
                    }
                })
                .setPositiveButton(R.string.els_tests_submit, null).setCancelable(false).show();
        // no dismiss on click: a blocked submit leaves the paper open
        paperDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> presenter.submitTestPaper(false, infixSettingId));
    }

    @Override
    public void dismissTestsPaperDialog() {
        // Null-guarded, since it may be called before any paper has been built.
        if (paperDialog != null) paperDialog.dismiss();
    }

    /**
     * Needs showExamDialog to have run first, because questions is null before that.
     */
    @Override
    public void resetTestsPaperDialog() {
        // Clears every question's mask, so the fresh dialog starts with nothing chosen and its own
        // null checked array matches the data.
        for (ElsQuestion question : questions) question.setUserChoose(0);
        showExamDialog(questions, infixSettingId);
    }

    /**
     * A pass offers restudy and a fail offers retake; both offer skip and viewing the answers for
     * the stored infixSettingId.
     */
    @Override
    public void showTestsResult(boolean isPassed) {
        resultDialog = new AlertDialog.Builder(this).setMessage(isPassed ? R.string.els_tests_passed : R.string.els_tests_failed)
                .setPositiveButton(isPassed ? R.string.els_tests_restudy : R.string.els_tests_retake,
                        isPassed ? (dialog, which) -> presenter.reStudy() : (dialog, which) -> presenter.reAttendExam())
                .setNeutralButton(R.string.els_tests_skip, (dialog, which) -> presenter.skipTemporarily())
                .setNegativeButton(R.string.els_tests_view_answers, (dialog, which) -> presenter.getTestsResult(infixSettingId))
                .setCancelable(false).show();
    }

    @Override
    public void dismissTestResultDialog() {
        if (resultDialog != null) resultDialog.dismiss();
    }

    /**
     * Builds one formatted block per answer, numbered from 1, joining the user's and the right
     * answers with commas; the test reads "2. Even numbers" followed by "Yours: A, C".
     */
    @Override
    public void showQuestionAnswerAnalysis(List<ElsTestsUserAnswerInfo> userAnswerInfos) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < userAnswerInfos.size(); i++) {
            ElsTestsUserAnswerInfo info = userAnswerInfos.get(i);
            text.append(getString(R.string.els_tests_analysis_row, i + 1, info.getTitle(), TextUtils.join(", ", info.getUserAnswers()),
                    TextUtils.join(", ", info.getRightAnswers()), getString(info.isRight() ? R.string.els_tests_right : R.string.els_tests_wrong)));
        }
        new AlertDialog.Builder(this).setTitle(R.string.els_tests_analysis).setMessage(text).show();
    }
}
