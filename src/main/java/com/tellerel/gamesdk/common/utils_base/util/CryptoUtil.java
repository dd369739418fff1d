package com.tellerel.gamesdk.common.utils_base.util;

import java.security.MessageDigest;

/**
 * 请求签名与服务器数据解密
 */
public class CryptoUtil {

    /**
     * 当前时间（秒）
     */
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * MD5 签名，小写十六进制
     */
    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return DesCipher.bytesToHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用默认密钥解密十六进制数据
     */
    public static String decode(String hexData) {
        return new DesCipher().decryptFromHex(hexData);
    }
}
