/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.dream.xcyf.minshengrexian7900000.net;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 网络接口用到的工具
 */
public class Utils {

    /**
     * 字符串的MD5（UTF-8字节），32位小写十六进制
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives an int from 0 to 255, and %02x pads values below 16, so the byte
                // 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 总是可用
            throw new RuntimeException(e);
        }
    }
}
