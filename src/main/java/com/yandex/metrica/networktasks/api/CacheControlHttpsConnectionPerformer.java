/*
 * Runs one conditional HTTPS request, sending the client's old ETag through the fetcher, and turns
 * the outcome into exactly one kind of client callback. A 200 reply passes the new ETag and body
 * to onResponse, and a 304 reply calls onNotModified. Any other status code, or any Throwable
 * thrown along the way, ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.net.HttpURLConnection;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CacheControlHttpsConnectionPerformer {

    private final SSLSocketFactory sslSocketFactory;

    private final HttpsFetcher httpFetcher;

    public void performConnection(String requestUrl,
                                  Client client) {
        // Stays false for unhandled status codes and whenever anything throws, including a throw
        // from onResponse or onNotModified, so onError runs after the try block in all those
        // cases.
        boolean hasResponse = false;
        try {
            Response response = httpFetcher.fetch(
                client.getOldETag(),
                requestUrl,
                sslSocketFactory
            );
            switch (response.getCode()) {
                case HttpURLConnection.HTTP_OK:
                    // Falls back to an empty string when the header is absent, its list is empty
                    // or its first value is null. Only the first ETag value is used.
                    String ETag = "";
                    List<String> values = response.getHeaders().get("ETag");
                    if (values != null && values.size() > 0) {
                        String es = values.get(0);
                        if (es != null) {
                            ETag = es;
                        }
                    }
                    client.onResponse(ETag, response.getBody());
                    hasResponse = true;
                    break;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    client.onNotModified();
                    hasResponse = true;
                    break;
                default:
            }
        } catch (Throwable e) {
            //no op
        }
        if (!hasResponse) {
            client.onError();
        }
    }

    /**
     * Package-private so a different fetcher can be supplied; the public constructor below creates
     * a new HttpsFetcher.
     */
    CacheControlHttpsConnectionPerformer(HttpsFetcher httpFetcher,
                                         SSLSocketFactory sslSocketFactory) {
        this.httpFetcher = httpFetcher;
        this.sslSocketFactory = sslSocketFactory;
    }

    public CacheControlHttpsConnectionPerformer(SSLSocketFactory sslSocketFactory) {
        this(new HttpsFetcher(), sslSocketFactory);
    }

}
