/*
 * Computes MD5 digests of strings and files and renders them as 32-character lowercase hex.
 * Strings are hashed from their bytes in the platform default charset. Files can be read through a
 * memory map, a 10 MiB random-access buffer or a 2 KiB stream, and the methods convert the digest
 * bytes through several equivalent hex routines. isFileMd5Equal and isStringMd5Equal hash first
 * and then compare text case-sensitively, so the given digest must also be lowercase hex.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static MessageDigest digest;
    public static char HEX_CHARS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final String[] HEX_STRINGS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    //Append byte to buffer
    public static void appendHexByte(byte value, StringBuffer buffer) {
        // Masks each nibble before indexing HEX_CHARS, which keeps the sign bits of a negative
        // byte out of the index. For example, byte 0xA7 (-89) gives (0xA7 & 0xF0) >> 4 = 10, i.e.
        // 'a', and a low nibble of 7, i.e. '7'.
        char highChar = HEX_CHARS[(value & 0xF0) >> 4];
        char lowChar = HEX_CHARS[value & 0x0F];
        buffer.append(highChar);
        buffer.append(lowChar);
    }

    //Turn byte to String
    public static String toHex(byte bytes[]) {
        return toHexRange(bytes,0,bytes.length);
    }

    //Turn byte to String
    public static String toHexRange(byte bytes[], int offset, int length) {
        // The caller must keep offset + length within the array. Each byte adds exactly two chars,
        // which sets the initial capacity.
        StringBuffer hexBuffer = new StringBuffer(length * 2);
        int end = offset + length;
        for (int j = offset; j < end; j++) {
            appendHexByte(bytes[j], hexBuffer);
        }
        return hexBuffer.toString();
    }

    //Turn byte to String
    public static String toHexWithTable(byte bytes[]) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so -89 becomes 167 here, which splits into nibbles 10 and 7
            // and gives "a7".
            int unsignedValue = bytes[i];
            if (unsignedValue < 0) {
                unsignedValue += 256;
            }
            int highNibble = unsignedValue / 16;
            int lowNibble = unsignedValue % 16;
            hexString.append(HEX_STRINGS[highNibble] + HEX_STRINGS[lowNibble]);
        }
        return hexString.toString();
    }


    /**
     * 判断文件和md5是否相同
     */
    public static boolean isFileMd5Equal(File file, String md5) {
        // An unreadable or missing file makes md5FileStream return null, which compares as unequal
        // here.
        String md5File = md5FileStream(file);
        if (!TextUtils.isEmpty(md5File)) {
            return md5File.equals(md5);
        } else {
            return false;
        }
    }

    public static boolean isStringMd5Equal(String inputData, String md5) throws Exception {
        String newMd5 = md5OfString(inputData);
        return newMd5.equals(md5);
    }

    public static String md5String(String str) {
        String message = null;
        try {
            // If anything in the try throws, the copied input text is returned instead of a
            // digest; a null str returns null.
            message = new String(str);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            message = toHexWithTable(messageDigest.digest(message.getBytes()));
        } catch (Exception e) {
        }
        return message;
    }

    public static String md5FileMapped(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream fin = new FileInputStream(file);
        try {
            // Maps the file's full current length read-only as one region, so the digest reads the
            // whole file at once rather than in chunks.
            MappedByteBuffer buffer = fin.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(buffer);
            return toHex(digest.digest());
        } finally {
            fin.close();
        }
    }

    public static String md5FileRandomAccess(File file) {
        RandomAccessFile in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The MD5 lookup runs before these checks. A null or absent file gives an empty string
            // here, whereas md5FileStream gives null.
            if (null == file) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            in = new RandomAccessFile(file, "r");
            // A 10 MiB read buffer is allocated on each call.
            byte[] buf = new byte[1024 * 1024 * 10];
            int n;
            while ((n = in.read(buf)) != -1) {
                md5.update(buf, 0, n);
            }
            // Signum 1 makes the digest read as a positive number. toString(16) drops leading zero
            // digits, so a digest starting with byte 0x0f prints as 31 chars and needs one '0'
            // restored.
            BigInteger bigInt = new BigInteger(1, md5.digest());
            StringBuilder md5code = new StringBuilder(bigInt.toString(16));
            // fix the leading zero gone missing
            while (md5code.length() < 32) {
                md5code.insert(0, "0");
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (in != null)    //少了这个文件还是占用着的
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5FileStream(File indata) {

        byte[] buffer = new byte[2048];
        int readBytes;
        InputStream input = null;
        try {
            input = new FileInputStream(indata);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            while ((readBytes = input.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, readBytes);
            }

            // The stream is closed here and again in finally; the second close has no further
            // effect.
            input.close();

            String md5 = bytesToHex(messageDigest.digest());
            return md5;

        } catch (Exception e) {
            // Any failure, including a missing file, ends in null, so callers must check for null.
            System.out.println("error");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String md5OfString(String inputData) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(inputData.getBytes());
        return toHex(digest.digest());
    }

    //byte to String
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digestInt;
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff maps a signed byte into 0..255. Values under 16 get a leading '0' because
            // toHexString(5) is just "5".
            digestInt = bytes[i] & 0xff;
            if (digestInt < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digestInt));
        }
        return md5str.toString();
    }


}
