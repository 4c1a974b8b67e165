/*
 * Stand-in for the shop server: not the real one. One HTTPS server answers the app's API
 * (api.shop.example), Qiniu's form upload (the zone2 upload hosts) and the image host
 * (images.example), from in-memory state seeded from stubs/server/shop-data.json.
 */
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private static final String IMG = "https://images.example/";
    /** Last path segments of the GET endpoints; all others are POST. */
    private static final String GETS = " getGroupbyOrderStatus getCancelReason getOderList getOderDetails getCommon"
            + " getProductList getBackground getIconList getImageList getCouponList couponReceiveList getCommentList"
            + " getProductDetails getHotwordList getCategoryList getCarList countCar getDefaultAddress getAddressList ";
    private static final String[] ADDRESS = {"name", "mobile", "province", "city", "area", "address"};
    private static final JsonObject NONE = new JsonObject();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> catNames = new HashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonArray feedback = new JsonArray();
    private final SecureRandom random = new SecureRandom();
    private PrivateKey aliKey;
    private int seq = 100;
    private HttpsServer server;
    private ExecutorService pool;

    /** A request the shop refuses; the app shows the message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private ShopServer(File dataFile) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : arr(data, "products")) products.put(n(o(e), "id"), o(e));
        for (JsonElement c : arr(data, "categories")) {
            catNames.put(s(o(c), "id"), s(o(c), "name"));
            for (JsonElement g : arr(o(c), "groups"))
                for (JsonElement i : arr(o(g), "icon")) catNames.put(s(o(i), "id"), s(o(i), "name"));
        }
        for (JsonElement e : arr(data, "reviews")) {
            o(e).add("image", urls(arr(o(e), "image")));
            o(e).addProperty("icon", "");
            reviews.add(o(e));
        }
        for (JsonElement e : arr(data, "accounts")) {
            accounts.put(s(o(e), "mobile"), o(e));
            for (JsonElement order : arr(o(e), "orders")) fill(o(e), o(order));
        }
    }

    public static ShopServer start(InetAddress bind, int port, SSLContext ssl, File dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ShopServer s = new ShopServer(dataFile);
        s.server = HttpsServer.create(new InetSocketAddress(bind, port), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.server.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: bind address, PKCS12 key store (password "changeit"), optional data file. */
    public static void main(String[] args) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        start(InetAddress.getByName(args[0]), 443, ssl, new File(args.length > 2 ? args[2] : "stubs/server/shop-data.json"));
        System.out.println("shop server stand-in on https://" + args[0] + ":443; SMS codes are printed here");
    }

    /** The SMS code last sent to a phone and not used yet. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The live state of an account: profile, addresses, cart, coupons, orders. */
    public synchronized JsonObject account(String phone) {
        return accounts.get(phone);
    }

    public synchronized JsonArray feedback() {
        return feedback;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath().substring(1), method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            if (host.equals("api.shop.example")) {
                api(ex, path, method, body);
            } else if (host.equals("images.example") && method.equals("GET")) {
                image(ex, path);
            } else if (host.matches("up(load)?-(z2|dg|fs)\\.qiniup\\.com|up(load)?-z2\\.qbox\\.me") && method.equals("POST")) {
                upload(ex, body);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String method, byte[] body) throws Exception {
        JsonObject in = params(ex.getRequestURI().getRawQuery()), out;
        String text = new String(body, UTF_8).trim();
        if (GETS.contains(" " + path.substring(path.lastIndexOf('/') + 1) + " ") != method.equals("GET")) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded")) {
            in = params(text);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
        }
        synchronized (this) {
            JsonObject acc = accounts.get(tokens.get(ex.getRequestHeaders().getFirst("token")));
            try {
                JsonElement b = acc == null && !path.startsWith("actuator/") ? null : call(path, in, acc);
                if (b == NONE) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                out = acc == null && !path.startsWith("actuator/") ? obj("code", 801, "msg", "登录已失效，请重新登录")
                        : obj("code", 0, "msg", "成功", "body", b);
            } catch (Refused r) {
                out = obj("code", 1, "msg", r.getMessage());
            }
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(UTF_8));
    }

    private JsonElement call(String path, JsonObject in, JsonObject acc) throws Exception {
        String mobile = s(in, "mobile");
        switch (path) {
            case "actuator/userRegist/mobileCode": {
                if (!mobile.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return null;
            }
            case "actuator/user/registLogin":
                checkCode(mobile, s(in, "code"));
                if (!accounts.containsKey(mobile)) accounts.put(mobile, obj("mobile", mobile, "nickName", "用户" + mobile.substring(7),
                        "password", "", "icon", "", "addresses", new JsonArray(), "cart", new JsonArray(), "coupons", new JsonArray(),
                        "orders", new JsonArray()));
                return login(accounts.get(mobile));
            case "actuator/user/login":
                acc = registered(mobile);
                if (s(acc, "password").isEmpty()) throw new Refused("尚未设置密码，请用验证码登录");
                if (!s(acc, "password").equalsIgnoreCase(s(in, "password"))) throw new Refused("密码错误");
                return login(acc);
            case "actuator/user/updatePassword":
                acc = registered(mobile);
                if (s(in, "password").isEmpty()) throw new Refused("请输入密码");
                checkCode(mobile, s(in, "code"));
                acc.addProperty("password", s(in, "password"));
                return null;
            case "user/updatenewPassword":
                if (!s(acc, "password").equalsIgnoreCase(s(in, "password"))) throw new Refused("原密码错误");
                if (s(in, "newpassword").isEmpty()) throw new Refused("请输入新密码");
                acc.addProperty("password", s(in, "newpassword"));
                return null;
            case "user/updateMember":
                if (s(in, "icon").isEmpty() && s(in, "nickName").isEmpty()) throw new Refused("没有要修改的内容");
                if (!s(in, "icon").isEmpty()) acc.addProperty("icon", IMG + s(in, "icon"));
                if (!s(in, "nickName").isEmpty()) acc.addProperty("nickName", s(in, "nickName"));
                return null;
            case "qiniu/getUploadToken": {
                // Qiniu's SDK reads scope and deadline from the third part of the token.
                String policy = gson.toJson(obj("scope", "shop", "deadline", System.currentTimeMillis() / 1000 + 3600));
                // In Qiniu's real upload token, the middle part is an HMAC-SHA1 signature of the
                // encoded policy, made with the account's secret key. Here that part is random
                // hex.
                String token = "shop:" + hex(10) + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
                upTokens.add(token);
                return obj("token", token, "key", acc.get("mobile"));
            }
            case "feedback/savefeedback":
                if (s(in, "content").isEmpty() && list(in, "imageLt").size() == 0) throw new Refused("请填写反馈内容");
                feedback.add(obj("mobile", acc.get("mobile"), "content", in.get("content"), "images", urls(list(in, "imageLt")), "createDate", now()));
                return null;
            case "actuator/common/getCommon":
                return data.get("faqs");
            case "actuator/hotword/getHotwordList":
                return data.get("hotWords");
            case "actuator/image/getBackground": {
                JsonObject bg = data.getAsJsonObject("background");
                return obj("iconLt", urls(arr(bg, "iconLt")), "topbackground", IMG + s(bg, "topbackground"),
                        "newbackground", IMG + s(bg, "newbackground"), "colour", bg.get("colour"));
            }
            case "actuator/icon/getIconList": {
                JsonObject b = new JsonObject();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("icons").entrySet()) b.add(e.getKey(), beans(e.getValue().getAsJsonArray()));
                return b;
            }
            case "actuator/image/getImageList": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(data, "banners")) if (s(o(e), "type").equals(s(in, "type"))) a.add(e);
                return beans(a);
            }
            case "actuator/category/getCategoryList": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(data, "categories")) a.add(obj("id", o(e).get("id"), "name", o(e).get("name")));
                return obj("list", a, "sonList", groups(s(o(a.get(0)), "id")));
            }
            case "actuator/category/getIconList":
                return groups(s(in, "categoryid"));
            case "actuator/product/getProductList": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(data, "homeGroups")) {
                    JsonObject g = o(e), q = obj("category", g.get("category"), "condition", 2, "pageSize", 4);
                    a.add(obj("title", g.get("title"), "param", obj("type", 1, "kd", g.get("kd"), "category", g.get("category")),
                            "data", search(q, true).get("list")));
                }
                return obj("flower", a);
            }
            case "actuator/product/getPageProductList":
                return search(in, true);
            case "actuator/product/getKeywordProductList":
                return search(in, false);
            case "actuator/product/getProductDetails": {
                JsonObject p = product(n(in, "pid")), d = p.deepCopy();
                d.remove("cats");
                d.remove("off");
                d.add("images", urls(arr(p, "images")));
                d.add("content", urls(arr(p, "content")));
                d.addProperty("cNumber", rate(n(p, "id")));
                d.addProperty("commentTotal", reviewsOf(n(p, "id")).size());
                d.add("commentLt", page(reviewsOf(n(p, "id")), obj("pageSize", 2)));
                return d;
            }
            case "actuator/product/getCommentList": {
                List<JsonObject> l = reviewsOf(n(product(n(in, "pid")), "id"));
                return obj("commentLt", page(l, in), "commentTotal", l.size());
            }
            case "actuator/coupon/getCouponList": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(data, "coupons")) {
                    if (expired(o(e))) continue;
                    JsonObject c = coupon(o(e));
                    c.addProperty("reStatus", acc != null && find(arr(acc, "coupons"), "cid", s(c, "id")) != null ? 1 : 0);
                    a.add(c);
                }
                return a;
            }
            case "coupon/receiveCoupon": {
                JsonObject c = find(arr(data, "coupons"), "id", s(in, "cid"));
                if (c == null) throw new Refused("优惠券不存在");
                if (expired(c)) throw new Refused("优惠券已过期");
                if (find(arr(acc, "coupons"), "cid", s(c, "id")) != null) throw new Refused("已领取过该优惠券");
                arr(acc, "coupons").add(obj("cid", c.get("id"), "used", 0));
                return null;
            }
            case "coupon/couponReceiveList": {
                // Type 1 unused, 2 used, 3 expired. Without an order price (FrgMy sends -1) every
                // unused coupon counts as usable.
                JsonArray a = new JsonArray();
                int type = n(in, "type");
                double price = s(in, "price").isEmpty() ? -1 : d(in, "price");
                for (JsonElement e : arr(acc, "coupons")) {
                    JsonObject offer = find(arr(data, "coupons"), "id", s(o(e), "cid")), c = coupon(offer);
                    if (type != (n(o(e), "used") == 1 ? 2 : expired(offer) ? 3 : 1)) continue;
                    c.addProperty("reStatus", 1);
                    c.addProperty("status", type == 1 && (price < 0 || price >= d(offer, "threshold")) ? 1 : 0);
                    a.add(c);
                }
                return a;
            }
            case "shopping/getCarList": {
                JsonArray normal = new JsonArray(), invalid = new JsonArray(), recommend = new JsonArray();
                Set<String> inCart = new HashSet<>();
                for (JsonElement e : arr(acc, "cart")) {
                    JsonObject p = products.get(n(o(e), "pid")), r = o(e).deepCopy();
                    r.addProperty("imageUrl", IMG + s(arr(p, "images").get(0)));
                    r.add("title", p.get("title"));
                    r.add("price", p.get("price"));
                    (p.has("off") ? invalid : normal).add(r);
                    inCart.add(s(o(e), "pid"));
                }
                for (JsonElement e : arr(search(obj("condition", 2), false), "list"))
                    if (recommend.size() < 4 && !inCart.contains(s(o(e), "id"))) recommend.add(e);
                return obj("number", cartCount(acc), "normallt", normal, "invalidlt", invalid, "productlt", recommend);
            }
            case "shopping/countCar":
                return obj("number", cartCount(acc));
            case "shopping/reduceOrIncr": {
                // Type 2 adds one, type 1 takes one away.
                JsonObject p = product(n(in, "pid")), it = find(arr(acc, "cart"), "pid", s(p, "id"));
                if (p.has("off")) throw new Refused("商品已下架");
                int type = n(in, "type");
                if (type == 2 && it == null) arr(acc, "cart").add(obj("id", "k" + ++seq, "pid", p.get("id"), "number", 1));
                else if (type == 2) it.addProperty("number", n(it, "number") + 1);
                else if (type == 1 && it != null && n(it, "number") > 1) it.addProperty("number", n(it, "number") - 1);
                else throw new Refused("商品数量不能再减少了");
                return obj("number", cartCount(acc));
            }
            case "shopping/deleteProduct": {
                Set<String> ids = new HashSet<>();
                for (JsonElement e : list(in, "list")) ids.add(e.getAsString());
                if (ids.isEmpty()) throw new Refused("请选择商品");
                for (Iterator<JsonElement> i = arr(acc, "cart").iterator(); i.hasNext(); )
                    if (ids.contains(s(o(i.next()), "id"))) i.remove();
                return obj("number", cartCount(acc));
            }
            case "address/getAddressList":
                return arr(acc, "addresses");
            case "address/getDefaultAddress":
                return find(arr(acc, "addresses"), "status", "1");
            case "address/addAddress":
            case "address/undateAddress": {
                JsonObject a = path.endsWith("undateAddress") ? find(arr(acc, "addresses"), "_id", s(in, "id")) : obj("_id", "a" + ++seq);
                if (a == null) throw new Refused("地址不存在");
                for (String k : ADDRESS) if (s(in, k).isEmpty()) throw new Refused("请填写完整的收货信息");
                if (!arr(acc, "addresses").contains(a)) arr(acc, "addresses").add(a);
                // One default address at most.
                if (n(in, "status") == 1) for (JsonElement e : arr(acc, "addresses")) o(e).addProperty("status", 0);
                for (String k : ADDRESS) a.add(k, in.get(k));
                a.addProperty("status", n(in, "status") == 1 ? 1 : 0);
                return null;
            }
            case "address/delAddress":
                if (!arr(acc, "addresses").remove(find(arr(acc, "addresses"), "_id", s(in, "id")))) throw new Refused("地址不存在");
                return null;
            case "order/createOrder":
                return createOrder(in, acc);
            case "order/payType": {
                JsonObject o = order(acc, s(in, "orderno"));
                int type = n(in, "paytype");
                if (n(o, "status") != 0) throw new Refused("订单已支付或已取消");
                if (type != 1 && type != 2) throw new Refused("请选择支付方式");
                o.addProperty("payType", type);
                return obj("body", type == 1 ? wxPay() : aliPay(o));
            }
            case "order/getOrderPayStatus": {
                // Stands in for the payment provider's notice: once a pay way was asked for, the
                // app's query after the SDK reported success settles the order as paid.
                JsonObject o = order(acc, s(in, "orderno"));
                if (n(o, "status") == 0 && n(o, "payType") > 0) {
                    o.addProperty("status", 2);
                    o.addProperty("payDate", now());
                }
                return obj("status", n(o, "status") >= 2 ? 1 : 0);
            }
            case "order/getOderList": {
                // Status 0 all, 1-4 the order states 0-3 (待付款 已取消 待发货 待收货), 5 done and not reviewed.
                List<JsonObject> l = new ArrayList<>();
                int st = n(in, "status");
                for (JsonElement e : arr(acc, "orders")) {
                    JsonObject o = o(e);
                    if (st == 0 || (st < 5 ? n(o, "status") == st - 1 : n(o, "status") == 4 && n(o, "ctStatus") == 1))
                        l.add(obj("oderno", o.get("orderNo"), "totalnumber", o.get("goodsNumber"), "date", o.get("createDate"),
                                "productLt", o.get("productLt"), "status", o.get("status"), "actualPrice", o.get("actualPrice"), "ctStatus", o.get("ctStatus")));
                }
                return obj("returnlt", page(l, in));
            }
            case "order/getOderDetails": {
                // Status 0 asks for an order by its number, 1 for a son order (one product line).
                String no = s(in, "orderno");
                JsonObject o = n(in, "status") == 0 ? order(acc, no) : orderOfSon(acc, no), d = o.deepCopy();
                JsonArray sons = arr(o, "productLt");
                d.remove("items");
                d.add("sonOrderNo", o(sons.get(0)).get("sonoderno"));
                int left = n(o, "couponPrice");
                for (int i = 0; i < sons.size() && n(in, "status") != 0; i++) {
                    JsonObject son = o(sons.get(i));
                    BigDecimal total = BigDecimal.valueOf(d(son, "price")).multiply(BigDecimal.valueOf(n(son, "sonGoodsNumber")));
                    int share = i == sons.size() - 1 ? left : (int) (n(o, "couponPrice") * total.doubleValue() / d(o, "totalPrice"));
                    left -= share;
                    if (!s(son, "sonoderno").equals(no)) continue;
                    JsonArray one = new JsonArray();
                    one.add(son);
                    d.add("productLt", one);
                    d.addProperty("sonOrderNo", no);
                    d.addProperty("sonTotalPrice", total.doubleValue());
                    d.addProperty("sonCouponPrice", share);
                    d.addProperty("sonActualPrice", Math.max(0, total.subtract(BigDecimal.valueOf(share)).doubleValue()));
                }
                return d;
            }
            case "order/getCancelReason":
                return data.get("cancelReasons");
            case "order/cancelOrder": {
                JsonObject o = order(acc, s(in, "orderno")), reason = find(arr(data, "cancelReasons"), "_id", s(in, "crId"));
                if (n(o, "status") != 0) throw new Refused("只能取消待付款的订单");
                if (reason == null) throw new Refused("请选择取消原因");
                o.addProperty("status", 1);
                o.addProperty("cancelDate", now());
                o.add("cancelType", reason.get("reason"));
                JsonObject c = find(arr(acc, "coupons"), "cid", s(o, "couponId"));
                if (c != null) c.addProperty("used", 0);
                return null;
            }
            case "order/receivOrderStatus": {
                JsonObject o = orderOfSon(acc, s(in, "sonOrderNo"));
                if (n(o, "status") != 3) throw new Refused("该订单不是待收货状态");
                o.addProperty("status", 4);
                o.addProperty("ctStatus", 1);
                o.addProperty("receivDate", now());
                return null;
            }
            case "order/ordercomment": {
                // One review of the order; it shows on each of its products.
                JsonObject o = orderOfSon(acc, s(in, "sonOrderNo"));
                boolean anonymous = n(in, "type") == 1;
                if (n(o, "status") != 4 || n(o, "ctStatus") != 1) throw new Refused("该订单不能评价");
                if (s(in, "content").isEmpty()) throw new Refused("请填写评价内容");
                for (JsonElement e : arr(o, "productLt"))
                    reviews.add(0, obj("pid", o(e).get("pid"), "nickName", anonymous ? "匿名用户" : s(acc, "nickName"),
                            "icon", anonymous ? "" : s(acc, "icon"), "score", Math.max(1, Math.min(5, n(in, "score"))),
                            "content", in.get("content"), "createDate", now(), "image", urls(list(in, "imageLt"))));
                o.addProperty("ctStatus", 2);
                return null;
            }
            case "order/getGroupbyOrderStatus": {
                int[] c = new int[6];
                for (JsonElement e : arr(acc, "orders")) {
                    c[n(o(e), "status")]++;
                    if (n(o(e), "status") == 4 && n(o(e), "ctStatus") == 1) c[5]++;
                }
                return obj("tobepaid", c[0], "cancel", c[1], "deliver", c[2], "receiv", c[3], "complete", c[4], "ctStatus", c[5]);
            }
            default:
                return NONE;
        }
    }

    private JsonObject createOrder(JsonObject in, JsonObject acc) {
        JsonArray items = list(in, "productArray");
        if (find(arr(acc, "addresses"), "_id", s(in, "addressId")) == null) throw new Refused("请选择收货地址");
        if (s(in, "userName").isEmpty() || s(in, "userMobile").isEmpty()) throw new Refused("请填写订购人信息");
        if (s(in, "distribuDate").isEmpty()) throw new Refused("请选择送达日期");
        if (items.size() == 0) throw new Refused("请选择商品");
        for (JsonElement e : items) {
            if (product(n(o(e), "pid")).has("off")) throw new Refused("商品已下架");
            if (n(o(e), "number") < 1) throw new Refused("商品数量不正确");
        }
        JsonObject o = obj("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ++seq, "status", 0, "createDate", now(), "items", items);
        for (String k : new String[]{"addressId", "userName", "userMobile", "distribuDate", "remar", "couponId"}) o.add(k, in.get(k));
        fill(acc, o);
        JsonObject c = find(arr(acc, "coupons"), "cid", s(o, "couponId")), offer = find(arr(data, "coupons"), "id", s(o, "couponId"));
        if (n(o, "couponId") != 0) {
            if (c == null || n(c, "used") == 1 || expired(offer) || d(o, "totalPrice") < d(offer, "threshold")) throw new Refused("该优惠券不可用");
            c.addProperty("used", 1);
        }
        JsonArray orders = new JsonArray();
        orders.add(o);
        orders.addAll(arr(acc, "orders"));
        acc.add("orders", orders);
        // An order from the cart (type 1) takes its products out of the cart.
        Set<String> pids = new HashSet<>();
        for (JsonElement e : items) pids.add(s(o(e), "pid"));
        for (Iterator<JsonElement> i = arr(acc, "cart").iterator(); i.hasNext() && n(in, "type") == 1; )
            if (pids.contains(s(o(i.next()), "pid"))) i.remove();
        return obj("orderNo", o.get("orderNo"), "actualPrice", o.get("actualPrice"));
    }

    /** Derives an order's address, son orders (one per product line) and prices from its items. */
    private void fill(JsonObject acc, JsonObject o) {
        JsonObject a = find(arr(acc, "addresses"), "_id", s(o, "addressId")), offer = find(arr(data, "coupons"), "id", s(o, "couponId"));
        for (String k : ADDRESS) if (a != null) o.add(k, a.get(k));
        JsonArray sons = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0, quota = offer == null ? 0 : n(offer, "quota");
        for (JsonElement e : arr(o, "items")) {
            JsonObject p = product(n(o(e), "pid"));
            int number = n(o(e), "number");
            sons.add(obj("sonoderno", s(o, "orderNo") + "-" + (sons.size() + 1), "pid", p.get("id"), "title", p.get("title"),
                    "image", IMG + s(arr(p, "images").get(0)), "price", p.get("price"), "sonGoodsNumber", number, "sontotalnumber", number));
            total = total.add(BigDecimal.valueOf(d(p, "price")).multiply(BigDecimal.valueOf(number)));
            count += number;
        }
        o.add("productLt", sons);
        o.addProperty("goodsNumber", count);
        o.addProperty("totalPrice", total.doubleValue());
        o.addProperty("couponPrice", quota);
        o.addProperty("actualPrice", Math.max(0, total.subtract(BigDecimal.valueOf(quota)).doubleValue()));
    }

    /** Each login issues a new token and ends the account's previous one. */
    private JsonObject login(JsonObject acc) {
        String token = hex(16);
        tokens.values().remove(s(acc, "mobile"));
        tokens.put(token, s(acc, "mobile"));
        return obj("token", token, "nickName", acc.get("nickName"), "icon", acc.get("icon"), "phone", acc.get("mobile"),
                "isPassword", s(acc, "password").isEmpty() ? 0 : 1);
    }

    private JsonObject registered(String mobile) {
        if (!accounts.containsKey(mobile)) throw new Refused("该手机号未注册");
        return accounts.get(mobile);
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new Refused("验证码错误");
        codes.remove(mobile);
    }

    private JsonObject product(int id) {
        if (!products.containsKey(id)) throw new Refused("商品不存在");
        return products.get(id);
    }

    private JsonObject order(JsonObject acc, String no) {
        JsonObject o = find(arr(acc, "orders"), "orderNo", no);
        if (o == null) throw new Refused("订单不存在");
        return o;
    }

    private JsonObject orderOfSon(JsonObject acc, String son) {
        for (JsonElement e : arr(acc, "orders")) if (find(arr(o(e), "productLt"), "sonoderno", son) != null) return o(e);
        throw new Refused("订单不存在");
    }

    private int cartCount(JsonObject acc) {
        int c = 0;
        for (JsonElement e : arr(acc, "cart")) if (!products.get(n(o(e), "pid")).has("off")) c += n(o(e), "number");
        return c;
    }

    /** Products on sale by category or keyword, sorted by condition (1 综合, 2 sales, 3/4 price up/down, 5 new), one page. */
    private JsonObject search(JsonObject in, boolean byCategory) {
        String cat = s(in, "category"), keyword = s(in, "keyword");
        List<JsonObject> l = new ArrayList<>(), list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            StringBuilder text = new StringBuilder(s(p, "title") + s(p, "newtitle") + s(p, "label") + s(p, "flower") + s(p, "language"));
            for (JsonElement c : arr(p, "cats")) text.append(catNames.get(c.getAsString()));
            boolean match = byCategory && !cat.isEmpty() ? arr(p, "cats").contains(new JsonPrimitive(cat)) : text.indexOf(keyword) >= 0;
            if (match && !p.has("off")) l.add(p);
        }
        int c = n(in, "condition");
        if (c == 2) l.sort(Comparator.comparingDouble(p -> -d(p, "sold")));
        if (c == 3) l.sort(Comparator.comparingDouble(p -> d(p, "price")));
        if (c == 4) l.sort(Comparator.comparingDouble(p -> -d(p, "price")));
        if (c == 5) l.sort(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed());
        for (JsonObject p : l)
            list.add(obj("id", p.get("id"), "title", p.get("title"), "newTitle", p.get("newtitle"), "label", p.get("label"), "price", p.get("price"),
                    "oprice", p.get("oprice"), "sold", p.get("sold"), "image", IMG + s(arr(p, "images").get(0)), "cNumber", rate(n(p, "id"))));
        return obj("list", page(list, in), "total", list.size());
    }

    private List<JsonObject> reviewsOf(int pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : reviews) if (n(r, "pid") == pid) l.add(r);
        return l;
    }

    /** Share of good reviews (4 or 5 stars) in percent. */
    private int rate(int pid) {
        List<JsonObject> l = reviewsOf(pid);
        int good = 0;
        for (JsonObject r : l) if (n(r, "score") >= 4) good++;
        return l.isEmpty() ? 100 : Math.round(100f * good / l.size());
    }

    /** A category's groups; a subcategory opens what its seed param says, else its product list. */
    private JsonArray groups(String categoryId) {
        JsonObject c = find(arr(data, "categories"), "id", categoryId);
        JsonArray a = new JsonArray();
        if (c == null) throw new Refused("分类不存在");
        for (JsonElement g : arr(c, "groups")) {
            JsonArray icons = new JsonArray();
            for (JsonElement i : arr(o(g), "icon"))
                icons.add(obj("name", o(i).get("name"), "image", o(i).get("id"),
                        "param", o(i).has("param") ? o(i).get("param") : obj("type", 1, "kd", o(i).get("name"), "category", o(i).get("id"))));
            a.add(obj("sonName", o(g).get("sonName"), "icon", beans(icons)));
        }
        return a;
    }

    /** Banner and icon entries with their image name turned into image and imageUrl. */
    private static JsonArray beans(JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = o(e).deepCopy();
            o.addProperty("image", IMG + s(o, "image"));
            o.add("imageUrl", o.get("image"));
            r.add(o);
        }
        return r;
    }

    private static JsonObject coupon(JsonObject offer) {
        JsonObject c = offer.deepCopy();
        c.addProperty("background", IMG + s(offer, "background"));
        return c;
    }

    private static boolean expired(JsonObject offer) {
        return s(offer, "validityDate").compareTo(now().substring(0, 10)) < 0;
    }

    private String wxPay() throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", "YOUR_WECHAT_APP_ID");
        p.put("partnerid", "1900000109");
        // The prepay id is made up here; with WeChat Pay it comes from the order that the
        // merchant's server places with WeChat. The sign below uses a fixed key instead of a
        // merchant's API key.
        p.put("prepayid", "wx" + hex(14));
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((join(p, false) + "&key=stand-in-merchant-key").getBytes(UTF_8));
        p.put("sign", String.format("%032X", new BigInteger(1, md5)));
        return gson.toJson(p);
    }

    private String aliPay(JsonObject o) throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", "2021000000000000");
        p.put("biz_content", gson.toJson(obj("out_trade_no", o.get("orderNo"), "total_amount", String.format("%.2f", d(o, "actualPrice")),
                "subject", "鲜花订单" + s(o, "orderNo"), "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", "https://api.shop.example/order/alipayNotify");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now());
        p.put("version", "1.0");
        // The RSA key is generated once per server run and is never registered with Alipay, so
        // Alipay itself could not verify this signature.
        if (aliKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            aliKey = g.generateKeyPair().getPrivate();
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(aliKey);
        sig.update(join(p, false).getBytes(UTF_8));
        return join(p, true) + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), "UTF-8");
    }

    private static String join(Map<String, String> p, boolean encode) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet())
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        return sb.toString();
    }

    /** Uploaded files by key; extension-less names (the catalogue's) get a plain PNG in a colour of their own. */
    private void image(HttpExchange ex, String key) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(key);
        }
        if (b != null) {
            send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else if (key.isEmpty() || key.contains(".")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) im.getRaster().getDataBuffer()).getData(), Color.HSBtoRGB((key.hashCode() & 255) / 255f, 0.35f, 0.95f));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        }
    }

    /** Qiniu's form upload: multipart token, key, file; answers 200 with X-Reqid and {key, hash}. */
    private void upload(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> f = new HashMap<>();
        String boundary = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(i < 0 ? "" : part.substring(0, i));
            if (m.find()) f.put(m.group(1), part.substring(i + 4, Math.max(i + 4, part.length() - 2)));
        }
        JsonObject r;
        synchronized (this) {
            // Only membership in the set of issued tokens is checked. The policy's deadline and
            // scope are never read, whereas Qiniu rejects an expired token.
            if (!upTokens.contains(f.get("token")) || !f.containsKey("file")) {
                r = obj("error", f.containsKey("file") ? "bad token" : "file is missing");
            } else {
                byte[] file = f.get("file").getBytes(ISO_8859_1);
                // For a file of up to 4 MB, Qiniu's hash is its etag: a 0x16 byte followed by the
                // SHA-1, in URL-safe Base64. This encodes the bare SHA-1.
                String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
                String key = f.containsKey("key") ? new String(f.get("key").getBytes(ISO_8859_1), UTF_8) : hash;
                files.put(key, file);
                r = obj("key", key, "hash", hash);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", hex(8));
        send(ex, r.has("error") ? 401 : 200, "application/json", gson.toJson(r).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connection outlives a stop and restart of the server in the same JVM
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    private static JsonObject params(String query) throws IOException {
        JsonObject o = new JsonObject();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) o.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return o;
    }

    private static JsonArray page(List<JsonObject> l, JsonObject in) {
        int size = n(in, "pageSize") > 0 ? n(in, "pageSize") : 10, from = (Math.max(1, n(in, "pageNum")) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < l.size() && i < from + size; i++) a.add(l.get(i));
        return a;
    }

    /** Image names (catalogue names, upload keys) as URLs on images.example. */
    private static JsonArray urls(JsonArray names) {
        JsonArray a = new JsonArray();
        for (JsonElement e : names) a.add(IMG + e.getAsString());
        return a;
    }

    /** A JSON object from name/value pairs. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (s(o(e), k).equals(v)) return o(e);
        return null;
    }

    private static JsonObject o(JsonElement e) {
        return e.getAsJsonObject();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.getAsJsonArray(k);
    }

    private static JsonArray list(JsonObject o, String k) {
        return o.get(k) instanceof JsonArray ? arr(o, k) : new JsonArray();
    }

    private static String s(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String s(JsonObject o, String k) {
        return s(o.get(k));
    }

    private static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int n(JsonObject o, String k) {
        return (int) d(o, k);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + 2 * bytes + "x", new BigInteger(1, b));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
