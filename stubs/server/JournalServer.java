// Stand-in for the app's server (api, report, chat and upload hosts), for tests and local runs. Not part of the app.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * HTTP plumbing of the stand-in: every POST path of the app's API interfaces is a row of the route table
 * (filled by {@link Endpoints}); GET serves stored uploads or generated placeholders, PUT stores an OSS object,
 * a multipart POST is a Qiniu form upload, and common/chat/stream-create answers as server-sent events.
 * Request params come from a JSON body (its "data" string when present), or form fields.
 * Answers use the envelope the app's EncodedResponseConverter reads: reCode "0", encode "false", busCode, busMsg,
 * and the entity fields at the top level.
 */
public class JournalServer {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final HttpServer http;
    public final ExecutorService pool;
    public final Map<String, Function<Call, JsonObject>> routes = new LinkedHashMap<>();
    /** Uploaded files by path under the base URL (Qiniu keys live under "file/", OSS objects under "bucket/key"). */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Endpoints api;

    /** One request: its path, its params and the user its uid names. */
    public static class Call {
        public String path;
        public JsonObject p;
        public JsonObject user;

        public String s(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int i(String key, int def) {
            try {
                String v = s(key);
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A list param: a JSON array, a JSON array in a string, or comma-separated text. */
        public JsonArray list(String key) {
            JsonElement e = p.get(key);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            String v = s(key).trim();
            JsonArray a = new JsonArray();
            if (v.startsWith("[")) return JsonParser.parseString(v).getAsJsonArray();
            for (String part : v.split(",")) if (!part.trim().isEmpty()) a.add(part.trim());
            return a;
        }
    }

    private JournalServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "journal-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        api = new Endpoints(this, loadCatalogue());
    }

    public static JournalServer start(int port) {
        try {
            JournalServer server = new JournalServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** e.g. "http://127.0.0.1:PORT/": the api, report and chat hosts of the app all map to it. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests only: nothing in the protocol marks a user VIP. */
    public void setVip(String uid, boolean vip) {
        synchronized (api) {
            api.setVip(uid, vip);
        }
    }

    /** For tests only: the report bodies received on a path (e.g. "report/count/start"), oldest first. */
    public List<JsonObject> reports(String path) {
        synchronized (api) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : api.reports) if (path.equals(r.get("path").getAsString())) found.add(r);
            return found;
        }
    }

    /** For tests only: sets the base cloud capacity of a user, in bytes. */
    public void setCapacity(String uid, long bytes) {
        synchronized (api) {
            api.user(uid).addProperty("capacityBase", bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        JournalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    /** catalogue.json from the class path, else from stubs/server (or the path in -Djournal.catalogue). */
    private JsonObject loadCatalogue() throws IOException {
        String text;
        try (InputStream in = JournalServer.class.getResourceAsStream("/server/catalogue.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                File f = new File(System.getProperty("journal.catalogue", "stubs/server/catalogue.json"));
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        // relative file links become absolute URLs on this server
        return JsonParser.parseString(text.replace("\"file/", "\"" + baseUrl() + "file/")).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("GET".equals(method)) {
                serveFile(ex, path);
            } else if ("PUT".equals(method)) {
                synchronized (api) {
                    files.put(path, body);
                }
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                qiniuUpload(ex, type, body);
            } else {
                Call call = new Call();
                call.path = path;
                call.p = params(type, body);
                Function<Call, JsonObject> route = routes.get(path);
                if (route == null) {
                    JsonObject env = new JsonObject();
                    env.addProperty("reCode", "404");
                    env.addProperty("reMsg", "no such endpoint: " + path);
                    sendJson(ex, 404, env);
                    return;
                }
                JsonObject answer;
                synchronized (api) {
                    call.user = api.user(call.s("uid"));
                    answer = route.apply(call);
                }
                if (answer.has("sse")) {
                    sendEvents(ex, answer.getAsJsonArray("sse"));
                } else {
                    sendJson(ex, 200, answer);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("reCode", "500");
            env.addProperty("reMsg", String.valueOf(e));
            sendJson(ex, 500, env);
        } finally {
            ex.close();
        }
    }

    /** JSON body: its "data" string holds the params when present, otherwise the body is the params; or form fields. */
    static JsonObject params(String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject p = new JsonObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } else if (text.startsWith("{")) {
            p = JsonParser.parseString(text).getAsJsonObject();
        }
        JsonElement data = p.remove("data");
        if (data != null && data.isJsonPrimitive() && data.getAsString().trim().startsWith("{")) {
            JsonObject inner = JsonParser.parseString(data.getAsString()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!inner.has(e.getKey())) inner.add(e.getKey(), e.getValue());
            p = inner;
        }
        return p;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject env) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Server-sent events, one envelope per "data:" line, flushed one by one; the stream closes at the end. */
    private void sendEvents(HttpExchange ex, JsonArray events) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (JsonElement e : events) {
                out.write(("data: " + GSON.toJson(e) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Qiniu form upload: multipart fields token, key and file; answers {hash, key} as Qiniu does. */
    private void qiniuUpload(HttpExchange ex, String type, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(type, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        JsonObject answer = new JsonObject();
        synchronized (api) {
            if (!api.uploadTokens.contains(token) || file == null) {
                answer.addProperty("error", file == null ? "file not specified" : "bad token");
                sendJson(ex, 401, answer);
                return;
            }
            if (key.isEmpty()) key = Endpoints.md5(file);
            files.put("file/" + key, file);
        }
        answer.addProperty("hash", Endpoints.md5(file));
        answer.addProperty("key", key);
        sendJson(ex, 200, answer);
    }

    static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String name = part.substring(0, head).replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Uploaded bytes when stored, else a placeholder made from the name under file/ (PNG, zip or font), of a bare picture name
     *  (a material's file as the app reads it at the root) or of the image host's paster/ (the community badge). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (api) {
            bytes = fileBytes(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, path.endsWith(".zip") ? "application/zip" : path.endsWith(".ttf") ? "font/ttf"
                    : bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : "application/octet-stream", bytes);
        }
    }

    /** The bytes served at a path under the base URL, or null. */
    byte[] fileBytes(String path) {
        if (files.containsKey(path)) return files.get(path);
        if (!path.startsWith("file/") && !path.matches("(paster/)?[^/]+\\.png")) return null;
        return path.endsWith(".zip") ? zip(path.substring(path.lastIndexOf('/') + 1), path.startsWith("file/bg/"))
                : path.endsWith(".ttf") || path.endsWith(".otf") ? fontBytes(path) : png(path, 64, 64);
    }

    /** The bytes a GET of this URL on this server returns (for sizes and md5s), or null. */
    byte[] bytesOf(String url) {
        return url == null || !url.startsWith(baseUrl()) ? null : fileBytes(url.substring(baseUrl().length()).replaceAll("\\?.*", ""));
    }

    /** A solid PNG whose colour comes from the name, so each resource looks different. */
    static byte[] png(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xFF000000 | (name.hashCode() & 0xFFFFFF) | 0x404040;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A material zip, as the downloaders unpack it: a brush image and its square preview, or a background's head, body and foot.
     *  A brush stamp is 320 px (the host's screen width, to which the app's loader shrinks a larger one): the app scales it by
     *  screen width / 750 × its scale (0.1 at the size bar's start), so a stroke shows as a band. */
    static byte[] zip(String name, boolean bg) {
        String base = name.substring(0, name.length() - 4);
        int side = bg ? 32 : 320;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : bg ? new String[]{base + "_head.png", base + "_body.png", base + "_foot.png"}
                    : new String[]{base + ".png", base + "_square.png"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(png(entry, side, side));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Placeholder font bytes; font/download reports their md5, so the app's check passes. */
    static byte[] fontBytes(String path) { return ("\0\1\0\0" + path).getBytes(StandardCharsets.UTF_8); }
}
