package app.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.utils.SPUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.config.AppConfig;

/**
 * Retrofit API 客户端工厂类。
 * <p>
 * 负责构建 OkHttpClient（注入设备 ID 头部）和 Retrofit 实例，
 * 输出 AccountApi 接口的可执行实现。
 */
public class ApiClient {
    /**
     * 创建 Retrofit API 服务实例。
     * <p>
     * 配置 OkHttpClient（使用系统默认证书校验、超时 60 秒、设备 ID 拦截器），
     * 以及 Gson 转换器工厂，输出 AccountApi 的代理实现。
     *
     * @return AccountApi 接口实现
     */
    public static AccountApi createApiService() {
        // 构建 HTTP 请求头（设备唯一标识，用于服务端识别设备）
        HashMap<String, String> headers = new HashMap<>();
        headers.put("imei", getDeviceId(KyzhSdk.Kyzhcontext));

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(headers))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AccountApi.class);
    }

    /**
     * 获取设备唯一标识（UPID）。
     * <p>
     * 策略：
     * 1. 先从 SharedPreferences 读取缓存，有则直接返回
     * 2. 缓存不存在则基于设备硬件特征（Android ID、Build 信息）生成 UUID
     * 3. 将生成的 UUID 存入 SharedPreferences，避免每次重新计算
     *
     * @param context 上下文
     * @return 唯一的设备 UUID 字符串
     */
    public static String getDeviceId(Context context) {
        SPUtils spUtils = new SPUtils(context);
        String uuid = spUtils.getString(SPUtils.KYZH_UPID, "");
        if (uuid.isEmpty()) {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10); //13 digits

            String deviceId = !TextUtils.isEmpty(androidId) ? androidId : "PsuedoID";
            uuid = new UUID(m_szDevIDShort.hashCode(), deviceId.hashCode()).toString();
            spUtils.putString(SPUtils.KYZH_UPID, uuid);
        }
        return uuid;
    }

    /**
     * 创建使用系统默认证书校验的 SSLSocketFactory。
     *
     * @return SSLSocketFactory，如创建失败则返回 null
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }
}
