/*
 * RC4 stream cipher over byte arrays. rc4 builds the 256-entry state from the key and XORs the
 * data with the keystream, so the same routine both encrypts and decrypts. encode_RC4 and
 * decry_RC4 wrap it with UTF-8 conversion and return "" for null data or an empty key.
 */
package com.jaltano.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * RC4 加解密，密钥为 key 的 UTF-8 字节。
 * encode_RC4 的结果为密文的 Base64（NO_WRAP）；decry_RC4 接收已 Base64 解码的密文字节。
 */
public class RC4 {

    public static String encode_RC4(String data, String key) {
        // The empty-key check also keeps key[i % key.length] in rc4 from dividing by zero.
        if (data == null || StringUtils.isEmpty(key)) {
            return "";
        }
        byte[] result = rc4(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decry_RC4(byte[] data, String key) {
        if (data == null || StringUtils.isEmpty(key)) {
            return "";
        }
        return new String(rc4(data, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // & 0xFF reads the signed key byte as unsigned (byte -1 becomes 255) and keeps j
            // within 0 to 255.
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }
        byte[] result = new byte[data.length];
        int x = 0;
        int y = 0;
        for (int k = 0; k < data.length; k++) {
            x = (x + 1) & 0xFF;
            y = (y + s[x]) & 0xFF;
            int temp = s[x];
            s[x] = s[y];
            s[y] = temp;
            // The state is rebuilt on every call, so each message starts from the beginning of the
            // keystream.
            result[k] = (byte) (data[k] ^ s[(s[x] + s[y]) & 0xFF]);
        }
        return result;
    }
}
