/*
 * Performs AES encryption in CBC mode with PKCS7 padding through the BouncyCastle provider. Keys,
 * IVs and ciphertext pass in and out as Base64 strings. encrypt returns Base64 text, while decrypt
 * returns raw bytes. Both methods return null if any input is empty or null. Each call builds a
 * new Cipher through generateCipher and runs the data through it in process. createRandom builds
 * random strings from digits or lowercase alphanumerics.
 */
package com.lm.journal.an.utils.security;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <pre>
 *     desc   : AES加密算法
 * </pre>
 */
public class AesUtils {

    static {
        // The provider is registered once, at class load, so that Cipher.getInstance with "BC" can
        // find it.
        Security.addProvider(new BouncyCastleProvider());
    }

    private static final String PROVIDER_NAME = "BC";
    private static final String ALGORITHM_LONG_NAME = "AES/CBC/PKCS7Padding";
    private static final String ALGORITHM_SHORT_NAME = "AES";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * After Base64 decoding, the key must be 16, 24 or 32 bytes and the IV 16 bytes, or init
     * throws. Padding always adds bytes: a 5-byte plaintext gives 16 cipher bytes, and a 16-byte
     * one gives 32. Base64.DEFAULT adds line breaks to the output.
     */
    public static String encrypt(String plainText, String key, String iv) throws Exception {
        if (!TextUtils.isEmpty(plainText) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
            byte[] keyArr = Base64.decode(key, Base64.DEFAULT);
            byte[] ivArr = Base64.decode(iv, Base64.DEFAULT);
            Cipher cc = generateCipher(Cipher.ENCRYPT_MODE, keyArr, ivArr);
            byte[] textArr = plainText.getBytes();
            byte[] encArr = process(textArr, cc);
            return Base64.encodeToString(encArr, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public static byte[] decrypt(String cipherText, String key, String iv) throws Exception {
        if (!TextUtils.isEmpty(cipherText) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
            byte[] keyArr = Base64.decode(key, Base64.DEFAULT);
            byte[] ivArr = Base64.decode(iv, Base64.DEFAULT);
            Cipher cc = generateCipher(Cipher.DECRYPT_MODE, keyArr, ivArr);
            // Ciphertext is expected in Base64 and is decoded before decryption. Wrong padding or
            // a wrong key makes the cipher throw.
            byte[] encArr = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] decArr = process(encArr, cc);
            return decArr;
        } else {
            return null;
        }
    }

    private static byte[] process(byte[] srcBytes, Cipher cc) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        CipherOutputStream cos = new CipherOutputStream(bao, cc);
        cos.write(srcBytes);
        cos.flush();
        // Closing the stream runs the cipher's final step, which writes the last padded block.
        // flush alone would leave that block out.
        cos.close();
        return bao.toByteArray();
    }

    /**
     * A new Cipher is made and initialised on each call, so no cipher state is shared between
     * calls.
     */
    private static Cipher generateCipher(int mode, byte[] secretKey, byte[] ivParams) throws Exception {
        SecretKey sk = new SecretKeySpec(secretKey, ALGORITHM_SHORT_NAME);
        AlgorithmParameterSpec iv = new IvParameterSpec(ivParams);
        Cipher cc = Cipher.getInstance(ALGORITHM_LONG_NAME, PROVIDER_NAME);
        cc.init(mode, sk, iv);
        return cc;
    }

    /**
     * 生成随机字符串，结果中至少包含两个数字
     *
     * @param hasNumber 是否只包含数字
     * @param len       位数
     */
    public static String createRandom(boolean hasNumber, int len) {
        // The alphanumeric dictionary has 36 characters, 10 of them digits, so each draw is a
        // digit with probability 10/36.
        String dictionary = "1234567890abcdefghijklmnopqrstuvwxyz";
        if (hasNumber) {
            dictionary = "1234567890";
        }
        int maxPos = dictionary.length();
        boolean flag = true;
        while (flag) {
            String randomString = "";
            int randomNumberCount = 0;
            for (int i = 0; i < len; i++) {
                int pos = RANDOM.nextInt(maxPos);
                boolean isNum = (dictionary.charAt(pos) >= '0' && dictionary.charAt(pos) <= '9');
                randomString += dictionary.charAt(pos);
                if (isNum) {
                    randomNumberCount++;
                }
            }
            // A whole candidate is thrown away and redrawn when it has fewer than two digits. For
            // example, "ab3xyz" has one digit and is discarded. When hasNumber is true, every
            // character is a digit.
            if (randomNumberCount < 2) {
                flag = true;
            } else {
                return randomString;
            }
        }
        return "";
    }

}
