package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.common.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stands in for the app's backend server (and for the map web service the app calls by its own
 * URL): a JDK HttpServer on the host and port of Constant.URL_WEB_PATH (system property
 * "qinxin.web"), answering from the one in-memory Model. Start it with Backend.start() (once per
 * JVM; later calls do nothing).
 *
 * Routing: every area registers its endpoints in its own class (AccountApi, MapApi, ...) with
 * api("Name", handler), which serves Constant's URL_Name at /api/Name; the area is listed in
 * start(). A handler reads its Req and returns ok(message) or fail(text) (the envelope
 * {state, message}), or throws Fail for a failure; it runs holding the Model's lock. Any path
 * present in Model.files (uploads under /upload/images|vedios/<userid>/) is served as a file.
 */
public class Backend {
    public interface Handler {
        Object serve(Req req) throws Exception;
    }

    /** Thrown by a handler (or Req) to answer {state:"fail", message}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    /** The requests being answered now. */
    private static final AtomicInteger busy = new AtomicInteger();
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        AccountApi.register();
        MapApi.register();
        ProfileApi.register();
        AlbumApi.register();
        FeedApi.register();
        WalletApi.register();
        CallApi.register();
        FeedbackApi.register();
        try {
            URI web = URI.create(Constant.URL_WEB_PATH);
            server = HttpServer.create(new InetSocketAddress(web.getHost(), web.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't listen on " + Constant.URL_WEB_PATH, e);
        }
        server.createContext("/", Backend::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        log("listening on " + Constant.URL_WEB_PATH);
    }

    /** Serves handler at the path /api/name. */
    public static void api(String name, Handler handler) {
        route("/api/" + name, handler);
    }

    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JSONObject ok(Object message) {
        return envelope("success", message);
    }

    public static JSONObject fail(String message) {
        return envelope("fail", message);
    }

    private static JSONObject envelope(String state, Object message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("state", state).put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return reply;
    }

    /**
     * Waits, ten seconds at most, until no request has been in answer for a tenth of a second, so that the
     * answers have had a moment to reach the app: a test calls it so that the replies to earlier requests come first.
     */
    public static void awaitIdle() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 1000 && quiet < 10; i++) {
            Thread.sleep(10);
            quiet = busy.get() > 0 ? 0 : quiet + 1;
        }
    }

    public static void log(String text) {
        System.out.println("[backend] " + text);
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            busy.decrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            Req req = handler == null ? null : new Req(exchange);
            Model model = Model.get();
            synchronized (model) {
                if (handler != null) {
                    Object reply;
                    try {
                        reply = handler.serve(req);
                    } catch (Fail failure) {
                        reply = fail(failure.getMessage());
                    }
                    if (reply instanceof String) {
                        type = "text/html; charset=utf-8";
                    }
                    body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
                } else if ((body = model.files.get(path)) != null) {
                    type = URLConnection.guessContentTypeFromName(path);
                    type = type == null ? "application/octet-stream" : type;
                } else {
                    status = 404;
                    body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
