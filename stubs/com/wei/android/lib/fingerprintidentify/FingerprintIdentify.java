// Stand-in for the fingerprint-identify helper (com.wei.android.lib.fingerprintidentify), which no registry serves: asks the platform only.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * Tells whether this device has a fingerprint sensor with at least one enrolled finger, and
 * listens for a finger on it through the platform FingerprintManager.
 */
public class FingerprintIdentify {

    private final Context context;
    private boolean supportAndroidL;
    private boolean enable;
    private CancellationSignal cancellationSignal;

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

    /**
     * Listens until a finger matches or maxAvailableTimes fingers did not; does nothing when
     * fingerprints are not usable (init() first).
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.IdentifyListener listener) {
        if (!enable) {
            return;
        }
        cancelIdentify();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            private int notMatchTimes;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                finish(signal);
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                notMatchTimes++;
                if (notMatchTimes < maxAvailableTimes) {
                    listener.onNotMatch(maxAvailableTimes - notMatchTimes);
                } else {
                    signal.cancel();
                    finish(signal);
                    listener.onFailed(false);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancelling (cancelIdentify or the last miss above) also ends here; that is no failure.
                if (signal.isCanceled()) {
                    return;
                }
                finish(signal);
                boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                listener.onFailed(locked);
            }
        }, null);
    }

    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void finish(CancellationSignal signal) {
        if (cancellationSignal == signal) {
            cancellationSignal = null;
        }
    }
}
