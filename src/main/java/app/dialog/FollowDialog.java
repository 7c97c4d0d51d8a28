/*
 * Shows a four-column grid of seven account entries; tapping one opens the matching app through a
 * custom URI scheme, or for one entry starts WeixinActivity. Each entry is built from an icon
 * resource and a label, and the click listener receives the icon resource id, which the switch
 * uses as its key. openLink falls back to a not-installed toast when no app can take the link.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.WeixinActivity;
import com.lm.journal.an.adapter.FollowAdapter;
import com.lm.journal.an.bean.FollowEntity;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注官方账号对话框
 */
public class FollowDialog extends Dialog {

    public Activity activity;

    public FollowDialog(@NonNull Activity activity) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
    }

    /**
     * Resolves a label through the activity, so the toast name matches the label shown in the
     * grid.
     */
    private String getLocalString(int resId) {
        return activity.getString(resId);
    }

    public void openLink(String uri, String name) {
        // ACTION_VIEW with the DEFAULT category lets whichever installed app registered for the
        // URI scheme handle it; FLAG_ACTIVITY_NEW_TASK opens that app in its own task.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");

        intent.setData(Uri.parse(uri));
        // startActivity throws when no installed app handles the scheme; any exception here shows
        // not_install with the entry's name formatted into it, and the dialog stays open.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(String.format(activity.getString(R.string.not_install), name));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        findViewById(R.id.close).setOnClickListener(view -> dismiss());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Insertion order is the grid order: with four per row, the seven entries fill one full
        // row and three cells of the second.
        List<FollowEntity> items = new ArrayList<>();
        items.add(new FollowEntity(R.mipmap.follow_qq, activity.getString(R.string.follow_QQ)));
        items.add(new FollowEntity(R.mipmap.follow_weixin, activity.getString(R.string.follow_WX)));
        items.add(new FollowEntity(R.mipmap.follow_weibo, activity.getString(R.string.follow_weibo)));
        items.add(new FollowEntity(R.mipmap.follow_hongshu, activity.getString(R.string.follow_xiaohongshu)));
        items.add(new FollowEntity(R.mipmap.follow_douyin, activity.getString(R.string.follow_douyin)));
        items.add(new FollowEntity(R.mipmap.follow_kuaishou, activity.getString(R.string.follow_kuaishou)));
        items.add(new FollowEntity(R.mipmap.follow_bilibili, activity.getString(R.string.follow_bili)));

        FollowAdapter followAdapter = new FollowAdapter(items);
        recyclerView.setAdapter(followAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // type is the icon resource id of the tapped entry, so each case must match an icon used
        // above; an id with no case does nothing.
        followAdapter.setOnClickListener(type -> {
            switch (type) {
                case R.mipmap.follow_qq:
                    openLink("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DEXAMPLE_GROUP_KEY", getLocalString(R.string.follow_QQ));
                    break;
                case R.mipmap.follow_weixin:
                    // This entry opens a screen inside the app instead of an external link, so it
                    // has no not-installed fallback.
                    WeixinActivity.start(activity);
                    break;
                case R.mipmap.follow_weibo:
                    openLink("sinaweibo://userinfo?uid=1000000001", getLocalString(R.string.follow_weibo));
                    break;
                case R.mipmap.follow_hongshu:
                    openLink("xhsdiscover://user/000000000000000000000001", getLocalString(R.string.follow_xiaohongshu));
                    break;
                case R.mipmap.follow_kuaishou:
                    openLink("kwai://profile/exampleprofile", getLocalString(R.string.follow_kuaishou));
                    break;
                case R.mipmap.follow_douyin:
                    openLink("snssdk1128://user/profile/100000000000001", getLocalString(R.string.follow_douyin));
                    break;
                case R.mipmap.follow_bilibili:
                    openLink("bilibili://space/1000000001", getLocalString(R.string.follow_bili));
                    break;
            }
        });
    }
}
