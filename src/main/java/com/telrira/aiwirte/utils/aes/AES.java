/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding. It also offers a string form: the text
 * and key are taken as UTF-8, and the ciphertext comes back as Base64 text.
 */
package com.telrira.aiwirte.utils.aes;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Description:AES加密工具类
 * </p>
 */
public class AES {

    /**
     * AES加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Null or zero-length data or key is rejected with IllegalArgumentException before any
        // cipher work.
        CheckUtils.requireNotEmpty(data, "data");
        CheckUtils.requireNotEmpty(key, "key");
        try {

            byte[] enCodeFormat = new SecretKeySpec(key, "AES").getEncoded();
            SecretKeySpec secSpec = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // init fails unless the key is 16, 24 or 32 bytes long, and that failure, like any
            // other here, surfaces as a RuntimeException.
            cipher.init(Cipher.ENCRYPT_MODE, secSpec);
            // PKCS5 padding always adds 1 to 16 bytes, so 5 input bytes give 16 output bytes and
            // 16 give 32.
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (Exception e) {
            throw new RuntimeException("encrypt fail!", e);
        }

    }

    /**
     * AES加密为base 64 code
     */
    public static String encryptToBase64(String content, String aesKey) {
        try {
            byte[] encryptBytes = encrypt(content.getBytes("UTF-8"),
                    aesKey.getBytes("UTF-8"));
            return new String(Base64.encode(encryptBytes));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("encrypt fail!", e);
        }
    }


}
