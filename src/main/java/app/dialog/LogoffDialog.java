/*
 * Shows a log-off confirmation whose confirm button stays disabled while a Timer counts
 * secondsLeft down once per second. Each tick runs on the UI thread and either updates the
 * countdown text or, at zero, enables and restyles the button and cancels the timer. Tapping the
 * enabled button dismisses the dialog and then calls logoffCallback with index 0. The single
 * countdownTask is created with the dialog and scheduled in onCreate.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.listener.IndexCallback;

import java.util.Timer;
import java.util.TimerTask;

public class LogoffDialog extends Dialog {
    public Activity activity;
    public IndexCallback logoffCallback;
    /**
     * Number of one-second ticks before confirm becomes clickable. With 3, the ticks bring it to
     * 2, 1, then 0, so the button unlocks three seconds after onCreate.
     */
    public int secondsLeft = 3;
    public TextView confirmButton;
    public Timer countdownTimer;
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Timer runs the task on its own thread, so the view changes are posted to the
            // activity's UI thread.
            activity.runOnUiThread(()->{
                secondsLeft--;
                if(secondsLeft<=0){
                    // 可以点击了
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(activity.getColor(R.color.white));
                    confirmButton.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);
                    confirmButton.setText(activity.getString(R.string.log_off));
                    // Stopping the timer here prevents later ticks from taking secondsLeft
                    // negative and overwriting the enabled label.
                    countdownTimer.cancel();
                }else{
                    // 更新倒数文案
                    confirmButton.setText(String.format(activity.getString(R.string.know_countdown),secondsLeft));
                }
            });
        }
    };

    public LogoffDialog(@NonNull Activity context, IndexCallback logoffCallback) {
        super(context, R.style.commonDialogStyle);
        activity = context;
        this.logoffCallback = logoffCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // 关闭按钮
        findViewById(R.id.close).setOnClickListener(v->{
            dismiss();
        });

        // 确认按钮，3秒倒计时后可以点击
        confirmButton = findViewById(R.id.confirm);
        // Starts disabled so the click listener below cannot fire until the countdown reaches
        // zero.
        confirmButton.setEnabled(false);
        countdownTimer = new Timer();
        // The first tick comes after a 1000 ms delay, then one every 1000 ms.
        countdownTimer.schedule(countdownTask,1000,1000);
        confirmButton.setOnClickListener(v->{
            dismiss();
            logoffCallback.onIndexChanged(0);
        });


    }
}
