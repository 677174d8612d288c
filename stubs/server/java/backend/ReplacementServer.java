// Stand-in for the app's backend and its QiNiu upload storage, which cannot be had here: one loopback
// HTTP server keeping its state in memory, seeded from stubs/server/seed.json. Backend replies are
// {"status":200,"r":"ok","data":...} or {"status":500,"r":reason}; POST / is QiNiu's form upload and
// GET /files/KEY serves what was stored.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ReplacementServer {
    static final String SEED = "stubs/server/seed.json";
    /** Comments one timeline entry takes; more are refused. */
    static final int COMMENT_LIMIT = 10;

    /** A refusal: answered as {"status":500,"r":reason}. */
    static class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    static class Seed {
        String version;
        String description;
        int pageSize;
        Map<String, String> upload;
        JsonArray channels;
        JsonArray roles;
        JsonArray constellations;
        List<Article> articles;
    }

    static class Article {
        String id;
        String channel_id;
        String type = "1";
        String title;
        String author;
        String author_imghead;
        String img_head;
        String content;
        String video;
        String video_cover;
        int click;
    }

    static class Person {
        String id;
        String nickname;
        String img_head;
        String state = "1";
        String rid;
        String sex;
        String birthday;
        String constellation;
        String role;
        transient String openid;
        transient String family;
    }

    static class Comment {
        String nickname;
        String content;
    }

    static class Entry {
        String id;
        String user_publish;
        String content;
        String title;
        String path_param;
        String ext_link;
        String source;
        String video;
        String video_cover;
        String add_time;
        List<String> imgs = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        transient String author;
        transient String family;
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Person> persons = new ArrayList<>();
    /** Timeline entries, oldest first. */
    private final List<Entry> entries = new ArrayList<>();
    private int nextId = 1;

    private ReplacementServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        for (Article a : seed.articles) {
            a.img_head = picture("cover-" + a.id + ".png", Color.getHSBColor(a.id.hashCode() * 0.13f, 0.5f, 0.9f));
            a.author_imghead = picture("author-" + a.author.hashCode() + ".png",
                    Color.getHSBColor(a.author.hashCode() * 0.07f, 0.3f, 0.7f));
            if (a.video != null) {
                a.video = baseUrl() + a.video;
                a.video_cover = a.img_head;
            }
        }
    }

    /** Starts a server on the loopback port (0: any free port). */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, body);
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    p.putAll(params(new String(body, StandardCharsets.UTF_8)));
                }
                JsonObject reply;
                try {
                    synchronized (this) {
                        reply = api(path.substring(1), p);
                    }
                } catch (Refused r) {
                    reply = new JsonObject();
                    reply.addProperty("status", 500);
                    reply.addProperty("r", r.getMessage());
                }
                send(ex, reply == null ? 404 : 200, reply == null ? "{\"status\":404,\"r\":\"no such call\"}" : reply.toString());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"error\":\"" + e + "\"}");
        } finally {
            ex.close();
        }
    }

    /** One backend call; null for an unknown path. */
    private JsonObject api(String call, Map<String, String> p) {
        switch (call) {
            case "scene":
                return ok(seed.channels);
            case "user/configure": {
                JsonObject config = new JsonObject();
                config.add("roles", seed.roles);
                config.add("constellations", seed.constellations);
                return ok(config);
            }
            case "version": {
                String version = System.getProperty("happiness.version", seed.version);
                JsonObject v = new JsonObject();
                v.addProperty("version", version);
                v.addProperty("description", seed.description);
                v.addProperty("url", baseUrl() + "files/happiness-" + version + ".apk");
                return ok(v);
            }
            case "upload/token": {
                JsonObject reply = ok(null);
                reply.addProperty("token", token());
                return reply;
            }
            case "user/login":
                return ok(login(p));
            case "user/info":
                return ok(member(caller(p), p.get("id")));
            case "user/save": {
                Person person = member(caller(p), p.get("id"));
                fill(person, p);
                return ok(person);
            }
            case "user/child":
                return ok(addChild(caller(p), p));
            case "family/persons":
                return ok(family(caller(p)));
            case "timeline":
                return ok(timeline(caller(p), page(p)));
            case "timeline/send":
                return ok(postText(caller(p), p.get("content"), p.get("imgs")));
            case "timeline/comment":
                return ok(comment(caller(p), p.get("msg_id"), p.get("emoji")));
            case "timeline/detail": {
                JsonObject entry = render(entry(caller(p), p.get("id")));
                if (!entry.has("title")) {
                    entry.add("title", entry.get("content"));
                }
                return ok(entry);
            }
            case "articles":
                return ok(articles(p.get("channel_id"), page(p), number(p.get("offset"), 0)));
            case "article/detail":
                return ok(articleDetail(caller(p), article(p.get("id"))));
            case "article/save":
                return ok(render(share(caller(p), article(p.get("id")))));
            default:
                return null;
        }
    }

    private JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("r", "ok");
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return reply;
    }

    // ---- people and families

    private Person caller(Map<String, String> p) {
        for (Person person : persons) {
            if (person.id.equals(p.get("uid")) && person.openid != null) {
                return person;
            }
        }
        throw new Refused("请先登录");
    }

    private Person member(Person caller, String id) {
        for (Person person : persons) {
            if (person.id.equals(id) && person.family.equals(caller.family)) {
                return person;
            }
        }
        throw new Refused("家庭里没有这个人");
    }

    /** Finds the user by openid, or registers one as the first adult of a family of their own. */
    private JsonObject login(Map<String, String> p) {
        String openid = p.get("openid");
        if (empty(openid)) {
            throw new Refused("缺少openid");
        }
        Person user = null;
        for (Person person : persons) {
            if (openid.equals(person.openid)) {
                user = person;
            }
        }
        if (user == null) {
            user = new Person();
            user.id = String.valueOf(nextId++);
            user.openid = openid;
            user.family = "family-" + user.id;
            user.rid = "1";
            user.nickname = p.get("name");
            user.img_head = fileUrl(p.get("key"));
            persons.add(user);
        }
        JsonObject login = new JsonObject();
        login.addProperty("uid", user.id);
        login.addProperty("nickname", user.nickname);
        login.addProperty("img_head", user.img_head);
        return login;
    }

    /** Copies the non-empty profile fields of a request onto a person. */
    private void fill(Person person, Map<String, String> p) {
        if (!empty(p.get("nickname"))) {
            person.nickname = p.get("nickname");
        }
        if (!empty(p.get("img_head"))) {
            person.img_head = fileUrl(p.get("img_head"));
        }
        if (!empty(p.get("sex"))) {
            person.sex = p.get("sex");
        }
        if (!empty(p.get("birthday"))) {
            person.birthday = p.get("birthday");
        }
        if (!empty(p.get("constellation"))) {
            person.constellation = p.get("constellation");
        }
        if (!empty(p.get("role"))) {
            person.role = p.get("role");
        }
    }

    private Person addChild(Person caller, Map<String, String> p) {
        if (empty(p.get("nickname"))) {
            throw new Refused("请填写昵称");
        }
        Person child = new Person();
        child.id = String.valueOf(nextId++);
        child.family = caller.family;
        child.rid = "3";
        child.state = "0";
        fill(child, p);
        persons.add(child);
        return child;
    }

    private List<Person> members(Person caller, boolean children) {
        List<Person> list = new ArrayList<>();
        for (Person person : persons) {
            if (person.family.equals(caller.family) && "3".equals(person.rid) == children) {
                list.add(person);
            }
        }
        return list;
    }

    private JsonObject family(Person caller) {
        List<Person> adults = members(caller, false);
        List<Person> children = members(caller, true);
        JsonObject info = new JsonObject();
        info.add("adult", gson.toJsonTree(adults));
        info.add("child", gson.toJsonTree(children));
        JsonObject family = new JsonObject();
        family.addProperty("person_num", String.valueOf(adults.size() + children.size()));
        family.add("person_info", info);
        return family;
    }

    // ---- timeline

    private Entry newEntry(Person author, String publish) {
        Entry entry = new Entry();
        entry.id = String.valueOf(nextId++);
        entry.author = author.id;
        entry.family = author.family;
        entry.user_publish = publish;
        entry.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        entries.add(entry);
        return entry;
    }

    private Entry entry(Person caller, String id) {
        for (Entry entry : entries) {
            if (entry.id.equals(id) && entry.family.equals(caller.family)) {
                return entry;
            }
        }
        throw new Refused("没有这条动态");
    }

    /** An entry with its author's nickname and avatar. */
    private JsonObject render(Entry entry) {
        JsonObject json = gson.toJsonTree(entry).getAsJsonObject();
        for (Person person : persons) {
            if (person.id.equals(entry.author)) {
                json.addProperty("user_nickname", person.nickname);
                json.addProperty("user_img", person.img_head);
            }
        }
        return json;
    }

    private JsonArray timeline(Person caller, int page) {
        List<Entry> mine = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).family.equals(caller.family)) {
                mine.add(entries.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (Entry entry : slice(mine, (page - 1) * seed.pageSize)) {
            list.add(render(entry));
        }
        return list;
    }

    /** A text entry, with the pictures of an optional comma-separated list of upload keys. */
    private JsonObject postText(Person caller, String content, String imgs) {
        if (empty(content) || content.trim().isEmpty()) {
            throw new Refused("内容不能为空");
        }
        Entry entry = newEntry(caller, "1");
        entry.content = content;
        entry.source = "2";
        for (String key : empty(imgs) ? new String[0] : imgs.split(",")) {
            entry.imgs.add(fileUrl(key.trim()));
        }
        return render(entry);
    }

    private Comment comment(Person caller, String msgId, String emoji) {
        Entry entry = entry(caller, msgId);
        if (empty(emoji)) {
            throw new Refused("请选择表情");
        }
        if (entry.comments.size() >= COMMENT_LIMIT) {
            throw new Refused("评论已达上限");
        }
        Comment comment = new Comment();
        comment.nickname = caller.nickname;
        comment.content = emoji;
        entry.comments.add(comment);
        return comment;
    }

    /** Adds an article to the caller's family timeline as a shared entry. */
    private Entry share(Person caller, Article article) {
        Entry entry = newEntry(caller, "0");
        entry.title = article.title;
        entry.path_param = article.id;
        entry.ext_link = "0";
        entry.source = "1";
        if (article.video != null) {
            entry.video = article.video;
            entry.video_cover = article.video_cover;
        } else {
            entry.imgs.add(article.img_head);
        }
        return entry;
    }

    // ---- articles

    private Article article(String id) {
        for (Article article : seed.articles) {
            if (article.id.equals(id)) {
                return article;
            }
        }
        throw new Refused("没有这篇文章");
    }

    private JsonObject summary(Article article) {
        JsonObject json = new JsonObject();
        json.addProperty("id", article.id);
        json.addProperty("title", article.title);
        json.addProperty("img_head", article.img_head);
        json.addProperty("click", String.valueOf(article.click));
        json.addProperty("author", article.author);
        return json;
    }

    private List<Article> channel(String channelId) {
        List<Article> list = new ArrayList<>();
        for (Article article : seed.articles) {
            if (article.channel_id.equals(channelId)) {
                list.add(article);
            }
        }
        return list;
    }

    private JsonArray articles(String channelId, int page, int offset) {
        JsonArray list = new JsonArray();
        for (Article article : slice(channel(channelId), (page - 1) * seed.pageSize + offset)) {
            list.add(summary(article));
        }
        return list;
    }

    /** The article, read once more, with up to three related articles and the caller's children. */
    private JsonObject articleDetail(Person caller, Article article) {
        article.click++;
        JsonObject json = gson.toJsonTree(article).getAsJsonObject();
        json.addProperty("click", String.valueOf(article.click));
        JsonArray related = new JsonArray();
        for (Article other : channel(article.channel_id)) {
            if (!other.id.equals(article.id) && related.size() < 3) {
                related.add(summary(other));
            }
        }
        json.add("articles", related);
        JsonArray children = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (Person child : members(caller, true)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", child.id);
            item.addProperty("title", child.nickname);
            children.add(item);
            names.append(names.length() > 0 ? "、" : "").append(child.nickname);
        }
        json.add("child_modify", children);
        if (names.length() > 0) {
            json.addProperty("child_info", "我家宝贝：" + names);
        }
        return json;
    }

    // ---- uploads (QiNiu form upload) and stored files

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(seed.upload.get("secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** accessKey:sign:base64url(policy), the policy naming the bucket and a deadline an hour away. */
    private String token() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", seed.upload.get("bucket"));
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return seed.upload.get("accessKey") + ":" + sign(encoded) + ":" + encoded;
    }

    private boolean validToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        // Only the access key, the signature and the deadline are checked here. The policy's scope
        // is never read, unlike QiNiu, which stores the file into the bucket the scope names.
        if (parts.length != 3 || !parts[0].equals(seed.upload.get("accessKey")) || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        JsonObject policy = gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8),
                JsonObject.class);
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        ex.getResponseHeaders().set("X-Reqid", "local-" + System.nanoTime());
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (!validToken(token)) {
            send(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            send(ex, 400, "{\"error\":\"file is missing\"}");
            return;
        }
        String hash;
        try {
            // For a file up to 4 MB, QiNiu's hash is the url-safe base64 of a 0x16 byte followed
            // by the SHA-1. This one is the url-safe base64 of the SHA-1 alone, without padding,
            // so the two never match.
            hash = base64(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        // Any earlier file under the same key is silently replaced. QiNiu, given a token whose
        // scope names only the bucket, refuses a key that already holds other content.
        synchronized (files) {
            files.put(key, file);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.addProperty("hash", hash);
        send(ex, 200, reply.toString());
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] file;
        synchronized (files) {
            file = files.get(URLDecoder.decode(key, "UTF-8"));
        }
        if (file == null) {
            send(ex, 404, "{\"error\":\"no such file\"}");
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }

    /** The address of a stored file; a full address is kept as it is. */
    private String fileUrl(String key) {
        if (empty(key)) {
            return null;
        }
        return key.startsWith("http") ? key : baseUrl() + "files/" + key;
    }

    /** Stores a small plain picture under the key and answers its address. */
    private String picture(String key, Color color) {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? color.getRGB() : color.brighter().getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(key, png.toByteArray());
        return fileUrl(key);
    }

    // ---- small helpers

    private <T> List<T> slice(List<T> list, int from) {
        int start = Math.max(0, Math.min(from, list.size()));
        return list.subList(start, Math.min(list.size(), start + seed.pageSize));
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, number(p.get("page"), 1));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
