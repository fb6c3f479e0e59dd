/*
 * Robolectric tests that start a local server, open the course detail screen and drive it end to
 * end through the presenter and the dialogs. setUp waits until all three video rows are listed.
 * The first test covers startup before and after login, the second the video, record and heartbeat
 * requests, and the third the exam flow. Every check that depends on a server reply goes through
 * waitFor, because replies reach the main thread asynchronously.
 */
package com.galmetra.android.defaults.els;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;

import com.ainemo.sdk.otf.*;
import com.galmetra.android.defaults.*;
import com.galmetra.android.defaults.app.business.init.*;
import com.galmetra.android.defaults.see.util.*;
import com.galmetra.lib.base.*;
import com.galmetra.lib.base.api.*;
import com.galmetra.lib.base.bean.*;
import com.galmetra.lib.base.dao.*;
import com.galmetra.lib.base.utils.*;
import com.google.gson.*;
import com.vhall.business.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

import stubserver.*;

import java.io.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import static stubserver.StandInServer.*;

// Study time needed on the server: r1 300 s, r2 100 s, r3 200 s.
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {

    /**
     * Robolectric's application, used for the cache directory, service checks and init calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ElsDetailAliActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; tearDown stops it.
        server = StandInServer.start();
        open("c1");
        // Three rows means the chapter reply has arrived and the adapter is filled.
        waitFor(() -> activity.rows.getCount() == 3);
    }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void startsBeforeAndAfterLogin() throws Exception {
        // Puts a file in the ar cache folder so the next step can be checked to clear it.
        File arFile = new File(app.getCacheDir(), SeeUtil.AR_DIR + "/scene.tmp");
        assertTrue(arFile.getParentFile().mkdirs() && arFile.createNewFile());
        InitCenter.initBeforeLogin(app);
        // Before login, the base URL points at the local server and the ar folder has been
        // emptied.
        assertTrue(UrlConstant.INSTANCE.getBASE_URL().startsWith("https://localhost:") && !arFile.exists());
        InitCenter.initAfterLogin(app);
        // With no keys in the cloud settings, after-login init leaves both SDKs unconfigured.
        assertTrue(VhallSDK.appKey == null && NemoSDK.getInstance().settings == null);
        // vhall-key and nemo-key as Base64 of DES with "YOUR_DES" (openssl enc -des-ecb -base64)
        String keys = "{\"thirdProductVO\":{\"vhallAppKey\":\"eXtZipRjUnhU8+P5zGMJJh==\",\"vhallAppSecretKey\":\"eXtZipRjUnhU8+P5zGMJJh==\",\"nemoAppKey\":\"8jk+7s8/UR4gmSXINCkWzU==\"}}";
        // Loads encrypted keys into GlobalData, so the next init decodes and applies them.
        GlobalData.getInstance().setCloudSetting(new Gson().fromJson(keys, CloudSettingBean.class));
        InitCenter.initAfterLogin(app);
        assertEquals("vhall-key nemo-key cloud.xylink.com", VhallSDK.appKey + " " + NemoSDK.getInstance().settings.appKey + " " + NemoSDK.getInstance().settings.privateCloudAddress);
        // After-login init also starts a service.
        assertNotNull(shadowOf(app).getNextStartedService());
        // Waits until the session heartbeat arrives carrying user id u1.
        waitFor(() -> server.received.containsKey("/session/heartbeat") && server.received.get("/session/heartbeat").get(0).userId.equals("u1"));
        NemoSDK.getInstance().settings = null;
        // With the second SDK's settings cleared and SDK_INT forced to 22, init leaves that SDK
        // unconfigured.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        InitCenter.initAfterLogin(app);
        assertNull(NemoSDK.getInstance().settings);
        // A stored CURRENTENV holding the text null makes before-login init fall back to the fixed
        // tenant URL.
        TbcSPUtils.getSP().edit().putString("CURRENTENV", "null").commit();
        InitCenter.initBeforeLogin(app);
        assertEquals("https://tenant.example", UrlConstant.INSTANCE.getBASE_URL());
    }

    // also the README's start: it prints what the screen lists
    @Test
    public void screenListsVideosPlaysAndRecords() throws Exception {
        // Reads the three rows in order; every row shows 0 s at this point.
        String rows = activity.rows.getItem(0) + "\n" + activity.rows.getItem(1) + "\n" + activity.rows.getItem(2);
        System.out.println(rows);
        assertEquals("Basics · Intro (0 s)\nBasics · Setup (0 s)\nPractice · Drill (0 s)", rows);
        // Tapping row 1 requests authorization for the Setup video; the reply sets the current
        // label and playAuth.
        shadowOf((ListView) activity.findViewById(R.id.videos)).performItemClick(1);
        waitFor(() -> activity.playAuth != null);
        assertEquals("Setup v2-1", ((TextView) activity.findViewById(R.id.current)).getText() + " " + activity.playAuth.getPlayAuth());
        // Two updates for r1, with positions 90 and then 70.
        activity.presenter.updateCourseRecord(false, "rec", "s1", "c1", "ch", "r1", 30, 300, 90, "corp", "video", 0);
        activity.presenter.updateCourseRecord(true, "rec", "s1", "c1", "ch", "r1", 50, 300, 70, "corp", "video", 0);
        // Neither update leaves a local row for r1.
        assertNull(AppRemoteDatabase.Companion.getInstance().queryCourseStudyRecordByResourceId("r1"));
        // A close-time write for r2 at position 42, then a course heartbeat.
        activity.presenter.writeRecordWhileClose("rec", "s1", "c1", "ch", "r2", 30, 100, 42, "corp", "video", 0);
        activity.presenter.uploadHeartBeat("c1");
        // Waits until the server holds records for r1 and r2 and has received the course
        // heartbeat.
        waitFor(() -> server.records.containsKey("r1") && server.records.containsKey("r2") && server.received.containsKey("/els/heartbeat"));
        // With user info cleared, the wait below expects exactly two course-finish reports after
        // these two calls.
        GlobalData.getInstance().setUserInfo(null);
        activity.presenter.updateCourseRecord(true, "rec", "s1", "c1", "ch", "r2", 120, 300, 0, "corp", "video", 0);
        activity.presenter.updateCourseStudyFinished(true, "rec", "s1", "c1", "ch", "r3", 10, 200, 0, "corp", "video", 0);
        waitFor(() -> server.received.containsKey("/bigdata/courseFinishBug") && server.received.get("/bigdata/courseFinishBug").size() == 2);
        activity.presenter.getStudyRecordList("c1", "s1", "corp");
        // Reloading the records shows Intro at 90 s and Setup at 42 s, the first positions sent
        // for r1 and r2.
        waitFor(() -> activity.rows.getItem(0).equals("Basics · Intro (90 s)") && activity.rows.getItem(1).equals("Basics · Setup (42 s)"));
        // Unknown course c9 brings the server message as a toast and the failure label.
        open("c9");
        waitFor(() -> "not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Course not loaded", ((TextView) activity.findViewById(R.id.current)).getText().toString());
    }

    @Test
    public void examBlocksUnansweredFailsRetakesThenPasses() throws Exception {
        // Loading exam e1 opens the paper dialog.
        activity.presenter.loadQuestionList("e1");
        waitFor(() -> activity.paperDialog != null);
        submit(1);
        // With only item 1 chosen, submit is blocked by a toast and the paper stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().equals("Answer question 2 first") && activity.paperDialog.isShowing());
        // Item 1 is still checked, so adding item 2 lets the paper go through, and it is graded as
        // not passed.
        submit(2);
        waitFor(() -> result("Not passed"));
        // Retake on the result dialog leads to a fresh paper.
        activity.resultDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.paperDialog.isShowing());
        // The reset cleared every choice, so submit names both questions.
        submit();
        assertEquals("Answer question 1,2 first", ShadowToast.getTextOfLatestToast());
        submit(1, 2, 4);
        waitFor(() -> result("Passed"));
        // View answers opens the analysis; in question 2 the user's answers match the right ones.
        activity.resultDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2. Even numbers\nYours: A, C · Right: A, C · right"));
    }

    /**
     * Clicks each flat item index, toggling its choice, then presses submit.
     */
    private void submit(int... items) {
        for (int item : items) shadowOf(activity.paperDialog).clickOnItem(item);
        activity.paperDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * True once a result dialog exists and its message equals text.
     */
    private boolean result(String text) {
        return activity.resultDialog != null && text.equals(shadowOf(activity.resultDialog).getMessage().toString());
    }

    /**
     * Builds and fully sets up a new activity with only a courseId extra, replacing the field.
     */
    private void open(String courseId) {
        activity = Robolectric.buildActivity(ElsDetailAliActivity.class, new Intent(app, ElsDetailAliActivity.class).putExtra("courseId", courseId)).setup().get();
    }
}
