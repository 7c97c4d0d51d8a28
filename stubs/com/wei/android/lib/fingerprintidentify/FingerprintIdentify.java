// Stand-in for the fingerprint-identify helper (com.wei.android.lib.fingerprintidentify), which no registry serves: asks the platform only.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/** Tells whether this device has a fingerprint sensor with at least one enrolled finger. */
public class FingerprintIdentify {

    private final Context context;
    private boolean supportAndroidL;
    private boolean enable;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
        this.supportAndroidL = supportAndroidL;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void init() {
        enable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        enable = manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public boolean isFingerprintEnable() {
        return enable;
    }
}
