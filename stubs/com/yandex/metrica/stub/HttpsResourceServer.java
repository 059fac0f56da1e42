// Stand-in for the analytics SDK's HTTPS resource server, on loopback (127.0.0.1). It serves
// resources put by path, with an ETag made from the content's SHA-256 digest, and answers 304
// when If-None-Match matches, 404 for a missing path. Its self-signed certificate for 127.0.0.1
// (keytool, SAN ip:127.0.0.1,dns:localhost) is HttpsResourceServer.p12 next to this file.
package com.yandex.metrica.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class HttpsResourceServer implements AutoCloseable {

    private static final char[] PASSWORD = "stubpass".toCharArray();

    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();

    private final HttpsServer server;

    /** Starts on 127.0.0.1 at {@code port}; 0 picks a free port. */
    public HttpsResourceServer(int port) throws IOException, GeneralSecurityException {
        KeyStore keyStore = loadKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    public void put(String path, byte[] content) {
        resources.put(path, content);
    }

    public String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static String etagOf(byte[] content) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.append('"').toString();
    }

    /** A socket factory that trusts this server's certificate. */
    public static SSLSocketFactory trustingSocketFactory() throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub", loadKeyStore().getCertificate("stub"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private static KeyStore loadKeyStore() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = HttpsResourceServer.class.getResourceAsStream("HttpsResourceServer.p12")) {
            keyStore.load(in, PASSWORD);
        }
        return keyStore;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] content = resources.get(exchange.getRequestURI().getPath());
            if (content == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String etag = etagOf(content);
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

}
