/*
 * Decrypts request content by Base64-decoding it and running AES/ECB/PKCS5Padding with a key taken
 * from a system property, then reads the plaintext as UTF-8.
 */
package com.melvavik.utils.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密 API 請求：Base64 解碼後以共用金鑰做 AES 解密。
 * 金鑰來自系統參數 {@value #KEY_PROPERTY}（16、24 或 32 字元）。
 */
public class SecurityDataRequestEncryptUtil {

    public static final String KEY_PROPERTY = "security.aes.key";

    public static String decrypt(String content) throws Exception {
        // The property is read on every call, so a changed value applies to the next decrypt.
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null) {
            throw new IllegalStateException(KEY_PROPERTY + " is not set");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32; any other length makes init throw
        // InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Input that is not standard Base64 throws IllegalArgumentException before any decryption.
        return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
    }
}
