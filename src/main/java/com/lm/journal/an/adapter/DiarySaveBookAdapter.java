/*
 * Shows the user's diary books as selectable covers, each with a name, a label image, a save-type
 * icon and a public/private tag. onBindViewHolder fills each row from a DiaryBookTable, picks the
 * cover views through coverType and showCoverBg, and sizes the cover through setSelectUI by
 * comparing with mSelectItem. A tap goes through onItemClick, which ignores the already-selected
 * index, tells the IndexCallback, stores the new index and rebinds every row so the old and new
 * selection both redraw. setSelectItem changes the index without a callback or refresh, so the
 * change shows only at the next bind.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.listener.IndexCallback;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class DiarySaveBookAdapter extends RecyclerView.Adapter<DiarySaveBookAdapter.ViewHolder> {

    public List<DiaryBookTable> mListData;
    public Context mContext;
    /**
     * Index of the highlighted book. It starts at 0, so the first row counts as selected until set
     * otherwise.
     */
    public int mSelectItem;
    public IndexCallback mOnItemClickListener;

    public DiarySaveBookAdapter(Context context, List<DiaryBookTable> listData) {
        mContext = context;
        mListData = listData;
    }

    @NonNull
    @Override
    public DiarySaveBookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_save_diary_book, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiarySaveBookAdapter.ViewHolder holder, final int position) {
        final DiaryBookTable item = mListData.get(position);
        showCoverBg(item,holder);
        // A coverType of 0 shows only common_image, and any other value shows custom_image over
        // custom_bg.
        if(item.coverType == 0){
            holder.custom_bg.setVisibility(View.GONE);
            holder.custom_image.setVisibility(View.GONE);
            holder.common_image.setVisibility(View.VISIBLE);
        }else{
            holder.common_image.setVisibility(View.GONE);
            holder.custom_image.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
        }
        // The tag shows only when bookType is not 2 and saveType is not 1.
        if ((item.bookType) == 2){
            holder.isPublic.setVisibility(View.GONE);
        } else if((item.saveType) == 1){
            holder.isPublic.setVisibility(View.GONE);
        } else {
            holder.isPublic.setVisibility(View.VISIBLE);
        }

        // saveType values other than 0, 1 and 2 leave the icon untouched, so a recycled row keeps
        // the icon it last had.
        if((item.saveType) == 1 ){
            //本地保存时图标
            holder.diary_info.setImageResource(R.mipmap.attr_local);
        } else  if((item.saveType) == 0 ){
            holder.diary_info.setImageResource(R.mipmap.attr);
        } else  if((item.saveType) == 2 ){
            holder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
        }
        if (item.isPublic == 1 ){
            holder.isPublic.setText(mContext.getString(R.string.diary_public));
        } else {
            holder.isPublic.setText(mContext.getString(R.string.diary_private));
        }
        holder.book_name.setText(item.bookName);

        // A label URL counts as remote when it contains "http" anywhere. Otherwise the label
        // resource is chosen from the cover URI, so an empty label falls back to a built-in image.
        if (!TextUtils.isEmpty(item.coverLabelUrl) && item.coverLabelUrl.contains("http")){
            ImageLoader.loadImageWithAppContext(item.coverLabelUrl,holder.book_name_bg);
        } else {
            holder.book_name_bg.setImageResource(BitmapUtils.getCoverLabelResId(item.bookCoverUri));
        }
        setSelectUI(holder, position);
        holder.rlItem.setOnClickListener(v -> {
            onItemClick(position);
        });
    }

    /**
     * coverType 1 always loads through ImageLoader into custom_image. Other types load a URI
     * containing "http" into common_image the same way and decode anything else as a local bitmap,
     * so bookCoverUri must be non-null there.
     */
    private void showCoverBg(DiaryBookTable item,ViewHolder holder) {
        if(item.coverType == 1){
            //表示自定义封面
            ImageLoader.loadImageWithAppContext(item.bookCoverUri,holder.custom_image);
        }else{
            if (item.bookCoverUri.contains("http")){
                ImageLoader.loadImageWithAppContext(item.bookCoverUri,holder.common_image);
            } else {
                holder.common_image.setImageBitmap(BitmapUtils.decodeBitmap(item.bookCoverUri));
            }
        }
    }


    /**
     * Example: with mSelectItem 2, row 2 gets the check mark, a 90x121 dp cover, 11 sp name text
     * and a 30 dp name area. Every other row gets 75x101 dp, 9 sp and 25 dp.
     */
    private void setSelectUI(ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.rlBook.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = holder.book_name.getLayoutParams();

        if (mSelectItem  == position){
            holder.ivSelect.setVisibility(View.VISIBLE);
            layoutParams.width = DensityUtils.dp2px(90);
            layoutParams.height =DensityUtils.dp2px(121);
            holder.book_name.setTextSize(11);
            layoutParams2.height = DensityUtils.dp2px(30);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            layoutParams.width = DensityUtils.dp2px(75);
            layoutParams.height =DensityUtils.dp2px(101);
            holder.book_name.setTextSize(9);
            layoutParams2.height = DensityUtils.dp2px(25);
        }
    }

    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    /**
     * Returning early on the current index skips the callback and the full refresh for a repeat
     * tap. The callback runs before mSelectItem changes, so the listener can still read the old
     * index from the adapter.
     */
    private void onItemClick(int position){
        if (mSelectItem == position){
            return;
        }
        if (mOnItemClickListener != null){
            mOnItemClickListener.onIndexChanged(position);
        }
        mSelectItem = position;
        notifyDataSetChanged();
    }
    /**
     * Lets outside code select a row as if it were tapped, including the callback and the refresh.
     */
    public void setItemClicked(int position){
        onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setOnItemClickListener(IndexCallback callback){
        mOnItemClickListener = callback;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so each id must exist in
     * item_save_diary_book with the declared type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;

        @BindView(R.id.rl_book)
        public RelativeLayout rlBook;

        @BindView(R.id.common_image)
        public ImageView common_image;

        @BindView(R.id.book_name)
        public TextView book_name;

        @BindView(R.id.iv_select)
        public ImageView ivSelect;

        @BindView(R.id.custom_bg)
        public ImageView custom_bg;

        @BindView(R.id.custom_image)
        public ImageView custom_image;

        @BindView(R.id.book_name_bg)
        public ImageView book_name_bg;

        @BindView(R.id.isPublic)
        public TextView isPublic;

        @BindView(R.id.iv_attr)
        public ImageView diary_info;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
