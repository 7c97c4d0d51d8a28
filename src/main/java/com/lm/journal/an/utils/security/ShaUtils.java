/*
 * Computes SHA-256 and SHA-1 digests of a string's UTF-8 bytes and returns them as hex text using
 * Md5Utils.bytesToHex.
 */
package com.lm.journal.an.utils.security;

import java.security.MessageDigest;
import app.util.Md5Utils;

/**
 * <pre>
 *     desc   : Sha摘要算法
 * </pre>
 */
public class ShaUtils {

    /**
     * A null input throws NullPointerException at getBytes. Equal strings always produce the same
     * hex string.
     */
    public static String getSha256(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(input.getBytes("UTF-8"));
        byte[] digest = md.digest();
        String sha256 = Md5Utils.bytesToHex(digest);
        return sha256;
    }

    public static String getSha1(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(input.getBytes("UTF-8"));
        byte[] digest = md.digest();
        String sha1 = Md5Utils.bytesToHex(digest);
        return sha1;
    }

}
