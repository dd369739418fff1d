package app.network;

import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.Code1;
import com.tellerel.sdk2.beans.Codes;
import com.tellerel.sdk2.beans.Coupon;
import com.tellerel.sdk2.beans.Gift;
import com.tellerel.sdk2.beans.NewsListItem;
import com.tellerel.sdk2.beans.PayHistory;
import com.tellerel.sdk2.beans.Service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

//Kyzh 服务端接口,url 为 ApiPaths 中的路径
public interface AccountApi {
    //用户信息 / 悬浮球信息
    @FormUrlEncoded
    @POST
    Call<Code<String>> userInfo(@Url String url, @Field("phone") String phone);

    //代金券列表
    @FormUrlEncoded
    @POST
    Call<Codes<Coupon>> couponList(@Url String url, @Field("phone") String phone, @Field("appid") String appid);

    //新闻列表
    @FormUrlEncoded
    @POST
    Call<Code<NewsListItem>> newsList(@Url String url, @Field("appid") String appid, @Field("p") int p, @Field("phone") String phone);

    //充值记录
    @FormUrlEncoded
    @POST
    Call<Code<PayHistory>> payHistory(@Url String url, @Field("phone") String phone, @Field("appid") String appid, @Field("p") int p);

    //领取代金券
    @FormUrlEncoded
    @POST
    Call<Code<String>> receiveCoupon(@Url String url, @Field("phone") String phone, @Field("number") String number, @Field("appid") String appid);

    //客服信息
    @FormUrlEncoded
    @POST
    Call<Code<Service>> contact(@Url String url, @Field("phone") String phone);

    //发送邮箱验证码
    @FormUrlEncoded
    @POST
    Call<Code<String>> sendEmailCode(@Url String url, @Field("email") String email, @Field("phone") String phone);

    //找回密码
    @FormUrlEncoded
    @POST
    Call<Code<String>> retrievePassword(@Url String url, @Field("data") String data);

    //领取礼包
    @FormUrlEncoded
    @POST
    Call<Code<String>> receiveGift(@Url String url, @Field("phone") String phone, @Field("code") String code);

    //维护检查
    @FormUrlEncoded
    @POST
    Call<Code1> checkWhuid(@Url String url, @Field("uid") String uid, @Field("email") String email, @Field("phone") String phone);

    //用户登录信息
    @FormUrlEncoded
    @POST
    Call<Code<String>> userLogin(@Url String url, @Field("phone") String phone, @Field("type") String type);

    //礼包列表
    @FormUrlEncoded
    @POST
    Call<Codes<Gift>> giftList(@Url String url, @Field("appid") String appid, @Field("phone") String phone);

    //新闻详情
    @FormUrlEncoded
    @POST
    Call<Code<NewsListItem.News>> newsDetail(@Url String url, @Field("id") String id, @Field("phone") String phone);

    //加密数据提交(实名、绑定、解绑、角色上报)
    @FormUrlEncoded
    @POST
    Call<Code<String>> postData(@Url String url, @Field("data") String data, @Field("phone") String phone);
}
