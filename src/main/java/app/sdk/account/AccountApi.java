/*
 * Wraps the account and profile server calls behind static methods that each fire one asynchronous
 * request through the Retrofit service from ApiClient.createApiService() and report the outcome
 * through a toast, a dialog or a listener. Write operations first check their inputs, then put the
 * fields in a map, serialize it to JSON and pass it through RequestUtils.aesEcb. Responses that
 * carry encrypted data are decoded with RequestUtils.aesEcbDecode and parsed with fastjson. Shared
 * state lives in AppConfig: phone, appId, loginUid, email and userId are read as request
 * parameters, verifyIdCard sets loggedIn, and loadUserInfo sets the loginUid that checkNotice
 * later sends. A body code of 1 (state of 1 for Code1) means success.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.sdk2.beans.BallInfo;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.Code1;
import com.tellerel.sdk2.beans.Codes;
import com.tellerel.sdk2.beans.Coupon;
import com.tellerel.sdk2.beans.Gift;
import com.tellerel.sdk2.beans.NewsListItem;
import com.tellerel.sdk2.beans.PayHistory;
import com.tellerel.sdk2.beans.Service;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.listener.BallListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GiftListAdapter;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.ListCouponAdapter;
import com.tellerel.sdk2.listener.NewListener;
import com.tellerel.sdk2.listener.NewsListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.PayHistoryListener;
import com.tellerel.sdk2.listener.ServiceListener;
import com.tellerel.sdk2.listener.StringListener;
import com.tellerel.sdk2.listener.UserInfoListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.network.ApiClient;
import app.network.ApiPaths;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//账号管理相关接口
public class AccountApi {
    //用户实名
    public static void verifyIdCard(Activity activity, String name, String idCard, EmptyListener emptyListener) {
        // Checks run in order and stop at the first empty or short field: it shows a toast, sends
        // no request and never calls the listener. Both strings must be non-null, because isEmpty
        // on null throws a NullPointerException.
        if (name.isEmpty()) {
            ToastUtils.showL(activity, "姓名不能为空");
        } else if (idCard.isEmpty()) {
            ToastUtils.showL(activity, "身份证号不能为空");
        } else if (idCard.length() < 18) {
            ToastUtils.showL(activity, "身份证号格式不对");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("idcard", idCard);
            // The JSON key order follows the HashMap's iteration order rather than insertion
            // order, so the encrypted payload can't be assumed to list name before idcard.
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            // The request runs asynchronously, so verifyIdCard returns before any toast or
            // listener call happens.
            ApiClient.createApiService().postData(ApiPaths.idcardPath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override

                public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                    // Retrofit gives a null body for non-2xx HTTP responses and for empty bodies.
                    // In that case the user only sees a generic toast and the listener isn't
                    // notified.
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "实名认证失败,请稍后重试");
                        return;
                    }
                    // The server message is shown for both success and rejection, so the server
                    // decides the wording of every non-null outcome.
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        // The shared loggedIn flag is set before notice(), so any code the
                        // listener runs already sees the updated flag.
                        AppConfig.loggedIn = true;
                        emptyListener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    // Transport and conversion errors show an exception dialog with no follow-up
                    // listener and no callback to the caller.
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * Opens a loading dialog before the call, and both callbacks dismiss it first. When the code
     * isn't 1, the adapter gets null so it can clear its list. When the body is null, the adapter
     * isn't called at all and only a toast appears.
     */
    public static void loadGiftList(Activity activity, GiftListAdapter giftListAdapter) {
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiClient.createApiService().giftList(ApiPaths.lbPath, AppConfig.appId, AppConfig.phone).enqueue(new Callback<Codes<Gift>>() {
            @Override
            public void onResponse(Call<Codes<Gift>> call, final Response<Codes<Gift>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    giftListAdapter.getListGift(response.body().data);
                } else {
                    giftListAdapter.getListGift(null);
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Gift>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    //修改密码
    public static void changePassword(Activity activity, String username, String password, String code, String sessionId) {

        // Validates phone, password, code and session id in that order. An empty session id gets
        // its own prompt, which asks the user to request a verification code first.
        if (username.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
        } else if (password.isEmpty()) {
            ToastUtils.showL(activity, "密码不能为空");
        } else if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
        } else if (sessionId.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", username);
            map.put("passwd", password);
            map.put("code", code);
            map.put("sessionid", sessionId);
            // The timestamp is stored once and read back from the map on the next line, so the
            // time field and the time inside the signature are always the same value.
            map.put("time", RequestUtils.getTime());
            // The signature order (username, password, sessionId, code, time, key) differs from
            // the map's insertion order, and the server must concatenate in exactly this order.
            // For example, phone "138", password "pw", session "s1", code "42" and time "T" give
            // md5 of "138pws142T" followed by the key. Reordering or renaming any part changes the
            // hash.
            map.put("sign", RequestUtils.md5(username + password + sessionId + code + map.get("time") + "YOUR_SIGN_KEY"));
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            // Unlike the postData calls, this endpoint receives only the encrypted body and no
            // AppConfig.phone argument.
            ApiClient.createApiService().retrievePassword(ApiPaths.retrievePath, aesString).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "修改密码失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        // On success the screen closes itself. The method has no listener, so
                        // finishing the activity is the only success signal the caller gets.
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * No loading dialog is used here. The listener is called only for code 1, so on any failure
     * the caller just never hears back, apart from a toast or an exception dialog.
     */
    public static void loadNewDetail(Activity activity, String id, NewListener newListener) {
        ApiClient.createApiService().newsDetail(ApiPaths.newsInfoPath, id, AppConfig.phone).enqueue(new Callback<Code<NewsListItem.News>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem.News>> call, final Response<Code<NewsListItem.News>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    newListener.getNew(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem.News>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * show is a boxed Boolean, so passing null throws when it is unboxed here. It only controls
     * whether the loading dialog opens; both callbacks call dismiss either way.
     */
    public static void loadCouponList(Activity activity, Boolean show, ListCouponAdapter listCouponAdapter) {
        if (show) DialogUtils.loadingStart(activity, "正在查询代金券,请稍后...");
        ApiClient.createApiService().couponList(ApiPaths.couponPath, AppConfig.phone, AppConfig.appId).enqueue(new Callback<Codes<Coupon>>() {
            @Override
            public void onResponse(Call<Codes<Coupon>> call, final Response<Codes<Coupon>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    // The adapter receives data only on success. Unlike loadGiftList, a non-1 code
                    // leaves the adapter untouched and shows the server message instead.
                    listCouponAdapter.getCouponList(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Coupon>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Sends the typed gift code together with AppConfig.phone. On code 1 the returned data string
     * is shown in a gift dialog, and on any other code the server message is toasted.
     */
    public static void redeemGiftCode(Activity activity, String giftCode) {
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiClient.createApiService().receiveGift(ApiPaths.getLbPath, AppConfig.phone, giftCode).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    DialogUtils.showGiftDialog(activity, response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * All three inputs must be non-empty. A non-empty sId stands for a verification code that was
     * already requested, and an empty one gets its own prompt.
     */
    public static void bindPhone(Activity activity, String phone, String code, String sId, EmptyListener listener) {
        if (phone.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
        } else if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
        } else if (sId.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
        } else {
            DialogUtils.loadingStart(activity, "正在绑定手机号.....");
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", sId);
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            // Posts the encrypted phone/code/sessionid map to the bind-mobile path. The toast
            // shows the server message on any non-null body, and the listener fires only for code
            // 1.
            ApiClient.createApiService().postData(ApiPaths.bindMobilePath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "绑定手机失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        listener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    // On transport failure the exception dialog is shown and then the loading
                    // dialog is dismissed, so the loading indicator doesn't stay open behind the
                    // error.
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    DialogUtils.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Only code and sId are checked. phone isn't validated here and goes into the payload as
     * given, unlike in bindPhone.
     */
    public static void unbindPhone(Activity activity, String phone, String code, String sId, EmptyListener listener) {
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
        } else if (sId.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
        } else {
            DialogUtils.loadingStart(activity, "正在解除绑定.....");
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", sId);
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            // Same payload shape as bindPhone, sent to the remove-mobile path. Success is
            // signalled only through listener.notice().
            ApiClient.createApiService().postData(ApiPaths.removeMobilePath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "解除绑定失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        listener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    DialogUtils.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * An empty email and an empty code share one check and one toast. sId is checked separately
     * after them.
     */
    public static void bindEmail(Activity activity, String email, String code, String sId, EmptyListener listener) {
        if (email.isEmpty() || code.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
        } else if (sId.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
        } else {
            DialogUtils.loadingStart(activity, "正在绑定邮箱......");
            Map<String, String> map = new HashMap<>();
            // The email is stored under the key "phone", the same key bindPhone uses, so the
            // server tells the two requests apart by path (bindEmailPath) rather than by field
            // name.
            map.put("phone", email);
            map.put("code", code);
            map.put("sessionid", sId);
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            ApiClient.createApiService().postData(ApiPaths.bindEmailPath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "发送失败");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        listener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * Sends the address without any client-side check, so an empty email reaches the server. On
     * code 1 the returned data string is handed to callBack.token(). The server message is toasted
     * in every non-null case.
     */
    public static void sendEmailCode(Activity activity, String email, StringListener callBack) {
        DialogUtils.loadingStart(activity, "正在发送邮箱验证码......");
        ApiClient.createApiService().sendEmailCode(ApiPaths.emailCodePath, email, AppConfig.phone).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "发送失败");
                    return;
                }
                ToastUtils.showL(activity, response.body().message);
                if (response.body().code == 1) {
                    callBack.token(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }


    /**
     * Fetches from userInfoPath and closes the activity if the body is null. A transport failure
     * shows an exception dialog whose listener finishes the activity, so this screen can't stay
     * open without ball data.
     */
    public static void reloadBallInfo(Activity activity, final BallListener ballListener) {
        ApiClient.createApiService().userInfo(ApiPaths.userInfoPath, AppConfig.phone).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败,请重新进入");
                    activity.finish();
                    return;
                }
                if (response.body().code == 1) {
                    // The data field arrives encrypted, so it is decoded before fastjson parses it
                    // into a BallInfo. Unlike fetchBallInfo, a parse exception here isn't caught
                    // and escapes the callback.
                    String aesString = RequestUtils.aesEcbDecode(response.body().data);
                    BallInfo ballInfo = JSONObject.parseObject(aesString, BallInfo.class);
                    // Uses the one-argument ball() callback, which carries no success flag. A
                    // non-1 code leads to a toast and no listener call.
                    ballListener.ball(ballInfo);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), new EmptyListener() {
                    @Override
                    public void notice() {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Sends the shared loginUid, email and phone from AppConfig, so loginUid should already be set
     * (loadUserInfo sets it) before this runs. Every path ends in exactly one listener call:
     * success() only for state 1, and error() for every other state, a null body or a transport
     * failure.
     */
    public static void checkNotice(Activity activity, final NoticeListener noticeListener) {
        ApiClient.createApiService().checkWhuid(ApiPaths.checkWhuidPath, AppConfig.loginUid, AppConfig.email, AppConfig.phone).enqueue(new Callback<Code1>() {
            @Override
            public void onResponse(Call<Code1> call, final Response<Code1> response) {
                if (response.body() != null) {
                    // Code1 reports its result in state rather than code, so this check differs
                    // from every other method in the class.
                    if (response.body().state == 1) {
                        noticeListener.success();
                    } else {
                        noticeListener.error(response.body().message);
                    }
                } else {
                    noticeListener.error("失败");
                }
            }

            @Override
            public void onFailure(Call<Code1> call, Throwable t) {
                noticeListener.error("失败");
            }
        });
    }


    /**
     * p is the page number to request. On success the listener receives the server's current page,
     * its max_p and that page's list, so the caller can tell when the last page has been reached.
     */
    public static void loadNewsList(Activity activity, int p, final NewsListener newsListener) {
        ApiClient.createApiService().newsList(ApiPaths.newsPath, AppConfig.appId, p, AppConfig.phone).enqueue(new Callback<Code<NewsListItem>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem>> call, final Response<Code<NewsListItem>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    // data is dereferenced three times without a null check, so a code-1 response
                    // must carry a data object.
                    newsListener.listener(response.body().data.p, response.body().data.max_p, response.body().data.list);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * page selects the history page. On success the listener gets the totals num and money
     * together with p, max_p and the entry list, in that argument order.
     */
    public static void loadPayHistory(Activity activity, int page, final PayHistoryListener payHistoryListener) {
        ApiClient.createApiService().payHistory(ApiPaths.payPath, AppConfig.phone, AppConfig.appId, page).enqueue(new Callback<Code<PayHistory>>() {
            @Override
            public void onResponse(Call<Code<PayHistory>> call, final Response<Code<PayHistory>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    payHistoryListener.payHistory(response.body().data.num,response.body().data.money, response.body().data.p, response.body().data.max_p, response.body().data.list);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<PayHistory>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Asks the server to grant the given coupon number for AppConfig.phone and AppConfig.appId.
     * Success calls notice() without any toast, and only failures show the server message.
     */
    public static void receiveCoupon(Activity activity, String couponNumber, EmptyListener emptyListener) {
        DialogUtils.loadingStart(activity, "正在领取代金券,请稍后...");
        ApiClient.createApiService().receiveCoupon(ApiPaths.getCouponPath, AppConfig.phone, couponNumber, AppConfig.appId).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    emptyListener.notice();
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Needs no Activity because it reports every outcome through guestLoginListener instead of
     * toasts. The six checked fields are tested in order, and the first empty or null one gets a
     * specific error() with no request sent.
     */
    public static void uploadRoleInfo(String uid, String roleName, String roleId, String level, String power, String serverId, String serverName, GuestLoginListener guestLoginListener) {
        if (TextUtils.isEmpty(uid)) {
            guestLoginListener.error("uid不能为空");
        } else if (TextUtils.isEmpty(roleName)) {
            guestLoginListener.error("角色名不能为空");
        } else if (TextUtils.isEmpty(roleId)) {
            guestLoginListener.error("角色Id不能为空");
        } else if (TextUtils.isEmpty(level)) {
            guestLoginListener.error("等级不能为空");
        } else if (TextUtils.isEmpty(serverId)) {
            guestLoginListener.error("区服ID不能为空");
        } else if (TextUtils.isEmpty(serverName)) {
            guestLoginListener.error("区服名不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("appid", AppConfig.appId);
            map.put("role_name", roleName);
            map.put("charid", roleId);
            map.put("level", level);
            // power is the one field that isn't validated, so it may be null or empty. Both
            // map.put and the signature below accept it.
            map.put("power", power);
            map.put("serverid", serverId);
            map.put("servername", serverName);
            // uid appears only inside the signature, not as a map field. String concatenation
            // turns null into the text "null": with uid "u", roleId "r", level "5", power null and
            // userId "9", the hashed input is "ur5null9".
            map.put("sign", RequestUtils.md5(uid + roleId + level + power + AppConfig.userId));
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            // Posts the encrypted role map to rolePath. Every response path calls
            // guestLoginListener exactly once: success() for code 1, and error() with the server
            // message or a network text otherwise.
            ApiClient.createApiService().postData(ApiPaths.rolePath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                    if (response.body() == null) {
                        guestLoginListener.error("网络原因,上传失败");
                        return;
                    }
                    if (response.body().code == 1) {
                        guestLoginListener.success();
                    } else {
                        guestLoginListener.error(response.body().message);
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    // getLocalizedMessage() may be null for some throwables, so error() can
                    // receive null here.
                    guestLoginListener.error(t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Loads the contact details for AppConfig.phone. The listener is called only for code 1; every
     * other outcome is a toast or an exception dialog.
     */
    public static void loadService(Activity activity, final ServiceListener serviceListener) {
        ApiClient.createApiService().contact(ApiPaths.contactPath, AppConfig.phone).enqueue(new Callback<Code<Service>>() {
            @Override
            public void onResponse(Call<Code<Service>> call, final Response<Code<Service>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    serviceListener.getService(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<Service>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Same validation and payload as unbindPhone, but posted to clearEmailPath. phone is sent
     * unchecked.
     */
    public static void unbindAccount(Activity activity, String phone, String code, String sId, EmptyListener listener) {
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
        } else if (sId.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
        } else {
            DialogUtils.loadingStart(activity, "正在解除绑定......");
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", sId);
            String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            ApiClient.createApiService().postData(ApiPaths.clearEmailPath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "解除绑定失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        listener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    //查询悬浮球信息,失败时回调空信息
    public static void fetchBallInfo(Context context, final BallListener ballListener) {
        // Every outcome calls the two-argument ball() exactly once, with false and an empty
        // BallInfo for a null body, a non-1 code, a parse error or a transport failure. Because
        // there are no toasts, dialogs or finish() calls, this can run with just a Context.
        ApiClient.createApiService().userInfo(ApiPaths.userInfoPath, AppConfig.phone).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                if (response.body() == null) {
                    ballListener.ball(new BallInfo(), false);
                    return;
                }
                if (response.body().code == 1) {
                    String aesString = RequestUtils.aesEcbDecode(response.body().data);
                    // Only the parse and the success callback are inside the try; aesEcbDecode
                    // runs before it. An exception thrown by ballListener.ball(ballInfo, true) is
                    // also caught, which leads to a second call with false.
                    try {
                        BallInfo ballInfo = JSONObject.parseObject(aesString, BallInfo.class);
                        ballListener.ball(ballInfo, true);
                    } catch (Exception e) {
                        ballListener.ball(new BallInfo(), false);
                    }
                } else {
                    ballListener.ball(new BallInfo(), false);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                ballListener.ball(new BallInfo(), false);
            }
        });
    }

    /**
     * Same flow as reloadBallInfo, including finishing the activity on a null body or failure, but
     * it reads from userPath instead of userInfoPath.
     */
    public static void loadBallInfo(Activity activity, final BallListener ballListener) {
        ApiClient.createApiService().userInfo(ApiPaths.userPath, AppConfig.phone).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                // Dismisses a loading dialog even though this method never opened one, so a dialog
                // started by the caller before the call is closed here.
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败,请重新进入");
                    activity.finish();
                    return;
                }
                if (response.body().code == 1) {
                    String aesString = RequestUtils.aesEcbDecode(response.body().data);
                    BallInfo ballInfo = JSONObject.parseObject(aesString, BallInfo.class);
                    ballListener.ball(ballInfo);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), new EmptyListener() {
                    @Override
                    public void notice() {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Queries userLoginPath with AppConfig.phone and a literal "1". It reports only through the
     * listener: success(uid) on code 1, and error() with the server message, a fixed text or the
     * throwable's message otherwise.
     */
    public static void loadUserInfo(final UserInfoListener userInfoListener) {
        ApiClient.createApiService().userLogin(ApiPaths.userLoginPath, AppConfig.phone,"1").enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, final Response<Code<String>> response) {
                if (response.body() == null) {
                    userInfoListener.error("获取失败");
                    return;
                }
                if (response.body().code == 1) {
                    // The payload is decrypted first and then parsed into a UserInfo. Only its uid
                    // is used.
                    String aesString = RequestUtils.aesEcbDecode(response.body().data);
                    UserInfo userInfo =JSONObject.parseObject(aesString, UserInfo.class);
                   // The chained assignment saves the uid globally in AppConfig.loginUid before
                   // the listener runs. Later checkNotice calls send it, and the listener gets the
                   // same value.
                   String uid= AppConfig.loginUid = userInfo.uid;
                    userInfoListener.success(uid);
                } else {
                    userInfoListener.error(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                userInfoListener.error(t.getLocalizedMessage());
            }
        });
    }

}
