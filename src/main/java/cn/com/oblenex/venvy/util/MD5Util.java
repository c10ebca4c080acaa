package cn.com.oblenex.venvy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    /**
     * The request token: the MD5 of app key, parameters and page name, as lower-case hex.
     */
    public static String vvcommontokenencryption(String appKey, String json, String pageName) {
        try {
            // Joined with no separator, and a null part becomes the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest((appKey + json + pageName).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, so 16 bytes always give 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
