/*
 * Robolectric tests of StatisticsAgent. They cover the upload loop against a local
 * StatisticsServer stub on port 18082, the order of batches taken from the database, and the
 * parsing of server answers and of the poll interval. setUp brings the network up, sets polling to
 * one second and starts the agent with a running Volley queue. The agent's private database,
 * scheduler, cache and helper methods are reached by reflection. Asynchronous results are polled
 * by await for up to 20 seconds.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.common.common.Network;
import com.common.common.Settings;
import com.common.stub.StatisticsServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {
    private StatisticsAgent agent;
    private StatisticsDbHelper db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Network.up(true);
        // eventfreq_s is in seconds, so 1 gives the 1000 ms interval asserted later and keeps the
        // upload loop fast.
        Settings.put("eventfreq_s", "1");
        // A real, uncached queue with one network thread. Responses are delivered on its own
        // executor rather than the paused main looper, so they arrive while the test thread
        // sleeps.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        agent = StatisticsAgent.init(app, queue, Executors.newSingleThreadExecutor());
        db = ReflectionHelpers.getField(agent, "database");
    }

    @After
    public void stopPolling() throws Exception {
        // Stops the agent's polling scheduler and clears the field after each test, so no upload
        // from one test spills into the next.
        ScheduledExecutorService scheduler = ReflectionHelpers.getField(agent, "scheduler");
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler.awaitTermination(15, TimeUnit.SECONDS);
            ReflectionHelpers.setField(agent, "scheduler", null);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries every 100 ms, up to 200 times; the final assert makes a timeout fail with the
        // condition still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eventsGoUpEncryptedAndStayWhileOfflineOrRefused() throws Exception {
        StatisticsServer server = new StatisticsServer(18082).start();
        StatisticsAgent.onEventById("level_start");
        StatisticsAgent.onDurationById("play", 1200);
        agent.onAppStart(RuntimeEnvironment.getApplication());
        // Both events recorded before onAppStart are expected to go up in a single request,
        // leaving no unuploaded rows.
        await(() -> server.received.size() == 1 && db.queryNotUploaded(1, 100).isEmpty());
        // Each request carries statVer, a sign of 32 lowercase hex characters and a non-empty
        // ENCODE_DATA field.
        assertEquals("3.2", server.received.get(0).get("statVer"));
        assertTrue(server.received.get(0).get("sign").matches("[0-9a-f]{32}"));
        assertTrue(server.received.get(0).get("ENCODE_DATA").length() > 0);

        Network.up(false);
        StatisticsAgent.onEventLabel("shop", "open");
        StatisticsAgent.onEventLabel("shop", "open");
        // While offline, two identical label events are expected to merge into one stored row
        // whose times is 2.
        await(() -> db.queryNotUploaded(1, 100).size() == 1);
        assertEquals(Integer.valueOf(2), db.queryNotUploaded(1, 100).get(0).getTimes());
        Network.up(true);
        // Back online, the next poll sends that row as the second request.
        await(() -> server.received.size() == 2 && db.queryNotUploaded(1, 100).isEmpty());

        server.stop();
        StatisticsAgent.onEventCount("gift", 3);
        // With the server stopped, the send fails and the row is expected to show up among the
        // failed rows.
        await(() -> !db.queryFailed(1).isEmpty());
        // A new server on the same port receives the retry, which must clear the failed rows
        // without leaving unuploaded ones.
        StatisticsServer back = new StatisticsServer(18082).start();
        try {
            await(() -> back.received.size() == 1 && db.queryFailed(1).isEmpty());
            assertTrue(db.queryNotUploaded(1, 100).isEmpty());
        } finally {
            back.stop();
        }
    }

    /**
     * Builds a row with status 1 whose ver, upid and date are the fields the batching test varies.
     */
    private static StatisticsBean row(String uuid, String ver, String upid, String date) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(uuid);
        bean.setEvent("e");
        bean.setStatus(1);
        bean.setVer(ver);
        bean.setUpid(upid);
        bean.setDate(date);
        bean.setTstamp(1700000000L);
        return bean;
    }

    /**
     * Calls the private takeUploadBatch and deletes what it returned, so the next call moves on to
     * the next group.
     */
    private List<StatisticsBean> takeBatch() {
        List<StatisticsBean> batch = ReflectionHelpers.callInstanceMethod(agent, "takeUploadBatch");
        db.deleteBatch(batch);
        return batch;
    }

    @Test
    public void batchesComeFailedFirstThenPreviousVersionThenNewWithRepairedDates() {
        // failedCache is cleared first, and the order is then expected to follow only from the
        // rows inserted here.
        ReflectionHelpers.setField(agent, "failedCache", null);
        db.insertBatch(Arrays.asList(row("new", "1.0.0", null, "20240105"), row("old", "0.9.0", null, "2024-1-5"),
                row("failed", "1.0.0", "u1", "20240105")));

        // Expected order: the row with an upid first, then the older-ver row, then the current-ver
        // row.
        assertEquals("failed", takeBatch().get(0).getUuid());
        StatisticsBean old = takeBatch().get(0);
        assertEquals("old", old.getUuid());
        // The older row's malformed date is expected to be replaced, and it is given a
        // 32-character upid.
        assertEquals("20231115", old.getDate());
        assertEquals(32, old.getUpid().length());
        assertEquals("new", takeBatch().get(0).getUuid());
    }

    @Test
    public void theServerAnswerAndThePollIntervalAreRead() {
        // parseResult returns the code field as a string, and "-1" for a null answer.
        assertEquals("0", ReflectionHelpers.callInstanceMethod(agent, "parseResult", ClassParameter.from(String.class, "{\"code\":0}")));
        assertEquals("-1", ReflectionHelpers.callInstanceMethod(agent, "parseResult", ClassParameter.from(String.class, "{\"code\":-1}")));
        assertEquals("500", ReflectionHelpers.callInstanceMethod(agent, "parseResult", ClassParameter.from(String.class, "{\"code\":500,\"msg\":\"error 10\"}")));
        assertEquals("-1", ReflectionHelpers.callInstanceMethod(agent, "parseResult", ClassParameter.from(String.class, null)));

        // The interval is eventfreq_s converted to milliseconds; a non-numeric or empty value
        // falls back to 60000 ms.
        assertEquals(1000L, (long) ReflectionHelpers.callInstanceMethod(agent, "getPollInterval"));
        Settings.put("eventfreq_s", "soon");
        assertEquals(60000L, (long) ReflectionHelpers.callInstanceMethod(agent, "getPollInterval"));
        Settings.put("eventfreq_s", "");
        assertEquals(60000L, (long) ReflectionHelpers.callInstanceMethod(agent, "getPollInterval"));

        // After init with a null queue, getRequestQueue is expected to build a queue once and
        // return that same instance afterwards; stopping it keeps any threads it started from
        // outliving the test.
        StatisticsAgent.init(RuntimeEnvironment.getApplication(), null, Executors.newSingleThreadExecutor());
        RequestQueue own = ReflectionHelpers.callInstanceMethod(agent, "getRequestQueue");
        assertSame(own, ReflectionHelpers.callInstanceMethod(agent, "getRequestQueue"));
        own.stop();
    }
}
