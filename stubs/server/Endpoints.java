// Stand-in for the app's server: the endpoint table and the state it keeps in memory. Not part of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import server.JournalServer.Call;

/**
 * Every endpoint of the app's API interfaces, as one table of path -> handler, over in-memory users, albums,
 * cloud diaries (with the recycle bin), collections, purchases, capacity, orders and chat sessions, and the
 * material catalogue of catalogue.json. Callers hold the lock on this object.
 */
public class Endpoints {

    static final long DAY = 24L * 3600 * 1000;

    final JournalServer server;
    final JsonObject cat;
    final JsonObject config;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Set<String> loggedOff = new HashSet<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> diaries = new LinkedHashMap<>();
    final Map<String, String> reservedIds = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, Integer> chatTurns = new HashMap<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    long seq = 1000;

    /** resType -> catalogue array, code field, name field, image field. */
    static final String[][] KINDS = {
            {"template", "templates", "templateId", "name", "imageSign"},
            {"brand", "brands", "brandCode", "title", "resImg"},
            {"bg", "backgrounds", "bgCode", "bgName", "img"},
            {"font", "fonts", "fontCode", "fontName", "smallImg"},
            {"effect", "effects", "effectCode", "effectName", "bgImg"},
            {"brush", "brushes", "brushCode", "brushName", "resImg"},
    };

    Endpoints(JournalServer server, JsonObject catalogue) {
        this.server = server;
        this.cat = catalogue;
        this.config = catalogue.getAsJsonObject("config");
        for (JsonElement a : catalogue.getAsJsonArray("authors")) users.put(str(a, "userId"), newUser(a.getAsJsonObject()));
        for (JsonElement e : catalogue.getAsJsonArray("recommend")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("content", compress(d.remove("content").toString()));
            d.addProperty("createTime", d.get("showTime").getAsLong());
            d.addProperty("size", diarySize(str(d, "userId"), str(d, "diaryId"), str(d, "content")));
            diaries.put(str(d, "diaryId"), d);
        }
        Map<String, Function<Call, JsonObject>> r = server.routes;
        // account and config
        r.put("common/login/login-third", this::loginThird);
        r.put("api/member/info", c -> loggedOff.contains(c.s("uid")) ? fail("1001", "user not found") : ok("data", userBean(c.user)));
        r.put("common/member/update-base", c -> {
            if (!c.s("nick").isEmpty()) c.user.addProperty("userName", c.s("nick"));
            if (!c.s("header").isEmpty()) c.user.addProperty("userImg", c.s("header"));
            return ok();
        });
        r.put("common/login/bind-list", c -> ok("bindList", array(c.user.getAsJsonObject("binds").entrySet().stream()
                .map(b -> obj("loginType", b.getKey(), "openId", b.getValue().getAsString())).collect(Collectors.toList()))));
        r.put("common/login/bind-third", this::bindThird);
        r.put("common/login/bind-cancel", c -> {
            JsonObject binds = c.user.getAsJsonObject("binds");
            if (binds.has(c.s("loginType")) && binds.size() == 1) return fail("1004", "the last login cannot be unbound");
            binds.remove(c.s("loginType"));
            return ok();
        });
        r.put("common/login/logoff", this::logoff);
        r.put("common/qiniu/token", this::qiniuToken);
        r.put("api/member/capacity", c -> ok("data", capacity(c.user)));
        r.put("api/capacity/adv-reward", this::adReward);
        r.put("api/member/diary-total", this::diaryTotal);
        r.put("common/sys/key-value", this::keyValue);
        r.put("api/message/unread-num", this::unread);
        // albums and diaries
        r.put("api/album/list", c -> list(userAlbums(c.user).stream().map(this::albumOut).collect(Collectors.toList())));
        r.put("api/album/save", this::saveAlbum);
        r.put("api/album/remove", this::removeAlbum);
        r.put("api/album/sort", this::sortAlbums);
        r.put("api/album/cover-list", c -> list(items("covers")));
        r.put("api/album/diary-list", c -> page(c, userDiaries(c.user, d -> str(d, "albumId").equals(c.s("albumId"))), this::diaryItem));
        r.put("api/diary/uuid", this::diaryUuid);
        r.put("api/diary/save", this::saveDiary);
        r.put("api/diary/save-base", c -> own(c, d -> {
            for (String k : new String[]{"showTime", "title", "brief"}) if (c.p.has(k)) d.add(k, c.p.get(k));
            return ok();
        }));
        r.put("api/diary/detail", this::diaryDetail);
        r.put("api/diary/download", c -> diaryContent(c, false));
        r.put("api/diary/to-edit", c -> diaryContent(c, true));
        r.put("api/diary/remove", c -> own(c, d -> {
            d.addProperty("recycleTime", System.currentTimeMillis());
            return ok();
        }));
        r.put("api/diary/transfer", c -> own(c, d -> {
            if (ownAlbum(c, c.s("albumId")) == null) return fail("2005", "album not found");
            d.addProperty("albumId", c.s("albumId"));
            return ok();
        }));
        r.put("api/diary/praise", this::praiseDiary);
        r.put("api/diary/collect", this::collect);
        r.put("api/recycle/list", this::recycleList);
        r.put("api/recycle/remove", this::recycleRemove);
        r.put("api/recycle/recover", this::recycleRecover);
        r.put("api/calendar/month-day", this::calendarMonth);
        r.put("api/calendar/diary-list", c -> page(c, userDiaries(c.user, d -> day(d).equals(c.s("date"))), this::diaryItem));
        r.put("api/topic/list", c -> page(c, items("topics"), t -> t));
        r.put("api/recom/diary-list", this::recommendList);
        r.put("api/recom/self", c -> own(c, d -> {
            d.addProperty("isRecom", 1);
            return ok();
        }));
        // shop, payment, VIP
        r.put("common/eshop/goods/list", c -> list(filter(items("goods"), g -> str(g, "goodsModule").equals(c.s("goodsModule")))));
        r.put("common/eshop/pay/ali", c -> pay(c, "ali"));
        r.put("common/eshop/pay/wx", c -> pay(c, "wx"));
        r.put("api/vip/res-list", this::vipResources);
        r.put("api/vip/record-list", this::vipRecords);
        // AI chat
        r.put("common/chat/scene-list", c -> list(items("scenes").stream().map(s -> without(s, "reply", "vipOnly")).collect(Collectors.toList())));
        r.put("common/chat/stream-create", c -> chat(c, true));
        r.put("common/chat/create", c -> chat(c, false));
        // cutout
        r.put("api/res/segment/info", c -> ok("data", obj("freeNum", num("segment_free_num"), "surplusNum", segmentLeft(c.user))));
        r.put("api/res/segment/token", this::segmentToken);
        r.put("api/res/segment/image", this::segmentImage);
        // materials
        r.put("api/res/market/tag", c -> list(tags(c.s("resType"))));
        r.put("api/res/market/hot-word", this::hotWords);
        r.put("api/res/market/search", this::search);
        r.put("api/res/market/cate", c -> list(items("cates")));
        r.put("api/res/market/buy-video", c -> buy(c, kind(c.s("resType")), c.s("resCode")));
        r.put("api/res/brush/list", c -> page(c, filter(items("brushes"), b -> c.s("type").isEmpty() || str(b, "type").equals(c.s("type"))), b -> res(c, b, "brushCode")));
        r.put("api/res/brand/list", c -> page(c, tagged(items("brands"), c.s("tagId")), b -> brandOut(c, b)));
        r.put("api/res/brand/my", c -> list(myBrands(c.user).stream().map(b -> brandOut(c, b)).collect(Collectors.toList())));
        r.put("api/res/brand/detail", this::brandDetail);
        r.put("api/res/brand/paster-list", this::pasterList);
        r.put("api/res/brand/buy-free", c -> buy(c, KINDS[1], c.s("brandCode")));
        r.put("api/res/brand/use", this::useBrand);
        r.put("api/res/brand/sort", this::sortBrands);
        r.put("api/res/brand/remove", this::removeBrands);
        r.put("api/res/paster/collect-list", c -> page(c, collectedPasters(c.user), p -> p));
        r.put("api/res/paster/collect", this::collectPasters);
        r.put("api/res/bg/list", c -> page(c, tagged(items("backgrounds"), c.s("tagId")), b -> pick(res(c, b, "bgCode"),
                "bgCode", "bgName", "img", "headImg", "bodyImg", "footImg", "downloadUrl", "downloadSize", "unlockType")));
        r.put("api/res/bg/detail", c -> detail(c, KINDS[2], c.s("bgCode")));
        r.put("api/res/bg/buy-free", c -> buy(c, KINDS[2], c.s("bgCode")));
        r.put("api/res/font/list", c -> page(c, tagged(items("fonts"), c.s("tagId")), f -> pick(f, "fontCode", "fontName", "fontDesc", "smallImg", "tips", "unlockType")));
        r.put("api/res/font/my", this::myFonts);
        r.put("api/res/font/detail", c -> detail(c, KINDS[3], c.s("fontCode")));
        r.put("api/res/font/buy-free", c -> buy(c, KINDS[3], c.s("fontCode")));
        r.put("api/res/font/download", this::fontDownload);
        r.put("api/res/effect/list", c -> page(c, items("effects"), e -> res(c, e, "effectCode")));
        r.put("api/res/effect/buy-free", c -> buy(c, KINDS[4], c.s("effectCode")));
        r.put("api/res/template/list", c -> templateList(c, tagged(items("templates"), c.s("tagId"))));
        r.put("api/res/template/collect-list", c -> templateList(c, filter(items("templates"),
                t -> has(c.user.getAsJsonArray("collectedTemplates"), str(t, "templateId")))));
        r.put("api/res/template/detail", this::templateDetail);
        r.put("api/res/template/download", this::templateDownload);
        r.put("api/res/template/buy-free", c -> buy(c, KINDS[0], c.s("templateId")));
        r.put("api/res/frame/list", c -> list(items("frames")));
        // reports: kept, counted, answered
        for (String p : new String[]{"report/count/start", "report/count/data", "report/count/virtual/payment",
                "report/count/adv", "report/count/event/tracking", "api/statis/report"}) {
            r.put(p, c -> {
                JsonObject rec = c.p.deepCopy();
                rec.addProperty("path", c.path);
                reports.add(rec);
                return ok();
            });
        }
    }

