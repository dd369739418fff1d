package app.sdk.account;

import static app.sdk.account.AccountApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.sdk2.beans.*;
import com.tellerel.sdk2.beans.Service;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.*;
import com.tellerel.sdk2.utils.RequestUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    static {
        // As on a device: Retrofit then hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static final String PHONE = "13800000000";
    private static final String APP_ID = "app-1";
    private static final String ID = "110101199001011234";
    private static final String NO_DATA = "获取数据失败";
    private static final String CLOSED = "加载失败,请重新进入";

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final Recorder rec = new Recorder();
    private Activity act;

    @Before
    public void setUp() throws Exception {
        server.start();
        AppConfig.baseUrl = server.url("/").toString();
        KyzhSdk.Kyzhcontext = RuntimeEnvironment.getApplication();
        AppConfig.phone = PHONE;
        AppConfig.appId = APP_ID;
        AppConfig.loginUid = "u-7";
        AppConfig.email = "a@b.c";
        AppConfig.userId = "42";
        AppConfig.roleName = "hero";
        AppConfig.loggedIn = false;
        act = newActivity();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void emptyOrShortFieldsAreRefusedWithoutRequest() throws Exception {
        check(() -> verifyIdCard(act, "", ID, rec), "姓名不能为空");
        check(() -> verifyIdCard(act, "张三", "", rec), "身份证号不能为空");
        check(() -> verifyIdCard(act, "张三", "11010119900101123", rec), "身份证号格式不对");
        check(() -> changePassword(act, "", "pw", "1234", "s1"), "手机号不能为空");
        check(() -> changePassword(act, PHONE, "", "1234", "s1"), "密码不能为空");
        check(() -> changePassword(act, PHONE, "pw", "", "s1"), "验证码不能为空");
        check(() -> changePassword(act, PHONE, "pw", "1234", ""), "请先获取验证码");
        check(() -> bindPhone(act, "", "1234", "s1", rec), "手机号不能为空");
        check(() -> bindPhone(act, PHONE, "", "s1", rec), "验证码不能为空");
        check(() -> bindPhone(act, PHONE, "1234", "", rec), "请先获取验证码");
        check(() -> unbindPhone(act, PHONE, "", "s1", rec), "验证码不能为空");
        check(() -> unbindPhone(act, PHONE, "1234", "", rec), "请先获取验证码");
        check(() -> unbindAccount(act, PHONE, "", "s1", rec), "验证码不能为空");
        check(() -> unbindAccount(act, PHONE, "1234", "", rec), "请先获取验证码");
        // bindEmail's toast for an empty email or code says "phone empty": only its presence is checked.
        check(() -> bindEmail(act, "", "1234", "s1", rec), null);
        check(() -> bindEmail(act, "a@b.c", "", "s1", rec), null);
        check(() -> bindEmail(act, "a@b.c", "1234", "", rec), "请先获取验证码");

        String[] role = {"uid1", "Guan", "r77", "12", "900", "7", "S7"};
        String[] errors = {"uid不能为空", "角色名不能为空", "角色Id不能为空", "等级不能为空", "区服ID不能为空", "区服名不能为空"};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < errors.length; i++) {
            String[] r = role.clone();
            r[i < 4 ? i : i + 1] = ""; // power (index 4) is optional
            uploadRoleInfo(r[0], r[1], r[2], r[3], r[4], r[5], r[6], rec);
            expected.add("error:" + errors[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, events);
        assertEquals(0, server.getRequestCount());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void encryptedPostsSendTheirDataAndReportSuccess() throws Exception {
        Map<String, String> f = request("Idcard", reply(1, "verified", "null"),
                () -> verifyIdCard(act, "张三", ID, rec));
        assertEquals(PHONE, f.get("phone"));
        assertEquals(map("name", "张三", "idcard", ID), data(f));
        assertEquals("verified", toast());
        assertEquals("notice", last());
        assertTrue(AppConfig.loggedIn);

        String[] paths = {"BindMobile", "RemoveMobile", "Bindemail", "ClearEmail"};
        Runnable[] calls = {
                () -> bindPhone(act, "139", "1234", "s1", rec),
                () -> unbindPhone(act, "139", "1234", "s1", rec),
                () -> bindEmail(act, "139", "1234", "s1", rec),
                () -> unbindAccount(act, "139", "1234", "s1", rec)};
        for (int i = 0; i < paths.length; i++) {
            events.clear();
            f = request(paths[i], reply(1, "done" + i, "null"), calls[i]);
            assertEquals(PHONE, f.get("phone"));
            assertEquals(map("phone", "139", "code", "1234", "sessionid", "s1"), data(f));
            assertEquals("done" + i, toast());
            assertEquals(Arrays.asList("notice"), events);
            assertNoLoadingDialog();
        }

        f = request("role", reply(1, "ok", "null"), this::uploadRole);
        assertEquals(map("appid", APP_ID, "role_name", "Guan", "charid", "r77", "level", "12", "power", "900",
                "serverid", "7", "servername", "S7", "sign", RequestUtils.md5("uid1r7712900" + "42")), data(f));
        assertEquals("success", last());

        f = request("Retrieve", reply(1, "changed", "null"),
                () -> changePassword(act, PHONE, "pw", "1234", "s1"));
        assertEquals(1, f.size());
        JSONObject d = data(f);
        String time = d.getString("time");
        assertNotNull(time);
        assertEquals(map("phone", PHONE, "passwd", "pw", "code", "1234", "sessionid", "s1", "time", time,
                "sign", RequestUtils.md5(PHONE + "pw" + "s1" + "1234" + time + "YOUR_SIGN_KEY")), d);
        assertEquals("changed", toast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void queriesPassTheParsedDataOn() throws Exception {
        assertEquals(map("appid", APP_ID, "phone", PHONE), request("lb",
                reply(1, "", "[{\"name\":\"新手礼包\"}]"), () -> loadGiftList(act, rec)));
        assertEquals("gifts:新手礼包", last());
        assertEquals(map("phone", PHONE, "appid", APP_ID), request("Coupon",
                reply(1, "", "[{\"name\":\"五元券\"}]"), () -> loadCouponList(act, true, rec)));
        assertEquals("coupons:五元券", last());
        assertEquals(map("phone", PHONE, "number", "N1", "appid", APP_ID), request("GetCoupon",
                reply(1, "", "null"), () -> receiveCoupon(act, "N1", rec)));
        assertEquals("notice", last());
        assertEquals(map("email", "a@b.c", "phone", PHONE), request("Emailcode",
                reply(1, "sent", "\"sid-9\""), () -> sendEmailCode(act, "a@b.c", rec)));
        assertEquals("token:sid-9", last());
        assertEquals("sent", toast());
        assertEquals(map("id", "n5", "phone", PHONE), request("news_info",
                reply(1, "", "{\"title\":\"公告\"}"), () -> loadNewDetail(act, "n5", rec)));
        assertEquals("news:公告", last());
        assertEquals(map("appid", APP_ID, "p", "2", "phone", PHONE), request("news",
                reply(1, "", "{\"p\":2,\"max_p\":3,\"list\":[{\"title\":\"T\"}]}"),
                () -> loadNewsList(act, 2, rec)));
        assertEquals("news:2/3:T", last());
        assertEquals(map("phone", PHONE, "appid", APP_ID, "p", "1"), request("pay",
                reply(1, "", "{\"num\":4,\"money\":\"60\",\"p\":1,\"max_p\":2,\"list\":[{\"orderid\":\"o1\"}]}"),
                () -> loadPayHistory(act, 1, rec)));
        assertEquals("pays:4,60,1/2:o1", last());
        assertEquals(map("phone", PHONE), request("contact",
                reply(1, "", "{\"qq\":\"123\"}"), () -> loadService(act, rec)));
        assertEquals("service:123", last());
        assertEquals(map("uid", "u-7", "email", "a@b.c", "phone", PHONE), request("checkwhuid",
                new MockResponse().setBody("{\"state\":1,\"message\":\"\"}"), () -> checkNotice(act, rec)));
        assertEquals("success", last());

        assertEquals(map("phone", PHONE, "code", "CODE1"), request("get_lb",
                reply(1, "", "\"GIFT-XYZ\""), () -> redeemGiftCode(act, "CODE1")));
        AlertDialog gift = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gift.isShowing());
        assertEquals("礼包码: GIFT-XYZ", shadowOf(gift).getMessage().toString());
        assertNoLoadingDialog();
    }

    @Test
    public void ballAndUserInfoAreDecrypted() throws Exception {
        String ball = "\"" + RequestUtils.aesEcb("{\"uid\":\"u1\",\"username\":\"bob\"}") + "\"";
        assertEquals(map("phone", PHONE), request("user_info", reply(1, "", ball),
                () -> reloadBallInfo(act, rec)));
        assertEquals("ball:u1,bob", last());
        assertEquals(map("phone", PHONE), request("user", reply(1, "", ball),
                () -> loadBallInfo(act, rec)));
        assertEquals("ball:u1,bob", last());
        assertEquals(map("phone", PHONE), request("user_info", reply(1, "", ball), () -> fetchBallInfo(act, rec)));
        assertEquals("ball:u1,bob,true", last());

        String user = "\"" + RequestUtils.aesEcb("{\"uid\":\"u9\"}") + "\"";
        assertEquals(map("phone", PHONE, "type", "1"), request("user_login", reply(1, "", user),
                () -> loadUserInfo(rec)));
        assertEquals("uid:u9", last());
        assertEquals("u9", AppConfig.loginUid);
    }

    @Test
    public void refusalShowsTheServersMessage() throws Exception {
        int i = 0;
        for (Runnable call : activityCalls().keySet()) {
            String message = "no" + i++;
            server.enqueue(reply(0, message, "null"));
            run(call);
            assertEquals(message, toast());
            assertNoLoadingDialog();
        }
        assertEquals(Arrays.asList("gifts:null"), events); // only loadGiftList calls its listener
        assertFalse(AppConfig.loggedIn);
        assertFalse(act.isFinishing());

        MockResponse no = reply(0, "no", "null");
        assertEquals("error:no", listen(no, this::uploadRole));
        assertEquals("error:no", listen(no, () -> loadUserInfo(rec)));
        assertEquals("error:down", listen(new MockResponse().setBody("{\"state\":0,\"message\":\"down\"}"),
                () -> checkNotice(act, rec)));
        assertEquals("ball:null,null,false", listen(no, () -> fetchBallInfo(act, rec)));
    }

    @Test
    public void emptyAnswerShowsItsToast() throws Exception {
        for (Map.Entry<Runnable, String> call : activityCalls().entrySet()) {
            act = newActivity();
            server.enqueue(new MockResponse().setResponseCode(500));
            run(call.getKey());
            assertEquals(call.getValue(), toast());
            // Only the ball screens give up and close.
            assertEquals(call.getValue().equals(CLOSED), act.isFinishing());
            assertNoLoadingDialog();
        }
        assertTrue(events.isEmpty());
        MockResponse empty = new MockResponse().setResponseCode(500);
        assertEquals("error:网络原因,上传失败", listen(empty, this::uploadRole));
        assertEquals("error:获取失败", listen(empty, () -> loadUserInfo(rec)));
        assertEquals("ball:null,null,false", listen(empty, () -> fetchBallInfo(act, rec)));
    }

    @Test
    public void networkFailureShowsTheExceptionDialog() throws Exception {
        server.shutdown();
        for (Map.Entry<Runnable, String> call : activityCalls().entrySet()) {
            act = newActivity();
            run(call.getKey());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("UnKnown", shadowOf(dialog).getTitle().toString());
            assertNoLoadingDialog();
            assertFalse(act.isFinishing());
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // Closing the dialog closes only the ball screens.
            assertEquals(call.getValue().equals(CLOSED), act.isFinishing());
        }
        assertTrue(events.isEmpty());
        assertEquals("error:失败", listen(null, () -> checkNotice(act, rec)));
        assertEquals("ball:null,null,false", listen(null, () -> fetchBallInfo(act, rec)));
        for (Runnable call : Arrays.<Runnable>asList(this::uploadRole, () -> loadUserInfo(rec))) {
            String error = listen(null, call); // the exception's message
            assertTrue(error, error.startsWith("error:") && !error.equals("error:null"));
        }
    }

    /** The calls that report to the activity, each with its toast for an answer without a body. */
    private Map<Runnable, String> activityCalls() {
        Map<Runnable, String> calls = new LinkedHashMap<>();
        calls.put(() -> verifyIdCard(act, "张三", ID, rec), "实名认证失败,请稍后重试");
        calls.put(() -> changePassword(act, PHONE, "pw", "1234", "s1"), "修改密码失败,请稍后重试");
        calls.put(() -> bindPhone(act, PHONE, "1234", "s1", rec), "绑定手机失败,请稍后重试");
        calls.put(() -> unbindPhone(act, PHONE, "1234", "s1", rec), "解除绑定失败,请稍后重试");
        calls.put(() -> bindEmail(act, "a@b.c", "1234", "s1", rec), "发送失败");
        calls.put(() -> unbindAccount(act, PHONE, "1234", "s1", rec), "解除绑定失败,请稍后重试");
        calls.put(() -> sendEmailCode(act, "a@b.c", rec), "发送失败");
        calls.put(() -> loadGiftList(act, rec), NO_DATA);
        calls.put(() -> loadCouponList(act, true, rec), NO_DATA);
        calls.put(() -> redeemGiftCode(act, "CODE1"), NO_DATA);
        calls.put(() -> receiveCoupon(act, "N1", rec), NO_DATA);
        calls.put(() -> loadNewDetail(act, "n5", rec), NO_DATA);
        calls.put(() -> loadNewsList(act, 1, rec), NO_DATA);
        calls.put(() -> loadPayHistory(act, 1, rec), NO_DATA);
        calls.put(() -> loadService(act, rec), NO_DATA);
        calls.put(() -> reloadBallInfo(act, rec), CLOSED);
        calls.put(() -> loadBallInfo(act, rec), CLOSED);
        return calls;
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void uploadRole() {
        uploadRoleInfo("uid1", "Guan", "r77", "12", "900", "7", "S7", rec);
    }

    private void check(Runnable call, String toast) {
        ShadowToast.reset();
        call.run();
        assertNotNull(toast());
        if (toast != null) assertEquals(toast, toast());
    }

    /** Runs the call and waits until its callback has acted. */
    private void run(Runnable call) throws InterruptedException {
        call.run();
        final int before = marks();
        waitUntil(() -> marks() != before);
    }

    private int marks() {
        return ShadowToast.shownToastCount() + events.size() + ShadowDialog.getShownDialogs().size()
                + (act.isFinishing() ? 1 : 0);
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    /** Answers the call and returns the posted form fields. */
    private Map<String, String> request(String ac, MockResponse answer, Runnable call) throws Exception {
        server.enqueue(answer);
        run(call);
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(req);
        assertEquals("/?ct=sdk&ac=" + ac, req.getPath());
        Map<String, String> fields = new HashMap<>();
        for (String kv : req.getBody().readUtf8().split("&")) {
            String[] p = kv.split("=", 2);
            fields.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
        }
        return fields;
    }

    /** Runs a call (answer null: none queued) and returns what its listener got. */
    private String listen(MockResponse answer, Runnable call) throws InterruptedException {
        if (answer != null) server.enqueue(answer);
        events.clear();
        run(call);
        assertEquals(1, events.size());
        return events.get(0);
    }

    private static JSONObject data(Map<String, String> fields) {
        return JSONObject.parseObject(RequestUtils.aesEcbDecode(fields.get("data")));
    }

    private static MockResponse reply(int code, String message, String dataJson) {
        return new MockResponse().setBody("{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + dataJson + "}");
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    private static void assertNoLoadingDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) assertFalse("loading dialog still shown", d.isShowing());
        }
    }

    /** Every listener of AccountApi, writing what it gets into events. */
    private class Recorder implements EmptyListener, GiftListAdapter, ListCouponAdapter, NewListener, NewsListener,
            PayHistoryListener, ServiceListener, StringListener, BallListener, NoticeListener, GuestLoginListener,
            UserInfoListener {
        public void notice() { events.add("notice"); }
        public void success() { events.add("success"); }
        public void success(String uid) { events.add("uid:" + uid); }
        public void error(String msg) { events.add("error:" + msg); }
        public void token(String token) { events.add("token:" + token); }
        public void getListGift(List<Gift> l) { events.add("gifts:" + (l == null ? null : l.get(0).name)); }
        public void getCouponList(List<Coupon> l) { events.add("coupons:" + l.get(0).name); }
        public void getNew(NewsListItem.News n) { events.add("news:" + n.title); }
        public void listener(int p, int max, List<NewsListItem.News> l) {
            events.add("news:" + p + "/" + max + ":" + l.get(0).title);
        }
        public void payHistory(int num, String money, int p, int max, List<PayHistory.Order> l) {
            events.add("pays:" + num + "," + money + "," + p + "/" + max + ":" + l.get(0).orderid);
        }
        public void getService(Service s) { events.add("service:" + s.qq); }
        public void ball(BallInfo b) { events.add("ball:" + (b == null ? null : b.uid + "," + b.username)); }
        public void ball(BallInfo b, boolean ok) {
            events.add("ball:" + (b == null ? null : b.uid + "," + b.username) + "," + ok);
        }
    }
}
