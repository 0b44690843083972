package com.renrenix.youtubevideoorganizer.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security code sent to the app server: AES/CBC without padding, so the text is padded with
 * spaces to a multiple of 16 bytes first.
 */
public class MCrypt {
    private final String iv = "fedcba9876543210";
    private final String secretKey = "0123456789abcdef";

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        byte[] bytes = text.getBytes("UTF-8");
        byte[] padded = Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16);
        Arrays.fill(padded, bytes.length, padded.length, (byte) ' ');
        return cipher.doFinal(padded);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
