/*
 * Makes one GET request per call through a caller-supplied SSL socket factory and returns the
 * status, headers and whole body, read into memory, as a Response. I/O failures propagate as
 * IOException.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Fetches a URL over HTTPS, sending the old ETag as If-None-Match when there is one.
 * Header names in the result are matched case-insensitively.
 */
class HttpsFetcher {

    Response fetch(String oldETag, String url, SSLSocketFactory sslSocketFactory) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            connection.setSSLSocketFactory(sslSocketFactory);
            // An empty ETag counts as none, so no conditional header is sent.
            if (oldETag != null && !oldETag.isEmpty()) {
                connection.setRequestProperty("If-None-Match", oldETag);
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line appears under a null key, which a TreeMap with a
                // case-insensitive comparator cannot hold, so that entry is skipped.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            // A 2xx status reads the body, and a 304 has none, so it reads as an empty array. Any
            // other status, such as 404 or 500, reads the error stream; if that stream is null,
            // the body is also empty.
            InputStream in = code / 100 == 2 ? connection.getInputStream()
                : code == HttpsURLConnection.HTTP_NOT_MODIFIED ? null
                : connection.getErrorStream();
            return new Response(code, headers, read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            // try-with-resources closes the stream even when reading fails.
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

}
