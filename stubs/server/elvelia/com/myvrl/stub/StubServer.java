/*
 * Stand-in for the app's server (test code; the real server can't be had). A JDK HttpServer on
 * 127.0.0.1 that keeps its state in memory, loaded from stubs/server/seed.json. The app reaches it
 * through the JVM proxy properties that start() sets, so its URLs stay as they are. A request is
 * routed by comparing its path with the path of each UtilsClass getter's URL, computed by calling
 * the getter. Uses org.json, so it runs inside the Robolectric sandbox (tests start it there).
 */
package elvelia.com.myvrl.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.Utils.UtilsClass;

public class StubServer {

    private static StubServer current;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final List<String> imageDirs = new ArrayList<>();
    private final byte[] png;
    private JSONObject data;
    /** The path of every request, in the order they came. */
    public final List<String> requested = java.util.Collections.synchronizedList(new ArrayList<>());

    private interface Route {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    /** A refused request: answered with result "failed" and this message. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** Starts the server once (later calls keep it), reloads the seed and points the JVM's http proxy at it. */
    public static synchronized StubServer start() throws IOException {
        if (current == null) {
            current = new StubServer();
        }
        current.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(current.http.getAddress().getPort()));
        // https addresses (e.g. a Facebook picture) reach it too, as a CONNECT it refuses: no request leaves the machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(current.http.getAddress().getPort()));
        System.clearProperty("http.nonProxyHosts");
        return current;
    }

