/*
 * Tests NetworkTask's state machine using an UnderlyingNetworkTask built as a dynamic proxy. The
 * proxy returns a FullUrlFormer over the given hosts with path /p and a response holder fixed at
 * status 500. It records every other call's name in log, with the first argument appended for
 * onPost calls, and answers true to boolean methods. So log shows exactly which callbacks each
 * transition fired.
 */
package com.yandex.metrica.networktasks.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NetworkTaskTest {

    private final List<String> log = new ArrayList<>();
    /**
     * Shared with every task built here, so a test can add or remove conditions after the task
     * exists.
     */
    private final List<ShouldTryNextHostCondition> conditions = new ArrayList<>();

    private NetworkTask task(String... hosts) {
        FullUrlFormer urls = new FullUrlFormer(Arrays.asList(hosts), "/p");
        ResponseDataHolder response = new ResponseDataHolder();
        response.setResponseCode(500);
        UnderlyingNetworkTask underlying = (UnderlyingNetworkTask) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {UnderlyingNetworkTask.class}, (p, m, a) -> {
                String name = m.getName();
                if (name.equals("getFullUrlFormer")) return urls;
                if (name.equals("getResponseDataHolder")) return response;
                log.add(name + (name.startsWith("onPost") ? a[0] : ""));
                // Boolean callbacks answer true so the underlying task never refuses a step; other
                // methods get null.
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        // Runnable::run runs any Runnable passed to it at once on the calling thread, which keeps
        // log in call order.
        return new NetworkTask(Runnable::run, null, null, underlying, conditions, "tag");
    }

    /**
     * Drives a new task through added, created and performing, failing the test if any step is
     * refused.
     */
    private NetworkTask executing(String... hosts) {
        NetworkTask task = task(hosts);
        assertTrue(task.onTaskAdded() && task.onCreateTask() && task.onPerformRequest());
        return task;
    }

    @Test
    public void drivenTaskCallsEachCallbackOnceInOrder() {
        NetworkTask task = executing("https://a");
        // getUrl joins the current host and the path.
        assertEquals("https://a/p", task.getUrl());
        assertTrue(task.onRequestComplete());
        task.onTaskFinished();
        // onPostRequestComplete receives true, and a successful finish reports
        // onSuccessfulTaskFinished after onTaskFinished.
        assertEquals(Arrays.asList("onTaskAdded", "onCreateTask", "onPerformRequest", "onRequestComplete",
            "onPostRequestCompletetrue", "onTaskFinished", "onSuccessfulTaskFinished"), log);
    }

    @Test
    public void forbiddenMovesAreRefusedWithoutCallbacks() {
        NetworkTask task = task("https://a");
        // With ||, each call runs only while the earlier ones returned false, which is all
        // assertFalse needs. On a task never added, these calls and the finish and remove below
        // fire no callback.
        assertFalse(task.onCreateTask() || task.onPerformRequest() || task.onRequestComplete());
        task.onTaskFinished();
        task.onTaskRemoved();
        assertTrue(task.onTaskAdded());
        assertFalse(task.onTaskAdded() || task.onPerformRequest() || task.onRequestComplete());
        task.onTaskRemoved();
        // After removal every transition is refused, and the later error, finish and remove calls
        // fire nothing.
        assertFalse(task.onTaskAdded() || task.onCreateTask() || task.onPerformRequest() || task.onRequestComplete());
        task.onShouldNotExecute();
        task.onRequestError(new Exception());
        task.onTaskFinished();
        task.onTaskRemoved();
        assertEquals(Arrays.asList("onTaskAdded", "onTaskRemoved"), log);

        log.clear();
        task = executing("https://a");
        task.onRequestError(new Exception());
        task.onRequestError(new Exception());
        // Only the first of the two errors is logged; after an error, completion is refused and
        // finishing reports onUnsuccessfulTaskFinished.
        assertFalse(task.onRequestComplete());
        task.onTaskFinished();
        assertEquals(Arrays.asList("onTaskAdded", "onCreateTask", "onPerformRequest", "onRequestError",
            "onTaskFinished", "onUnsuccessfulTaskFinished"), log);
    }

    @Test
    public void shouldTryNextHostNeedsAnotherHostAcceptingConditionsAndALiveTask() {
        // A retry needs another host and every condition accepting status 500, so adding an
        // always-rejecting condition turns the answer to false.
        conditions.add(status -> status == 500);
        NetworkTask task = executing("https://a", "https://b");
        assertTrue(task.shouldTryNextHost());
        conditions.add(status -> false);
        assertFalse(task.shouldTryNextHost());
        conditions.remove(1);
        // Completing and performing again moves the task to the second host; with no host left, no
        // further retry is offered.
        assertTrue(task.onRequestComplete() && task.onPerformRequest());
        assertEquals("https://b/p", task.getUrl());
        assertFalse(task.shouldTryNextHost());

        // A finished task and a removed task each refuse a retry although a second host remains.
        task = executing("https://a", "https://b");
        task.onTaskFinished();
        assertFalse(task.shouldTryNextHost());
        task = executing("https://a", "https://b");
        task.onTaskRemoved();
        assertFalse(task.shouldTryNextHost());
    }

}
