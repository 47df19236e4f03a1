/*
 * Working replacement of the app's backend for this machine: an HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 that answers every HttpUtil call at POST /api/<name>
 * (form parameters, or multipart for uploadFile) from the in-memory state kept by Backend.
 * It also serves the bind page (/bind) and the registration page (/reg) it links to.
 * Start it from code with ApiServer.start(port) (0 picks a free port; url() gives the address
 * for the app.host property), or from the command line with main(), which serves on 8787.
 */
package com.solvivia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Backend backend;

    private ApiServer(HttpServer server) throws IOException {
        this.server = server;
        this.backend = new Backend();
    }

    /** Starts serving on 127.0.0.1:port with fresh seed state; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ApiServer api = new ApiServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                api.handle(ex);
            }
        });
        http.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app, e.g. "http://127.0.0.1:8787/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The state behind the answers (tests read the issued verification codes from it). */
    public Backend backend() {
        return backend;
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("backend replacement serving at " + api.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Backend.Req req = read(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                String json = backend.call(path.substring(5), req).toJSONString();
                send(ex, 200, "application/json; charset=utf-8", json);
            } else if (path.equals("/bind")) {
                send(ex, 200, "text/html; charset=utf-8",
                        backend.bindPage("POST".equals(ex.getRequestMethod()), req));
            } else if (path.equals("/reg")) {
                send(ex, 200, "text/html; charset=utf-8", backend.regPage(req));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString());
        }
    }

    /** Query and body parameters (form or multipart) and this server's address as the client named it. */
    private static Backend.Req read(HttpExchange ex) throws IOException {
        Backend.Req req = new Backend.Req();
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        req.params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), req);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void parseForm(String text, Backend.Req req) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Backend.Req req) {
        // Latin-1 keeps one char per byte, so indexes found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0 && !text.startsWith("--", pos + boundary.length())) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = text.substring(pos, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (file.find()) {
                req.fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                req.file = content;
            } else if (name.find()) {
                req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