    public static StubServer get() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** The whole state (the seed's keys); tests may read and change it. */
    public JSONObject data() {
        return data;
    }

    /** Fresh state from the seed file; ads' "days" (left, from today) become an "expire" date. */
    public synchronized void reset() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                    "stubs", "server", "seed.json")), StandardCharsets.UTF_8));
            for (JSONObject ad : list("ads")) {
                ad.put("expire", LocalDate.now().plusDays(ad.getInt("days")).toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private StubServer() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, 0x3F7FBF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();

        String[] titles = {"About us", "Help", "Contact us"};
        for (int i = 1; i <= 3; i++) {
            pages.put(path(UtilsClass.getPage(i)), "<html><body><h2>" + titles[i - 1]
                    + "</h2><p>Useful contacts of your city, by category.</p></body></html>");
        }
        for (String dir : new String[]{UtilsClass.getPathcontact(), UtilsClass.getPathcategory(),
                UtilsClass.getImage(), UtilsClass.getAdsimage()}) {
            imageDirs.add(path(dir));
        }

        routes.put(path(UtilsClass.getFive()), p -> {
            JSONArray a = new JSONArray();
            for (JSONObject s : list("supers")) {
                a.put(obj("sup_cat_id", s.getString("id"), "sup_cat_name", s.getString("name"),
                        "sup_cat_image", s.getString("image"), "sup_cat_rank", s.opt("rank")));
            }
            return obj("version", data.getJSONArray("versions"), "update_flag", data.getBoolean("update_flag"),
                    "update_message", data.getString("update_message"), "data", a);
        });
        Route cats = p -> {
            String sup = need(p, "super_cat_id");
            JSONArray a = new JSONArray();
            for (JSONObject c : list("cats")) {
                if (sup.equals("all") || sup.equals(c.getString("super"))) {
                    a.put(obj("cat_id", c.getString("id"), "cat_name", c.getString("name"), "cat_image", c.getString("image")));
                }
            }
            if (a.length() == 0) {
                throw new Refused("No category found");
            }
            return obj("message", a.length() + " categories", "data", a);
        };
        // getSecond() is the app's all-categories call: every category, whatever super_cat_id it posts.
        routes.put(path(UtilsClass.getSecond()), p -> cats.answer(Map.of("super_cat_id", "all")));
        routes.put(path(UtilsClass.getThird()), cats);

        routes.put(path(UtilsClass.getFourth()), p -> {
            String cat = need(p, "cat_id"), city = need(p, "city_id");
            int start = Integer.parseInt(need(p, "start"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : list("contacts")) {
                if (c.getString("cat").equals(cat) && (city.equals("all") || c.getString("city").equals(city))) {
                    rows.add(c);
                }
            }
            rows.sort(Comparator.comparing(c -> !c.optString("prio").equals("Ads")));
            if (start < 1 || start > rows.size()) {
                throw new Refused(rows.isEmpty() ? "No data found" : "No more contacts");
            }
            JSONArray d = new JSONArray();
            for (int i = start - 1; i < Math.min(start + 9, rows.size()); i++) {
                d.put(row(rows.get(i), p.get("user_id")));
            }
            JSONArray ads = new JSONArray();
            for (JSONObject slot : list("slots")) {
                JSONArray l = new JSONArray();
                for (JSONObject ad : list("ads")) {
                    if (ad.getString("cat").equals(cat) && inSlot(ad, slot)) {
                        l.put(obj("ads_img", ad.getString("image"), "ads_url", ad.getString("url"), "ads_expire_flag", flag(ad)));
                    }
                }
                ads.put(obj("ads_cat_name", slot.getString("name"), "ads_cat_contact_distance", slot.getString("distance"), "ads_list", l));
            }
            return obj("total_count", rows.size(), "ads", ads, "data", d);
        });
        routes.put(path(UtilsClass.getNine()), p -> {
            String cat = need(p, "cat_id"), key = need(p, "search_key").toLowerCase(Locale.ROOT);
            JSONArray d = new JSONArray();
            for (JSONObject c : list("contacts")) {
                if ((cat.equals("all") || c.getString("cat").equals(cat)) && (c.getString("name") + "\n"
                        + c.getString("num") + "\n" + c.getString("desc")).toLowerCase(Locale.ROOT).contains(key)) {
                    d.put(row(c, p.get("user_id")));
                }
            }
            if (d.length() == 0) {
                throw new Refused("No contact found");
            }
            return obj("message", d.length() + " contacts found", "data", d);
        });
        routes.put(path(UtilsClass.getNineteen()), p -> {
            JSONObject ad = ad(user(p).getString("id"), need(p, "ad_name"));
            JSONArray a = new JSONArray();
            for (JSONObject slot : list("slots")) {
                if (inSlot(ad, slot)) {
                    a.put(obj("ads_cat_name", slot.getString("name"), "ads_id", ad.getString("id"), "cat_id", ad.getString("cat"),
                            "ads_cat_id", slot.getString("id"), "ads_img", ad.getString("image"), "ads_name", ad.getString("name"),
                            "ads_url", ad.getString("url"), "ads_expire_date", ad.getString("expire"), "ads_expire_flag", flag(ad)));
                }
            }
            return obj("total_credits", String.valueOf(price(ad.getJSONArray("slots"))), "ads", a);
        });
        routes.put(path(UtilsClass.getEighteen()), p -> {
            JSONObject u = user(p);
            JSONObject ad = ad(u.getString("id"), need(p, "ad_name"));
            String flag = need(p, "flag"), msg;
            if (flag.equals("remove")) {
                JSONArray all = data.getJSONArray("ads");
                for (int i = all.length() - 1; i >= 0; i--) {
                    if (all.getJSONObject(i) == ad) {
                        all.remove(i);
                    }
                }
                msg = "Ad removed";
            } else if (flag.equals("renew")) {
                take(u, price(ad.getJSONArray("slots")));
                ad.put("expire", LocalDate.now().plusDays(days(ad.getJSONArray("slots"))).toString());
                msg = "Ad renewed";
            } else {
                throw new Refused("Unknown flag " + flag);
            }
            return obj("message", msg, "credits", u.getString("credits"), "ads", adsOf(u.getString("id")));
        });
        routes.put(path(UtilsClass.getThirty()), p -> {
            JSONArray a = new JSONArray();
            for (JSONObject n : list("notifications")) {
                a.put(obj("not_id", n.getInt("id"), "not_title", n.getString("title"), "not_image", UtilsClass.getImage() + n.getString("image"),
                        "time", n.getString("time"), "not_description", n.getString("desc"), "not_link", n.getString("link")));
            }
            return obj("message", a.length() + " notifications", "data", a);
        });
        routes.put(path(UtilsClass.getSix()), p -> {
            String email = need(p, "email");
            JSONObject u = null;
            for (JSONObject x : list("users")) {
                if (x.getString("email").equals(email)) {
                    u = x;
                }
            }
            if (u == null) {
                u = obj("id", nextId("users"), "email", email, "name", opt(p, "name"), "type", opt(p, "login_type"),
                        "image", opt(p, "image"), "credits", data.getInt("start_credits"));
                data.getJSONArray("users").put(u);
            }
            JSONArray cities = new JSONArray();
            for (JSONObject c : list("cities")) {
                cities.put(obj("id", c.getString("id"), "name", c.getString("name")));
            }
            return obj("message", "Welcome", "user_id", u.getString("id"), "credits", u.getString("credits"),
                    "credit_info", data.getString("credit_info"), "cities", cities, "contacts", own(u.getString("id")),
                    "ads", adsOf(u.getString("id")), "top", price(new JSONArray().put(1)),
                    "middle", price(new JSONArray().put(2)), "bottom", price(new JSONArray().put(3)));
        });
        routes.put(path(UtilsClass.getFirst()), p -> saveContact(p, false));
        routes.put(path(UtilsClass.fourteen()), p -> saveContact(p, true));
        routes.put(path(UtilsClass.getFourty()), p -> {
            JSONObject u = user(p);
            String name = need(p, "ad_name"), cat = cat(need(p, "cat_id"));
            for (JSONObject ad : list("ads")) {
                if (ad.getString("user").equals(u.getString("id")) && ad.getString("name").equals(name)) {
                    throw new Refused("You already have an ad named " + name);
                }
            }
            JSONArray slots = new JSONArray();
            String[] keys = {"top", "middle", "bottom"};
            for (int i = 0; i < 3; i++) {
                if ("1".equals(p.get(keys[i]))) {
                    slots.put(i + 1);
                }
            }
            if (slots.length() == 0) {
                throw new Refused("Choose at least one slot");
            }
            take(u, price(slots));
            int id = nextId("ads");
            data.getJSONArray("ads").put(obj("id", id, "user", u.getInt("id"), "name", name, "url", opt(p, "ads_url"),
                    "image", "ad" + id + ".png", "cat", cat, "slots", slots,
                    "expire", LocalDate.now().plusDays(days(slots)).toString()));
            return obj("message", "Ad created", "credits", u.getString("credits"), "ads", adsOf(u.getString("id")));
        });
        routes.put(path(UtilsClass.getTen()), p ->
                obj("message", "", "data", new JSONArray().put(row(contact(need(p, "contact_id")), p.get("user_id")))));
        routes.put(path(UtilsClass.getTwel()), p -> {
            String uid = user(p).getString("id"), cid = contact(need(p, "contact_id")).getString("id");
            int rate = Math.round(Float.parseFloat(need(p, "rate")));
            if (rate < 1 || rate > 5) {
                throw new Refused("Rate from 1 to 5");
            }
            JSONArray all = data.getJSONArray("ratings");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONArray(i).getString(0).equals(uid) && all.getJSONArray(i).getString(1).equals(cid)) {
                    all.remove(i);
                }
            }
            all.put(new JSONArray().put(Integer.parseInt(uid)).put(Integer.parseInt(cid)).put(rate));
            return obj("message", "Thanks for rating", "rating", average(cid));
        });
        routes.put(path(UtilsClass.getEleven()), p -> {
            String cid = contact(need(p, "contact_id")).getString("id");
            int[] counts = new int[6];
            JSONArray all = data.getJSONArray("ratings");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONArray(i).getString(1).equals(cid)) {
                    counts[all.getJSONArray(i).getInt(2)]++;
                }
            }
            JSONArray a = new JSONArray();
            for (int r = 1; r <= 5; r++) {
                a.put(obj("urate", r, "count", counts[r]));
            }
            return obj("message", "", "data", a);
        });

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requested.add(path);
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (this) {
            Route route = routes.get(path);
            if (route != null) {
                String answer;
                try {
                    JSONObject a = route.answer(p).put("result", "success");
                    answer = a.has("message") ? a.toString() : a.put("message", "").toString();
                } catch (Exception e) {
                    if (!(e instanceof Refused)) {
                        e.printStackTrace();
                    }
                    answer = "{\"result\":\"failed\",\"message\":" + JSONObject.quote(e instanceof Refused ? e.getMessage() : e.toString()) + "}";
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            } else if (pages.containsKey(path)) {
                type = "text/html; charset=utf-8";
                body = pages.get(path).getBytes(StandardCharsets.UTF_8);
            } else if (imageDirs.stream().anyMatch(d -> path.startsWith(d) && path.length() > d.length())
                    || path.endsWith(".png") || path.endsWith(".jpg")) {
                type = "image/png";
                body = png;
            } else {
                code = 404;
                type = "text/plain";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject saveContact(Map<String, String> p, boolean edit) throws JSONException {
        JSONObject u = user(p);
        JSONObject c;
        if (edit) {
            c = contact(need(p, "contact_id"));
            if (!c.getString("user").equals(u.getString("id"))) {
                throw new Refused("Not your contact");
            }
        } else {
            c = obj("id", nextId("contacts"), "image", "", "prio", "", "verify", "", "user", u.getInt("id"));
        }
        c.put("name", need(p, "contact_name")).put("num", need(p, "contact_num")).put("cat", cat(need(p, "cat_id")))
                .put("email", opt(p, "contact_email")).put("loc", opt(p, "contact_location"))
                .put("desc", opt(p, "contact_desc")).put("city", Integer.parseInt(need(p, "city_id")));
        if (!edit) {
            data.getJSONArray("contacts").put(c);
        }
        return obj("message", edit ? "Contact updated" : "Contact added", "contacts", own(u.getString("id")));
    }

    /** A contact as the list, search and details answers give it. */
    private JSONObject row(JSONObject c, String user) throws JSONException {
        String rate = "0";
        JSONArray all = data.getJSONArray("ratings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONArray(i).getString(0).equals(user) && all.getJSONArray(i).getString(1).equals(c.getString("id"))) {
                rate = all.getJSONArray(i).getString(2);
            }
        }
        return obj("contact_id", c.getString("id"), "contact_name", c.getString("name"), "contact_num", c.getString("num"),
                "contact_image", c.getString("image"), "contact_email", c.getString("email"),
                "contact_ratings", average(c.getString("id")), "contact_location", c.getString("loc"), "user_rate", rate,
                "contact_desc", c.getString("desc"), "priority_flag", c.getString("prio"), "verify_flag", c.getString("verify"));
    }

    /** The user's own contacts, as getSix, getFirst and fourteen answer them. */
    private JSONArray own(String user) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : list("contacts")) {
            if (c.getString("user").equals(user)) {
                a.put(obj("contact_id", c.getInt("id"), "city_id", c.getInt("city"), "cat_id", c.getInt("cat"),
                        "user_id", c.getInt("user"), "contact_email", c.getString("email"), "contact_num", c.getString("num"),
                        "contact_image", c.getString("image"), "contact_desc", c.getString("desc"),
                        "contact_name", c.getString("name"), "contact_ratings", average(c.getString("id")),
                        "contact_location", c.getString("loc")));
            }
        }
        return a;
    }

    private JSONArray adsOf(String user) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject ad : list("ads")) {
            if (ad.getString("user").equals(user)) {
                a.put(obj("ads_name", ad.getString("name")));
            }
        }
        return a;
    }

    private String average(String contact) throws JSONException {
        double sum = 0;
        int n = 0;
        JSONArray all = data.getJSONArray("ratings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONArray(i).getString(1).equals(contact)) {
                sum += all.getJSONArray(i).getInt(2);
                n++;
            }
        }
        return String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n);
    }

    private static boolean inSlot(JSONObject ad, JSONObject slot) throws JSONException {
        JSONArray s = ad.getJSONArray("slots");
        for (int i = 0; i < s.length(); i++) {
            if (s.getString(i).equals(slot.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static String flag(JSONObject ad) throws JSONException {
        return LocalDate.parse(ad.getString("expire")).isBefore(LocalDate.now()) ? "deactive" : "active";
    }

    /** Sum of the slots' prices. */
    private int price(JSONArray slots) throws JSONException {
        int sum = 0;
        for (JSONObject slot : list("slots")) {
            for (int i = 0; i < slots.length(); i++) {
                sum += slots.getString(i).equals(slot.getString("id")) ? slot.getInt("price") : 0;
            }
        }
        return sum;
    }

    /** The longest run of the slots, in days. */
    private int days(JSONArray slots) throws JSONException {
        int max = 0;
        for (JSONObject slot : list("slots")) {
            for (int i = 0; i < slots.length(); i++) {
                max = slots.getString(i).equals(slot.getString("id")) ? Math.max(max, slot.getInt("days")) : max;
            }
        }
        return max;
    }

    private static void take(JSONObject user, int credits) throws JSONException {
        int has = user.getInt("credits");
        if (has < credits) {
            throw new Refused("Insufficient credits: " + credits + " needed, " + has + " available");
        }
        user.put("credits", has - credits);
    }

    private JSONObject user(Map<String, String> p) throws JSONException {
        return find("users", need(p, "user_id"), "Unknown user");
    }

    private JSONObject contact(String id) throws JSONException {
        return find("contacts", id, "Unknown contact");
    }

    private String cat(String id) throws JSONException {
        return find("cats", id, "Unknown category").getString("id");
    }

    private JSONObject ad(String user, String name) throws JSONException {
        for (JSONObject ad : list("ads")) {
            if (ad.getString("user").equals(user) && ad.getString("name").equals(name)) {
                return ad;
            }
        }
        throw new Refused("Unknown ad " + name);
    }

    private JSONObject find(String key, String id, String missing) throws JSONException {
        for (JSONObject o : list(key)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        throw new Refused(missing);
    }

    private int nextId(String key) throws JSONException {
        int max = 0;
        for (JSONObject o : list(key)) {
            max = Math.max(max, o.getInt("id"));
        }
        return max + 1;
    }

    private List<JSONObject> list(String key) throws JSONException {
        JSONArray a = data.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refused("Missing " + key);
        }
        return v;
    }

    private static String opt(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String path(String url) {
        try {
            return new URL(url).getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
