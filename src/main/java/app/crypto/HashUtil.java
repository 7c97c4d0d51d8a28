/*
 * Hashes a string's UTF-8 bytes with SHA-1 or SHA-256 and returns the digest as the hex text from
 * Md5Utils.bytesToHex; a null input throws on getBytes.
 */
package app.crypto;

import java.security.MessageDigest;

import app.util.Md5Utils;

public class HashUtil {
    public static String sha1(String input) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA1");
        sha.update(input.getBytes("UTF-8"));
        return Md5Utils.bytesToHex(sha.digest());
    }

    public static String sha256(String input) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(input.getBytes("UTF-8"));
        return Md5Utils.bytesToHex(sha.digest());
    }
}
