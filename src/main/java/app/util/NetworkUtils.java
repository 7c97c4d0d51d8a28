/*
 * Helpers for the active network, for signing-certificate digests of installed packages, and for
 * whether this app's main process is in the foreground. They reach system services through MyApp's
 * context. getPackageSignatureHash combines getPackageSignatures with getSignatureHash.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class NetworkUtils {

	public static final String SHA1_ALGORITHM = "SHA1";

	public static NetworkInfo getActiveNetworkInfo2() {
		final ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	//签名按给定算法计算的十六进制摘要
    public static String getSignatureHash(Signature signature, String hashAlgorithm) {
        final byte[] sig = signature.toByteArray();
        // This string is returned when MessageDigest does not know the algorithm name.
        String out = "error!";
        try {
            MessageDigest mDigest = MessageDigest.getInstance(hashAlgorithm);
            if (mDigest != null) {
                final byte[] digest = mDigest.digest(sig);
                final StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the
                    // last two, so leading zeros survive. A byte of 0x0A gives 0x10A, which is
                    // "10a", and "0a" is kept; 0xF3 gives "1f3", and "f3" is kept. A SHA1 digest
                    // of 20 bytes becomes 40 lowercase characters.
                    builder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                }
                out = builder.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return out;
    }

	//通过包名获取已安装 APK 的签名
	@SuppressLint("PackageManagerGetSignatures")
	public static Signature[] getPackageSignatures(String packageName) {
		try {
			PackageManager pm = MyApp.getContext().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			Signature[] signatures = packageInfo.signatures;
			return signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An uninstalled package name gives null here, and getPackageSignatureHash then
			// returns null too.
			return null;
		}

	}

	//通过包名获取已安装 APK 的签名 Hash
	@SuppressLint("StaticFieldLeak")
	public static String getPackageSignatureHash(String packageName, String hashAlgorithm){
		Signature[] signatures = getPackageSignatures(packageName);
		if(signatures != null) {
			// The method returns on its first pass through the loop, so only the first signature
			// is hashed. Only "SHA1" produces a hash; any other algorithm name, or no signatures,
			// gives null.
			for (Signature signature : signatures) {
				if(SHA1_ALGORITHM.equals(hashAlgorithm))
					return getSignatureHash(signature, SHA1_ALGORITHM);
			}
		}
		return null;
	}

	public static boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = MyApp.getContext().getPackageName();
		// CUPCAKE is API level 3, so this check passes on every device that can run the rest of
		// this code.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					// Only the process named exactly after the package counts, so a secondary
					// process of the app with a suffixed name never makes this true.
					if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable(){
        boolean available = false;
        NetworkInfo networkInfo = getActiveNetworkInfo2();
        // No active network gives false, and so does an active network that reports it is not
        // available.
        if(networkInfo != null && networkInfo.isAvailable()){
            available = true;
        }
        return available;
    }

}
