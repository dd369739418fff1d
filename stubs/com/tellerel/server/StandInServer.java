/*
 * Stand-in for the two servers the app calls, which can't be had here: the aggregator's server
 * (sdk_url in assets/SDKInfo.json: channel config, login check, order) and the Kyzh account server
 * (AppConfig.baseUrl: trial login, role upload, and the account API of app.sdk.account.AccountApi:
 * real name, gifts, password, news, coupons, phone and email binding, user and ball info, maintenance
 * check, pay history, service contact). It listens on loopback and keeps its accounts, orders and a few
 * gifts, news and coupons in memory. It checks each request's sign with the keys it shares with
 * SDKInfo.json, creates the Kyzh app's id and keys, user ids, tokens, order ids, gift codes and
 * verification codes itself (a verification code is printed to standard output, as a mail would carry
 * it), and encrypts its answers as the client expects: DesCipher hex for the aggregator, AES/ECB Base64
 * (RequestUtils' key) for Kyzh. The account API's user is the trial user of the request's imei header.
 * A bad sign, a wrong code or a missing field gets a code other than 1 with a message.
 */
package com.tellerel.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_base.util.DesCipher;
import com.tellerel.sdk2.utils.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer implements HttpHandler {
    /** The only channel this aggregator serves: Kyzh. */
    public static final String KYZH_CHANNEL_ID = "1001";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String gameId;
    private final String gameKey;
    private final String payKey;
    private final String kyzhAppId = "kyzh" + (100000 + new Random().nextInt(900000));
    private final String kyzhLoginKey = UUID.randomUUID().toString().replace("-", "");
    private final String kyzhPayKey = UUID.randomUUID().toString().replace("-", "");
    private final AtomicInteger nextKyzhUid = new AtomicInteger(200000);
    private final AtomicInteger nextUserUid = new AtomicInteger(100000);
    private final AtomicInteger nextOrder = new AtomicInteger(0);
    /** Kyzh users by device id, and by uid. */
    private final Map<String, Map<String, String>> kyzhByDevice = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> kyzhByUid = new ConcurrentHashMap<>();
    /** Aggregator users by channel id + channel uid, and by user_uid. */
    private final Map<String, Map<String, String>> usersByChannelUid = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> usersByUid = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private volatile boolean payOpen = true;
    /** Verification codes Emailcode sent, by session id: uid, to, code. */
    private final Map<String, Map<String, String>> sentCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The Kyzh account API's calls (ApiPaths' ac values) that kyzhAccount answers. */
    private static final List<String> ACCOUNT_CALLS = Arrays.asList("Idcard", "lb", "get_lb", "Retrieve", "news",
            "news_info", "Coupon", "GetCoupon", "BindMobile", "RemoveMobile", "Emailcode", "Bindemail", "ClearEmail",
            "user_info", "user", "checkwhuid", "pay", "contact", "user_login");
    /** The sign key AccountApi.changePassword signs Retrieve with. */
    private static final String RETRIEVE_SIGN_KEY = "YOUR_SIGN_KEY";
    private static final Map<String, String> SERVICE = item("qq", "800012345", "phone", "400-000-0000", "wechat", "kyzh_kefu");
    /** Gifts (id, name), coupons (number, name, money) and news (id, title, content) the server holds. */
    private static final String[][] GIFTS = {{"g1", "新手礼包"}, {"g2", "七日登录礼包"}, {"g3", "公测纪念礼包"}};
    private static final String[][] COUPONS = {{"c10", "满60元减10元", "10"}, {"c30", "满198元减30元", "30"}};
    private static final String[][] NEWS = {{"n1", "开服公告", "新服七区今日开启。"}, {"n2", "维护公告", "每周四早六点例行维护。"},
            {"n3", "充值活动", "活动期间首充双倍。"}};
    private static final int NEWS_PER_PAGE = 2;
    private static final int ORDERS_PER_PAGE = 10;

    public StandInServer(int port, String gameId, String gameKey, String payKey) throws IOException {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.payKey = payKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The channel config's is_pay: "1" when open. */
    public void setPayOpen(boolean open) {
        payOpen = open;
    }

    public Map<String, String> kyzhUser(String uid) {
        return kyzhByUid.get(uid);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
            body.write(buffer, 0, read);
        }
        params.putAll(parse(body.toString("UTF-8")));
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            if (path.equals("/sdk/config")) {
                answer = config(params);
            } else if (path.equals("/sdk/login")) {
                answer = login(params);
            } else if (path.equals("/sdk/pay")) {
                answer = pay(params);
            } else if ("shiwan".equals(params.get("ac"))) {
                answer = kyzhTrialLogin(params);
            } else if ("role".equals(params.get("ac"))) {
                answer = kyzhRole(params);
            } else if (ACCOUNT_CALLS.contains(params.get("ac"))) {
                answer = kyzhAccount(params, exchange.getRequestHeaders().getFirst("imei"));
            } else {
                answer = kyzh(0, "不支持的接口", null);
            }
        } catch (MissingField e) {
            answer = path.startsWith("/sdk/") ? aggregator("0", "缺少参数 " + e.getMessage(), null)
                    : kyzh(0, "缺少参数 " + e.getMessage(), null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- aggregator ----

    private String config(Map<String, String> p) {
        String appid = need(p, "appid"), author = need(p, "author"), time = need(p, "time");
        if (!appid.equals(gameId) || !CryptoUtil.sign(appid + author + time + gameKey).equals(need(p, "sign"))) {
            return aggregator("0", "签名错误", null);
        }
        if (!KYZH_CHANNEL_ID.equals(author)) {
            return aggregator("0", "渠道未开通", null);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("appid", kyzhAppId);
        data.put("login_key", kyzhLoginKey);
        data.put("pay_key", kyzhPayKey);
        data.put("is_login", "1");
        data.put("is_pay", payOpen ? "1" : "0");
        return aggregator("1", "ok", data);
    }

    private String login(Map<String, String> p) {
        String appid = need(p, "appid"), author = need(p, "author"), token = need(p, "token"), time = need(p, "time");
        if (!appid.equals(gameId) || !CryptoUtil.sign(appid + author + token + time + gameKey).equals(need(p, "sign"))) {
            return aggregator("0", "签名错误", null);
        }
        Map<String, String> channelUser = kyzhByUid.get(token);
        if (!KYZH_CHANNEL_ID.equals(author) || channelUser == null || !"1".equals(channelUser.get("online"))) {
            return aggregator("0", "渠道登录已失效", null);
        }
        Map<String, String> user = usersByChannelUid.get(author + ":" + token);
        if (user == null) {
            user = new ConcurrentHashMap<>();
            user.put("user_uid", String.valueOf(nextUserUid.incrementAndGet()));
            user.put("name", channelUser.get("username"));
            user.put("pi", "");
            user.put("idcard", "");
            usersByChannelUid.put(author + ":" + token, user);
            usersByUid.put(user.get("user_uid"), user);
        }
        user.put("token", UUID.randomUUID().toString());
        return aggregator("1", "ok", user);
    }

    private String pay(Map<String, String> p) {
        String appid = need(p, "appid"), uid = need(p, "user_uid");
        String signed = need(p, "amount") + appid + need(p, "author") + opt(p, "charid") + opt(p, "cpoid")
                + opt(p, "role_name") + opt(p, "server_id") + opt(p, "server_name") + need(p, "system")
                + need(p, "time") + uid + payKey;
        if (!appid.equals(gameId) || !CryptoUtil.sign(signed).equals(need(p, "sign"))) {
            return aggregator("0", "签名错误", null);
        }
        if (!usersByUid.containsKey(uid)) {
            return aggregator("0", "用户不存在", null);
        }
        Map<String, String> order = new HashMap<>(p);
        String oid = "O" + System.currentTimeMillis() / 1000 + nextOrder.incrementAndGet();
        order.put("oid", oid);
        orders.put(oid, order);
        Map<String, String> data = new HashMap<>();
        data.put("oid", oid);
        return aggregator("1", "ok", data);
    }

    private String aggregator(String code, String message, Object data) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data == null ? "" : new DesCipher().encryptToHex(gson.toJson(data)));
        return gson.toJson(answer);
    }

    // ---- Kyzh ----

    private String kyzhTrialLogin(Map<String, String> p) {
        Map<String, String> req = kyzhData(p);
        if (req == null) {
            return kyzh(0, "数据错误", null);
        }
        String appid = need(req, "appid"), imei = need(req, "imei"), time = need(req, "time");
        if (!appid.equals(kyzhAppId) || !RequestUtils.md5(appid + imei + time + kyzhLoginKey).equals(need(req, "sign"))) {
            return kyzh(0, "签名错误", null);
        }
        Map<String, String> user = kyzhByDevice.get(imei);
        if (user == null) {
            user = new ConcurrentHashMap<>();
            user.put("uid", String.valueOf(nextKyzhUid.incrementAndGet()));
            user.put("username", "游客" + user.get("uid"));
            kyzhByDevice.put(imei, user);
            kyzhByUid.put(user.get("uid"), user);
        }
        user.put("token", UUID.randomUUID().toString());
        user.put("online", "1");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", user.get("uid"));
        data.put("username", user.get("username"));
        data.put("token", user.get("token"));
        return kyzh(1, "登录成功", aes(gson.toJson(data), Cipher.ENCRYPT_MODE));
    }

    private String kyzhRole(Map<String, String> p) {
        Map<String, String> req = kyzhData(p);
        if (req == null) {
            return kyzh(0, "数据错误", null);
        }
        if (!kyzhAppId.equals(need(req, "appid"))) {
            return kyzh(0, "应用不存在", null);
        }
        String charid = need(req, "charid"), level = need(req, "level"), power = opt(req, "power");
        for (Map<String, String> user : kyzhByUid.values()) {
            String uid = user.get("uid");
            if (RequestUtils.md5(uid + charid + level + power + uid).equals(need(req, "sign"))) {
                user.put("role_name", need(req, "role_name"));
                user.put("charid", charid);
                user.put("level", level);
                user.put("serverid", need(req, "serverid"));
                user.put("servername", need(req, "servername"));
                return kyzh(1, "上传成功", "");
            }
        }
        return kyzh(0, "签名错误", null);
    }

    private Map<String, String> kyzhData(Map<String, String> p) {
        String plain = aes(need(p, "data"), Cipher.DECRYPT_MODE);
        return plain == null ? null : gson.<Map<String, String>>fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    // ---- Kyzh account API ----

    private String kyzhAccount(Map<String, String> p, String imei) {
        Map<String, String> user = imei == null ? null : kyzhByDevice.get(imei);
        if (user == null) {
            return kyzh(0, "用户不存在", null);
        }
        if (p.containsKey("appid") && !kyzhAppId.equals(p.get("appid"))) {
            return kyzh(0, "应用不存在", null);
        }
        String ac = p.get("ac");
        if (ac.equals("checkwhuid")) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("state", 1);
            answer.put("message", "服务器正常运行");
            return gson.toJson(answer);
        } else if (ac.equals("contact")) {
            return kyzh(1, "ok", SERVICE);
        } else if (ac.equals("user_info") || ac.equals("user") || ac.equals("user_login")) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid"));
            data.put("username", user.get("username"));
            data.put("phone", opt(user, "phone"));
            return kyzh(1, "ok", aes(gson.toJson(data), Cipher.ENCRYPT_MODE));
        } else if (ac.equals("Emailcode")) {
            String to = need(p, "email"), sessionId = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> sent = new HashMap<>();
            sent.put("uid", user.get("uid"));
            sent.put("to", to);
            sent.put("code", String.format("%06d", random.nextInt(1000000)));
            sentCodes.put(sessionId, sent);
            System.out.println("[mail] to " + to + ": 您的验证码是 " + sent.get("code"));
            return kyzh(1, "验证码已发送", sessionId);
        } else if (ac.equals("lb")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] gift : GIFTS) {
                list.add(item("id", gift[0], "name", gift[1], "code", opt(user, "gift:" + gift[0])));
            }
            return kyzh(1, "ok", list);
        } else if (ac.equals("get_lb")) {
            String id = need(p, "code");
            if (find(GIFTS, id) == null) {
                return kyzh(0, "礼包不存在", null);
            } else if (user.containsKey("gift:" + id)) {
                return kyzh(0, "已领取过该礼包", null);
            }
            user.put("gift:" + id, UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            return kyzh(1, "领取成功", user.get("gift:" + id));
        } else if (ac.equals("Coupon")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] coupon : COUPONS) {
                if (!user.containsKey("coupon:" + coupon[0])) {
                    list.add(item("id", coupon[0], "name", coupon[1], "money", coupon[2]));
                }
            }
            return kyzh(1, "ok", list);
        } else if (ac.equals("GetCoupon")) {
            String number = need(p, "number");
            if (find(COUPONS, number) == null) {
                return kyzh(0, "代金券不存在", null);
            } else if (user.containsKey("coupon:" + number)) {
                return kyzh(0, "已领取过该代金券", null);
            }
            user.put("coupon:" + number, "1");
            return kyzh(1, "领取成功", "");
        } else if (ac.equals("news")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] news : NEWS) {
                list.add(item("id", news[0], "title", news[1], "content", news[2]));
            }
            return kyzh(1, "ok", page(Integer.parseInt(need(p, "p")), NEWS_PER_PAGE, list));
        } else if (ac.equals("news_info")) {
            String[] news = find(NEWS, need(p, "id"));
            return news == null ? kyzh(0, "资讯不存在", null) : kyzh(1, "ok", item("id", news[0], "title", news[1], "content", news[2]));
        } else if (ac.equals("pay")) {
            Map<String, String> payer = usersByChannelUid.get(KYZH_CHANNEL_ID + ":" + user.get("uid"));
            List<Map<String, String>> mine = new ArrayList<>();
            BigDecimal money = BigDecimal.ZERO;
            for (Map<String, String> order : orders.values()) {
                if (payer != null && payer.get("user_uid").equals(order.get("user_uid"))) {
                    mine.add(item("orderid", order.get("oid"), "money", order.get("amount"), "time", order.get("time")));
                    money = money.add(new BigDecimal(order.get("amount")));
                }
            }
            mine.sort((a, b) -> b.get("time").compareTo(a.get("time")));
            Map<String, Object> data = page(Integer.parseInt(need(p, "p")), ORDERS_PER_PAGE, mine);
            data.put("num", mine.size());
            data.put("money", money.toPlainString());
            return kyzh(1, "ok", data);
        }
        Map<String, String> req = kyzhData(p);
        if (req == null) {
            return kyzh(0, "数据错误", null);
        }
        if (ac.equals("Idcard")) {
            if (!need(req, "idcard").matches("\\d{17}[\\dXx]")) {
                return kyzh(0, "身份证号格式不对", null);
            }
            user.put("realname", need(req, "name"));
            user.put("idcard", req.get("idcard"));
            return kyzh(1, "实名认证成功", "");
        } else if (ac.equals("Retrieve")) {
            String phone = need(req, "phone"), passwd = need(req, "passwd");
            if (!RequestUtils.md5(phone + passwd + need(req, "sessionid") + need(req, "code") + need(req, "time") + RETRIEVE_SIGN_KEY).equals(need(req, "sign"))) {
                return kyzh(0, "签名错误", null);
            } else if (!phone.equals(user.get("phone"))) {
                return kyzh(0, "该手机号未绑定此账号", null);
            } else if (!useCode(user, req, phone)) {
                return kyzh(0, "验证码错误", null);
            }
            user.put("passwd", passwd);
            return kyzh(1, "密码修改成功", "");
        }
        // BindMobile, RemoveMobile, Bindemail, ClearEmail: the address is in "phone", the code was sent to it
        String field = ac.endsWith("Mobile") ? "phone" : "email", address = need(req, "phone");
        boolean bind = ac.startsWith("Bind");
        if (bind ? user.containsKey(field) : !address.equals(user.get(field))) {
            return kyzh(0, bind ? "已绑定,请先解绑" : "与绑定的不符", null);
        } else if (!useCode(user, req, address)) {
            return kyzh(0, "验证码错误", null);
        }
        if (bind) {
            user.put(field, address);
        } else {
            user.remove(field);
        }
        return kyzh(1, bind ? "绑定成功" : "解绑成功", "");
    }

    /** True when sessionid and code are a pair Emailcode sent to this address for this user; the pair is then used up. */
    private boolean useCode(Map<String, String> user, Map<String, String> req, String address) {
        Map<String, String> sent = sentCodes.get(need(req, "sessionid"));
        if (sent == null || !sent.get("uid").equals(user.get("uid")) || !sent.get("to").equals(address)
                || !sent.get("code").equals(need(req, "code"))) {
            return false;
        }
        sentCodes.remove(req.get("sessionid"));
        return true;
    }

    private static String[] find(String[][] items, String id) {
        for (String[] item : items) {
            if (item[0].equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> item(String... keysAndValues) {
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return item;
    }

    /** Page p (from 1) of the list: p, max_p and the page's items. */
    private static Map<String, Object> page(int p, int perPage, List<Map<String, String>> all) {
        int from = Math.min(all.size(), Math.max(0, p - 1) * perPage);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("p", p);
        page.put("max_p", (all.size() + perPage - 1) / perPage);
        page.put("list", all.subList(from, Math.min(all.size(), from + perPage)));
        return page;
    }

    private String kyzh(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return gson.toJson(answer);
    }

    /** AES/ECB/PKCS5Padding with RequestUtils' key, zero-padded to 16 bytes; Base64 text outside. */
    private static String aes(String text, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(RequestUtils.AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- request fields ----

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new MissingField(key);
        }
        return value;
    }

    private static String opt(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static class MissingField extends RuntimeException {
        MissingField(String field) {
            super(field);
        }
    }
}
