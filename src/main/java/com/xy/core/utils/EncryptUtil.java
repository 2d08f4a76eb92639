/*
 * Produces lowercase hex MD5 digests: md5 hashes a string's UTF-8 bytes, and toHex formats any
 * digest, including the one FileUtil computes.
 */
package com.xy.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
    /**
     * 小写十六进制的 md5
     */
    public static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte yields exactly two digits, e.g. 10 gives 0a and -1 gives ff, so an MD5
            // result is 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
