/*
 * Shows upload progress for the one diary book held by DiaryUploader, refreshing the list whenever
 * an UploadStartEvent2 arrives on RxBus. The bus subscription is made in onCreate and released in
 * onStop, so events only redraw the list while the dialog is on screen.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryUploadAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.util.DiaryUploader;
import app.util.event.RxBus;
import app.util.event.UploadStartEvent2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 日记上传进度界面
 */
public class DiaryUploadDialog extends Dialog {

    public Activity activity;

    public DiaryUploadAdapter adapter;

    public RecyclerView recyclerView;

    public Subscription subscription;

    public DiaryUploadDialog(@NonNull Activity activity) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_upload);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        findViewById(R.id.close).setOnClickListener(view -> dismiss());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Subscribed before the adapter exists, so the null check ignores any event arriving
        // before the adapter is assigned below; each event redraws all rows rather than a single
        // item.
        subscription = RxBus.getInstance().toObservable(UploadStartEvent2.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(uploadStartEvent2 -> {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        });

        // Expects DiaryUploader to hold a book, since its bookId is read at once; the adapter
        // receives a one-item list together with that book's id.
        DiaryBookTable uploadItem = DiaryUploader.getInstance().getDiaryBook();
        List<DiaryBookTable> list = new ArrayList<>();
        list.add(uploadItem);
        adapter = new DiaryUploadAdapter(activity, uploadItem.bookId, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null only if onStop runs without onCreate having subscribed; unsubscribing stops further
        // redraws once the dialog leaves the screen.
        if (null != subscription) {
            subscription.unsubscribe();
        }
    }
}
