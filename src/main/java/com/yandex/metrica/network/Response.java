/*
 * Each field is set once in the constructor, and the getters return the headers map and body array
 * as they were given. When HttpsFetcher builds it, the body is an empty array rather than null if
 * there was none.
 */
package com.yandex.metrica.network;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response: status code, headers and body.
 */
public class Response {

    private final int code;

    private final Map<String, List<String>> headers;

    private final byte[] body;

    public Response(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

}
