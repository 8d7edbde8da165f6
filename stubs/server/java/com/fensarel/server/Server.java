package com.fensarel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the hosts api.weather.example, 203.0.113.10:8082 and app-server.example): a small
 * JDK HTTP server on 127.0.0.1 that answers every endpoint of net/api with the JSON shape the app's beans read,
 * computed from the request, the plain JSON files under its data folder and what the app has sent it.
 * Every request path keeps the app's "/api/..." path; files named by the data are served under "/files/...".
 * Start it in-process with {@code new Server(0, "stubs/server/data").start()} and point the app at
 * {@link #url()} through the system property weatherapp.server, or run {@code main [port] [dataDir]}.
 */
public class Server {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = trim(pattern).split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals("*") && !this.method.equals(method)) return null;
            if (path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    private final int requestedPort;
    private final Data data;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public Server(int port, String dataDir) throws IOException {
        this.requestedPort = port;
        this.data = new Data(new File(dataDir));
        new CurrentApi(this, data);
        new ForecastApi(this, data);
        new AqiApi(this, data);
        new MonitorApi(this, data);
        WarnApi warn = new WarnApi(this, data);
        warn.setDocuments(new DocumentApi(this, data));
        new TileApi(this, data);
        new MediaApi(this, data);
        new CustomerApi(this, data);
        new AlbumApi(this, data);   // after CustomerApi: the staff account publishes its photos
    }

    public Server(int port) throws IOException {
        this(port, "stubs/server/data");
    }

    /** Registers a handler for an app path below "/api/" (for example "current/live24h/{province}"). */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public synchronized Server start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weatherapp-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The port actually bound (the free one chosen when 0 was asked for). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's setting weatherapp.server, e.g. http://127.0.0.1:8765/ */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Data getData() {
        return data;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String path = req.path;
            if (path.startsWith("/files/")) {
                File f = data.file(path.substring("/files/".length()));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, Req.contentType(f.getName()), Files.readAllBytes(f.toPath()));
                return;
            }
            String p = trim(path);
            if (p.startsWith("api/")) p = p.substring(4);
            String[] parts = p.split("/");
            for (Route route : routes) {
                Map<String, String> vars = route.match(req.method, parts);
                if (vars == null) continue;
                req.pathVars.putAll(vars);
                Object out = route.handler.handle(req);
                if (out instanceof Bytes) send(ex, ((Bytes) out).status, ((Bytes) out).type, ((Bytes) out).bytes);
                else if (out instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) out);
                else if (out instanceof Text) send(ex, 200, "text/plain; charset=utf-8", ((Text) out).text.getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", Json.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "application/json; charset=utf-8", ("{\"msg\":\"no such endpoint: " + req.method + " " + path + "\"}").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.GSON.toJson(Json.obj("msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** A plain-text answer (the radar tip). */
    public static class Text {
        final String text;

        public Text(String text) {
            this.text = text;
        }
    }

    /** A file's bytes with their status and content type. */
    public static class Bytes {
        final int status;
        final String type;
        final byte[] bytes;

        public Bytes(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Runs the server alone: {@code java com.fensarel.server.Server [port] [dataDir]} (port 0 = any free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String dir = args.length > 1 ? args[1] : "stubs/server/data";
        Server server = new Server(port, dir).start();
        System.out.println("weatherapp server stand-in on " + server.url() + " (data " + new File(dir).getAbsolutePath()
                + "); set -Dweatherapp.server=" + server.url());
        Thread.currentThread().join();
    }
}
