/*
 * Holds one shared AES key and one encrypt and one decrypt Cipher in static fields, built by init
 * and then used by encode and decode to turn a String into bytes and back. init must run before
 * either call, since both use the ciphers directly. Failures are logged or printed and come back
 * as null rather than thrown.
 */
package com.ralsavia.pelvibex.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static String CHARSET = "UTF8";
    private static Cipher enCipher, deCipher;
    private static KeyGenerator keyGenerator;
    private static final String algorithm = "AES";
    private static Key key = null;

    public static void init(){
        String randomstr = "1111111111111111";//加密encode,dncode都要用的到;
        try {
            byte[] enCodeFormat = randomstr.getBytes(CHARSET);
            // The 16-character string gives 16 UTF-8 bytes, which SecretKeySpec takes as a 128-bit
            // AES key.
            key = new SecretKeySpec(enCodeFormat, algorithm);
        } catch (UnsupportedEncodingException e) {
            LogUtil.d("CipherUtil","UnsupportedEncodingException");
        }
        try {
            deCipher = Cipher.getInstance(algorithm);
            deCipher.init(Cipher.DECRYPT_MODE, key);

            enCipher = Cipher.getInstance(algorithm);
            enCipher.init(Cipher.ENCRYPT_MODE, key);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            LogUtil.d("CipherUtil","init err");
        }
    }

    /**
     * Returns null when encryption fails, so callers must check before using the bytes.
     */
    public static byte[] encode(String content){
        byte[] enCodeResult = null;
        try {
            enCodeResult = enCipher.doFinal(content.getBytes(CHARSET));
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
        }
        return enCodeResult;
    }

    /**
     * Expects bytes produced by encode with the same key; wrong or damaged input is logged and
     * yields null.
     */
    public static String  decode(byte[]data) {
        String result = null;
        try {
            byte[] decodeRst = deCipher.doFinal(data);
            result = new String(decodeRst, CHARSET);
        } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            LogUtil.d("decode",e.getLocalizedMessage());
        }
        return result;
    }

}
