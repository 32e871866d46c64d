package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the vendor's servers, which can't be had here: its API ("flap") with the static
 * files, the ad server, the usage collector and the bug tracker, on the JDK's own HTTP server, with
 * all state in memory. The app reaches it through its settings server_baseurl, adserver_baseurl and
 * jira_baseurl. {@code main} starts it on the port given, or a free one, and prints its base URL.
 */
public final class StubServer {
    /** Usage uploads, ad impressions and clicks, and push registrations ("uid id"), as received. */
    public final List<String> usage = new CopyOnWriteArrayList<>(), impressions = new CopyOnWriteArrayList<>(),
            clicks = new CopyOnWriteArrayList<>();
    public final Set<String> pushIds = ConcurrentHashMap.newKeySet();
    /** Filed bug reports by key: the fields sent, and "attachments" (name and size of each file). */
    public final Map<String, Map<String, Object>> issues = new ConcurrentHashMap<>();
    /** When set, the API answers 418 "down for maintenance" with this reason. */
    public volatile String maintenance;
    /** Settings that config.json carries besides the app's own, as JSON members, e.g. {@code "FirstRunNotificationEnabled":true,}. */
    public volatile String config = "";

    /** Uploaded images and bug attachments by key. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger ads = new AtomicInteger();
    private final String started = String.format("%ta, %<td %<tb %<tY %<tT GMT", new Date());
    private HttpServer http;
    private ExecutorService executor;
    private String base, host;
    private FlapApi api;

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "127.0.0.1:" + http.getAddress().getPort();
        base = "http://" + host;
        api = new FlapApi(this, base);
        http.createContext("/", this::handle);
        http.setExecutor(executor = Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The app is installed afresh: a device that asks without a user id gets a new anonymous user. */
    public void newInstall() {
        api.newInstall();
    }

    public String baseUrl() {
        return base;
    }

