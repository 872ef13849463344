// A small working stand-in of the app's own backend (the HTTP API that ApiService calls) for
// tests and local runs: members and tokens, signature check, catalogue, wishlists, carts, classes,
// bookings, waiting lists, messages, account and member QR codes (reply and PNG image), all kept
// in memory and seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.Seed.Booking;
import stubserver.Seed.CartLine;
import stubserver.Seed.Lesson;
import stubserver.Seed.Member;
import stubserver.Seed.Product;
import stubserver.Seed.Waiting;

public class ApiStubServer {
    static final String SITE = "https://www.service.example/index.php?route=";
    static final String[] WEEK = {"週日", "週一", "週二", "週三", "週四", "週五", "週六"};
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed d;
    private HttpServer server;
    private int nextId = 1000;

    private ApiStubServer(Seed seed) {
        d = seed;
        for (Lesson l : d.lessons) l.start = LocalDate.now().plusDays(l.days_ahead).atTime(LocalTime.parse(l.time));
    }

    public static ApiStubServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/stubserver/seed.json"));
    }

    public static ApiStubServer start(int port, Path seedFile) throws IOException {
        ApiStubServer s = new ApiStubServer(new Gson().fromJson(Files.readString(seedFile), Seed.class));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- state read back by tests ----

    public synchronized Seed seed() {
        return d;
    }

    public synchronized Member member(String phone) {
        return d.members.stream().filter(m -> m.telephone.equals(phone)).findFirst().orElse(null);
    }

    public synchronized List<CartLine> cart(String customerId) {
        return new ArrayList<>(byId(customerId).cart);
    }

    public synchronized List<String> wishlist(String customerId) {
        return new ArrayList<>(byId(customerId).wishlist);
    }

    public synchronized List<Booking> bookings(String customerId) {
        return d.bookings.stream().filter(b -> b.customer_id.equals(customerId)).collect(Collectors.toList());
    }

    public synchronized List<Waiting> waiting(String customerId) {
        return d.waiting.stream().filter(w -> w.customer_id.equals(customerId)).collect(Collectors.toList());
    }

    public synchronized boolean tokenValid(String customerId, String token) {
        Member m = byId(customerId);
        return m != null && m.token != null && m.token.equals(token);
    }

    /** Signs a member in as login.php does; returns the new token, or null for wrong credentials. */
    public synchronized String login(String phone, String password) {
        Member m = member(phone);
        if (m == null || !m.password.equals(password)) return null;
        m.token = UUID.randomUUID().toString().replace("-", "");
        return m.token;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("qrcode/") && path.endsWith(".png")) {
            String number = path.substring(7, path.length() - 4);
            boolean known = d.members.stream().anyMatch(x -> number.equals(x.customer_number));
            send(ex, known ? 200 : 404, "image/png", known ? qrPng(number) : new byte[0]);
            return;
        }
        Object reply = route(path, f);
        byte[] out = gson.toJson(reply != null ? reply : m("status", "0", "msg", "not found")).getBytes(StandardCharsets.UTF_8);
        send(ex, reply != null ? 200 : 404, "application/json; charset=utf-8", out);
    }

    /** Sends the status and body; an empty body is sent as none. */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 200×200 black-on-white QR code of the text, as PNG bytes. */
    private static byte[] qrPng(String text) throws IOException {
        BitMatrix bits;
        try {
            bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bits.getHeight(); y++)
            for (int x = 0; x < bits.getWidth(); x++) image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object route(String path, Map<String, String> f) {
        if (path.equals("qrcode/code.php")) {
            Member me = byId(f.get("customer_id"));
            if (me == null) return reply(false, 0, "會員不存在", null);
            return ok(m("qrcode", baseUrl() + "qrcode/" + me.customer_number + ".png", "v_code", me.customer_number, "user_id", me.customer_id));
        }
        if (path.equals("system/interface/getCateAuto.php")) return categories();
        if (!path.startsWith("system/interface/") || !path.endsWith(".php")) return null;
        String name = path.substring(17, path.length() - 4);
        boolean numeric = name.equals("myCourse") || name.equals("myReserve") || name.equals("message");
        String key = f.get("key");
        if (f.get("s") == null || !f.get("s").equals(sha1(key + f.get("t") + key))) return reply(numeric, 0, "簽名錯誤", null);

        boolean guestAllowed = Set.of("login", "register", "getHomeAuto", "getCateProduct", "getBannerProduct").contains(name);
        Member me = null;
        if (f.containsKey("customer_id") || !guestAllowed) {
            me = byId(f.get("customer_id"));
            if (me == null || me.token == null || !me.token.equals(f.get("token"))) return reply(numeric, 2, "登錄信息過期，請重新登錄", null);
        }
        switch (name) {
            case "login": {
                String token = login(f.getOrDefault("telephone", ""), f.getOrDefault("password", ""));
                if (token == null) return reply(false, 0, "手機號碼或密碼錯誤", null);
                Member u = member(f.get("telephone"));
                return ok(m("customer_id", u.customer_id, "token", token, "customer_group_id", u.customer_group_id,
                        "firstname", u.firstname, "email", u.email, "telephone", u.telephone));
            }
            case "register":
                return register(f);
            case "logout":
                me.token = null;
                return ok(null);
            case "getHomeAuto":
                return ok(home(me));
            case "addWishlist": {
                if (product(f.get("product_id")) == null) return reply(false, 0, "商品不存在", null);
                if ("1".equals(f.get("status"))) me.wishlist.add(f.get("product_id"));
                else me.wishlist.remove(f.get("product_id"));
                return reply(false, 1, "1".equals(f.get("status")) ? "已加入收藏" : "已取消收藏", null);
            }
            case "getCateProduct": {
                String id = f.get("category_id");
                Seed.Category c = category(d.categories, id);
                List<String> ids = d.products.stream().filter(p -> p.categories.contains(id)).map(p -> p.product_id).collect(Collectors.toList());
                return ok(items(c != null ? c.name : f.get("name"), ids, me));
            }
            case "getBannerProduct": {
                Seed.Banner b = d.banners.stream().filter(x -> x.url.equals(f.get("url"))).findFirst().orElse(null);
                return ok(b == null ? items("", List.of(), me) : items(b.title, b.products, me));
            }
            case "getCart":
                return ok(m("value", me.cart.stream().map(this::cartLine).collect(Collectors.toList())));
            case "editCart":
                return editCart(me, f.get("qty"));
            case "reserveCourseNew":
                return lessons(me, f.getOrDefault("product_id", ""), f.getOrDefault("area_id", ""), f.getOrDefault("reserve_time", ""));
            case "reserveNowNew":
                return reserve(me, f.get("lesson_id"), f.get("product_id"));
            case "myCourseNew":
            case "myCourse":
                return myCourses(me, f.getOrDefault("status", ""), numeric);
            case "myReserveNew":
            case "myReserve":
                return myWaiting(me, f.getOrDefault("status", ""), numeric);
            case "cancelCourse":
                return cancelCourse(me, f.get("appointment_id"), f.get("lesson_id"));
            case "cancelReserve":
                return cancelWaiting(me, f.get("waiting_id"), f.get("lesson_id"));
            case "account_v2":
                return ok(account(me));
            case "message":
                return reply(true, 1, "success", me.messages);
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private Object register(Map<String, String> f) {
        String phone = f.getOrDefault("phone", "");
        for (String k : new String[]{"email", "password", "username", "phone"}) {
            if (f.getOrDefault(k, "").trim().isEmpty()) return m("status", "0", "msg", "請填寫所有資料");
        }
        if (member(phone) != null) return m("status", "0", "msg", "exist");
        Member u = new Member();
        u.customer_id = String.valueOf(nextId++);
        u.telephone = phone;
        u.password = f.get("password");
        u.firstname = f.get("username");
        u.email = f.get("email");
        u.customer_group_id = "1";
        u.customer_number = String.format("M%06d", Integer.parseInt(u.customer_id));
        u.expiry_date = LocalDate.now().plusYears(1).toString();
        d.members.add(u);
        return m("status", "1", "msg", "success", "customer_id", u.customer_id);
    }

    private Map<String, Object> home(Member me) {
        Seed.Home h = d.home;
        return m("banner", d.banners.stream().map(b -> m("image", b.image, "title", b.title, "url", b.url)).collect(Collectors.toList()),
                "news", items(h.news_title, h.news, me),
                "newsList", m("totla", h.news_more, "list", h.messages),
                "ractical_material", m("list", h.materials.stream().map(t -> items(t.title, t.products, me)).collect(Collectors.toList())),
                "collection", SITE + "account/wishlist",
                "search", SITE + "product/search&search=");
    }

    private Map<String, Object> items(String title, List<String> ids, Member me) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Product p = product(id);
            list.add(m("product_id", p.product_id, "name", p.name, "thumb", "", "price", money(p.price),
                    "special", p.special == null ? "" : money(p.special), "href", href(p),
                    "wishlist_status", me != null && me.wishlist.contains(p.product_id)));
        }
        return m("title", title, "list", list);
    }

    private Map<String, Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Seed.Category c : d.categories) {
            list.add(m("category_id", c.category_id, "name", c.name, "selector", false, "sub", c.sub == null ? null
                    : c.sub.stream().map(s -> m("category_id", s.category_id, "name", s.name, "image", "")).collect(Collectors.toList())));
        }
        return m("status", "1", "data", list, "all_img", "");
    }

    private Map<String, Object> cartLine(CartLine c) {
        Product p = product(c.product_id);
        return m("key", c.key, "product_id", p.product_id, "name", p.name, "model", p.model, "option", c.option,
                "quantity", c.quantity, "price", p.special != null ? p.special : p.price, "minimum", p.minimum,
                "inventory", p.inventory, "code", "HK$", "thumb", "", "href", href(p));
    }

    private Object editCart(Member me, String qty) {
        JsonElement json;
        try {
            json = JsonParser.parseString(qty == null ? "" : qty);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || !json.isJsonObject()) return reply(false, 0, "數量格式錯誤", null);
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            int q = e.getValue().getAsInt();
            me.cart.stream().filter(c -> c.key.equals(e.getKey())).findFirst().ifPresent(c -> c.quantity = q);
        }
        me.cart.removeIf(c -> c.quantity <= 0);
        return ok(null);
    }

    private Object lessons(Member me, String productId, String areaId, String date) {
        List<Object> list = new ArrayList<>();
        for (Lesson l : sorted(d.lessons)) {
            if (!l.start.isAfter(LocalDateTime.now()) || !(productId.isEmpty() || productId.equals(l.product_id))
                    || !(areaId.isEmpty() || areaId.equals(l.area_id)) || !(date.isEmpty() || date.equals(l.start.toLocalDate().toString())))
                continue;
            Map<String, Object> row = lessonFields(l);
            String status = activeBooking(me, l) != null ? "1" : activeWaiting(me, l) != null ? "4" : "0";
            row.putAll(m("product_id", l.product_id, "area_id", l.area_id, "all_num", String.valueOf(count(l)),
                    "last_num", String.valueOf(Math.max(0, l.capacity - count(l))), "image", course(l).image, "status", status));
            list.add(row);
        }
        return ok(m("select_data_course", d.courses.stream().map(c -> m("product_id", c.product_id, "name", c.name)).collect(Collectors.toList()),
                "select_data_area", d.areas.stream().map(a -> m("area_id", a.area_id, "name", a.name, "seletor", false)).collect(Collectors.toList()),
                "list", list));
    }

    private Object reserve(Member me, String lessonId, String productId) {
        Lesson l = lesson(lessonId);
        if (l == null || !l.product_id.equals(productId) || !l.start.isAfter(LocalDateTime.now())) return reply(false, 0, "此課堂不可預約", null);
        if (activeBooking(me, l) != null) return reply(false, 0, "您已預約此課堂", null);
        if (activeWaiting(me, l) != null) return reply(false, 0, "您已在此課堂的輪候名單", null);
        String status = "1";
        if (count(l) < l.capacity) {
            book(me.customer_id, l);
        } else {
            Waiting w = new Waiting();
            w.waiting_id = String.valueOf(nextId++);
            w.lesson_id = l.id;
            w.customer_id = me.customer_id;
            w.status = status = "4";
            d.waiting.add(w);
        }
        return reply(false, 1, status.equals("1") ? "預約成功" : "課堂已滿，已加入輪候名單", m("num", String.valueOf(count(l)), "status", status));
    }

    private Object myCourses(Member me, String filter, boolean old) {
        List<Booking> mine = bookings(me.customer_id);
        mine.sort(Comparator.comparing(b -> lesson(b.lesson_id).start));
        List<Object> list = new ArrayList<>();
        for (Booking b : mine) {
            Lesson l = lesson(b.lesson_id);
            String st = b.cancelled ? "6" : l.start.isAfter(LocalDateTime.now()) ? "1" : "2";
            if (!matches(filter, st)) continue;
            Map<String, Object> row = lessonFields(l);
            if (old) {
                row.put("status", st.equals("6") ? "9" : st);
            } else {
                row.putAll(m("appointment_id", b.appointment_id, "product_id", l.product_id, "appointment_status", st,
                        "appointment_msg", st.equals("1") ? "已預約" : st.equals("2") ? "已上課" : "已取消", "num", ordinal(me, l)));
            }
            list.add(row);
        }
        return reply(old, 1, "success", list);
    }

    private Object myWaiting(Member me, String filter, boolean old) {
        List<Waiting> mine = waiting(me.customer_id);
        mine.sort(Comparator.comparing(w -> lesson(w.lesson_id).start));
        List<Object> list = new ArrayList<>();
        for (Waiting w : mine) {
            Lesson l = lesson(w.lesson_id);
            String st = w.status.equals("4") && !l.start.isAfter(LocalDateTime.now()) ? "9" : w.status;
            if (!matches(filter, st)) continue;
            Map<String, Object> row = lessonFields(l);
            row.put("status", st);
            if (!old) {
                row.putAll(m("waiting_id", w.waiting_id, "product_id", l.product_id,
                        "status_msg", st.equals("1") ? "已轉為預約" : st.equals("4") ? "輪候中" : "已失效", "num", ordinal(me, l)));
            }
            list.add(row);
        }
        return reply(old, 1, "success", list);
    }

    private Object cancelCourse(Member me, String appointmentId, String lessonId) {
        Booking b = d.bookings.stream().filter(x -> x.appointment_id.equals(appointmentId) && x.lesson_id.equals(lessonId)
                && x.customer_id.equals(me.customer_id) && !x.cancelled).findFirst().orElse(null);
        if (b == null) return reply(false, 0, "找不到此預約", null);
        if (lesson(lessonId).start.isBefore(LocalDateTime.now().plusHours(48))) return reply(false, 0, "課堂開始前48小時內不可取消", null);
        cancel(b);
        return reply(false, 1, "已取消", null);
    }

    private Object cancelWaiting(Member me, String waitingId, String lessonId) {
        Waiting w = d.waiting.stream().filter(x -> x.waiting_id.equals(waitingId) && x.lesson_id.equals(lessonId)
                && x.customer_id.equals(me.customer_id) && !x.status.equals("9")).findFirst().orElse(null);
        if (w == null || !lesson(lessonId).start.isAfter(LocalDateTime.now())) return reply(false, 0, "找不到此輪候", null);
        String was = w.status;
        w.status = "9";
        if (was.equals("1")) {
            Booking b = activeBooking(me, lesson(lessonId));
            if (b != null) cancel(b);
        }
        return reply(false, 1, "已取消", null);
    }

    private Map<String, Object> account(Member me) {
        return m("firstname", me.firstname, "telephone", me.telephone, "customer_number", me.customer_number,
                "customer_exprie_date", me.expiry_date, "edit_account", SITE + "account/edit", "edit_password", SITE + "account/password",
                "edit_address", SITE + "account/address", "wishlist", SITE + "account/wishlist",
                "data", List.of(
                        m("title", "我的訂單", "list", List.of(m("title", "歷史訂單", "list", SITE + "account/order"),
                                m("title", "我的積分", "list", SITE + "account/reward"), m("title", "積分兌換", "list", SITE + "account/voucher"))),
                        m("title", "我的訂閱", "list", List.of(m("title", "我的訂閱", "list", SITE + "account/newsletter")))));
    }

    // ---- helpers ----

    private void book(String customerId, Lesson l) {
        Booking b = new Booking();
        b.appointment_id = String.valueOf(nextId++);
        b.lesson_id = l.id;
        b.customer_id = customerId;
        d.bookings.add(b);
    }

    /** Which class of its course this lesson is for the member ("第N次"), counting booked lessons before it. */
    private String ordinal(Member me, Lesson l) {
        return String.valueOf(1 + d.bookings.stream().filter(b -> b.customer_id.equals(me.customer_id) && !b.cancelled
                && lesson(b.lesson_id).product_id.equals(l.product_id) && lesson(b.lesson_id).start.isBefore(l.start)).count());
    }

    /** Cancels a booking and gives the freed place to the first member waiting for that lesson. */
    private void cancel(Booking b) {
        b.cancelled = true;
        Lesson l = lesson(b.lesson_id);
        if (count(l) >= l.capacity) return;
        d.waiting.stream().filter(w -> w.lesson_id.equals(l.id) && w.status.equals("4")).findFirst().ifPresent(w -> {
            w.status = "1";
            book(w.customer_id, l);
        });
    }

    private Map<String, Object> lessonFields(Lesson l) {
        Seed.Area area = d.areas.stream().filter(a -> a.area_id.equals(l.area_id)).findFirst().orElse(null);
        return m("id", l.id, "name", course(l).name, "lesson_name", l.lesson_name, "tutor_name", l.tutor_name,
                "area_name", area == null ? "" : area.name, "class_date", l.start.toLocalDate().toString(),
                "class_week", WEEK[l.start.getDayOfWeek().getValue() % 7],
                "class_time", l.start.format(HM) + " ~ " + l.start.plusMinutes(l.minutes).format(HM));
    }

    private static boolean matches(String filter, String status) {
        return filter.isEmpty() || filter.equals(status) || (filter.equals("9") && status.equals("6"));
    }

    private int count(Lesson l) {
        return l.taken + (int) d.bookings.stream().filter(b -> b.lesson_id.equals(l.id) && !b.cancelled).count();
    }

    private Booking activeBooking(Member me, Lesson l) {
        return d.bookings.stream().filter(b -> b.lesson_id.equals(l.id) && b.customer_id.equals(me.customer_id) && !b.cancelled).findFirst().orElse(null);
    }

    private Waiting activeWaiting(Member me, Lesson l) {
        return d.waiting.stream().filter(w -> w.lesson_id.equals(l.id) && w.customer_id.equals(me.customer_id) && w.status.equals("4")).findFirst().orElse(null);
    }

    private List<Lesson> sorted(List<Lesson> lessons) {
        List<Lesson> list = new ArrayList<>(lessons);
        list.sort(Comparator.comparing(l -> l.start));
        return list;
    }

    private Member byId(String id) {
        return d.members.stream().filter(m -> m.customer_id.equals(id)).findFirst().orElse(null);
    }

    private Product product(String id) {
        return d.products.stream().filter(p -> p.product_id.equals(id)).findFirst().orElse(null);
    }

    private Lesson lesson(String id) {
        return d.lessons.stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
    }

    private Seed.Course course(Lesson l) {
        return d.courses.stream().filter(c -> c.product_id.equals(l.product_id)).findFirst().orElse(null);
    }

    private static Seed.Category category(List<Seed.Category> list, String id) {
        if (list == null) return null;
        for (Seed.Category c : list) {
            if (c.category_id.equals(id)) return c;
            Seed.Category s = category(c.sub, id);
            if (s != null) return s;
        }
        return null;
    }

    private static String href(Product p) {
        return SITE + "product/product&product_id=" + p.product_id;
    }

    private static String money(double v) {
        return String.format("HK$%.2f", v);
    }

    private static Map<String, Object> ok(Object data) {
        return reply(false, 1, "success", data);
    }

    /** Old endpoints (MyCourseBean, NewsBean) carry a numeric status, the others a string. */
    private static Map<String, Object> reply(boolean numeric, int status, String msg, Object data) {
        return m("status", numeric ? (Object) status : String.valueOf(status), "msg", msg, "data", data);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
