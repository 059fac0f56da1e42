package com.yandex.metrica.networktasks.api;

/**
 * Receives the outcome of an ETag-cached fetch.
 */
public interface Client {

    String getOldETag();

    void onResponse(String etag, byte[] body);

    void onNotModified();

    void onError();

}
