// Stand-in for the app's backend REST API, for tests and the start command (both clients' paths, on loopback).
package com.lorrebex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's REST API. Both Retrofit clients (ApiService and the
 * whiteboard ServerApi) talk to the one server; paths match with or without a trailing slash.
 * Every answer comes from {@link State}.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route's answer: data for the envelope, or a {@link Reply} sent as it is. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An error answered in the envelope, e.g. retcode -1 with a message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int retcode;

        Fail(int retcode, String msg) {
            super(msg);
            this.retcode = retcode;
        }
    }

    static Fail fail(String msg) { return new Fail(-1, msg); }

    /** A JSON object from key/value pairs, e.g. obj("sn", sn, "status", 1). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A raw HTTP answer (files, pages, the report calls). */
    static final class Reply {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** Bytes sent per 20 ms when above 0 (the recorded-lesson downloads), so a download takes a while. */
        int pace;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String body) {
            return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, JsonObject body) { return text(status, "application/json", GSON.toJson(body)); }
    }

    /** One request: method, normalized path, query + form parameters, headers and body. */
    final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex, String path, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = path;
            this.body = body;
            parseForm(ex.getRequestURI().getRawQuery());
            String ct = header("Content-Type");
            if (ct != null && ct.toLowerCase().contains("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    params.put(k, v);
                }
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String param(String k) { return params.get(k); }

        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** This server's base URL as the client reached it (Host header), with a trailing slash. */
        String base() {
            String host = header("Host");
            return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
        }

        /** The logged-in account from the TOKEN / token header; retcode -11 otherwise. */
        State.Account me() {
            State.Account a = state.accountByToken(header("token"));
            if (a == null) throw new Fail(-11, "请重新登录");
            return a;
        }
    }

    private final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>(); // {method, prefix, route}
    private ClassRooms rooms;

    private StubServer(int port) throws IOException {
        state = State.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        LessonRoutes.register(this);
        ShopRoutes.register(this);
        FileRoutes.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            FileRoutes.buildLessonFiles(s);
            s.http.start();
            s.rooms = ClassRooms.start(s.state, s.baseUrl());
            s.state.wbHost = "127.0.0.1";
            s.state.wbPort = String.valueOf(s.rooms.port());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public State state() { return state; }

    /** The class-room socket.io server (live whiteboard), on its own loopback port. */
    public ClassRooms rooms() { return rooms; }

    /** The class rooms' address, for the app's lorrebex.socket.url setting. */
    public String socketUrl() { return "http://127.0.0.1:" + rooms.port(); }

    public void stop() {
        rooms.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for a phone; purpose is "register" or "forget". */
    public String lastCode(String phone, String purpose) {
        synchronized (state) {
            State.Code c = state.codes.get(phone + "|" + purpose);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] a) throws Exception {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println("Stand-in server at " + s.baseUrl() + ", class rooms at " + s.socketUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    /** methods: "GET", "POST" or "GET,POST"; path without trailing slash. */
    void on(String methods, String path, Route r) {
        for (String m : methods.split(",")) routes.put(m + " " + path, r);
    }

    /** A route for every path under a prefix, e.g. "/oss/". */
    void onPrefix(String methods, String prefix, Route r) {
        for (String m : methods.split(",")) prefixes.add(new Object[]{m, prefix, r});
    }

    static String normalize(String rawPath) {
        String p;
        try {
            p = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            p = rawPath;
        }
        p = p.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private Route find(String method, String path) {
        String m = "HEAD".equals(method) ? "GET" : method;
        Route r = routes.get(m + " " + path);
        if (r != null) return r;
        for (Object[] p : prefixes) if (p[0].equals(m) && path.startsWith((String) p[1])) return (Route) p[2];
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req(ex, normalize(ex.getRequestURI().getRawPath()), body);
            Route route = find(req.method, req.path);
            Object out;
            if (route == null) {
                boolean other = find("GET", req.path) != null || find("POST", req.path) != null || find("PUT", req.path) != null;
                out = envelopeReply(other ? 405 : 404, -1, other ? "请求方式错误" : "接口不存在", null);
            } else {
                try {
                    synchronized (state) {
                        out = route.handle(req);
                    }
                    if (!(out instanceof Reply)) out = envelopeReply(200, 1, "success", out == null ? new JsonObject() : out);
                } catch (Fail f) {
                    out = envelopeReply(200, f.retcode, f.getMessage(), null);
                }
            }
            reply = (Reply) out;
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelopeReply(500, -1, "服务器错误", null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head && reply.pace > 0) {
                for (int at = 0; at < reply.body.length; at += reply.pace) {
                    os.write(reply.body, at, Math.min(reply.pace, reply.body.length - at));
                    os.flush();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } else if (!head) os.write(reply.body);
        }
    }

    static Reply envelopeReply(int status, int retcode, String msg, Object data) {
        return Reply.json(status, obj("retcode", retcode, "msg", msg, "data", data));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