    /** Requests received on a path; API paths are counted without their user id, e.g. "/v1/users/updateFeed". */
    public int count(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** A request: its path (and the API's user id segment split off), query and form parameters, and body. */
    static final class Req {
        String path, name, method;
        int uid;
        byte[] body;
        Headers headers;
        final Map<String, List<String>> params = new HashMap<>();

        String p(String key) {
            List<String> v = params.get(key);
            return v == null ? null : v.get(0);
        }

        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    record Reply(int code, String type, byte[] body, String... headers) {
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String url) {
        return new Reply(302, "text/html", ("<a href=\"" + url + "\">continue</a>").getBytes(StandardCharsets.UTF_8), "Location", url);
    }

    private void handle(HttpExchange x) throws IOException {
        Reply out;
        try {
            Req r = new Req();
            r.method = x.getRequestMethod();
            r.headers = x.getRequestHeaders();
            String uri = x.getRequestURI().toString(); // as sent: a path such as "//v1/..." would parse as a host
            int q = uri.indexOf('?');
            r.path = r.name = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
            Matcher m = Pattern.compile("(/v1/.+)/(\\d+)").matcher(r.path);
            if (m.matches()) {
                r.name = m.group(1);
                r.uid = Integer.parseInt(m.group(2));
            }
            r.body = x.getRequestBody().readAllBytes();
            if ("deflate".equalsIgnoreCase(r.headers.getFirst("Content-Encoding"))) {
                try { // the usage monitor gets plain text under the same header
                    r.body = new InflaterInputStream(new ByteArrayInputStream(r.body)).readAllBytes();
                } catch (ZipException e) {
                    // kept as sent
                }
            }
            form(r.params, q < 0 ? null : uri.substring(q + 1));
            String type = r.headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(r.params, new String(r.body, StandardCharsets.UTF_8));
            }
            hits.computeIfAbsent(r.name, k -> new AtomicInteger()).incrementAndGet();
            Object o = route(r);
            out = o instanceof Reply reply ? reply : new Reply(200, "application/json",
                    (o instanceof String s ? s : Json.write(o) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            out = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Headers h = x.getResponseHeaders();
        h.set("X-Flipboard-Server", "stub");
        if (out.type() != null) {
            h.set("Content-Type", out.type());
        }
        for (int i = 0; i < out.headers().length; i += 2) {
            h.set(out.headers()[i], out.headers()[i + 1]);
        }
        x.sendResponseHeaders(out.code(), out.body().length == 0 ? -1 : out.body().length);
        x.getResponseBody().write(out.body());
        x.close();
    }

    /** Adds the pairs of a query or form body, each decoded once. */
    private static void form(Map<String, List<String>> params, String text) {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Object route(Req r) throws IOException {
        String p = r.name;
        if (p.startsWith("/v1/") && maintenance != null) {
            return new Reply(418, "text/plain", maintenance.getBytes(StandardCharsets.UTF_8), "X-Flipboard-Reason", maintenance);
        }
        if (p.startsWith("/v1/static/")) {
            return staticFile(r, p.substring("/v1/static/".length()));
        }
        if (p.startsWith("/v1/")) {
            return api.handle(r);
        }
        if (p.startsWith("/usage")) {
            usage.add(new String(r.body, StandardCharsets.UTF_8));
            return Json.obj("success", true);
        }
        if (p.startsWith("/img/")) {
            String key = p.substring(5);
            byte[] bytes = key.startsWith("u/") ? uploads.get(key.substring(2)) : image(key);
            return bytes == null ? notFound() : new Reply(200, key.startsWith("u/") ? "application/octet-stream" : "image/png", bytes);
        }
        if (p.equals("/legal/terms") || p.equals("/legal/privacy")) {
            return html(p.endsWith("terms") ? "Terms of use" : "Privacy policy", "<p>The stand-in server keeps what the app sends in memory only.</p>");
        }
        if (p.startsWith("/s/") || p.startsWith("/article/") || p.equals("/section")) {
            Object page = api.page(r);
            return page != null ? page : notFound();
        }
        Matcher bug = Pattern.compile("/rest/api/2/issue(?:/([^/]+)(/attachments)?)?|/browse/([^/]+)(?:/(\\d+))?").matcher(p);
        if (bug.matches()) {
            return bugTracker(r, bug);
        }
        switch (p) {
            case "/query":
                int pages = r.i("pages_since_last_ad", Integer.MAX_VALUE);
                if (pages < 2 && !"true".equals(r.p("disable_frequency_capping"))) {
                    return Json.obj("success", false, "errormessage", "No ad for this page");
                }
                int n = ads.incrementAndGet();
                String id = "ad" + (n % 2 + 1), value = id + "-" + n;
                return Json.obj("success", true, "ad", Json.obj("ad_type", "full_page", "min_pages_before_shown", 2,
                        "impression_value", value, "impression_tracking_urls", List.of(base + "/impression?impression_value=" + value),
                        "click_tracking_urls", List.of(base + "/click?click_value=" + value),
                        "assets", List.of(Json.obj("url", base + "/img/" + id + ".png", "width", 640, "height", 960, "safe_zone", 160,
                                "hot_spots", List.of(Json.obj("id", "open", "x", 0, "y", 760, "width", 640, "height", 200,
                                        "click_url", base + "/article/" + id, "click_value", value))))));
            case "/impression":
                impressions.add(String.valueOf(r.p("impression_value")));
                return Json.obj("success", true);
            case "/click":
                clicks.add(String.valueOf(r.p("click_value")));
                return Json.obj("success", true);
            default:
                return notFound();
        }
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The static files, with ETag / If-None-Match; the app's bundled copies are its data for three of them. */
    private Reply staticFile(Req r, String name) throws IOException {
        String text = switch (name) {
            case "config.json" -> asset(name).replaceFirst("\\{", Matcher.quoteReplacement("{" + config + "\"UsageHost\":\"" + host
                    + "\",\"UsageV2Host\":\"" + host + "\",\"BetaUsageV2Host\":\"" + host + "\",\"TermsOfUseURLString\":\""
                    + base + "/legal/terms\",\"PrivacyPolicyURLString\":\"" + base + "/legal/privacy\","));
            case "services.json", "dynamicStrings.json" -> asset(name);
            default -> api.staticFile(name, r.p("locale_cg"));
        };
        if (text == null) {
            return notFound();
        }
        String etag = "\"" + Integer.toHexString(text.hashCode()) + "\"";
        if (etag.equals(r.headers.getFirst("If-None-Match"))) {
            return new Reply(304, null, new byte[0], "ETag", etag);
        }
        return new Reply(200, "application/json", text.getBytes(StandardCharsets.UTF_8), "ETag", etag, "Last-Modified", started);
    }

    private static String asset(String name) throws IOException {
        return Files.readString(Path.of("src/main/assets/config", name));
    }

    /** A plain picture in a colour of its own for each name. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, k -> {
            BufferedImage img = new BufferedImage(640, k.startsWith("ad") ? 960 : 400, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((k.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** Files an issue from the fields sent, keeps its attachments, and shows both. */
    private Object bugTracker(Req r, Matcher m) {
        String key = m.group(1) != null ? m.group(1) : m.group(3);
        Map<String, Object> issue = key == null ? null : issues.get(key);
        if (key == null && r.method.equals("POST")) {
            // The key is always "BUG-" plus a running count and the project key sent in the fields
            // is ignored, unlike Jira, which numbers each issue within the project whose key the
            // request names.
            key = "BUG-" + (issues.size() + 1);
            // the app sends Jira's JSON, {"fields":{"project":{"key":…},"summary":…,"issuetype":{"name":…},…}}: its strings by name
            Map<String, Object> fields = new HashMap<>();
            Matcher json = Pattern.compile("\"(\\w+)\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(new String(r.body, StandardCharsets.UTF_8));
            while (json.find()) {
                fields.put(json.group(1), json.group(2).replace("\\n", "\n").replaceAll("\\\\(.)", "$1"));
            }
            if (String.valueOf(fields.getOrDefault("summary", "")).isBlank()) {
                return new Reply(400, "application/json", Json.write(Json.obj("errors", Json.obj("summary", "You must specify a summary of the issue."))).getBytes(StandardCharsets.UTF_8));
            }
            issues.put(key, Json.obj("key", key, "fields", fields, "attachments", new CopyOnWriteArrayList<>()));
            // Jira answers a created issue with only id, key and a self link to the issue's REST
            // resource; this stub adds "success", takes the id from the key's number, and points
            // self at the /browse page instead.
            return Json.obj("success", true, "id", key.substring(4), "key", key, "self", base + "/browse/" + key);
        }
        if (issue == null) {
            return notFound();
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> files = (List<Map<String, Object>>) issue.get("attachments");
        if (m.group(2) != null) {
            // Jira takes attachments as multipart form data and answers with a JSON array that
            // describes each file; this stub keeps the whole request body as one file and answers
            // with the attachment count.
            uploads.put(key + "/" + files.size(), r.body);
            String name = r.p("filename") != null ? r.p("filename") : "attachment-" + files.size();
            files.add(Json.obj("filename", name, "size", r.body.length));
            return Json.obj("success", true, "key", key, "attachments", files.size());
        }
        if (m.group(4) != null) {
            byte[] bytes = uploads.get(key + "/" + m.group(4));
            return bytes == null ? notFound() : new Reply(200, "application/octet-stream", bytes);
        }
        if (m.group(1) != null) {
            return issue;
        }
        StringBuilder sb = new StringBuilder("<dl>");
        ((Map<?, ?>) issue.get("fields")).forEach((k, v) -> sb.append("<dt>").append(FlapApi.esc(k)).append("</dt><dd>").append(FlapApi.esc(v)).append("</dd>"));
        sb.append("</dl><ul>");
        for (int i = 0; i < files.size(); i++) {
            sb.append("<li><a href=\"/browse/").append(key).append('/').append(i).append("\">").append(FlapApi.esc(files.get(i).get("filename")))
                    .append("</a> (").append(files.get(i).get("size")).append(" bytes)</li>");
        }
        return html(key, sb.append("</ul>").toString());
    }
}
