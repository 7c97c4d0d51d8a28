// Stand-in for the fingerprint-identify helper (com.wei.android.lib.fingerprintidentify), which no registry serves: only the listener the app implements.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        /** A finger that is not enrolled; availableTimes more tries are left. */
        void onNotMatch(int availableTimes);

        /** Gave up: all tries used, or the sensor reported an error (isDeviceLocked: locked out for now). */
        void onFailed(boolean isDeviceLocked);

        /** The sensor was locked out before listening started. */
        void onStartFailedByDeviceLocked();
    }
}
