/*
 * Adapts CountDownTimer to a Listener: each tick passes the remaining milliseconds to onTick2, and
 * the end calls finish and then cancel. setListener must be called before start, because both
 * callbacks use the listener directly.
 */
package app.util;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {

    public interface Listener{
        void finish();
        void onTick2(long l);
    }

    public Listener listener;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.finish();
        super.cancel();
    }

    @Override
    public void onTick(long l) {
        listener.onTick2(l);
    }

}
