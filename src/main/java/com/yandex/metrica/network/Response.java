package com.yandex.metrica.network;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response: status code, headers and body.
 */
public class Response {

    private final int cihGB;

    private final Map<String, List<String>> Mu;

    private final byte[] Rdud;

    public Response(int code, Map<String, List<String>> headers, byte[] body) {
        this.cihGB = code;
        this.Mu = headers;
        this.Rdud = body;
    }

    public int cihGB() {
        return cihGB;
    }

    public Map<String, List<String>> Mu() {
        return Mu;
    }

    public byte[] Rdud() {
        return Rdud;
    }

}