    // ---------------------------------------------------------------- envelope and list helpers

    static JsonObject ok() { return fail("0", "success"); }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    static JsonObject fail(String busCode, String busMsg) {
        return obj("reCode", "0", "reMsg", "", "encode", "false", "busCode", busCode, "busMsg", busMsg);
    }

    static JsonObject list(List<JsonObject> items) {
        JsonObject o = ok("list", array(items));
        o.addProperty("count", items.size());
        return o;
    }

    /** page (from 1) and pageSize params over the whole list; count is the total. */
    static JsonObject page(Call c, List<JsonObject> items, Function<JsonObject, JsonObject> out) {
        int size = Math.max(1, c.i("pageSize", 20));
        int from = Math.max(0, c.i("page", 1) - 1) * size;
        JsonObject o = ok("list", array(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))
                .stream().map(out).collect(Collectors.toList())));
        o.addProperty("count", items.size());
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** An object from key, value pairs; values may be strings, numbers, booleans or JSON. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static JsonObject without(JsonObject src, String... keys) {
        JsonObject o = src.deepCopy();
        for (String k : keys) o.remove(k);
        return o;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key) {
        try {
            return o.has(key) ? (long) Double.parseDouble(str(o, key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static void toggle(JsonArray a, String v, boolean on) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(v)) a.remove(i);
        if (on) a.add(v);
    }

    static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    List<JsonObject> items(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    long num(String key) { return config.get(key).getAsLong(); }

    String newId(String prefix) { return prefix + (++seq); }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** gzip then Base64, the form cloud diary content travels in (compressFlag 1). */
    static String compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---------------------------------------------------------------- users

    JsonObject newUser(JsonObject base) {
        JsonObject u = base.deepCopy();
        for (String k : new String[]{"vipList", "collectedTemplates", "collectedDiaries", "collectedPasters", "myBrands", "messages"}) u.add(k, new JsonArray());
        u.add("binds", new JsonObject());
        u.add("purchases", new JsonObject());
        u.addProperty("capacityBase", num("capacity_base"));
        for (String k : new String[]{"capacityAd", "adWatchNum", "adDay", "chatCount", "segmentUsed"}) u.addProperty(k, 0);
        return u;
    }

    /** The user the uid param names; the default user when none is sent. */
    JsonObject user(String uid) {
        if (uid == null || uid.isEmpty()) uid = str(config, "default_uid");
        JsonObject u = users.get(uid);
        if (u == null) {
            u = newUser(obj("userId", uid, "userName", "user" + uid, "userImg", "", "userDesc", "", "sex", "0"));
            users.put(uid, u);
        }
        return u;
    }

    boolean isVip(JsonObject u) {
        for (JsonElement v : u.getAsJsonArray("vipList")) {
            JsonObject o = v.getAsJsonObject();
            if (lng(o, "isForever") == 1 || lng(o, "endTime") > System.currentTimeMillis()) return true;
        }
        return false;
    }

    void setVip(String uid, boolean vip) {
        JsonArray list = user(uid).getAsJsonArray("vipList");
        while (list.size() > 0) list.remove(0);
        long now = System.currentTimeMillis();
        if (vip) list.add(obj("vipType", "svip", "startTime", now, "endTime", now + 365 * DAY, "isForever", 0, "isTrial", 0, "rechargeNum", 1));
    }

    JsonObject userBean(JsonObject u) { return pick(u, "userId", "userName", "userImg", "userDesc", "sex", "honor", "vipList"); }

    JsonObject loginThird(Call c) {
        if (c.s("openId").isEmpty()) return fail("1002", "openId missing");
        for (JsonObject u : users.values()) {
            if (c.s("openId").equals(str(u.getAsJsonObject("binds"), c.s("loginType")))) return ok("data", userBean(u));
        }
        JsonObject u = user(newId(""));
        u.addProperty("userName", c.s("nick"));
        u.addProperty("userImg", c.s("header"));
        u.addProperty("sex", c.s("sex").isEmpty() ? "0" : c.s("sex"));
        u.getAsJsonObject("binds").addProperty(c.s("loginType"), c.s("openId"));
        return ok("data", userBean(u));
    }

    JsonObject bindThird(Call c) {
        for (JsonObject u : users.values()) {
            if (u != c.user && c.s("openId").equals(str(u.getAsJsonObject("binds"), c.s("loginType")))) return fail("1003", "account already bound to another user");
        }
        c.user.getAsJsonObject("binds").addProperty(c.s("loginType"), c.s("openId"));
        return ok("data", userBean(c.user));
    }

    JsonObject logoff(Call c) {
        String uid = str(c.user, "userId");
        albums.values().removeIf(a -> str(a, "userId").equals(uid));
        for (JsonObject d : new ArrayList<>(diaries.values())) if (str(d, "userId").equals(uid)) purge(d);
        server.files.keySet().removeIf(k -> k.startsWith("file/" + uid + "/"));
        users.remove(uid);
        loggedOff.add(uid);
        return ok();
    }

    JsonObject qiniuToken(Call c) {
        // shaped as Qiniu's "accessKey:sign:policy" (policy = url-safe Base64 JSON with scope and deadline), which the SDK parses
        String policy = Base64.getUrlEncoder().encodeToString(obj("scope", "journal", "deadline", System.currentTimeMillis() / 1000 + 3600)
                .toString().getBytes(StandardCharsets.UTF_8));
        // The middle part is a random UUID, not the HMAC-SHA1 signature of the encoded policy that
        // Qiniu puts in that place, so a Qiniu SDK can split this token but no Qiniu server would
        // accept it.
        String token = "ak-" + str(c.user, "userId") + ":" + UUID.randomUUID() + ":" + policy;
        uploadTokens.add(token);
        JsonObject o = ok("token", new JsonPrimitive(token));
        o.addProperty("imgUrl", server.baseUrl() + "file");
        return o;
    }

    // ---------------------------------------------------------------- capacity

    long used(JsonObject u) {
        long sum = 0;
        for (JsonObject d : diaries.values()) if (str(d, "userId").equals(str(u, "userId"))) sum += lng(d, "size");
        return sum;
    }

    long total(JsonObject u) { return (isVip(u) ? num("capacity_vip") : lng(u, "capacityBase")) + lng(u, "capacityAd"); }

    JsonObject capacity(JsonObject u) {
        resetDaily(u);
        return obj("capacityAd", lng(u, "capacityAd"), "capacityAdMax", num("capacity_ad_max"), "capacityAdPer", num("capacity_ad_per"),
                "adWatchNum", lng(u, "adWatchNum"), "adLimitNum", num("capacity_ad_limit"), "capacityUsed", used(u), "capacityTotal", total(u), "capacityFree", Math.max(0, total(u) - used(u)));
    }

    void resetDaily(JsonObject u) {
        long today = System.currentTimeMillis() / DAY;
        if (lng(u, "adDay") != today) {
            u.addProperty("adDay", today);
            u.addProperty("adWatchNum", 0);
        }
    }

    JsonObject adReward(Call c) {
        resetDaily(c.user);
        if (lng(c.user, "adWatchNum") >= num("capacity_ad_limit")) return fail("2003", "no more rewards today");
        if (lng(c.user, "capacityAd") + num("capacity_ad_per") > num("capacity_ad_max")) return fail("2003", "reward capacity is at its maximum");
        c.user.addProperty("adWatchNum", lng(c.user, "adWatchNum") + 1);
        c.user.addProperty("capacityAd", lng(c.user, "capacityAd") + num("capacity_ad_per"));
        return ok("data", capacity(c.user));
    }

    JsonObject diaryTotal(Call c) {
        int n = userDiaries(c.user, d -> true).size();
        JsonObject o = ok("data", obj("diaryNum", n, "albumNum", userAlbums(c.user).size()));
        o.addProperty("count", n);
        return o;
    }

    JsonObject keyValue(Call c) {
        JsonObject o = ok();
        List<JsonObject> params = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("keyValues").entrySet()) params.add(obj("key", e.getKey(), "value", e.getValue().getAsString()));
        o.add("onlineParamList", array(params));
        o.add("jumpLocList", cat.get("jumpLocList"));
        return o;
    }

    JsonObject unread(Call c) {
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonElement m : c.user.getAsJsonArray("messages")) {
            String type = str(m, "msgType");
            JsonObject row = byType.computeIfAbsent(type, t -> obj("msgType", t, "num", 0, "isPraise", t.equals("praise") ? 1 : 0,
                    "isAuthor", 1, "isCare", 0, "isFans", t.equals("fans") ? 1 : 0));
            row.addProperty("num", lng(row, "num") + 1);
        }
        JsonObject o = list(new ArrayList<>(byType.values()));
        o.addProperty("count", c.user.getAsJsonArray("messages").size());
        return o;
    }

    // ---------------------------------------------------------------- albums

    List<JsonObject> userAlbums(JsonObject u) {
        List<JsonObject> out = filter(new ArrayList<>(albums.values()), a -> str(a, "userId").equals(str(u, "userId")));
        out.sort(Comparator.comparingLong(a -> lng(a, "albumIndex")));
        return out;
    }

    JsonObject albumOut(JsonObject a) {
        JsonObject o = without(a, "userId");
        o.addProperty("diaryNum", filter(new ArrayList<>(diaries.values()), d -> !d.has("recycleTime") && str(d, "albumId").equals(str(a, "albumId"))).size());
        return o;
    }

    JsonObject ownAlbum(Call c, String albumId) {
        JsonObject a = albums.get(albumId);
        return a != null && str(a, "userId").equals(str(c.user, "userId")) ? a : null;
    }

    JsonObject saveAlbum(Call c) {
        JsonObject a = c.s("albumId").isEmpty() ? null : ownAlbum(c, c.s("albumId"));
        if (a == null && !c.s("albumId").isEmpty()) return fail("2005", "album not found");
        if (c.s("albumName").isEmpty()) return fail("2007", "album name missing");
        if (a == null) {
            a = obj("albumId", newId("A"), "userId", str(c.user, "userId"));
            albums.put(str(a, "albumId"), a);
        }
        for (String k : new String[]{"albumName", "albumIndex", "isPublic", "coverType", "coverUrl", "coverId", "coverLabelUrl", "coverName"}) {
            if (c.p.has(k)) a.add(k, c.p.get(k));
        }
        return ok("data", obj("albumId", str(a, "albumId")));
    }

    JsonObject removeAlbum(Call c) {
        JsonObject a = ownAlbum(c, c.s("albumId"));
        if (a == null) return fail("2005", "album not found");
        albums.remove(str(a, "albumId"));
        for (JsonObject d : diaries.values()) if (str(d, "albumId").equals(str(a, "albumId")) && !d.has("recycleTime")) d.addProperty("recycleTime", System.currentTimeMillis());
        return ok();
    }

    JsonObject sortAlbums(Call c) {
        for (JsonElement e : c.list("sortList")) {
            JsonObject a = ownAlbum(c, str(e, "cloudBookId"));
            if (a != null) a.addProperty("albumIndex", lng(e.getAsJsonObject(), "position"));
        }
        return ok();
    }

    // ---------------------------------------------------------------- diaries

    /** The user's diaries outside the recycle bin, newest first. */
    List<JsonObject> userDiaries(JsonObject u, Predicate<JsonObject> keep) {
        List<JsonObject> out = filter(new ArrayList<>(diaries.values()),
                d -> str(d, "userId").equals(str(u, "userId")) && !d.has("recycleTime") && keep.test(d));
        out.sort(Comparator.comparingLong((JsonObject d) -> lng(d, "showTime")).reversed());
        return out;
    }

    JsonObject ownDiary(Call c) {
        JsonObject d = diaries.get(c.s("diaryId"));
        return d != null && str(d, "userId").equals(str(c.user, "userId")) ? d : null;
    }

    /** Runs then on the caller's own diary named by diaryId, or answers 2004. */
    JsonObject own(Call c, Function<JsonObject, JsonObject> then) {
        JsonObject d = ownDiary(c);
        return d == null ? fail("2004", "diary not found") : then.apply(d);
    }

    int isPublic(JsonObject d) {
        JsonObject a = albums.get(str(d, "albumId"));
        return (int) (a != null ? lng(a, "isPublic") : lng(d, "isPublic"));
    }

    static String day(JsonObject d) { return new SimpleDateFormat("yyyyMMdd").format(new Date(lng(d, "showTime"))); }

    JsonObject diaryItem(JsonObject d) {
        JsonObject o = pick(d, "diaryId", "albumId", "title", "brief", "showTime", "templateId", "size", "totalHeight", "renderImg", "pageHeight", "pageWidth");
        o.addProperty("showDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(lng(d, "showTime"))));
        o.addProperty("isPublic", isPublic(d));
        o.addProperty("isVisible", 1);
        return o;
    }

    JsonObject diaryUuid(Call c) {
        String id = newId("D");
        reservedIds.put(id, str(c.user, "userId"));
        return ok("data", obj("diaryId", id));
    }

    /** Size of a diary: its content plus the files uploaded under its key prefix. */
    long diarySize(String uid, String diaryId, String content) {
        long size = content.length();
        for (Map.Entry<String, byte[]> f : server.files.entrySet()) {
            if (f.getKey().startsWith("file/" + uid + "/diary/" + diaryId + "/")) size += f.getValue().length;
        }
        return size;
    }

    JsonObject saveDiary(Call c) {
        String uid = str(c.user, "userId");
        String id = c.s("diaryId");
        JsonObject d = ownDiary(c);
        if (d == null && !uid.equals(reservedIds.get(id))) return fail("2001", "unknown diary id");
        if (!c.s("albumId").isEmpty() && ownAlbum(c, c.s("albumId")) == null) return fail("2005", "album not found");
        long size = diarySize(uid, id, c.s("content"));
        if (used(c.user) - (d == null ? 0 : lng(d, "size")) + size > total(c.user)) return fail("2002", "cloud capacity is full");
        if (d == null) {
            d = obj("diaryId", id, "userId", uid, "createTime", System.currentTimeMillis());
            diaries.put(id, d);
            reservedIds.remove(id);
        }
        for (String k : new String[]{"showTime", "title", "brief", "renderImg", "totalHeight", "pageHeight", "pageWidth", "albumId",
                "templateId", "isVip", "isRecom", "topicIds", "content", "compressFlag"}) {
            if (c.p.has(k)) d.add(k, c.p.get(k));
        }
        d.addProperty("size", size);
        return ok();
    }

    /** A diary the caller may read: their own, or a public one outside the recycle bin. */
    JsonObject readable(Call c) {
        JsonObject d = diaries.get(c.s("diaryId"));
        if (d == null) return null;
        boolean own = str(d, "userId").equals(str(c.user, "userId"));
        return own || (isPublic(d) == 1 && !d.has("recycleTime")) ? d : null;
    }

    JsonObject diaryDetail(Call c) {
        JsonObject d = readable(c);
        if (d == null) return fail("2004", "diary not found");
        JsonObject o = diaryItem(d);
        o.addProperty("userId", str(d, "userId"));
        for (String k : new String[]{"createTime", "isRecom", "isVip", "activityFlag", "downloadNum"}) o.addProperty(k, lng(d, k));
        String me = str(c.user, "userId");
        JsonArray praised = d.has("praisedBy") ? d.getAsJsonArray("praisedBy") : new JsonArray();
        o.addProperty("praiseNum", praised.size());
        o.addProperty("isPraise", has(praised, me) ? 1 : 0);
        o.addProperty("collectNum", users.values().stream().filter(u -> has(u.getAsJsonArray("collectedDiaries"), str(d, "diaryId"))).count());
        o.addProperty("isCollect", has(c.user.getAsJsonArray("collectedDiaries"), str(d, "diaryId")) ? 1 : 0);
        o.addProperty("remainNum", remainDays(d));
        JsonObject author = users.get(str(d, "userId"));
        JsonObject info = author == null ? obj("userId", str(d, "userId")) : pick(author, "userId", "userName", "userImg", "userDesc", "vipList");
        o.add("userInfo", info);
        List<JsonObject> topics = new ArrayList<>();
        if (d.has("topicIds")) for (JsonElement t : d.getAsJsonArray("topicIds")) {
            topics.addAll(filter(items("topics"), x -> str(x, "topicId").equals(t.getAsString())));
        }
        o.add("topicList", array(topics));
        return ok("data", o);
    }

    JsonObject diaryContent(Call c, boolean forEdit) {
        JsonObject d = readable(c);
        if (d == null) return fail("2004", "diary not found");
        boolean own = str(d, "userId").equals(str(c.user, "userId"));
        if (forEdit && !own && lng(d, "isVip") == 1 && !isVip(c.user)) return fail("3001", "VIP only");
        if (!own) d.addProperty("downloadNum", lng(d, "downloadNum") + 1);
        return ok("data", obj("content", str(d, "content"), "compressFlag", 1));
    }

    JsonObject praiseDiary(Call c) {
        JsonObject d = readable(c);
        if (d == null) return fail("2004", "diary not found");
        if (!d.has("praisedBy")) d.add("praisedBy", new JsonArray());
        String me = str(c.user, "userId");
        boolean on = c.i("status", 0) != 4; // the app sends 4 to take a praise back, 0 to give it
        if (on && !has(d.getAsJsonArray("praisedBy"), me)) notify(d, "praise", me);
        toggle(d.getAsJsonArray("praisedBy"), me, on);
        return ok();
    }

    void notify(JsonObject d, String type, String from) {
        JsonObject author = users.get(str(d, "userId"));
        if (author != null && !str(d, "userId").equals(from)) author.getAsJsonArray("messages").add(obj("msgType", type, "from", from, "diaryId", str(d, "diaryId")));
    }

    /** diary/collect: id and type "diary" or "template"; status 4 removes, anything else collects. */
    JsonObject collect(Call c) {
        String id = c.s("id").isEmpty() ? c.s("diaryId").isEmpty() ? c.s("templateId") : c.s("diaryId") : c.s("id");
        boolean on = c.i("status", 0) != 4;
        if ("template".equals(c.s("type"))) {
            if (filter(items("templates"), t -> str(t, "templateId").equals(id)).isEmpty()) return fail("3004", "template not found");
            toggle(c.user.getAsJsonArray("collectedTemplates"), id, on);
        } else {
            c.p.addProperty("diaryId", id);
            JsonObject d = readable(c);
            if (d == null) return fail("2004", "diary not found");
            if (on && !has(c.user.getAsJsonArray("collectedDiaries"), id)) notify(d, "collect", str(c.user, "userId"));
            toggle(c.user.getAsJsonArray("collectedDiaries"), id, on);
        }
        return ok();
    }

    // ---------------------------------------------------------------- recycle bin

    long retentionDays(JsonObject u) { return isVip(u) ? num("recycle_days_vip") : num("recycle_days"); }

    long remainDays(JsonObject d) {
        if (!d.has("recycleTime")) return 0;
        JsonObject u = users.get(str(d, "userId"));
        long left = lng(d, "recycleTime") + (u == null ? num("recycle_days") : retentionDays(u)) * DAY - System.currentTimeMillis();
        return Math.max(0, (left + DAY - 1) / DAY);
    }

    void purge(JsonObject d) {
        diaries.remove(str(d, "diaryId"));
        server.files.keySet().removeIf(k -> k.startsWith("file/" + str(d, "userId") + "/diary/" + str(d, "diaryId") + "/"));
    }

    List<JsonObject> recycled(JsonObject u) {
        for (JsonObject d : new ArrayList<>(diaries.values())) if (d.has("recycleTime") && remainDays(d) == 0) purge(d);
        List<JsonObject> out = filter(new ArrayList<>(diaries.values()), d -> d.has("recycleTime") && str(d, "userId").equals(str(u, "userId")));
        out.sort(Comparator.comparingLong((JsonObject d) -> lng(d, "recycleTime")).reversed());
        return out;
    }

    JsonObject recycleList(Call c) {
        return page(c, recycled(c.user), d -> {
            JsonObject o = diaryItem(d);
            o.addProperty("recycleTime", lng(d, "recycleTime"));
            o.addProperty("remainNum", remainDays(d));
            return o;
        });
    }

    JsonObject recycleRemove(Call c) {
        for (JsonElement id : c.list("diaryIds")) {
            JsonObject d = diaries.get(id.getAsString());
            if (d != null && d.has("recycleTime") && str(d, "userId").equals(str(c.user, "userId"))) purge(d);
        }
        return ok();
    }

    JsonObject recycleRecover(Call c) {
        String albumId = c.s("albumId");
        if (!albumId.isEmpty() && ownAlbum(c, albumId) == null) return fail("2005", "album not found");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : c.list("diaryIds")) {
            JsonObject d = diaries.get(id.getAsString());
            if (d == null || !d.has("recycleTime") || !str(d, "userId").equals(str(c.user, "userId"))) return fail("2004", "diary not found");
            if (albumId.isEmpty() && ownAlbum(c, str(d, "albumId")) == null) return fail("2006", "its album is gone; choose an album");
            found.add(d);
        }
        for (JsonObject d : found) {
            d.remove("recycleTime");
            if (!albumId.isEmpty()) d.addProperty("albumId", albumId);
        }
        return ok();
    }

    // ---------------------------------------------------------------- calendar, topics, recommendations

    /** month is the year and the month without padding: "20243", "202412". */
    JsonObject calendarMonth(Call c) {
        String m = c.s("month");
        if (m.length() < 5) return fail("2008", "bad month");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(m.substring(0, 4)), Integer.parseInt(m.substring(4)) - 1, 1);
        String prefix = new SimpleDateFormat("yyyyMM").format(cal.getTime());
        Set<String> written = userDiaries(c.user, d -> true).stream().map(Endpoints::day).collect(Collectors.toSet());
        List<JsonObject> days = new ArrayList<>();
        for (int day = 1; day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(obj("day", day, "isWrite", written.contains(prefix + String.format("%02d", day)) ? 1 : 0));
        }
        return list(days);
    }

    /** Public diaries in the recommend pool; "dw" (pull to refresh) rotates by freshNum pages. */
    JsonObject recommendList(Call c) {
        List<JsonObject> pool = filter(new ArrayList<>(diaries.values()), d -> lng(d, "isRecom") == 1 && isPublic(d) == 1 && !d.has("recycleTime"));
        pool.sort(Comparator.comparingLong((JsonObject d) -> lng(d, "showTime")).reversed());
        if ("dw".equals(c.s("type")) && !pool.isEmpty()) {
            int shift = (c.i("freshNum", 0) * Math.max(1, c.i("pageSize", 20))) % pool.size();
            List<JsonObject> rotated = new ArrayList<>(pool.subList(shift, pool.size()));
            rotated.addAll(pool.subList(0, shift));
            pool = rotated;
        }
        return page(c, pool, d -> {
            Call one = new Call();
            one.p = obj("diaryId", str(d, "diaryId"));
            one.user = c.user;
            JsonObject o = diaryDetail(one).getAsJsonObject("data");
            o.remove("topicList");
            return o;
        });
    }

    // ---------------------------------------------------------------- shop, payment, VIP

    JsonObject pay(Call c, String channel) {
        List<JsonObject> goods = filter(items("goods"), g -> str(g, "goodsCode").equals(c.s("goodsCode")));
        if (goods.isEmpty()) return fail("4001", "goods not found");
        JsonObject g = goods.get(0);
        String orderCode = newId("O" + System.currentTimeMillis());
        orders.add(obj("orderCode", orderCode, "userId", str(c.user, "userId"), "goodsCode", str(g, "goodsCode"), "channel", channel, "status", "unpaid"));
        String amount = String.format("%.2f", lng(g, "price") / 100.0);
        String param;
        if (channel.equals("ali")) {
            String biz = JournalServer.GSON.toJson(obj("out_trade_no", orderCode, "total_amount", amount, "subject", str(g, "goodsName"), "product_code", "QUICK_MSECURITY_PAY"));
            String unsigned = "app_id=" + str(config, "alipay_app_id") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&out_trade_no=" + orderCode;
            // Alipay's app-pay string is signed with the merchant's RSA key over the sorted
            // parameters and carries sign_type, timestamp and version; here the sign is a plain
            // MD5 hex of this unsorted string and those fields are absent.
            param = unsigned + "&sign=" + md5(unsigned.getBytes(StandardCharsets.UTF_8));
        } else {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject wx = obj("app", str(config, "wx_app_id"), "nonce", nonce, "partner", str(config, "wx_partner"), "pkg", "Sign=WXPay",
                    "prepay", "wx" + orderCode, "timestamp", stamp);
            // WeChat Pay signs the key=value pairs sorted by key with the merchant API key
            // appended; here the MD5 is taken over the JSON text of the object, with no key,
            // before the sign field is added.
            wx.addProperty("sign", md5(JournalServer.GSON.toJson(wx).getBytes(StandardCharsets.UTF_8)).toUpperCase());
            param = JournalServer.GSON.toJson(wx);
        }
        JsonObject o = ok("param", new JsonPrimitive(param));
        o.addProperty("orderCode", orderCode);
        return o;
    }

    JsonObject vipResources(Call c) {
        List<JsonObject> groups = new ArrayList<>();
        JsonObject titles = cat.getAsJsonObject("vipTitles");
        for (String[] k : KINDS) {
            List<JsonObject> res = filter(items(k[1]), i -> "vip".equals(str(i, "unlockType"))).stream()
                    .map(i -> {
                        JsonObject o = pick(i, "element", "floatType", "speed", "isSpin");
                        o.addProperty("resCode", str(i, k[2]));
                        o.addProperty("resName", str(i, k[3]));
                        o.addProperty("resImg", str(i, k[4]));
                        return o;
                    }).collect(Collectors.toList());
            if (!res.isEmpty()) groups.add(obj("resType", k[0], "title", str(titles, k[0]), "list", array(res)));
        }
        return list(groups);
    }

    JsonObject vipRecords(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement v : c.user.getAsJsonArray("vipList")) {
            JsonObject o = v.getAsJsonObject();
            out.add(obj("orderCode", str(o, "orderCode"), "goodsName", "SVIP", "goodsType", "vip", "vipType", str(o, "vipType"),
                    "startTime", lng(o, "startTime"), "endTime", lng(o, "endTime"), "isForever", lng(o, "isForever"), "isRenew", 0,
                    "isTrial", lng(o, "isTrial"), "estimatePayDate", ""));
        }
        return page(c, out, o -> o);
    }

    // ---------------------------------------------------------------- AI chat

    /**
     * The reply is the scene's reply text with {paramKey} filled from paramList and {turn} the turn in the session,
     * sent in chunks; past the free number of turns a non-VIP user gets busCode 1019.
     */
    JsonObject chat(Call c, boolean stream) {
        List<JsonObject> scenes = filter(items("scenes"), s -> str(s, "sceneId").equals(c.s("sceneId")));
        JsonArray events = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("sse", events);
        if (scenes.isEmpty()) {
            events.add(fail("1018", "scene not found"));
            return stream ? answer : fail("1018", "scene not found");
        }
        JsonObject scene = scenes.get(0);
        if (!isVip(c.user) && (scene.has("vipOnly") && scene.get("vipOnly").getAsBoolean() || lng(c.user, "chatCount") >= num("chat_free_num"))) {
            events.add(fail("1019", "AI writing needs VIP"));
            return stream ? answer : fail("1019", "AI writing needs VIP");
        }
        c.user.addProperty("chatCount", lng(c.user, "chatCount") + 1);
        String session = c.s("sessionId").isEmpty() ? UUID.randomUUID().toString() : c.s("sessionId");
        int turn = chatTurns.merge(session, 1, Integer::sum);
        String reply = str(scene, "reply").replace("{turn}", String.valueOf(turn));
        for (JsonElement p : scene.getAsJsonArray("paramList")) {
            String value = str(p, "defaultValue");
            for (JsonElement e : c.list("paramList")) if (str(e, "paramKey").equals(str(p, "paramKey")) && !str(e, "paramValue").isEmpty()) value = str(e, "paramValue");
            reply = reply.replace("{" + str(p, "paramKey") + "}", value);
        }
        if (!stream) return ok("data", obj("message", reply, "sessionId", session));
        for (int i = 0; i < reply.length(); i += 6) {
            events.add(ok("data", obj("message", reply.substring(i, Math.min(reply.length(), i + 6)), "sessionId", session)));
        }
        return answer;
    }

    // ---------------------------------------------------------------- cutout

    long segmentLeft(JsonObject u) { return Math.max(0, num("segment_free_num") - lng(u, "segmentUsed")); }

    JsonObject segmentToken(Call c) {
        String token = "sts-" + UUID.randomUUID();
        // Real STS credentials are issued by the provider's AssumeRole call; here the key id is
        // built from the user id and the secret is the MD5 of a random token, so they authenticate
        // against nothing outside this server.
        return ok("data", obj("accessKeyId", "STS." + str(c.user, "userId"), "accessKeySecret", md5(token.getBytes(StandardCharsets.UTF_8)),
                "securityToken", token, "bucketName", str(config, "oss_bucket"), "domainName", server.baseUrl() + str(config, "oss_bucket") + "/"));
    }

    /** Person cutout: pixels close to the corner colour (the background) become transparent; the result is served as a PNG. */
    JsonObject segmentImage(Call c) {
        if (segmentLeft(c.user) <= 0) return fail("3005", "no cutouts left");
        byte[] src = server.bytesOf(c.s("imageUrl"));
        BufferedImage in = null;
        try {
            in = src == null ? null : ImageIO.read(new ByteArrayInputStream(src));
        } catch (IOException ignored) {
            // unreadable image: answered below
        }
        if (in == null) return fail("3006", "image not found or not readable");
        int w = in.getWidth(), h = in.getHeight(), bg = in.getRGB(0, 0);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = in.getRGB(x, y);
                int diff = Math.abs((p >> 16 & 255) - (bg >> 16 & 255)) + Math.abs((p >> 8 & 255) - (bg >> 8 & 255)) + Math.abs((p & 255) - (bg & 255));
                out.setRGB(x, y, diff < 48 ? 0 : p | 0xFF000000);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String key = "file/" + str(c.user, "userId") + "/segment/" + md5(src) + ".png";
        server.files.put(key, bytes.toByteArray());
        c.user.addProperty("segmentUsed", lng(c.user, "segmentUsed") + 1);
        return ok("data", obj("imageUrl", server.baseUrl() + key));
    }

    // ---------------------------------------------------------------- materials

    static String[] kind(String resType) {
        String t = "paster".equals(resType) ? "brand" : "lace".equals(resType) ? "brush" : resType;
        for (String[] k : KINDS) if (k[0].equals(t)) return k;
        return KINDS[1];
    }

    List<JsonObject> tags(String resType) {
        String key = "brand".equals(resType) ? "paster" : resType;
        JsonArray t = cat.getAsJsonObject("tags").getAsJsonArray(key);
        List<JsonObject> out = new ArrayList<>();
        if (t != null) for (JsonElement e : t) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> tagged(List<JsonObject> items, String tagId) {
        if (tagId.isEmpty() || "0".equals(tagId)) return items;
        return filter(items, i -> i.has("tags") && has(i.getAsJsonArray("tags"), tagId));
    }

    int buyStatus(JsonObject u, String code) {
        JsonObject p = u.getAsJsonObject("purchases");
        return p.has(code) ? p.get(code).getAsInt() : 0;
    }

    /** A catalogue item with the caller's buyStatus, without the catalogue-only fields. */
    JsonObject res(Call c, JsonObject item, String codeKey) {
        JsonObject o = without(item, "tags", "pasters", "content", "fonts", "author", "words");
        o.addProperty("buyStatus", buyStatus(c.user, str(item, codeKey)));
        return o;
    }

    JsonObject find(String[] kind, String code) {
        for (JsonObject i : items(kind[1])) if (str(i, kind[2]).equals(code)) return i;
        return null;
    }

    /** buy-free: free and ad-unlocked resources are recorded as bought; VIP ones need VIP. */
    JsonObject buy(Call c, String[] kind, String code) {
        JsonObject item = find(kind, code);
        if (item == null) return fail("3004", kind[0] + " not found");
        if ("vip".equals(str(item, "unlockType")) && !isVip(c.user)) return fail("3001", "VIP only");
        if (buyStatus(c.user, code) == 0) c.user.getAsJsonObject("purchases").addProperty(code, 1);
        if (kind == KINDS[1] && !has(c.user.getAsJsonArray("myBrands"), code)) c.user.getAsJsonArray("myBrands").add(code);
        return ok();
    }

    boolean unlocked(JsonObject u, JsonObject item, String code) {
        String type = str(item, "unlockType");
        return "free".equals(type) || buyStatus(u, code) > 0 || ("vip".equals(type) && isVip(u));
    }

    JsonObject detail(Call c, String[] kind, String code) {
        JsonObject item = find(kind, code);
        if (item == null) return fail("3004", kind[0] + " not found");
        JsonObject o = res(c, item, kind[2]);
        o.addProperty("status", 0);
        return ok("data", o);
    }

    JsonObject brandOut(Call c, JsonObject b) {
        JsonObject o = res(c, b, "brandCode");
        o.addProperty("pasterNum", b.getAsJsonArray("pasters").size());
        return o;
    }

    List<JsonObject> myBrands(JsonObject u) {
        List<JsonObject> out = filter(items("brands"), b -> "1".equals(str(b, "isFixed")));
        for (JsonElement code : u.getAsJsonArray("myBrands")) {
            JsonObject b = find(KINDS[1], code.getAsString());
            if (b != null && !out.contains(b)) out.add(b);
        }
        return out;
    }

    JsonObject brandDetail(Call c) {
        JsonObject b = find(KINDS[1], c.s("brandCode"));
        if (b == null) return fail("3004", "brand not found");
        JsonObject o = brandOut(c, b);
        o.add("pasterList", array(pasters(c, b)));
        return ok("data", o);
    }

    List<JsonObject> pasters(Call c, JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("pasters")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"brandCode", "unlockType", "adNum"}) p.add(k, b.get(k));
            p.addProperty("buyStatus", buyStatus(c.user, str(b, "brandCode")));
            p.addProperty("isCollect", has(c.user.getAsJsonArray("collectedPasters"), str(p, "pasterCode")) ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    JsonObject pasterList(Call c) {
        JsonObject b = find(KINDS[1], c.s("brandCode"));
        if (b == null) return fail("3004", "brand not found");
        return page(c, pasters(c, b), p -> p);
    }

    List<JsonObject> collectedPasters(JsonObject u) {
        Call c = new Call();
        c.user = u;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : items("brands")) all.addAll(pasters(c, b));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : u.getAsJsonArray("collectedPasters")) out.addAll(filter(all, p -> str(p, "pasterCode").equals(code.getAsString())));
        return out;
    }

    /** status "4" removes the pasters from the collection, anything else adds them. */
    JsonObject collectPasters(Call c) {
        boolean on = c.i("status", 0) != 4;
        for (JsonElement code : c.list("pasterCodeList")) toggle(c.user.getAsJsonArray("collectedPasters"), code.getAsString(), on);
        return ok();
    }

    JsonObject useBrand(Call c) {
        JsonObject b = find(KINDS[1], c.s("brandCode"));
        if (b == null) return fail("3004", "brand not found");
        if (!unlocked(c.user, b, c.s("brandCode"))) return fail("3002", "not unlocked");
        c.user.getAsJsonObject("purchases").addProperty(c.s("brandCode"), 2);
        if (!has(c.user.getAsJsonArray("myBrands"), c.s("brandCode"))) c.user.getAsJsonArray("myBrands").add(c.s("brandCode"));
        return ok();
    }

    JsonObject sortBrands(Call c) {
        JsonArray mine = c.user.getAsJsonArray("myBrands");
        JsonArray sorted = new JsonArray();
        for (JsonElement code : c.list("brandCodeList")) if (has(mine, code.getAsString())) sorted.add(code.getAsString());
        for (JsonElement code : mine) if (!has(sorted, code.getAsString())) sorted.add(code);
        c.user.add("myBrands", sorted);
        return ok();
    }

    JsonObject removeBrands(Call c) {
        for (JsonElement code : c.list("brandCodeList")) toggle(c.user.getAsJsonArray("myBrands"), code.getAsString(), false);
        return ok();
    }

    JsonObject myFonts(Call c) {
        List<JsonObject> mine = filter(items("fonts"), f -> "1".equals(str(f, "isDefault")) || buyStatus(c.user, str(f, "fontCode")) > 0);
        return list(mine.stream().map(f -> {
            JsonObject o = pick(res(c, f, "fontCode"), "fontCode", "fontName", "fontDesc", "smallImg", "buyStatus", "unlockType", "adNum");
            o.addProperty("fontMd5", md5(server.bytesOf(str(f, "downloadUrl"))));
            return o;
        }).collect(Collectors.toList()));
    }

    JsonObject fontDownload(Call c) {
        JsonObject f = find(KINDS[3], c.s("fontCode"));
        if (f == null) return fail("3004", "font not found");
        if (!unlocked(c.user, f, c.s("fontCode"))) return fail("3002", "not unlocked");
        c.user.getAsJsonObject("purchases").addProperty(c.s("fontCode"), 3);
        return ok("data", obj("downloadUrl", str(f, "downloadUrl"), "fontMd5", md5(server.bytesOf(str(f, "downloadUrl")))));
    }

    JsonObject templateList(Call c, List<JsonObject> templates) {
        JsonObject o = page(c, templates, t -> {
            JsonObject r = pick(res(c, t, "templateId"), "templateId", "name", "imageSign", "type", "unlockType", "buyStatus", "jumpInfo");
            r.addProperty("isCollect", has(c.user.getAsJsonArray("collectedTemplates"), str(t, "templateId")) ? 1 : 0);
            return r;
        });
        if (cat.has("templateJump")) o.add("jumpInfo", cat.get("templateJump"));
        return o;
    }

    JsonObject templateDetail(Call c) {
        JsonObject t = find(KINDS[0], c.s("templateId"));
        if (t == null) return fail("3004", "template not found");
        JsonObject o = res(c, t, "templateId");
        o.addProperty("isCollect", has(c.user.getAsJsonArray("collectedTemplates"), str(t, "templateId")) ? 1 : 0);
        JsonObject author = users.get(str(t, "author"));
        if (author != null) o.add("userInfo", userBean(author));
        List<JsonObject> fonts = new ArrayList<>();
        for (JsonElement code : t.getAsJsonArray("fonts")) {
            JsonObject f = find(KINDS[3], code.getAsString());
            if (f != null) {
                JsonObject fo = pick(res(c, f, "fontCode"), "fontCode", "fontName", "smallImg", "fontDesc", "buyStatus");
                fo.addProperty("downloadImg", str(f, "reviewImg"));
                fonts.add(fo);
            }
        }
        o.add("fontList", array(fonts));
        return ok("data", o);
    }

    JsonObject templateDownload(Call c) {
        JsonObject t = find(KINDS[0], c.s("templateId"));
        if (t == null) return fail("3004", "template not found");
        if (!unlocked(c.user, t, c.s("templateId"))) return fail("3002", "not unlocked");
        return ok("data", obj("contentJson", t.get("content").toString(), "compressFlag", 0));
    }

    JsonObject hotWords(Call c) {
        String type = c.s("resType").isEmpty() ? "market" : c.s("resType");
        JsonArray seeds = cat.getAsJsonObject("hotWords").getAsJsonArray(type);
        List<JsonObject> out = new ArrayList<>();
        if (seeds != null) for (JsonElement w : seeds) out.add(obj("wordName", w.getAsString(), "resType", type));
        out.sort(Comparator.comparingInt((JsonObject w) -> searchCounts.getOrDefault(str(w, "wordName"), 0)).reversed());
        return list(out);
    }

    /** Search by name, tag name or the item's words; "market" searches every kind; hot=1 orders by sales. */
    JsonObject search(Call c) {
        String word = c.s("word").trim();
        if (!word.isEmpty()) searchCounts.merge(word, 1, Integer::sum);
        List<JsonObject> hits = new ArrayList<>();
        for (String[] k : KINDS) {
            if (!"market".equals(c.s("resType")) && !c.s("resType").isEmpty() && kind(c.s("resType")) != k) continue;
            for (JsonObject i : items(k[1])) {
                StringBuilder text = new StringBuilder(str(i, k[3])).append(' ').append(str(i, "words"));
                if (i.has("tags")) for (JsonElement t : i.getAsJsonArray("tags")) {
                    for (JsonObject tag : tags(k[0])) if (str(tag, "tagId").equals(t.getAsString())) text.append(' ').append(str(tag, "tagName"));
                }
                if (!text.toString().toLowerCase().contains(word.toLowerCase())) continue;
                JsonObject o = obj("resCode", str(i, k[2]), "resName", str(i, k[3]), "resImg", str(i, k[4]), "resType", k[0],
                        "unlockType", str(i, "unlockType"), "adNum", lng(i, "adNum"), "buyStatus", buyStatus(c.user, str(i, k[2])), "sales", lng(i, "sales"));
                for (String f : new String[]{"discolor", "isSpin", "floatType", "speed", "element"}) if (i.has(f)) o.add(f, i.get(f));
                if (k == KINDS[1]) {
                    o.addProperty("brandCode", str(i, "brandCode"));
                    o.addProperty("pasterNum", i.getAsJsonArray("pasters").size());
                }
                hits.add(o);
            }
        }
        if (c.i("hot", 0) == 1) hits.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "sales")).reversed());
        return page(c, hits, o -> o);
    }
}
