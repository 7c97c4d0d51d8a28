/*
 * Shows a centered dialog listing the books from DiaryBookDao.queryByType(1) whose saveType is 0.
 * For each book the user picks local or cloud storage, and public or private scope. The adapter's
 * click handlers write these choices straight onto the shared DiaryBookTable objects. Once every
 * book has both choices, a ReadyListener enables the confirm button. Close and confirm only
 * forward to ActionListener; the choices are persisted only when saveDiaryBook2 is called, and
 * that needs onCreate to have created the adapter.
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.UserManager;
import app.util.event.AlbumChangedEvent;
import app.util.event.RxBus;

import java.util.Iterator;
import java.util.List;

public class DiaryAttrDialog extends Dialog {


    /**
     * Serves as the context for the row inflater and string lookups, and as the activity that
     * login is started from.
     */
    public Activity activity;

    /**
     * Receives the close and confirm clicks; the dialog does no saving in either handler.
     */
    public ActionListener listener;

    /**
     * Created in onCreate and null before it, so saveDiaryBook2 called before the dialog is
     * created would throw a NullPointerException.
     */
    public DiaryAttrAdapter adapter;

    public DiaryAttrDialog(@NonNull Activity context, ActionListener listener) {
        super(context, R.style.commonDialogStyle);
        this.listener = listener;
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_attr);
        // Together these stop outside taps and the back key from dismissing, leaving the close
        // view as the in-dialog way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Full width with centered gravity; the height keeps the value set by the window style.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        findViewById(R.id.close).setOnClickListener(v -> {
            // dismiss runs before onClose, so the listener sees an already closed dialog.
            this.dismiss();
            listener.onClose();
        });

        recyclerView = findViewById(R.id.recyclerView);
        TextView textView = findViewById(R.id.confirm);

        // Confirm starts disabled and is enabled only by the ready callback below; nothing here
        // disables it again.
        textView.setEnabled(false);
        textView.setOnClickListener(v->listener.onConfirm());
        // Books with any saveType other than 0 are removed in place through the iterator, which
        // avoids ConcurrentModificationException and needs a mutable list. Example: saveTypes [0,
        // 1, 0, 2] leave the first and third books.
        List<DiaryBookTable> dataList = DiaryBookDao.queryByType(1);
        Iterator<DiaryBookTable> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            DiaryBookTable book = iterator.next();
            if (book.saveType != 0) {
                iterator.remove();
            }
        }
        // The ready callback swaps the confirm background and enables it. It can fire after every
        // later click, and each call just sets the same state again.
        adapter = new DiaryAttrAdapter(activity, dataList, () -> {
            textView.setBackgroundResource(R.mipmap.privacy_button_bg);
            textView.setEnabled(true);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Assigned from the layout in onCreate.
     */
    public RecyclerView recyclerView;

    public class DiaryAttrAdapter extends RecyclerView.Adapter<DiaryAttrAdapter.ViewHolder> {

        /**
         * The same list the dialog filtered. The click handlers mutate these objects, so
         * saveDiaryBook reads the user's choices from them.
         */
        public List<DiaryBookTable> data;
        public Activity activity;
        /**
         * Called by checkIsReady once a click leaves every book with both a storage choice and a
         * scope choice.
         */
        public ReadyListener iCheck;

        public DiaryAttrAdapter(Activity activity, List<DiaryBookTable> data, ReadyListener iCheck) {
            this.activity = activity;
            this.data = data;
            this.iCheck = iCheck;
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public DiaryAttrAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent discards the row root's layout_width and layout_height,
            // so the row gets the RecyclerView's default layout params.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_choose_diary_attr, null);
            return new ViewHolder(view);
        }

        /**
         * Cloud books get saveType 2 and are synced. Local books get saveType 1 and are stored at
         * once, with one AlbumChangedEvent posted per local book. For cloud books the saveType change
         * is made only on the object here.
         */
        public void saveDiaryBook() {
            for (DiaryBookTable book : data) {
                if (book.isCloud) {
                    book.saveType = 2;
                    saveCloudDiaryBook(book);
                } else {
                    book.saveType = 1;
                    DiaryBookDao.createOrUpdate(book);
                    RxBus.getInstance().post(new AlbumChangedEvent());
                }
            }
        }

        private void saveCloudDiaryBook(DiaryBookTable book) {
            // With no user id, the login screen opens and this book is not synced. saveDiaryBook's
            // loop still moves on, so each cloud book in the list starts login again.
            if (TextUtils.isEmpty(UserManager.getUserId())) {
                LoginActivity.start(activity);
                return;
            }
            // The callback receives the server id for the book, which is then copied onto every
            // diary stored under the local bookId.
            DiaryHelper.syncDiaryBook(activity, book, cloudBookId -> {
                Logger.logError("上传本地手帐本成功");
                //上传云成功后标记选择
                PrefsHelper.putValue("is_choose_diary_save", Boolean.TRUE);
                //需要刷新节点
                RxBus.getInstance().post(new AlbumChangedEvent());
                //上传成功 后本地所有对应账本的日记全部更新id
                List<DiaryTable> diaryTables = DiaryTableDao.queryByBookId(book.bookId);
                // A null list and an empty list both skip the loop. The AlbumChangedEvent above is
                // posted before these diaries receive cloudBookId.
                if (diaryTables != null && diaryTables.size() > 0) {
                    // Each diary is saved separately after its cloudBookId is set.
                    for (DiaryTable diaryTable : diaryTables) {
                        diaryTable.cloudBookId = cloudBookId;
                        DiaryTableDao.save(diaryTable);
                    }
                }
            });
        }

        /**
         * coverType 1 loads into custom_image. Any other value uses common_image, loaded remotely
         * when the URI contains "http" anywhere (so https too) and through BitmapUtils otherwise.
         * bookCoverUri must be non-null on that branch.
         */
        private void showCoverBg(DiaryBookTable diaryBookTable, ViewHolder holder) {
            if (diaryBookTable.coverType == 1) {
                ImageLoader.loadImageWithAppContext(diaryBookTable.bookCoverUri, holder.custom_image);
            } else {
                if (diaryBookTable.bookCoverUri.contains("http")) {
                    ImageLoader.loadImageWithAppContext(diaryBookTable.bookCoverUri, holder.common_image);
                } else {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(diaryBookTable.bookCoverUri);
                    holder.common_image.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull DiaryAttrAdapter.ViewHolder holder, int position) {
            // position indexes data directly, so the list must not change size without the adapter
            // being notified.
            DiaryBookTable diaryBookTable = data.get(position);
            showCoverBg(diaryBookTable, holder);

            // coverType 0 shows common_image alone; any other value hides it and shows
            // custom_image over custom_bg.
            if (diaryBookTable.coverType == 0) {
                holder.custom_bg.setVisibility(View.GONE);
                holder.custom_image.setVisibility(View.GONE);
                holder.common_image.setVisibility(View.VISIBLE);
            } else {
                holder.common_image.setVisibility(View.GONE);
                holder.custom_image.setVisibility(View.VISIBLE);
                holder.custom_bg.setVisibility(View.VISIBLE);
            }

            holder.book_name.setText(diaryBookTable.bookName);
            // The label loads from coverLabelUrl only when that URL is non-empty and contains
            // http; otherwise BitmapUtils picks a bundled resource based on the cover URI.
            if (TextUtils.isEmpty(diaryBookTable.coverLabelUrl) || !diaryBookTable.coverLabelUrl.contains("http")) {
                holder.book_name_bg.setImageResource(BitmapUtils.getCoverLabelResId(diaryBookTable.bookCoverUri));
            } else {
                ImageLoader.loadImageWithAppContext(diaryBookTable.coverLabelUrl, holder.book_name_bg);
            }
            // Rows are reused, so restore this book's choices, or the inflated defaults if none.
            if (diaryBookTable.isCloudChoose) {
                // A storage choice exists, so the info icon, the check images and the scope row's
                // visibility all follow isCloud.
                holder.diary_info.setImageResource(diaryBookTable.isCloud ? R.mipmap.attr_cloud_upload : R.mipmap.attr_local);
                displaySaveType(diaryBookTable.isCloud, holder);
                displayScope(diaryBookTable.isCloud, holder);
            } else {
                holder.diary_info.setImageDrawable(holder.defaultInfo);
                holder.cloud.setImageDrawable(holder.defaultCloud);
                holder.local.setImageDrawable(holder.defaultLocal);
                holder.ll_scope.setVisibility(holder.defaultScopeVisibility);
            }
            if (diaryBookTable.isPublicChoose) {
                // isPublic == 1 shows public; any other value, 0 included, shows private.
                holder.isPublic.setText(activity.getString(diaryBookTable.isPublic == 1 ? R.string.diary_public : R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScopeImage(diaryBookTable.isPublic == 1, holder);
            } else {
                holder.isPublic.setText(holder.defaultLabelText);
                holder.isPublic.setVisibility(holder.defaultLabelVisibility);
                holder.diary_public.setImageDrawable(holder.defaultPublic);
                holder.diary_private.setImageDrawable(holder.defaultPrivate);
            }
            // Listeners are set again on every bind so each one closes over the book now at this
            // position, not one from an earlier use of the row.
            holder.cloud.setOnClickListener(view -> {
                // Choosing cloud leaves any earlier scope choice in place. A book switched from
                // local back to cloud stays chosen as private, and its scope row reappears with
                // private checked.
                diaryBookTable.isCloud = true;
                diaryBookTable.isCloudChoose = true;
                holder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
                displayScope(true, holder);
                displaySaveType(true, holder);
                checkIsReady();
            });

            holder.local.setOnClickListener(view -> {
                // Local forces private and marks scope as chosen, which lets a local book count as
                // ready even though displayScope(false) hides its scope row.
                diaryBookTable.isCloud = false;
                diaryBookTable.isCloudChoose = true;
                diaryBookTable.isPublic = 0;
                diaryBookTable.isPublicChoose = true;
                holder.diary_info.setImageResource(R.mipmap.attr_local);
                holder.isPublic.setText(activity.getString(R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScope(false, holder);
                displayScopeImage(false, holder);
                displaySaveType(false, holder);
                checkIsReady();
            });

            holder.diary_public.setOnClickListener(view -> {
                // Scope clicks set only the scope flags; the book still needs a storage choice
                // before checkIsReady can fire.
                diaryBookTable.isPublic = 1;
                diaryBookTable.isPublicChoose = true;
                holder.isPublic.setText(activity.getString(R.string.diary_public));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScopeImage(true, holder);
                checkIsReady();
            });

            holder.diary_private.setOnClickListener(view -> {
                diaryBookTable.isPublic = 0;
                diaryBookTable.isPublicChoose = true;
                holder.isPublic.setText(activity.getString(R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScopeImage(false, holder);
                checkIsReady();
            });

        }

        /**
         * Exactly one of the two storage images shows the check-on state.
         */
        private void displaySaveType(boolean isCloud, ViewHolder holder) {
            if (isCloud) {
                holder.local.setImageResource(R.mipmap.attr_check_off);
                holder.cloud.setImageResource(R.mipmap.attr_check_on);
            } else {
                holder.local.setImageResource(R.mipmap.attr_check_on);
                holder.cloud.setImageResource(R.mipmap.attr_check_off);
            }
        }

        /**
         * GONE rather than INVISIBLE, so the hidden scope row takes no space in the item.
         */
        private void displayScope(boolean cloudScope, ViewHolder holder) {
            if (cloudScope) {
                holder.ll_scope.setVisibility(View.VISIBLE);
            } else {
                holder.ll_scope.setVisibility(View.GONE);
            }
        }


        private void displayScopeImage(boolean isPublic, ViewHolder holder) {
            if (isPublic) {
                holder.diary_private.setImageResource(R.mipmap.attr_check_off);
                holder.diary_public.setImageResource(R.mipmap.attr_check_on);
            } else {
                holder.diary_private.setImageResource(R.mipmap.attr_check_on);
                holder.diary_public.setImageResource(R.mipmap.attr_check_off);
            }
        }

        /**
         * Scans every book after each click and fires only if all have both flags. Example: with
         * three books where the second has no scope choice, nothing fires until that scope is
         * clicked. The call comes only from row clicks, so an empty list never reaches it.
         */
        private void checkIsReady() {
            boolean ready = true;
            for (DiaryBookTable table : data) {
                if (!table.isCloudChoose || !table.isPublicChoose) {
                    ready = false;
                }
            }
            if (ready) {
                // Readiness is only ever reported, never withdrawn, so confirm stays enabled once
                // this fires.
                iCheck.onReady();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_item)
            public RelativeLayout rlItem;
            @BindView(R.id.rl_book)
            public RelativeLayout rlBook;
            @BindView(R.id.common_image)
            public ImageView common_image;
            @BindView(R.id.book_name)
            public TextView book_name;
            @BindView(R.id.custom_bg)
            public ImageView custom_bg;
            @BindView(R.id.custom_image)
            public ImageView custom_image;
            @BindView(R.id.book_name_bg)
            public ImageView book_name_bg;
            @BindView(R.id.cloud)
            public ImageView cloud;
            @BindView(R.id.local)
            public ImageView local;

            @BindView(R.id.diary_public)
            public ImageView diary_public;
            @BindView(R.id.diary_private)
            public ImageView diary_private;
            @BindView(R.id.ll_scope)
            public View ll_scope;
            @BindView(R.id.isPublic)
            public TextView isPublic;
            @BindView(R.id.iv_attr)
            public ImageView diary_info;

            /**
             * The row's images and label state as inflated, read before any bind changes them.
             * onBindViewHolder puts them back for books that have no choice yet.
             */
            private Drawable defaultInfo, defaultCloud, defaultLocal, defaultPublic, defaultPrivate;
            private int defaultScopeVisibility, defaultLabelVisibility;
            private CharSequence defaultLabelText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Binding has to come before the defaults below, because they read the bound
                // fields.
                ButterKnife.bind(this, itemView);
                defaultInfo = diary_info.getDrawable();
                defaultCloud = cloud.getDrawable();
                defaultLocal = local.getDrawable();
                defaultPublic = diary_public.getDrawable();
                defaultPrivate = diary_private.getDrawable();
                defaultScopeVisibility = ll_scope.getVisibility();
                defaultLabelVisibility = isPublic.getVisibility();
                defaultLabelText = isPublic.getText();
            }
        }
    }

    /**
     * Needs onCreate to have run so adapter exists. Nothing in this dialog calls it; the confirm
     * click only reaches listener.onConfirm.
     */
    public void saveDiaryBook2() {
        adapter.saveDiaryBook();
    }

    /**
     * onClose is called after the dialog is dismissed; onConfirm is called without dismissing it.
     */
    public interface ActionListener {
        void onClose();

        void onConfirm();
    }

    /**
     * Implemented by the lambda in onCreate that enables the confirm button.
     */
    public interface ReadyListener {
        void onReady();
    }

}
