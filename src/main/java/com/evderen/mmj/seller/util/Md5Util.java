/*
 * Computes MD5 digests of a file, a string or a byte array and renders them as 32 lowercase hex
 * characters. Each of the three methods returns null instead of throwing when hashing fails.
 */
package com.evderen.mmj.seller.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public final class Md5Util {
    /**
     * Each byte yields two characters, high nibble first; for example, byte 0xA5 becomes "a5". The
     * shift and mask give 0 to 15 even for negative bytes.
     */
    private static final String toHex(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        int j = buffer.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = buffer[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    public static final String md5OfFile(String url) {
        String retVal = null;
        // Reads in 1 KB chunks, so a large file is never loaded whole; try-with-resources closes
        // the stream. A missing file yields null.
        try (InputStream fis = new FileInputStream(url)) {
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while ((numRead = fis.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }

            retVal = toHex(md.digest());
        } catch (Exception e) {
            retVal = null;
        }
        return retVal;
    }

    public static final String md5OfString(String url) {
        String retVal = null;
        try {
            // getBytes uses the platform default charset, so the digest depends on how the text is
            // encoded under that charset.
            byte[] buffer = url.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            retVal = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    public static final String md5OfBytes(byte[] buffer) {
        String retVal = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            retVal = toHex(md.digest());
        } catch (Exception e) {
            retVal = null;
        }
        return retVal;
    }
}
