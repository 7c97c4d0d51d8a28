/*
 * Encrypts and decrypts with AES in CBC mode with PKCS7 padding through the BouncyCastle provider,
 * which the static block registers before any cipher is built. The Base64 methods decode the key,
 * IV and, when decrypting, the data, build a cipher with createCipher and push the bytes through
 * runCipher. randomString separately draws random strings that hold at least two digits.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class AesCipher {
    public static final String PROVIDER = "BC";
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        // Registers the provider that createCipher asks for by the name in PROVIDER.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * 生成随机字符串
     * @param isDigit 是否是数字
     * @param len 长度
     */
    public static String randomString(boolean isDigit, int len) {
        String candidate = isDigit ? "1234567890" : "1234567890abcdefghijklmnopqrstuvwxyz";
        String rst;
        int digit_count = 0;
        // Redraws the whole string until it has two or more digits, so len must be at least 2 or
        // the loop never ends; with isDigit true every character is a digit and the first draw
        // passes.
        do {
            rst = "";
            digit_count = 0;
            for (int i = 0; i < len; i++) {
                int index = RANDOM.nextInt(candidate.length());
                char c = candidate.charAt(index);
                if ('0' <= c && c <= '9') digit_count ++;
                rst += candidate.charAt(index);
            }
            // 至少包含两个数字，否则重新生成
        } while(digit_count < 2);
        return rst;
    }

    //region Base64格式的加解密
    /**
     * 解密Base64格式
     */
    public static byte[] decryptBase64(String data, String key, String vector) throws Exception {
        // Any null or empty argument returns null instead of throwing.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key) || TextUtils.isEmpty(vector)) return null;
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, Base64.decode(key, Base64.DEFAULT),
            Base64.decode(vector, Base64.DEFAULT));
        byte[] rst = runCipher(Base64.decode(data, Base64.DEFAULT), cipher);
        return rst;
    }

    /**
     * 使用base64格式加密
     */
    public static String encryptBase64(String data, String key, String vector) throws Exception {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key) || TextUtils.isEmpty(vector)) return null;
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, Base64.decode(key, Base64.DEFAULT),
            Base64.decode(vector, Base64.DEFAULT));
        byte[] rst = runCipher(data.getBytes(), cipher);
        // Base64.DEFAULT wraps long output into lines and ends it with a newline.
        return Base64.encodeToString(rst, Base64.DEFAULT);
    }
    //endregion

    //region 底层方法
    public static Cipher createCipher(int mode, byte[] key, byte[] vector) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        IvParameterSpec ivp = new IvParameterSpec(vector);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER);
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, the AES block size, or init
        // throws.
        cipher.init(mode, keySpec, ivp);
        return cipher;
    }

    public static byte[] runCipher(byte[] data, Cipher cipher) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(result, cipher);
        cipherOutputStream.write(data);
        cipherOutputStream.flush();
        // close() runs the cipher's final step, which adds or strips the PKCS7 padding; reading
        // result before it would lose the last block. For example, 5 plaintext bytes encrypt to
        // 16.
        cipherOutputStream.close();

        return result.toByteArray();
    }
    //endregion
}
