package httpclient;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request as JSON to the pay server off the main thread and hands the answer, read with
 * Gson, to the callback on that worker thread.
 */
public class PayHttpClient {
    /**
     * A single worker thread: posts run one at a time in call order, so a slow server delays the
     * posts queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Gson gson = new Gson();

    /**
     * The URL is baseUrl followed by path with no separator added, so one of the two must supply
     * the slash between them.
     */
    public static <T> void post(Object request, String baseUrl, String path, Type type, ResultCallback<T> callback) {
        executor.execute(() -> {
            T result;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                // Any status outside 200-299, such as 500, reports that status and the server's
                // reason text, and the body is not read.
                if (status / 100 != 2) {
                    callback.onFailure(status, conn.getResponseMessage());
                    return;
                }
                result = gson.fromJson(read(conn.getInputStream()), type);
                // Gson gives null for an empty body, so that case fails with status -1 instead of
                // passing null to onSuccess.
                if (result == null) throw new IllegalStateException("empty answer");
            } catch (Exception e) {
                // -1 marks failures that have no HTTP status: connection, I/O and parse errors,
                // and the empty answer above.
                callback.onFailure(-1, e.toString());
                return;
            }
            // onSuccess runs outside the try, so an exception it throws is not reported through
            // onFailure; it escapes to the executor instead.
            callback.onSuccess(result);
        });
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            // The body is decoded as UTF-8, matching the charset the request declares.
            return buffer.toString("UTF-8");
        }
    }
}
