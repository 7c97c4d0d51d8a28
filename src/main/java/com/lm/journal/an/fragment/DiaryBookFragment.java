/*
 * Shows one diary book: a cover image and a name taken from the arguments set by newInstances. The
 * name stays in step with DiaryBookNameChangeEvent posts on RxBus. init fills the views first and
 * then starts the subscription, which is kept in mSubList.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;

import com.lm.journal.an.utils.BitmapUtils;
import com.lm.journal.an.utils.rx.DiaryBookNameChangeEvent;
import app.util.event.RxBus;
import rx.android.schedulers.AndroidSchedulers;


public class DiaryBookFragment extends BaseFragment {

    public static final String KEY_COVER_RES_ID = "cover_res_id";
    public static final String KEY_BOOK_NAME = "book_name";
    @BindView(R.id.iv_cover)
    public ImageView mCoverIV;
    @BindView(R.id.tv_book_name)
    public TextView mBookNameTV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_book;
    }

    /**
     * Both values go into the arguments bundle. init reads that bundle without a null check, so
     * the fragment needs to be created through this method.
     */
    public static Fragment newInstances(String coverResId, String bookName) {
        Fragment fragment = new DiaryBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COVER_RES_ID, coverResId);
        bundle.putString(KEY_BOOK_NAME, bookName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRxBus() {
        // Only DiaryBookNameChangeEvent posts reach this subscriber; observeOn moves handling to
        // the main thread, where the text view may be set.
        mSubList.add(RxBus.getInstance().toObservable(DiaryBookNameChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChangeDiaryBookName));
    }

    private void onChangeDiaryBookName(DiaryBookNameChangeEvent changeDiaryBookNameEvent) {
        mBookNameTV.setText(changeDiaryBookNameEvent.bookName);
    }

    @Override
    public void init() {
        String coverResId = getArguments().getString(KEY_COVER_RES_ID);
        String bookName = getArguments().getString(KEY_BOOK_NAME);
        // An empty or missing name leaves the layout's own text, while the cover id still picks
        // the label background and the cover bitmap.
        if (!TextUtils.isEmpty(bookName)) {
            mBookNameTV.setText(bookName);
        }
        mBookNameTV.setBackgroundResource(BitmapUtils.getCoverLabelResId(coverResId));
        mCoverIV.setImageBitmap(BitmapUtils.decodeBitmap(coverResId));
        initRxBus();
    }
}
