/*
 * Stand-in for the game maker's pay server, on loopback. It answers querySubStatus.do from the
 * request it gets: each queried sku with its state, which is 0 (not subscribed) unless the
 * caller's own call to markSubscribed says otherwise; an empty or missing sku list gets an error.
 * The last request stays readable.
 */
package com.common.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    private final HttpServer server;
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    public volatile JsonElement lastRequest;

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/PayServer/publish/querySubStatus.do", this::querySubStatus);
    }

    public PayServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void markSubscribed(String sku) {
        subscribed.add(sku);
    }

    private void querySubStatus(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement request = lastRequest = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonElement spList = request.isJsonObject() ? request.getAsJsonObject().get("spList") : null;
        if (spList == null || !spList.isJsonArray() || spList.getAsJsonArray().isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "spList is empty");
        } else {
            JsonArray states = new JsonArray();
            for (JsonElement item : spList.getAsJsonArray()) {
                String sku = item.getAsJsonObject().get("sku").getAsString();
                JsonObject state = new JsonObject();
                state.addProperty("sku", sku);
                state.addProperty("state", subscribed.contains(sku) ? 1 : 0);
                states.add(state);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("subList", states);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
