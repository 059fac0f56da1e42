/*
 * Sends an event batch as a UTF-8 JSON POST on the IARequestQueue worker and reports the outcome
 * to its listener. Any failure in perform() is thrown, and QueuedRequest.run then calls deliver
 * with that error, so the listener's onError requeues the events.
 */
package com.fyber.inneractive.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EventBatchRequest extends QueuedRequest<String> {
    public final EventBatchListener listener;
    public final String payload;
    public final String url;

    public EventBatchRequest(EventBatchListener listener, String configId, String payload, String url) {
        this.listener = listener;
        this.payload = payload;
        this.url = url;
    }

    @Override
    protected String perform() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading may each take at most 10 seconds; a timeout throws and takes
            // the error path.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream requestBody = connection.getOutputStream()) {
                requestBody.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status outside 200-299, such as 404 or 500, becomes an IOException, so it is
            // handled like a network failure.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released after an error as well as
            // after success.
            connection.disconnect();
        }
    }

    @Override
    protected void deliver(String result, Exception error) {
        // Exactly one listener method runs for each request that reaches deliver.
        if (error == null) {
            listener.onResponse(result);
        } else {
            listener.onError(error);
        }
    }
}
