// Stands in for the ad SDK's event endpoint, on loopback: POST /events with a JSON array of events.
package com.fyber.inneractive.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class AdEventServer {
    public final List<JSONArray> batches = new CopyOnWriteArrayList<>();
    private final int port;
    private HttpServer server;

    public AdEventServer(int port) {
        this.port = port;
    }

    // Binds only here, so an unstarted server refuses connections.
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/events", ex -> {
            int code = 200;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!"POST".equals(ex.getRequestMethod())) {
                    code = 405;
                } else {
                    batches.add(new JSONArray(body));
                }
            } catch (Exception e) {
                code = 400;
            }
            byte[] out = (code == 200 ? "{\"success\":true}" : "{\"success\":false}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
