/*
 * Drives the SDK under Robolectric against local servers and prints one numbered line per stage.
 * The stages run in order: a notice page in WebviewAct, then a subscription status query to the
 * pay server on port 18081, then statistics events sent through a Volley queue to the server on
 * 18082 followed by a count of the rows left in the local database, then ad events through
 * EventCollector to the server on 18083, then two HTTPS fetches that carry an ETag, and finally a
 * re-login. Each server is started just before its stage and stopped right after it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.common.ad.googlepay.PayConstant;
import com.common.ad.googlepay.PayNetUtil;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.common.Network;
import com.common.common.Views;
import com.common.common.WebviewAct;
import com.common.common.login.LoginHelper;
import com.common.common.statistic.StatisticsAgent;
import com.common.stub.PayServer;
import com.common.stub.StatisticsServer;
import com.fyber.inneractive.sdk.network.EventCollector;
import com.fyber.inneractive.stub.AdEventServer;
import com.google.gson.Gson;
import com.yandex.metrica.networktasks.api.CacheControlHttpsConnectionPerformer;
import com.yandex.metrica.networktasks.api.Client;
import com.yandex.metrica.stub.HttpsResourceServer;

import httpclient.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the SDK as a game would, with the stand-ins of stubs/ up, and prints what each part did.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Network.up(true);

        // The intent carries both an online and an offline URL. WebviewAct decides which one to
        // load, and the next print shows whichever URL was last passed to the WebView.
        Intent page = new Intent(app, WebviewAct.class)
                .putExtra("onlineUrl", "https://example.com/notice").putExtra("offlineUrl", "file:///android_asset/notice.html");
        // setup() takes the activity through create, start and resume, so its WebView exists and
        // has been told what to load before the lookup below.
        WebviewAct act = Robolectric.buildActivity(WebviewAct.class, page).setup().get();
        // Finds the WebView by its type in the activity's view tree, so no resource id is needed.
        WebView web = (WebView) Views.find(act.getWindow().getDecorView(), v -> v instanceof WebView);
        // Robolectric's shadow records the URL given to loadUrl without fetching a page, so this
        // prints the URL the activity chose.
        System.out.println("1. web page loaded: " + shadowOf(web).getLastLoadedUrl());

        PayServer pay = new PayServer(18081).start();
        // Both ids appear in the PayConstant catalog, so neither lookup returns null. Each entry's
        // sku equals its payId, so the skus sent below are these same strings.
        PayConstant.PayItem weekly = PayConstant.PayItem.getItemByPayId("warriors.game.saga.strategy.evolution.weeklysubscription");
        PayConstant.PayItem monthly = PayConstant.PayItem.getItemByPayId("warriors.game.saga.strategy.evolution.monthlysubscription");
        // The future hands the asynchronous callback's result to this thread. Both callbacks
        // complete it, so the get below returns on success or on failure.
        CompletableFuture<String> subs = new CompletableFuture<>();
        PayNetUtil.querySubStatus(Arrays.asList(new QuerySubsRequest.QueryItem(weekly.sku, "token-1"),
                new QuerySubsRequest.QueryItem(monthly.sku, "token-2")), new ResultCallback<QuerySubsResponse>() {
            public void onSuccess(QuerySubsResponse result) {
                subs.complete(new Gson().toJson(result));
            }

            public void onFailure(int code, String msg) {
                subs.complete("failed " + code + " " + msg);
            }
        });
        // Waits at most 15 seconds. If neither callback has run by then, get throws
        // TimeoutException and the test fails.
        System.out.println("2. " + weekly.title + " and " + monthly.title + ": " + subs.get(15, TimeUnit.SECONDS));
        pay.stop();

        StatisticsServer stats = new StatisticsServer(18082).start();
        // No cache and a single network thread. Responses are delivered on a separate executor
        // thread rather than through the main looper, which this test only idles at the very end.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        // The queue dispatches nothing until it is started.
        queue.start();
        StatisticsAgent.init(app, queue, Executors.newSingleThreadExecutor());
        StatisticsAgent.onEventById("level_start");
        StatisticsAgent.onEventLabel("shop", "open");
        StatisticsAgent.onDurationById("level_play", 42000);
        StatisticsAgent.getInstance().onAppStart(app);
        // Polls at most 100 times, 100 ms apart, so it waits up to about 10 seconds for the first
        // post to arrive.
        for (int i = 0; i < 100 && stats.received.isEmpty(); i++) Thread.sleep(100);
        // An extra half second lets work that follows the first post finish before the database is
        // read for the count below.
        Thread.sleep(500);
        // Opens the statistics database read-only, so this check doesn't change what the SDK
        // stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("statistics.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Each entry is one received post, as a map of its form fields. Only the length of
        // ENCODE_DATA is printed, not its content.
        for (Map<String, String> post : stats.received) {
            System.out.println("3. statistics server received statVer=" + post.get("statVer") + " sign=" + post.get("sign")
                    + " ENCODE_DATA of " + post.get("ENCODE_DATA").length() + " Base64 chars");
        }
        // Counts the rows still in the statistics table after the upload.
        System.out.println("3. rows left in the database: " + DatabaseUtils.queryNumEntries(db, "statistics"));
        db.close();
        stats.stop();

        AdEventServer ads = new AdEventServer(18083);
        ads.start();
        EventCollector collector = new EventCollector();
        collector.start(1);
        // Events are offered straight onto the collector's queue, with no public method in
        // between.
        collector.eventQueue.offer(new JSONObject().put("event", "impression").put("placement", "banner"));
        collector.eventQueue.offer(new JSONObject().put("event", "click").put("placement", "banner"));
        // idle runs the tasks already posted to the collector's looper. idleFor then moves that
        // looper's clock forward one second, so tasks posted with a delay also run.
        shadowOf(collector.handlerThread.getLooper()).idle();
        shadowOf(collector.handlerThread.getLooper()).idleFor(Duration.ofSeconds(1));
        // Same bounded wait as the statistics stage, at most about 10 seconds.
        for (int i = 0; i < 100 && ads.batches.isEmpty(); i++) Thread.sleep(100);
        System.out.println("4. ad event endpoint received: " + ads.batches);
        ads.stop();

        // Port 0 lets the system pick a free port, and try-with-resources closes the server when
        // the block ends.
        try (HttpsResourceServer https = new HttpsResourceServer(0)) {
            https.put("/startup.json", "{\"hosts\":[\"127.0.0.1\"]}".getBytes(StandardCharsets.UTF_8));
            // The performer opens its connections with the socket factory that the test server
            // provides.
            CacheControlHttpsConnectionPerformer performer = new CacheControlHttpsConnectionPerformer(HttpsResourceServer.trustingSocketFactory());
            // A one-element array, because the anonymous Client can only capture effectively final
            // locals. onResponse stores the new ETag here so that the second fetch offers it.
            String[] etag = {""};
            StringBuilder outcomes = new StringBuilder();
            Client client = new Client() {
                public String getOldETag() {
                    return etag[0];
                }

                public void onResponse(String newETag, byte[] body) {
                    etag[0] = newETag;
                    outcomes.append("200 ETag ").append(newETag).append(" body ").append(new String(body, StandardCharsets.UTF_8));
                }

                public void onNotModified() {
                    outcomes.append("; then not modified");
                }

                public void onError() {
                    outcomes.append("; error");
                }
            };
            // The first fetch stores its ETag through onResponse. The second fetch sends that ETag
            // back, and the outcomes string shows whether the server answered with a full body,
            // with not modified, or with an error.
            performer.performConnection(https.url("/startup.json"), client);
            performer.performConnection(https.url("/startup.json"), client);
            System.out.println("5. HTTPS fetch: " + outcomes);
        }

        // Only failures are printed, through the listener passed in.
        LoginHelper.getInstance().reLogin(false, (code, msg) -> System.out.println("6. log in again failed: " + code + " " + msg));
        // Runs any tasks posted to the main looper, such as those queued by reLogin, before the
        // test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
