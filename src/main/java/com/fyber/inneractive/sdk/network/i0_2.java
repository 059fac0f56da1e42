package com.fyber.inneractive.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class i0_2 extends f0_2<String> {
    public final e_2 b;
    public final String c;
    public final String d;

    public i0_2(e_2 listener, String configId, String payload, String url) {
        b = listener;
        c = payload;
        d = url;
    }

    @Override
    protected String b() throws IOException {
        HttpURLConnection h = (HttpURLConnection) new URL(d).openConnection();
        try {
            h.setConnectTimeout(10000);
            h.setReadTimeout(10000);
            h.setRequestMethod("POST");
            h.setDoOutput(true);
            h.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = h.getOutputStream()) {
                o.write(c.getBytes(StandardCharsets.UTF_8));
            }
            int code = h.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = h.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            h.disconnect();
        }
    }

    @Override
    protected void a(String result, Exception error) {
        if (error == null) {
            b.a(result);
        } else {
            b.a(error);
        }
    }
}
