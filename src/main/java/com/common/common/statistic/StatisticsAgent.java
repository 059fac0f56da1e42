/*
 * Collects analytics events in memory, writes them to a local SQLite store and uploads them in
 * batches to a report endpoint, driven by a single-thread scheduler. init has to run first,
 * because it stores the context, queue and executor, creates the table and sets the static flag
 * that the event entry points check. recordEvent puts events into cache and pendingList. Each poll
 * tick flushes those to the database, picks one batch, posts it encrypted and deletes it when the
 * server answers code 0. A poll retries every two seconds until it gets one success or 15
 * failures, and then reschedules itself with a longer initial delay.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.net.NetStatus;
import com.common.common.utils.AppIdHelper;
import com.common.common.utils.ConfigIntReader;
import com.common.common.utils.DataCrypto;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.NamedThreadFactory;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class StatisticsAgent {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built agent.
     */
    private static volatile StatisticsAgent instance;
    private Context context;
    /**
     * Beans keyed by the recordEvent key, so a repeated key adds its counts onto the same bean.
     * Only a flushCacheToDb run with the network up clears it.
     */
    private ConcurrentHashMap<String, StatisticsBean> cache;
    /**
     * Each newly created bean in arrival order. In non-accumulated mode this list, not cache, is
     * what gets written to the database, and every flushCacheToDb empties it.
     */
    private CopyOnWriteArrayList<StatisticsBean> pendingList;
    private RequestQueue requestQueue;
    private ExecutorService executor;
    private String appKey;
    private StatisticsDbHelper database;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pollFuture;
    private CacheFlushTask flushTask;
    /**
     * Events counted while polling since the last flush; once it passes CACHE_LIMIT_COUNT a
     * CacheFlushTask is queued.
     */
    private int clickCount;
    /**
     * Static, and set only at the end of init; while it is false, onEventLabelCount,
     * onEventDuration and onAppBackground return at once.
     */
    private static boolean initialized = false;
    /**
     * Set by a poll tick that finds a database and cleared by hasDatabase when none exists;
     * recordEvent flushes early only while it is true.
     */
    private boolean running = false;
    private Gson plainGson;
    private Gson excludingGson;
    /**
     * Rows from earlier failed uploads grouped by upid, handed out one group per takeUploadBatch
     * call.
     */
    private HashMap<String, ArrayList<StatisticsBean>> failedCache;

    private StatisticsAgent() {
    }

    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    private static boolean isEnabled() {
        return initialized;
    }

    private static boolean hasNetwork() {
        return NetStatus.isConnected(UserAppHelper.curApp());
    }

    /**
     * Has a side effect: clearing running stops early flushes in recordEvent until a poll tick
     * sets it again.
     */
    private boolean hasDatabase() {
        if (database == null) {
            running = false;
            return false;
        }
        return true;
    }

    /**
     * Any failure is swallowed, so database stays non-null and hasDatabase reports true either
     * way.
     */
    private void initDatabase(Context context) {
        database = new StatisticsDbHelper(context, null);
        SQLiteDatabase db;
        try {
            db = database.getWritableDatabase();
            database.createTable(db, new StatisticsDao());
        } catch (Exception e) {
        }
    }


    /**
     * StringRequest that sends the given map as form params, with a 10 s timeout and no retries.
     */
    class FormStringRequest extends StringRequest {
        private HashMap<String, String> params;

        public FormStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // DefaultRetryPolicy takes timeout ms, max retries and backoff multiplier, so a slow
            // request fails once instead of being resent.
            this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // A null map falls back to StringRequest's default params.
            if (params != null) return params;
            return super.getParams();
        }

        /**
         * Whether the request leaves the encryption to the framework; the params of a plain form
         * request go as they are.
         */
        protected boolean useFrameworkEncryption() {
            return false;
        }
    }


    /**
     * Without a queue passed to init, the first call builds one and later calls reuse it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }

    /**
     * Can be called again: each call overwrites context, queue and executor and reruns
     * initDatabase. A null queue makes getRequestQueue build a Volley queue on the first upload.
     */
    public static StatisticsAgent init(Context context,
                                       RequestQueue queue,
                                       ExecutorService executor) {
        instance = getInstance();
        instance.context = context;
        instance.requestQueue = queue;
        instance.executor = executor;
        instance.initDatabase(context);
        instance.log("初始化完成");
        // Set last, so event calls stay ignored until the database setup has run.
        initialized = true;
        return instance;
    }

    /**
     * Resolved once and then cached: SDK-type apps use AppIdHelper's app id and others
     * UserAppHelper's key. An empty result is looked up again on the next call, and schedulePoll
     * refuses to start while it is empty.
     */
    private String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            String appType = UserAppHelper.getAppType();
            if (AppType.SDK.equals(appType)) {
                appKey = AppIdHelper.getAppId(UserAppHelper.curApp());
            } else {
                appKey = UserAppHelper.getUmengAppKey();
            }
        }
        return appKey;
    }

    /**
     * Rebuilds the database helper when hasDatabase finds none; recordEvent calls it only while
     * polling.
     */
    private void ensureDatabase(Context context) {
        if (!hasDatabase()) {
            initDatabase(context);
        }
    }

    private Gson getPlainGson() {
        if (plainGson == null) plainGson = new Gson();
        return plainGson;
    }

    /**
     * Gson that skips every field named tstamp; buildParams uses it when isAccumulated is true.
     */
    private Gson getExcludingGson() {
        if (excludingGson == null) {
            ExclusionStrategy excludeStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().equals("tstamp");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            };
            excludingGson = new GsonBuilder()
                    .setExclusionStrategies(excludeStrategy)
                    .create();
        }
        return excludingGson;
    }

    /**
     * Serialises the request bean, leaving out tstamp fields when accumulating, and wraps it
     * through encryptParams with statVer set to 3.2.
     */
    private HashMap<String, String> buildParams(RqStatisBean bean) throws Exception {
        String json = "";
        if (isAccumulated()) {
            Gson gson = getExcludingGson();
            json = gson.toJson(bean, RqStatisBean.class);

        } else {
            json = getPlainGson().toJson(bean, RqStatisBean.class);
        }
        log("入参json：" + json);
        return encryptParams(json, "3.2", "statVer");
    }

    /**
     * Fixed delay counts from the end of one run to the start of the next, so ticks never overlap
     * on the single scheduler thread. The scheduler is created once and reused; each call starts a
     * new PollTask and stores its future.
     */
    private void schedulePoll(long initialDelay, long pollIntervalMillis) {
        if (TextUtils.isEmpty(getAppKey())) return;

        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticsThreadPool"));
        }
        PollTask poll = new PollTask();
        pollFuture = scheduler.scheduleWithFixedDelay(poll, initialDelay, pollIntervalMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * failCount and finished live in each task, so every rescheduled poll starts with a fresh
     * count.
     */
    private class PollTask extends TimerTask {
        int failCount = 0;
        boolean finished = false;

        @Override
        public void run() {
            log("子线程轮询开始");
            // A finished task can still fire until its future is cancelled; this flag makes such a
            // tick do nothing.
            if (finished) {
                log("子线程已结束");
                return;
            }

            if (!hasDatabase()) {
                log("没有初始化");
                return;
            }

            // Marks the agent as polling, so recordEvent starts counting toward early flushes.
            running = true;
            try {
                int result = syncReport();
                // 1 means the network was up and the batch was either empty or uploaded; any other
                // value counts as a failure.
                if (result == 1) {
                    log("数据上报成功");
                    finished = true;
                    // Replaces this schedule with one that first waits getPollInterval, 60 s by
                    // default.
                    getInstance().scheduleAfterSuccess();
                } else {
                    failCount++;
                    log("上报失败，重试次数：" + failCount);
                    // Example: with no network every tick fails, so after 15 ticks about 2 s
                    // apart, roughly 30 s plus run time, the poll backs off to a 60 s initial
                    // delay.
                    if (failCount >= 15) {
                        log("上报失败，重试大于了要求次数：" + 15);
                        finished = true;
                        getInstance().scheduleAfterFailure();
                    }
                }
            } catch (Exception e) {
                // An exception neither counts as a failure nor stops the schedule, so the next
                // tick runs 2 s later.
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }
    }

    /**
     * Called from inside the running tick, so the cancel does not interrupt. It then restarts
     * polling with the online interval as the initial delay and 2 s between ticks.
     */
    void scheduleAfterSuccess() {
        long delay = getPollInterval();
        log("成功后延迟：" + delay + "再次轮询");
        if (pollFuture != null) {
            pollFuture.cancel(false);
        }
        schedulePoll(delay, 2000L);
    }

    /**
     * Same restart as scheduleAfterSuccess but with a fixed 60 s initial delay.
     */
    void scheduleAfterFailure() {

        long delay = 60000L;
        log("失败了15次后，延迟：" + delay + "再次轮询");
        if (pollFuture != null) {
            pollFuture.cancel(false);
        }
        schedulePoll(delay, 2000L);
    }

    /**
     * Reads the online param eventfreq_s as seconds. Example: "30" gives 30000 ms, while empty or
     * non-numeric text keeps the 60000 ms default.
     */
    private long getPollInterval() {
        long millis = 60000;
        String freqStr = OnlineParams.instance.getParam("eventfreq_s");
        if (TextUtils.isEmpty(freqStr)) {
            return millis;
        }
        log("获取在线参数的轮询时间(秒)：" + freqStr);
        try {
            int sec = Integer.valueOf(freqStr);
            // The long literal makes the multiply happen in long, so a large second count cannot
            // overflow int.
            millis = sec * 1000L;
            return millis;
        } catch (Exception e) {

            log("在线参数转换失败：" + freqStr);
        }
        return millis;
    }

    /**
     * Returns 1 when the network is up and there is nothing to send, when the request bean is
     * null, or when the upload gets code 0; otherwise it returns -1. The cache is flushed to the
     * database whether or not the network is up, but it is only cleared when connected.
     */
    private int syncReport() {

        boolean connected = hasNetwork();
        // Flushing before the batch is taken lets events recorded since the last tick reach the
        // database in time for this query.
        flushCacheToDb(connected);
        int result = -1;
        if (connected) {
            ArrayList<StatisticsBean> uploads = takeUploadBatch();
            if (uploads == null || uploads.isEmpty()) {
                log("没有要同步的数据");
            } else {
                RqStatisBean request = buildRequestBean();
                // A null bean counts as success without any upload, and the rows are not deleted.
                if (request == null) return 1;

                // All rows in a batch share one upid, so the first row's upid stands for the
                // batch. Its ver, or the current app version when empty, becomes the request's app
                // version.
                request.setUuid(uploads.get(0).getUpid());
                if(TextUtils.isEmpty(uploads.get(0).getVer())) {
                    request.setAppVer(getVersionName(UserAppHelper.curApp()));
                } else {
                    request.setAppVer(uploads.get(0).getVer());
                }
                request.setData(uploads);
                try {
                    String response = uploadToServer(request);
                    String status = parseResult(response);
                    if ("0".equals(status)) {
                        log("上传服务器成功");
                        // On code 0 the store flag set in onAppStart is removed and the uploaded
                        // rows are deleted. Any other code keeps the rows and fails this tick.
                        StatisticsSync.store.remove(StatisticsSync.store.flag);
                        deleteUploaded(uploads);
                        log("删除已同步的本地数据");
                    } else {
                        log("同步失败");
                        return result;
                    }
                } catch (InterruptedException e) {
                    log("同步失败，InterruptedException:" + e.getMessage());
                    // Restores the interrupt flag, so the scheduler thread can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return result;
                } catch (ExecutionException e) {
                    log("同步失败，ExecutionException:" + e.getMessage());
                    return result;
                } catch (TimeoutException e) {
                    log("同步失败 TimeoutException:" + e.getMessage());
                    return result;
                } catch (Exception e) {
                    log("同步程序异常，err:" + e);
                    return result;
                }
            }
            return 1;
        } else {
            log("没有网络");
        }
        return result;
    }

    /**
     * Returns the code of the server's JSON answer, where 0 is success. A null or unreadable
     * response throws inside the try and yields -1.
     */
    private String parseResult(String rsp) {
        String res = "-1";
        try {
            res = new JSONObject(rsp).optString("code", res);
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return res;
    }

    /**
     * Blocks the poll thread on the future for up to 10 s. A timeout throws TimeoutException and a
     * Volley error surfaces as ExecutionException, and syncReport catches both.
     */
    private String uploadToServer(RqStatisBean bean) throws Exception {
        log("开始上传到服务器");
        RequestFuture<String> future = RequestFuture.newFuture();

        String path = "/EventStatServ/report.do";
        String url = buildUrl(path);
        StringRequest req = new EncryptedFormRequest(this, Request.Method.POST, url, buildParams(bean), future, future);
        req.setTag("StatisticsThread");
        getRequestQueue().add(req);
        String response = future.get(10000, TimeUnit.MILLISECONDS);
        log("服务器返回：" + response);
        return response;
    }

    /**
     * Appends the path to the oldevent base address from NetConfig.
     */
    private String buildUrl(String path) {
        String domain ;
        if (debugMode) {
            log("地址：" + "http://192.168.10.9:8080");
            domain = NetConfig.getInstance().getString("oldevent");
            domain = domain + path;
        } else {
            domain = NetConfig.getInstance().getString("oldevent");
            domain = domain + path;
        }
        return domain;
    }


    /**
     * Builds three form fields: the version under the given flag name, the JSON encrypted by
     * DataCrypto under ENCODE_DATA, and a DataCrypto signature of the plain JSON under sign.
     */
    private HashMap<String, String> encryptParams(String json, String version, String flag) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(flag, version);
        params.put("ENCODE_DATA", DataCrypto.encrypt(json));
        params.put("sign", DataCrypto.sign(json));

        return params;
    }

    private void deleteUploaded(List<StatisticsBean> uploads) {
        database.deleteBatch(uploads);
    }

    /**
     * Accumulated mode writes every bean still in cache; non-accumulated mode writes only the
     * beans created since the last flush. Resetting clickCount restarts the early-flush count.
     */
    private void flushCacheToDb(boolean connected) {
        if (cache == null || cache.isEmpty()) return;
        log("将缓存写入到本地DB cache size:" + cache.size());
        Map<String, StatisticsBean> copy = new HashMap<>();
        ArrayList<StatisticsBean> insert;
        // recordEvent holds the same lock, so no event comes in between the copy and the clear.
        synchronized (StatisticsAgent.class) {
            copy.putAll(cache);
            insert = new ArrayList<StatisticsBean>(pendingList);
            // Offline the cache is kept, so later events with the same key keep adding onto the
            // same bean until a connected tick clears it.
            if (connected) {
                cache.clear();
                log("网络可连接，清理缓存");
            }
            pendingList.clear();
        }
        if (isAccumulated()) {
            database.insertBatch(copy.values());
        } else {
            database.insertBatch(insert);
        }
        clickCount = 0;
    }

    /**
     * Picks one batch in this order: a group left in failedCache, rows from queryFailed, rows of
     * one older app version (queried with 100), then rows not yet uploaded (queried with 100). A
     * new batch gets a fresh upid and is written back before it is returned. Failed rows keep
     * their existing upid.
     */
    private ArrayList<StatisticsBean> takeUploadBatch() {
        List<StatisticsBean> uploads = new ArrayList<>();
        if (failedCache != null && !failedCache.isEmpty() && failedCache.size() > 0) {
            // HashMap order is unspecified, so which failed group goes first is arbitrary.
            String key = (String) failedCache.keySet().toArray()[0];
            log("发现有上传不成功的缓存数据key：" + key);
            ArrayList<StatisticsBean> cached = failedCache.get(key);
            failedCache.remove(key);
            log("发现有上传不成功的缓存数据条数：" + cached.size());
            return cached;
        } else {
            uploads = database.queryFailed(1);
            String key = "";
            if (uploads == null || uploads.isEmpty()) {
                uploads = new ArrayList<>();
                String version = getVersionName(UserAppHelper.curApp());

                List<StatisticsBean> updataCache = database.queryPreviousVersion(1, 100, version);
                if (updataCache != null && !updataCache.isEmpty()) {//检测上一个版本是有没有存储 的数据，如果有，拉出来上传
                    log("发现上一版本有没有上传的数据(最大条数100)条数:" + updataCache.size());
                    String bv = "";
                    for (StatisticsBean bean : updataCache) {
                        if (TextUtils.isEmpty(bv)) {
                            bv = bean.getVer();
                            log("上一版本的版本号:" + bv);
                        }
                        // Keeps only rows with the first row's version, so one request never mixes
                        // app versions. Example: versions 1.0, 1.0, 1.1 keep the two 1.0 rows.
                        if (bean.getVer().equals(bv)) {//上一版本，上传后清除数据
                            uploads.add(bean);
                        }
                    }
                } else {
                    uploads = database.queryNotUploaded(1, 100);
                    log("查询本地DB未上传的数据条数(最大条数100)：" + uploads.size());
                }

                if (!uploads.isEmpty()) {
                    log("最终准备上报的数据条数(最大条数100)：" + uploads.size());
                    String upid = generateUpid();
                    for (StatisticsBean bean : uploads) {
                        bean.setUpid(upid);
                        // A non-empty date that is not eight digits is rebuilt from tstamp in
                        // seconds, in GMT+8, or from the current time when tstamp is null, and
                        // then reported. Example: tstamp 0 is 08:00 in GMT+8, giving
                        // 1970*10000+1*100+1 = 19700101.
                        if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                            try {
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
                                calendar.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp() * 1000L);
                                int y = calendar.get(Calendar.YEAR);
                                int m = calendar.get(Calendar.MONTH) + 1;
                                int d = calendar.get(Calendar.DATE);
                                StringBuilder sb = new StringBuilder();
                                sb.append(y * 10000 + m * 100 + d);
                                ErrorReporter.report(new Throwable("处理-事件统计的日期格式从DB取出有误：" + bean.getDate() + ",处理后" + sb.toString()));
                                log("上报日期格式异常给BUGLY");
                                bean.setDate(sb.toString());
                            } catch (Exception e) {
                            }

                        }
                    }
                    // Stores the new upid and any repaired date before the upload, so the rows
                    // carry the upid even if the upload fails.
                    database.insertBatch(uploads);
                }
            } else {
                log("查询本地DB上传不成功的数据条数：" + uploads.size());
                // Groups every failed row by upid and returns the group of the first row. The
                // other groups stay in failedCache, and later ticks take them before querying the
                // database again.
                if (failedCache == null) failedCache = new HashMap<>();
                for (StatisticsBean bean : uploads) {
                    if (TextUtils.isEmpty(key))
                        key = bean.getUpid();
                    if (failedCache.containsKey(bean.getUpid())) {
                        failedCache.get(bean.getUpid()).add(bean);
                    } else {
                        ArrayList<StatisticsBean> saves = new ArrayList<>();
                        saves.add(bean);
                        failedCache.put(bean.getUpid(), saves);
                    }
                }
                uploads = failedCache.remove(key);
            }
        }
        log("准备上传的数据条数：" + uploads.size());
        // queryNotUploaded and queryPreviousVersion may return another List type, so the result is
        // copied into an ArrayList when needed.
        return uploads instanceof ArrayList
                ? (ArrayList<StatisticsBean>) uploads
                : new ArrayList<>(uploads);
    }

    /**
     * Random UUID with the hyphens stripped, leaving 32 hex characters.
     */
    private String generateUpid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    public String getVersionName(Context context) {
        return UserAppHelper.getVersionName(context);
    }


    /**
     * Does not check isEnabled; ticks do nothing until initDatabase has set a database, and
     * schedulePoll needs an app key.
     */
    public void onAppStart(Context context) {
        StatisticsSync.store.start(StatisticsSync.store.flag);


        log("开始启动上报");
        schedulePoll(0, 2000L);
    }


    /**
     * Ignored before init. Otherwise it forces an immediate tick, so events recorded so far are
     * flushed and sent.
     */
    public void onAppBackground() {
        if (!isEnabled()) return;
        reportImmediately();
    }

    void reportImmediately() {
        log("应用切到后台立即上报一次");
        // Cancelled first, so only the new schedule keeps polling.
        if (pollFuture != null) pollFuture.cancel(false);
        schedulePoll(0, 2000L);
    }


    /**
     * Writes the cache in accumulated mode, or a snapshot of pendingList otherwise, without
     * clearing either; clearing is left to flushCacheToDb.
     */
    private class CacheFlushTask implements Runnable {
        @Override
        public void run() {

            if (!hasDatabase()) return;
            log("将缓存写入本地DB size: " + cache.size());
            if (isAccumulated()) {
                if (cache != null && !cache.isEmpty()) {
                    database.insertBatch(cache.values());
                }
            } else {
                if (pendingList != null && !pendingList.isEmpty()) {
                    ArrayList<StatisticsBean> insert = new ArrayList<StatisticsBean>(pendingList);
                    database.insertBatch(insert);
                }
            }

        }
    }

    /**
     * Counts events while polling. With a limit of 10, the 11th event since the last reset queues
     * the single reused CacheFlushTask on the executor and restarts the count.
     */
    private void flushIfOverLimit() {
        clickCount++;
        if (clickCount > CACHE_LIMIT_COUNT) {
            log("点击次数超过阈值" + CACHE_LIMIT_COUNT);
            if (flushTask == null)
                flushTask = new CacheFlushTask();
            executor.execute(flushTask);
            clickCount = 0;
        }
    }

    private static boolean debugMode = false;

    /**
     * Logs through UserAppHelper.LogD under the tag COM-StatisticsAgent.
     */
    private void log(String msg) {
        UserAppHelper.LogD("COM-" + LOG_TAG, msg);
    }

    public static void onEventById(String eventId) {
        onEventLabel(eventId, null);
    }

    public static void onEventLabel(String eventId, String label) {
        onEventLabelCount(eventId, label, 1);
    }

    /**
     * Plain event helpers end here with a count and a duration of 0.
     */
    public static void onEventLabelCount(String eventId, String label, int n) {
        if (!isEnabled()) return;
        getInstance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + eventId + "/" + label + "/" + n);
        recordEvent(eventId, label, n, 0);
    }

    public static void onEventCount(String eventId, int n) {
        onEventLabelCount(eventId, null, n);
    }


    /**
     * Records one occurrence carrying the given duration in milliseconds.
     */
    public static void onDuration(String eventId, String label, long millis) {
        onEventDuration(eventId, label, 1, millis);
    }

    public static void onDurationById(String eventId, long millis) {
        onDuration(eventId, null, millis);
    }


    public static void onEventDuration(String eventId, String label, int n, long millis) {
        if (!isEnabled()) return;
        getInstance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)：" + eventId + "/" + label + "/" + n + "/" + millis);
        recordEvent(eventId, label, n, millis);
    }

    /**
     * Synchronized on StatisticsAgent.class, the same lock flushCacheToDb takes, so an update
     * never falls between its copy and clear. Example in accumulated mode: onEventById("open")
     * twice in a day builds the key "opennull" plus the date both times, leaving one bean with
     * times 2.
     */
    private static synchronized void recordEvent(
            String eventId,
            String label,
            int clicks,
            long duration
    ) {


        String dateStr = getInstance().getDateString();
        String key = "";
        if (isAccumulated()) {
            key = eventId + label + dateStr;
        } else {
            key = UserAppHelper.getUUID();
        }
        StatisticsBean bean = getInstance().getCached(key);
        if (bean != null) {

            // A null counter counts as zero before the new amount is added.
            bean.setTimes(bean.getTimes() != null ? clicks + bean.getTimes() : clicks);
            bean.setDu(bean.getDu() != null ? duration + bean.getDu() : duration);
        } else {
            bean = getInstance().createBean(eventId, label, dateStr);
            bean.setTimes(clicks);
            bean.setDu(duration);
            getInstance().addToCache(key, bean);
        }
        // Early flushes start only once a poll tick has run; before that, events wait in memory
        // for the next syncReport.
        if (getInstance().running) {
            getInstance().ensureDatabase(UserAppHelper.curApp());
            getInstance().flushIfOverLimit();
        }
    }

    /**
     * New beans carry status 1, a tstamp in seconds, today's GMT+8 date and the current app
     * version. Their uuid is a fresh id separate from the upid that a batch sets later.
     */
    private StatisticsBean createBean(String eventId, String label, String dateStr) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(generateUpid());
        bean.setEvent(eventId);
        bean.setLabel(label);
        bean.setTstamp(System.currentTimeMillis() / 1000L);
        bean.setDate(dateStr);
        bean.setStatus(1);
        bean.setVer(getVersionName(UserAppHelper.curApp()));
        return bean;
    }

    /**
     * Creates the cache on first use and returns null then, since a new map holds nothing.
     */
    private StatisticsBean getCached(String key) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            return null;
        } else {
            return cache.get(key);
        }
    }

    /**
     * Keeps cache and pendingList in step, so each new bean enters both.
     */
    private void addToCache(String key, StatisticsBean bean) {
        if (cache == null) cache = new ConcurrentHashMap<>();
        if (pendingList == null) pendingList = new CopyOnWriteArrayList<>();

        cache.put(key, bean);
        pendingList.add(bean);
    }

    /**
     * y*10000 + m*100 + d packs today's GMT+8 date into yyyyMMdd for a four-digit year. Any other
     * length is reported, then formatted again with zero-padded month and day.
     */
    private String getDateString() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        StringBuilder sb = new StringBuilder();
        sb.append(y * 10000 + m * 100 + d);
        if (sb.toString().length() == 8) return sb.toString();
        try {
            ErrorReporter.report(new Throwable("事件统计的日期格式转换有误超过了8位：" + sb.toString()));
            log("上报日期格式异常给BUGLY");
        } catch (Exception e) {
        }

        return String.format(Locale.CHINA, "%d%02d%02d", y, m, d);
    }

    /**
     * Fills the device and app fields for one upload. An exception returns the partly filled bean,
     * and the result is null only when the failure comes before or in the constructor.
     */
    private RqStatisBean buildRequestBean() {
        RqStatisBean request = null;
        try {
            String channel = UserAppHelper.getAppChannelStatic();
            request = new RqStatisBean();
            request.setAdId(BaseActivityHelper.getAdzConfigAppId());
            request.setOriChnl(UserAppHelper.getUmengChannel());
            request.setAppId(getAppKey());
            request.setPkg(UserAppHelper.curApp().getPackageName());
            request.setChnl(channel);
            request.setDevType("1");
            request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            String value = DevicesUtils.getDeviceId(false);
            request.setDeviceId(value);
            value = DevicesUtils.getAndroidId();
            request.setAdrid(value);
            value = DevicesUtils.getImei();
            request.setImei(value);
            value = DevicesUtils.getImsi();
            request.setImsi(value);
            value = DevicesUtils.getDeviceSerial();
            request.setDevsn(value);
            value = DevicesUtils.getMacAddress(null);
            request.setMac(value);

            String oaid = DevicesUtils.getOaid();
            // A null oaid is sent as an empty string.
            request.setOaid(oaid != null ? oaid : "");
            value = AppIdHelper.getAfid(UserAppHelper.curApp());
            request.setAfid(value);
            value = BaseActivityHelper.getFirstPlayTime(context);
            request.setFstTime(value);
            value = BaseActivityHelper.getInstallVersion(context);
            request.setInstallVer(value);

            String appType = UserAppHelper.getAppType();
            // Uses the same SDK-type split as getAppKey: proxy is 1 for SDK-type apps and 0 for
            // the rest.
            if (AppType.SDK.equals(appType)) {
                request.setProxy("1");//是否开启sdk代理上报 0不开启 1开启
            } else {
                request.setProxy("0");
            }

        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return request;
    }

    private static final String LOG_TAG = "StatisticsAgent";
    private static final int CACHE_LIMIT_COUNT = 10;

    /**
     * Read on every call, not cached. The ConstantReader value defaults to 1; only when it is 0 is
     * the online config consulted, parsed with a fallback of 0. Any non-zero result means
     * accumulate.
     */
    public static boolean isAccumulated() {
        int isAccumulated =  ConstantReader.getAdsInt("isAccumulatedDuration", 1);
        if (isAccumulated == 0) {
            String value = BaseActivityHelper.getOnlineConfigParams("isAccumulatedDuration");
            isAccumulated = ConfigIntReader.getConfigInt(value, 0);
        }
        return isAccumulated != 0;
    }
}
