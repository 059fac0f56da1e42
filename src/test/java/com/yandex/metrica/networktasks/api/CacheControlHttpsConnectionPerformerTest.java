/*
 * Tests CacheControlHttpsConnectionPerformer against a local HttpsResourceServer started with port
 * 0, using the stub's trusting socket factory. fetch records which Client callback fired: the ETag
 * and body joined by a bar, or a not-modified or error marker. The test fetches once with no old
 * ETag, then with the ETag it received, then a missing path.
 */
package com.yandex.metrica.networktasks.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.metrica.stub.HttpsResourceServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CacheControlHttpsConnectionPerformerTest {

    private static String fetch(String url, String oldETag) throws Exception {
        StringBuilder out = new StringBuilder();
        new CacheControlHttpsConnectionPerformer(HttpsResourceServer.trustingSocketFactory()).performConnection(url, new Client() {
            public String getOldETag() { return oldETag; }
            public void onResponse(String etag, byte[] body) {
                out.append(etag).append('|').append(new String(body, StandardCharsets.UTF_8));
            }
            public void onNotModified() { out.append("not modified"); }
            public void onError() { out.append("error"); }
        });
        return out.toString();
    }

    @Test
    public void fetchGivesBodyAndETagThenNotModifiedThenError() throws Exception {
        try (HttpsResourceServer server = new HttpsResourceServer(0)) {
            server.put("/config", "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
            // The body contains no bar, so the split gives exactly the ETag and the body.
            String[] first = fetch(server.url("/config"), "").split("\\|");
            assertTrue(first[0].length() > 2);
            assertEquals("{\"a\":1}", first[1]);
            // Sending back the received ETag is expected to call onNotModified instead of
            // delivering the body again.
            assertEquals("not modified", fetch(server.url("/config"), first[0]));
            assertEquals("error", fetch(server.url("/missing"), first[0]));
        }
    }

}
