/*
 * Shows a follow-us QR code screen where holding a finger on the image for 800 ms vibrates the
 * phone and saves a bundled QR bitmap to the photo album. The touch listener posts a delayed
 * `flag` message to the handler on touch down. Lifting or cancelling earlier removes that message.
 * If the message survives, the handler vibrates and calls savePic. The back row only finishes the
 * activity.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.AlbumSaver;
import app.util.ToastUtils;
import app.util.VibrationUtils;

public class WeixinActivity extends BaseActivity {

    /**
     * Message code that the touch listener posts with a delay and that the handler acts on.
     */
    public static final int flag = 1;
    public long upTime, downTime;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitle;
    /**
     * Built during field initialisation, so it uses the looper of the thread that creates the
     * activity, which is the main thread; saving and the toast therefore run on the UI thread.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == flag) {
                VibrationUtils.vibrate(WeixinActivity.this, 50L, 80);
                savePic();
            }
        }
    };

    private void savePic() {
        // Decodes the bundled resource on every save; the file name is the current epoch
        // milliseconds plus ".png", so repeated saves get separate files.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_save);
        AlbumSaver.saveToAlbum(this, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
        ToastUtils.showToast(R.string.image_save_to_album);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WeixinActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixin;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        mTitle.setText(getString(R.string.follow_WX));
        ImageView imageview = findViewById(R.id.imageView);
        // Long press (800 ms) on the QR code saves it to the album
        imageview.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears any still-pending message, so a second touch down cannot queue two
                    // saves.
                    handler.removeMessages(flag);
                    downTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(flag, 800);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // Example: down at t and up at t+500 gives 500 < 800, so the pending save is
                    // removed; at 800 ms or more the message has already been delivered and the
                    // save went ahead.
                    if (upTime - downTime < 800)
                        handler.removeMessages(flag);
                    break;
            }
            // Consuming every event keeps the view receiving the UP or CANCEL that can cancel the
            // save.
            return true;
        });
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
