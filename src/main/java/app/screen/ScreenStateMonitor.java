/*
 * Relays screen-on, screen-off and user-present broadcasts to one listener. start() stores the
 * listener before registering, so the receiver never sees it unset, and stop() unregisters; the
 * two calls must pair up.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕状态监听: screen on, screen off and unlock (user present), through a broadcast receiver
 * registered between start and stop.
 */
public class ScreenStateMonitor {

    public Context context;
    public ScreenListener listener;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the three actions added to the filter arrive; any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenStateMonitor(Context context) {
        this.context = context;
    }

    /**
     * Registers the receiver; call stop() before the context goes away.
     */
    public void start(ScreenListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        // Calling this without a matching start(), or twice, makes Android throw
        // IllegalArgumentException for an unregistered receiver.
        context.unregisterReceiver(receiver);
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
