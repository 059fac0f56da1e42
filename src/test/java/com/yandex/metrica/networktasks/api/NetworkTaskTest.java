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
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        return new NetworkTask(Runnable::run, null, null, underlying, conditions, "tag");
    }

    private NetworkTask executing(String... hosts) {
        NetworkTask task = task(hosts);
        assertTrue(task.hLVO() && task.bRp() && task.Bj());
        return task;
    }

    @Test
    public void drivenTaskCallsEachCallbackOnceInOrder() {
        NetworkTask task = executing("https://a");
        assertEquals("https://a/p", task.oXK());
        assertTrue(task.XtC());
        task.Wt();
        assertEquals(Arrays.asList("onTaskAdded", "onCreateTask", "onPerformRequest", "onRequestComplete",
            "onPostRequestCompletetrue", "onTaskFinished", "onSuccessfulTaskFinished"), log);
    }

    @Test
    public void forbiddenMovesAreRefusedWithoutCallbacks() {
        NetworkTask task = task("https://a");
        assertFalse(task.bRp() || task.Bj() || task.XtC());
        task.Wt();
        task.yu();
        assertTrue(task.hLVO());
        assertFalse(task.hLVO() || task.Bj() || task.XtC());
        task.yu();
        assertFalse(task.hLVO() || task.bRp() || task.Bj() || task.XtC());
        task.Pvg();
        task.AZIi(new Exception());
        task.Wt();
        task.yu();
        assertEquals(Arrays.asList("onTaskAdded", "onTaskRemoved"), log);

        log.clear();
        task = executing("https://a");
        task.AZIi(new Exception());
        task.AZIi(new Exception());
        assertFalse(task.XtC());
        task.Wt();
        assertEquals(Arrays.asList("onTaskAdded", "onCreateTask", "onPerformRequest", "onRequestError",
            "onTaskFinished", "onUnsuccessfulTaskFinished"), log);
    }

    @Test
    public void tybNeedsAnotherHostAcceptingConditionsAndALiveTask() {
        conditions.add(status -> status == 500);
        NetworkTask task = executing("https://a", "https://b");
        assertTrue(task.tyb());
        conditions.add(status -> false);
        assertFalse(task.tyb());
        conditions.remove(1);
        assertTrue(task.XtC() && task.Bj());
        assertEquals("https://b/p", task.oXK());
        assertFalse(task.tyb());

        task = executing("https://a", "https://b");
        task.Wt();
        assertFalse(task.tyb());
        task = executing("https://a", "https://b");
        task.yu();
        assertFalse(task.tyb());
    }

}
