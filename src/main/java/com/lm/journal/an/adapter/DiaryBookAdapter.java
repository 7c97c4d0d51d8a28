/*
 * Lists the user's diary books as fixed-height cards, followed by one extra "add" card, and
 * reports taps through OnBookClickListener. setData supplies the list, getItemCount adds one slot
 * for the add card, and getItemViewType assigns that slot to the last position. onCreateViewHolder
 * and onBindViewHolder then dispatch on that type. Binding a book card sizes it from the height
 * passed to the constructor and picks the cover, privacy and storage icons. It also records a
 * cloudState on the DiaryBookTable itself, which the cloud button's click handler later reads to
 * either offer an upload or show upload progress.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.DiaryUploadDialog;
import app.dialog.UploadConfirmDialog;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DiaryCountLabel;
import app.util.DiaryHelper;
import app.util.DiaryUploader;
import app.util.DensityUtils;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.List;

public class DiaryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a real book card; every position except the last gets it.
     */
    public static final int ITEM_TYPE_BOOK = 1;
    public static final int ITEM_TYPE_ADD = 2;

    /**
     * Values stored in DiaryBookTable.cloudState during binding. Only uploaded, uploading,
     * not_upload and local are assigned in this class, and the cloud click handler acts only on
     * not_upload and uploading.
     */
    public static final int fail = -1;   //云端文件上传状态
    public static final int uploaded = 1;
    public static final int uploading = 2;
    public static final int not_upload = 3;
    public static final int not_choose = 4;
    public static final int local = 5;
    public Activity activity;
    public OnBookClickListener mOnClickListener;
    public List<DiaryBookTable> mListData;
    /**
     * Card height in pixels, applied to every book card and to the add card. Their width is 0.725
     * times this.
     */
    public int height;

    public DiaryBookAdapter(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    public int getItemCount() {
        // With null data there are no items at all, not even the add card. Otherwise, for example,
        // 3 books give 4 items: positions 0-2 are books and position 3 is the add card.
        return mListData == null ? 0 : mListData.size() + 1;//+1是加号的类型
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add card, so book positions equal indices into mListData.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_ADD;
        } else {
            return ITEM_TYPE_BOOK;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_ADD:
                fillAddItem((AddBookViewHolder) holder, position);
                break;
            case ITEM_TYPE_BOOK:
                fillDiaryBookItem((BookViewHolder) holder, position);
                break;
        }
    }

    /**
     * 填充正常的手账本item
     */
    private void fillDiaryBookItem(BookViewHolder holder, final int position) {
        // Size and margin are set on every bind, because holders are recycled. For example, a
        // height of 580 px gives a width of (int) (0.725 * 580) = 420 px.
        ViewGroup.MarginLayoutParams rlItemLayoutParams = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        rlItemLayoutParams.leftMargin = DensityUtils.dp2px(25.0F);
        rlItemLayoutParams.height = height;
        rlItemLayoutParams.width = (int) (0.725 * rlItemLayoutParams.height);
        Logger.logError("height = " + rlItemLayoutParams.height + "width = " + rlItemLayoutParams.width);
        Logger.logError("rate = " + rlItemLayoutParams.width * 1.0 / rlItemLayoutParams.height);
        holder.rlItem.setLayoutParams(rlItemLayoutParams);
        DiaryBookTable bookTable = mListData.get(position);
        // bookType 2 hides the setup button; any other value shows it.
        if (bookTable.bookType == 2) {
            holder.llSetup.setVisibility(View.GONE);
        } else {
            holder.llSetup.setVisibility(View.VISIBLE);
        }
        if(bookTable.saveType == 2){
            holder.ivCloud.setImageResource(R.mipmap.attr_cloud_upload);
            holder.tvCloud.setText(R.string.cloud);

        }else{
            holder.ivCloud.setImageResource(R.mipmap.attr_local);
            holder.tvCloud.setText(R.string.local);
        }
        // isPublic 1 shows the open lock; any other value shows the closed lock.
        if (bookTable.isPublic == 1) {
            holder.ivPrivacy.setImageResource(R.mipmap.ic_lock_open);
            holder.tvPrivacy.setText(R.string.diary_public);
        } else {
            holder.ivPrivacy.setImageResource(R.mipmap.ic_lock_close);
            holder.tvPrivacy.setText(R.string.diary_private);
        }

        // cloudState is written onto the shared list entry, so the cloud click handler sees the
        // state from the latest bind. saveType 1 becomes local, and saveType 2 depends on the
        // diary count and the upload state. Any other saveType leaves cloudState as it was.
        if (bookTable.saveType == 1) {
            holder.ivCloud.setImageResource(R.mipmap.attr_local);
            holder.tvCloud.setText(R.string.local);
            bookTable.cloudState = local;
        } else if (bookTable.saveType == 2) {
            int diaryNum;
            // Counts the diaries by bookId when that is present, otherwise by cloudBookId.
            if (!TextUtils.isEmpty(bookTable.bookId)) {
                diaryNum = DiaryTableDao.countByBookId(bookTable.bookId);
            } else {
                diaryNum = DiaryTableDao.countByBookId(bookTable.cloudBookId);
            }
            // A cloud book with no diaries is treated as fully uploaded and gets no upload action.
            if (diaryNum == 0) {
                bookTable.cloudState = uploaded;
                holder.ivCloud.setImageResource(R.mipmap.attr_cloud_upload);
            } else {
                // The upload check uses the same bookId / cloudBookId fallback as the count.
                if (DiaryUploader.getInstance().isUploading(bookTable)) {
                    bookTable.cloudState = uploading;
                    holder.ivCloud.setImageResource(R.mipmap.attr_uploading);
                } else {
                    bookTable.cloudState = not_upload;
                    holder.ivCloud.setImageResource(R.mipmap.attr_upload);
                }
            }
        }
        showCoverBg(bookTable, holder);

        // The cover label is loaded from the network only when coverLabelUrl contains "http".
        // Otherwise BitmapUtils picks a bundled resource based on bookCoverUri.
        if(!TextUtils.isEmpty(bookTable.coverLabelUrl) && bookTable.coverLabelUrl.contains("http")){
            ImageLoader.loadImageWithAppContext(bookTable.coverLabelUrl, holder.cover_bg);
        }else{
            holder.cover_bg.setImageResource(BitmapUtils.getCoverLabelResId(bookTable.bookCoverUri));
        }

        // Uses the same coverType test as showCoverBg, so the layer that received the image is the
        // one made visible.
        if (bookTable.coverType == 1) {
            holder.iv_bg.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.iv_bg.setVisibility(View.GONE);
            holder.custom_bg.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
        }

        holder.llCloud.setOnClickListener(v -> {

            // Taps in the local or uploaded state do nothing.
            if (bookTable.cloudState == not_upload) { // 选择上传手账本
                // The cloud switch counts as on when the preference has never been set.
                if (PrefsHelper.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                    // Uses the same bookId-then-cloudBookId choice as the diary count above.
                    if (!TextUtils.isEmpty(bookTable.bookId)) {
                        showUploadConfirmDialog(bookTable.bookId);
                    } else {
                        showUploadConfirmDialog(bookTable.cloudBookId);
                    }
                } else {
                    ToastUtils.showToast(R.string.upload_not_open);
                }

            } else if (bookTable.cloudState == uploading) { // 点击上传的内容
                DiaryUploadDialog dialog = new DiaryUploadDialog(activity);
                dialog.show();
            }
        });
        holder.tvBookName.setText(bookTable.bookName);
        DiaryCountLabel.showDiaryCount(holder.tvDiaryNum, bookTable);// 显示手账个数的label view
        holder.llSetup.setOnClickListener(v -> {
            // Setup taps are dropped whenever AppUtils.isThrottleElapsed() returns false. The
            // plain card tap below has no such check.
            if (AppUtils.isThrottleElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSetupClick(position);
                }
            }
        });
        holder.rlItem.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position);
            }
        });
    }

    /**
     * @param isUp：是否上传 true:上传到云端 false:云端转本地
     * @param position:position 选中的项目
     */
    private void onAttrClick(boolean isUp, int position) {
        DiaryBookTable bookTable = mListData.get(position);
        if (isUp) {
            bookTable.saveType = 2;
            saveDiaryBook(bookTable);
        } else {
            bookTable.saveType = 1;
            DiaryBookDao.createOrUpdate(bookTable);
            notifyDataSetChanged();
        }
    }

    /**
     * 上传云端转保存
     */
    private void saveDiaryBook(DiaryBookTable bookTable) {
        if (TextUtils.isEmpty(UserManager.getUserId())) { // 登录状态判断
            LoginActivity.start(activity);
            return;
        }
        DiaryHelper.syncDiaryBook(activity, bookTable, s -> {
            Logger.logError("上传本地手帐本成功");
            List<DiaryTable> diaryTables = DiaryTableDao.queryByBookId(bookTable.bookId);
            if (diaryTables != null && diaryTables.size() > 0) {
                for (DiaryTable diaryTable : diaryTables) {
                    diaryTable.cloudBookId = s;
                    DiaryTableDao.save(diaryTable);
                }
            }
            notifyDataSetChanged();
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than ITEM_TYPE_BOOK gets the add-card layout.
        if (viewType == ITEM_TYPE_BOOK) {
            View bookView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_diary_book, null, false);
            holder = new BookViewHolder(bookView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_add_diary_book, null, false);
            holder = new AddBookViewHolder(view);
        }
        return holder;
    }

    /**
     * 设置数据
     */

    public void setData(List<DiaryBookTable> listData) {
        // Keeps the caller's list itself rather than a copy, and redraws every item. Binding
        // writes cloudState into the entries of this same list.
        this.mListData = listData;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnBookClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Receives card taps. onItemClick and onSetupClick get positions equal to indices in the list
     * passed to setData.
     */
    public interface OnBookClickListener {
        void onItemClick(int position);

        void onSetupClick(int position);

        void onAddClick();

        void onSortClick();
    }

    /**
     * 填充添加按钮
     */
    private void fillAddItem(AddBookViewHolder holder, final int position) {

        // The add card uses the same height and 0.725 width ratio as the book cards, so the row
        // lines up.
        ViewGroup.LayoutParams layoutParams = holder.ll_add_book.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = (int) (0.725 * layoutParams.height);
        holder.ll_add_book.setLayoutParams(layoutParams);
        holder.rlAddDiaryBook.setOnClickListener(v -> {
            if (AppUtils.isThrottleElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onAddClick();
                }
            }
        });
        // The sort button is throttled the same way as the add button.
        holder.rlDiaryBookSort.setOnClickListener(v -> {
            if (AppUtils.isThrottleElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSortClick();
                }
            }
        });
    }

    public static class AddBookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_add_diary_book)
        public RelativeLayout rlAddDiaryBook;
        @BindView(R.id.rl_diary_book_sort)
        public RelativeLayout rlDiaryBookSort;
        @BindView(R.id.ll_add_book)
        public LinearLayout ll_add_book;

        public AddBookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_bg)
        public ImageView cover_bg;
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.iv_bg)
        public ImageView iv_bg;
        @BindView(R.id.custom_bg)
        public ImageView custom_bg;
        @BindView(R.id.tv_book_name)
        public TextView tvBookName;
        @BindView(R.id.tv_diary_num)
        public TextView tvDiaryNum;
        @BindView(R.id.ll_setup)
        public LinearLayout llSetup;
        @BindView(R.id.ll_cloud)
        public LinearLayout llCloud;
        @BindView(R.id.iv_cloud)
        public ImageView ivCloud;
        @BindView(R.id.tv_cloud)
        public TextView tvCloud;
        @BindView(R.id.iv_privacy)
        public ImageView ivPrivacy;
        @BindView(R.id.tv_privacy)
        public TextView tvPrivacy;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * For coverType 1, bookCoverUri is loaded into custom_bg through ImageLoader. Otherwise an
     * address containing "http" is loaded into ivCover, and anything else is decoded by
     * BitmapUtils as a local bitmap.
     */
    private void showCoverBg(DiaryBookTable bookTable, BookViewHolder holder) {
        if (bookTable.coverType == 1) { // 显示自定义的封皮
            ImageLoader.loadImageWithAppContext(bookTable.bookCoverUri, holder.custom_bg);
        } else {
            if (bookTable.bookCoverUri.contains("http")) {
                ImageLoader.loadImageWithAppContext(bookTable.bookCoverUri, holder.ivCover);
            } else {
                holder.ivCover.setImageBitmap(BitmapUtils.decodeBitmap(bookTable.bookCoverUri));
            }
        }

    }

    private void showUploadConfirmDialog(final String bookId) {
        // The upload starts only from the dialog's callback, which runs showUploadDialog with the
        // chosen id.
        UploadConfirmDialog uploadConfirmDialog = new UploadConfirmDialog(activity, () -> showUploadDialog(bookId));
        uploadConfirmDialog.show();
    }

    private void showUploadDialog(String bookId) {
        DiaryUploader.getInstance().startBookUpload(bookId);
        // Redraws every card, so the cloud icon and cloudState are recomputed after the upload has
        // been started.
        notifyDataSetChanged();
    }
}
