/*
 * Wraps a pair of DES ciphers built once from a string key. encrypt and decrypt work on raw bytes,
 * while encryptToHex and decryptFromHex wrap them with string-to-byte conversion and a lowercase
 * hex encoding. The key string is cut or zero-padded to eight bytes before use. Cipher failures
 * are caught, and the methods then return null, which the hex wrappers pass on.
 */
package com.tellerel.gamesdk.common.utils_base.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    protected static String DEFAULT_KEY = "YOUR_KEY";

    private Cipher encryptor = null;
    private Cipher decryptor = null;

    /**
     * 构造函数
     *
     * @param key 密钥, 如果为null则用默认密钥
     */
    public DesCipher(String key) {
        if (key == null) {
            key = DEFAULT_KEY;
        }
        // 密钥变换为8个字节
        try {
            // getBytes uses the platform default charset, so the key bytes depend on it. If setup
            // throws, the exception is dropped; encrypt and decrypt then fail inside their try
            // blocks and return null.
            Key realKey = buildKey(key.getBytes());
            // 构造实际使用的加解密器
            this.encryptor = Cipher.getInstance("DES");
            encryptor.init(Cipher.ENCRYPT_MODE, realKey);
            this.decryptor = Cipher.getInstance("DES");
            decryptor.init(Cipher.DECRYPT_MODE, realKey);
        } catch (Exception e) {

        }
    }

    /**
     * 构造函数, 采用了默认的密码
     */
    public DesCipher() {
        this(DEFAULT_KEY);
    }

    /**
     * 加密数据
     *
     * @param data 待加密的数据
     * @return 加密后的数据
     */
    public byte[] encrypt(byte[] data) {
        byte[] encryptedData = null;
        try {
            encryptedData = encryptor.doFinal(data);
        } catch (Exception e) {
        }
        return encryptedData;
    }

    /**
     * 加密数据
     *
     * @param data 待加密的数据
     * @return 以Hex表示的加密后的数据
     */
    public String encryptToHex(String data) {
        if (data == null) {
            return null;
        }
        return bytesToHex(encrypt(data.getBytes()));
    }

    /**
     * 解密数据
     *
     * @param data 待解密的数据
     * @return 解密后的数据
     */
    public byte[] decrypt(byte[] data) {
        byte[] decryptedData = null;
        try {
            decryptedData = decryptor.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * 解密数据
     *
     * @param hexData 以Hex表示的待解密的数据
     * @return 解密后的数据
     */
    public String decryptFromHex(String hexData) {
        String decryptedData = null;
        byte[] encryptedData = hexToBytes(hexData);
        if (encryptedData != null) {
            byte[] data = decrypt(encryptedData);
            if (data != null) {
                decryptedData = new String(data);
            }
        }
        return decryptedData;
    }

    /**
     * 将给定的数据转换为8个字节
     *
     * @param data 给定的数据
     * @return 8个字节的数据
     */
    private Key buildKey(byte[] data) {
        // Only the first eight key bytes are used, and a shorter key leaves the remaining
        // positions as zero bytes; for example, a 5-byte key becomes those 5 bytes followed by 3
        // zeros.
        byte[] input = new byte[8];
        for (int i = 0; i < data.length && i < input.length; i++) {
            input[i] = data[i];
        }
        return new SecretKeySpec(input, "DES");
    }

    /**
     * 以Hex方式显示的字符集合
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将给定的Hex字符串转换为字节数组
     *
     * @param string Hex字符串
     * @return 对应的字节数组
     */
    public static byte[] hexToBytes(String string) {
        if (string == null) {
            return null;
        }
        // Each pair of characters becomes one byte, so the input must have even length. An odd
        // length makes charAt throw StringIndexOutOfBoundsException, and a non-hex pair makes
        // parseInt throw NumberFormatException. Example: "3aff" gives {0x3a, (byte) 0xff}.
        int len = string.length();
        byte[] bytes = new byte[len / 2];

        int j = 0;
        for (int i = 0; i < len; i += 2) {
            char c0 = string.charAt(i);
            char c1 = string.charAt(i + 1);
            bytes[j] = (byte) (Integer.parseInt(new String(new char[]{c0, c1}), 16));
            j++;
        }
        return bytes;
    }

    /**
     * 字符数组转换为十六进制字符串
     *
     * @param bytes 字符数组
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = bytes.length;
        StringBuilder builder = new StringBuilder(len << 1);
        for (int i = 0; i < len; i++) {
            byte val = bytes[i];
            // The mask after the shift drops the sign extension of negative bytes, so byte -1
            // yields indices 15 and 15 and the text "ff"; each byte produces exactly two
            // characters.
            builder.append(HEX_DIGITS[(val >> 4) & 0xf]);
            builder.append(HEX_DIGITS[val & 0xf]);
        }
        return builder.toString();
    }

}
