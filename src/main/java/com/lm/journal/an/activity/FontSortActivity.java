package com.lm.journal.an.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontSortAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.db.table.MyFontTable;

import app.database.dao.MyFontDao;
import app.util.DiaryHelper;
import app.util.TaskExecutor;
import com.lm.journal.an.utils.rx.FontSortEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drag-to-reorder grid of the user's fonts. The list comes in through DiaryHelper.myFontList, and
 * every finished drag rewrites the stored order.
 */
public class FontSortActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View       mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView   mTitleBarName;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public List<MyFontListEntity.DataBean> mListData;
    public FontSortAdapter                 mAdapter;
    public boolean                         mIsSort;

    // Runs order saves one at a time, in the order the drags finished.
    private static final ExecutorService sSortSaveExecutor = Executors.newSingleThreadExecutor();

    private void initRecyclerView() {
        // This is the static handoff list. The launcher must set DiaryHelper.myFontList before
        // each start, because onDestroy clears it when the screen closes.
        mListData = DiaryHelper.myFontList;
        mAdapter = new FontSortAdapter(mListData);
        // Four fonts per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);

        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper           mItemTouchHelper           = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // 开启拖拽
        mAdapter.enableDragItem(mItemTouchHelper, R.id.rl_root, true);
        // onItemDragStart grows the item from 1 to 1.1 and onItemDragEnd shrinks it back to 1, so the
        // two animations must stay paired. onItemDragMoving has an empty body.
        mAdapter.setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
            // Restore the scale, then save the new font order in the background
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                ObjectAnimator     scaleY     = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.1f, 1f);
                ObjectAnimator     scaleX     = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.1f, 1f);
                AnimatorSet   animatorSet = new AnimatorSet();
                animatorSet.play(scaleY).with(scaleX);
                animatorSet.start();
                // Records that the order has changed at least once on this screen.
                mIsSort = true;
                final List<MyFontListEntity.DataBean> snapshot = new ArrayList<>(mListData);
                sSortSaveExecutor.execute(() -> {
                    // The table is emptied, then rebuilt from a copy of mListData taken when the drag
                    // ended, with one row per font. Each row is stamped with the time of its own save.
                    MyFontDao.deleteAll();
                    for (MyFontListEntity.DataBean data : snapshot) {
                        MyFontDao.save(new MyFontTable(data, "", System.currentTimeMillis()));
                    }
                    // The event is posted on the main thread, and only after all rows are written.
                    mActivity.runOnUiThread(() -> RxBus.getInstance().post(new FontSortEvent()));
                });
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder holder, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                ObjectAnimator scaleY     = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1f, 1.1f);
                ObjectAnimator scaleX     = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1f, 1.1f);
                AnimatorSet    animatorSet = new AnimatorSet();
                animatorSet.play(scaleY).with(scaleX);
                animatorSet.start();
            }
        });
    }

    @Override
    public void init() {
        mTitleBarName.setText(R.string.sort);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFinishing()) DiaryHelper.myFontList = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_sort;
    }
}
