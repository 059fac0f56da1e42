/*
 * Robolectric tests for the Google Pay layer. They cover PayItem lookups by pay id and by sku, and
 * PayNetUtil.querySubStatus against a local PayServer stub on port 18081. The query helper turns
 * the callback into a single blocking value: a QuerySubsResponse on success, or the boxed failure
 * code on failure. Each test can then assert either path from one call.
 */
package com.common.ad.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.common.stub.PayServer;
import com.google.gson.JsonObject;

import httpclient.ResultCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Skus of two subscription items, used both as query keys and as the values expected back in
     * the answer.
     */
    private static final String WEEKLY = PayConstant.PayItem.a_weeklysubscription.sku;
    private static final String MONTHLY = PayConstant.PayItem.a_monthlysubscription.sku;

    @Test
    public void looksUpItemsByPayIdAndSku() {
        assertSame(PayConstant.PayItem.a_battlepass, PayConstant.PayItem.getItemByPayId(PayConstant.PayItem.a_battlepass.payId));
        assertNull(PayConstant.PayItem.getItemByPayId("no.such.item"));
        // A null pay id is expected to give null rather than throw.
        assertNull(PayConstant.PayItem.getItemByPayId(null));
        assertEquals(MONTHLY, PayConstant.PayItem.getProductIdBySku(MONTHLY));
        // A known sku comes back as itself, while an unknown sku gives an empty id, not null as
        // getItemByPayId does.
        assertEquals("", PayConstant.PayItem.getProductIdBySku("no.such.item"));
    }

    @Test
    public void queriesSubscriptionStatesFromThePayServer() throws Exception {
        PayServer server = new PayServer(18081).start();
        try {
            // Only the weekly sku is marked, so the answer is expected in request order, with
            // state 1 for weekly and 0 for monthly.
            server.markSubscribed(WEEKLY);
            QuerySubsResponse answer = (QuerySubsResponse) query(Arrays.asList(
                    new QuerySubsRequest.QueryItem(WEEKLY, "token-w"), new QuerySubsRequest.QueryItem(MONTHLY, "token-m")));
            assertEquals(0, answer.code);
            assertEquals(WEEKLY, answer.subList.get(0).sku);
            assertEquals(1, answer.subList.get(0).state);
            assertEquals(MONTHLY, answer.subList.get(1).sku);
            assertEquals(0, answer.subList.get(1).state);
            // Only four identifying fields of the last request body are compared. pick copies them
            // in a fixed order, so other fields the request carries do not affect the string.
            assertEquals("{\"dbtId\":\"20001\",\"gameId\":\"1001\",\"appVer\":\"1.0.0\",\"chnl\":\"google\"}",
                    pick(server.lastRequest.getAsJsonObject(), "dbtId", "gameId", "appVer", "chnl"));

            // An empty item list still arrives through onSuccess, with code 1 and the server's
            // message; the cast would fail if onFailure had fired instead.
            QuerySubsResponse refused = (QuerySubsResponse) query(Collections.emptyList());
            assertEquals(1, refused.code);
            assertEquals("spList is empty", refused.msg);
        } finally {
            // Stopping in finally frees port 18081 even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aServerThatIsDownReachesTheFailureCall() throws Exception {
        // No stub is started here, so the call is expected to fail with -1, the code
        // ResultCallback uses when no HTTP status was received.
        assertEquals(-1, query(Collections.singletonList(new QuerySubsRequest.QueryItem(WEEKLY, "t"))));
    }

    /**
     * Copies the named members into a new object in argument order; Gson's add stores a JSON null
     * for a name the request lacks.
     */
    private static String pick(JsonObject request, String... names) {
        JsonObject picked = new JsonObject();
        for (String name : names) picked.add(name, request.get(name));
        return picked.toString();
    }

    /**
     * Waits up to 15 seconds for either callback, and get throws TimeoutException if neither fires
     * in that time.
     */
    private static Object query(List<QuerySubsRequest.QueryItem> items) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        PayNetUtil.querySubStatus(items, new ResultCallback<QuerySubsResponse>() {
            @Override
            public void onSuccess(QuerySubsResponse response) {
                result.complete(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                result.complete(code);
            }
        });
        return result.get(15, TimeUnit.SECONDS);
    }
}
