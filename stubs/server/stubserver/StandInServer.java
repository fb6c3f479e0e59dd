/*
 * Runs an HTTPS server on a free localhost port that answers the app's /els requests from
 * course.json data held in memory, logging each parsed request body under its path in received.
 * start() builds it, stores its port as the app's host setting, runs pre-login init and sets user
 * u1; waitFor then idles the main looper up to 500 times, 10 ms apart. Replies carry code 0 with
 * data, or 404 when a handler throws, as for an unknown course or exam id.
 */
package stubserver;

import com.galmetra.android.defaults.app.business.init.*;
import com.galmetra.android.defaults.els.domain.*;
import com.galmetra.lib.base.*;
import com.galmetra.lib.base.utils.*;
import com.google.gson.*;
import com.sun.net.httpserver.*;

import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import javax.net.ssl.*;

// Stand-in for the app's backend: HTTPS on localhost, data in memory from course.json.
public class StandInServer {

    static class Seed {
        Map<String, List<AliChapterInfo>> courses;
        Map<String, List<ElsQuestion>> exams;
        Map<String, Long> timeToFinish;
        Map<String, List<String>> rightItems;
    }

    public static class Body {
        public String courseId, resourceId, resourceRelId, infixSettingId, userId;
        public long currentPosition, currentStudyTime;
        public List<Map<String, String>> answers;
    }

    public final Map<String, List<Body>> received = new HashMap<>();
    public final Map<String, Body> records = new HashMap<>();
    private final Map<String, List<Map<String, String>>> answers = new HashMap<>();
    private final Gson gson = new Gson();
    private final Seed seed;
    private final HttpsServer server;

    private StandInServer() throws Exception {
        seed = gson.fromJson(new FileReader("stubs/server/course.json"), Seed.class);
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    // points the app at a new server, logged in as u1
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        TbcSPUtils.getSP().edit().putString("CURRENTENV", "{\"host\":\"localhost:" + server.server.getAddress().getPort() + "\"}").commit();
        InitCenter.initBeforeLogin(RuntimeEnvironment.getApplication());
        GlobalData.getInstance().setUserInfo(server.gson.fromJson("{\"userId\":\"u1\"}", GlobalData.UserInfo.class));
        return server;
    }

    // runs the main looper until done
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) throw new AssertionError("no reply in time");
    }

    public void stop() { server.stop(0); }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Body in = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Body.class);
        String path = exchange.getRequestURI().getPath();
        received.computeIfAbsent(path, key -> new ArrayList<>()).add(in);
        Map<String, Object> out = new HashMap<>();
        try {
            out.put("data", reply(path, in));
            out.put("code", 0);
        } catch (RuntimeException unknownId) {
            out.put("code", 404);
            out.put("message", "not found");
        }
        byte[] body = gson.toJson(out).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object reply(String path, Body in) {
        switch (path) {
            case "/els/chapters":
                return Objects.requireNonNull(seed.courses.get(in.courseId));
            case "/els/records":
                return records.values().stream().filter(record -> record.courseId.equals(in.courseId)).collect(Collectors.toList());
            case "/els/playAuth":
                return Collections.singletonMap("playAuth", in.resourceRelId + "-" + received.get(path).size());
            case "/els/record/update":
            case "/els/record/finished":
                return keep(in).currentStudyTime >= seed.timeToFinish.get(in.resourceId) ? "completed" : "studying";
            case "/els/record/close":
                keep(in);
                return null;
            case "/els/exam/questions":
                return Objects.requireNonNull(seed.exams.get(in.infixSettingId));
            case "/els/exam/submit":
                answers.put(in.infixSettingId, in.answers);
                return result(in.infixSettingId).stream().allMatch(ElsTestsUserAnswerInfo::isRight);
            case "/els/exam/result":
                return result(in.infixSettingId);
            default:
                return null;
        }
    }

    // keeps per video the larger position and study time
    private Body keep(Body in) {
        Body kept = records.put(in.resourceId, in);
        if (kept != null) {
            in.currentPosition = Math.max(in.currentPosition, kept.currentPosition);
            in.currentStudyTime = Math.max(in.currentStudyTime, kept.currentStudyTime);
        }
        return in;
    }

    private List<ElsTestsUserAnswerInfo> result(String exam) {
        List<ElsTestsUserAnswerInfo> rows = new ArrayList<>();
        for (ElsQuestion question : seed.exams.get(exam)) {
            List<String> chosen = answers.get(exam).stream().filter(answer -> question.getQuestionId().equals(answer.get("questionId")))
                    .map(answer -> answer.get("itemId")).filter(Objects::nonNull).collect(Collectors.toList());
            List<String> right = seed.rightItems.get(question.getQuestionId());
            rows.add(new ElsTestsUserAnswerInfo(question.getTitle(), chosen, right, chosen.equals(right)));
        }
        return rows;
    }
}
