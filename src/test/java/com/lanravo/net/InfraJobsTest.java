/*
 * Robolectric tests that point HttpCacheUtil and the crash handler at an in-process HttpServer.
 * The server records each request's path and body, and answers with JSON whose ret comes from
 * answerRet and whose data.n is the number of requests seen so far. A cached answer therefore
 * shows up as a repeated n, and the size of bodies shows how many requests actually went out. The
 * server is created before each test and stopped after it; the last test uses JobEnv's app server
 * instead and reads the reports that server stored.
 */
package com.lanravo.net;

import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.base.BaseDefine;
import com.lanravo.pregnancypartner.JobEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP cache (HttpCacheUtil + HttpCacheDao) and the crash reports (CrashHandler), against a recording server. */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    private HttpServer server;
    private String base;
    /**
     * Each request the server saw, as path plus "?" plus body. The list is synchronized because
     * the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * volatile, so a value set on the test thread is seen by the handler thread; tests set it to
     * "-1" to make the answers failures.
     */
    private volatile String answerRet = "0";

    @Before
    public void record() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(ex.getRequestURI() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // n is the size of bodies after this request was added, so the first answer carries n
            // 1 and the second n 2.
            byte[] out = ("{\"ret\":\"" + answerRet + "\",\"msg\":\"\",\"data\":{\"n\":" + bodies.size() + "}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** One HttpCacheUtil.doPost as the screens make it; returns {cacheResult, result}. */
    private String[] post(String path, int cacheMinutes) throws Exception {
        // Slot 0 takes the cached answer from onCacheLoad, slot 1 the network result, and slot 2
        // records completion as "done" or "exception"; the caller gets all three slots.
        final String[] got = new String[3];
        HttpCacheUtil.getInstance().doPost(1, base + path, new HashMap<>(Collections.singletonMap("id", "1")), cacheMinutes, new HttpCacheListener() {
            public void onStart(int total) { }
            public void onException(HttpResponse r) { got[2] = "exception"; }
            public void onSuccess(HttpResponse r) { got[1] = r.result; got[2] = "done"; }
            public void onCacheLoad(HttpResponse r) { got[0] = r.cacheResult; }
        });
        // Waits until success or an exception is reported; onCacheLoad alone does not end the
        // wait.
        assertTrue(JobEnv.await(() -> got[2] != null));
        return got;
    }

    @Test
    public void cacheAnswersWithinItsTimeAndStoresOnlySuccess() throws Exception {
        // First call: nothing is cached yet, so slot 0 stays null and the network answers with n
        // 1.
        String[] first = post("/cached", 5);
        assertNull(first[0]);
        assertTrue(first[1].contains("\"n\":1"));
        // A second call within the 5 minutes gets the first answer as both cache and result, and
        // sends nothing new to the server.
        String[] fresh = post("/cached", 5);
        assertEquals(first[1], fresh[0]);
        assertEquals(first[1], fresh[1]);
        assertEquals(1, bodies.size());
        String[] always = post("/cached", 0); // cache time 0: shown first, then asked again
        assertEquals(first[1], always[0]);
        // Cache time 0 still delivers the stored answer first, but a new request also goes out and
        // is answered with n 2.
        assertTrue(always[1].contains("\"n\":2"));

        // Once ret is -1, answers are failures and are not cached, so the second /failed call gets
        // no cached value. The bodies total 4: two for /cached (the fresh call sent none) and two
        // for /failed.
        answerRet = "-1";
        post("/failed", 5);
        assertNull(post("/failed", 5)[0]);
        assertEquals(4, bodies.size());
    }

    /** Fault: a POST whose answer was lost (connection closed after it was sent) was sent twice more by the client's retries. */
    @Test
    public void postWhoseAnswerIsLostIsSentOnce() throws Exception {
        // This handler records the body and then throws, so the connection closes with no answer
        // after the request has arrived.
        server.createContext("/lost", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            throw new java.io.IOException("connection lost");
        });
        assertEquals("exception", post("/lost", 0)[2]);
        // A single recorded body means the client never re-sent the POST.
        assertEquals(1, bodies.size());
    }

    @Test
    public void pictureRequestCarriesTheCallersParams() throws Exception {
        final boolean[] done = new boolean[1];
        // The picture request carries a type parameter, so the query it sends can be checked.
        HttpCacheUtil.getInstance().doGetBitMap(2, base + "/code", new HashMap<>(Collections.singletonMap("type", "3")), new HttpCacheListener() {
            public void onStart(int total) { }
            public void onException(HttpResponse r) { done[0] = true; }
            public void onSuccess(HttpResponse r) { done[0] = true; }
            public void onCacheLoad(HttpResponse r) { }
        });
        assertTrue(JobEnv.await(() -> done[0]));
        // Each entry is recorded as URI plus "?" plus body, so this prefix means type=3 is the
        // first query parameter of the request, with more parameters after it.
        assertTrue(bodies.get(0).startsWith("/code?type=3&"));
    }

    @Test
    public void crashOnAWorkerThreadIsReported() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // BaseDefine.host is a static shared across tests, so it is pointed at the recording
        // server and restored in finally, even if an assertion fails.
        String host = BaseDefine.host;
        BaseDefine.host = base;
        try {
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom-on-a-worker"); }, "worker");
            worker.start();
            worker.join();
            // The report arrives only after the worker has died, so the test waits for the first
            // body.
            assertTrue(JobEnv.await(() -> !bodies.isEmpty()));
            // The body is URL-encoded; decoding it lets the exception text and the client
            // parameter be searched.
            String report = java.net.URLDecoder.decode(bodies.get(0), "UTF-8");
            assertTrue(report.startsWith("/tool/exception/add?"));
            assertTrue(report.contains("boom-on-a-worker"));
            assertTrue(report.contains("client=preg"));
        } finally {
            BaseDefine.host = host;
        }
    }

    @Test
    public void crashBeforeLogInIsStoredByTheAppServer() throws Exception {
        JobEnv.server();
        java.net.HttpURLConnection out = (java.net.HttpURLConnection) new java.net.URL(BaseDefine.host + "/user/member/logout").openConnection();
        out.setRequestMethod("POST");
        assertEquals(200, out.getResponseCode()); // signed out at the server, and no session stored here
        // Sets up the stored preferences through JobEnv before the crash happens.
        JobEnv.prefs();
        Thread worker = new Thread(() -> { throw new IllegalStateException("boom-before-login"); }, "worker");
        worker.start();
        worker.join();
        // The stub server's reports collection is fetched by reflection. The wait below polls this
        // same list object, so it relies on the server adding to that list in place.
        List<java.util.Map<String, Object>> reports = org.robolectric.util.ReflectionHelpers.callStaticMethod(server.StubServer.class, "coll",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "reports"));
        assertTrue(JobEnv.await(() -> {
            synchronized (server.StubServer.class) { // the server's lock over its state
                // The wait passes once any stored report's exception field contains the thrown
                // message.
                return reports.stream().anyMatch(r -> String.valueOf(r.get("exception")).contains("boom-before-login"));
            }
        }));
    }
}
