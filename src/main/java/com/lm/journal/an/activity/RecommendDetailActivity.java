/*
 * Shows one recommended diary fetched by its id and lets the user like it, collect it, open a
 * menu, or copy it into a new local draft. init reads the id from the launch intent and requests
 * the detail. The reply is stored in mData and drawn by initView. The praise, collect and write
 * handlers all read and update that same mData. Each of them returns early while mData is still
 * null, so they do nothing until the detail has loaded. Like and collect changes are announced to
 * other subscribers through RxBus events.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.DiaryDetailMorePopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.lm.journal.an.weiget.LikeAnimView;

import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DiaryHelper;
import app.util.DiaryDownloader;
import app.util.DiaryStatusUpdater;
import app.util.DiaryStatusUpdater2;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.CollectEvent;
import app.util.event.PraiseEvent;
import app.util.event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class RecommendDetailActivity extends BaseActivity {
    @BindView(R.id.rootView)
    public View mRootRL;
    @BindView(R.id.header)
    public ImageView mHeader;
    @BindView(R.id.name)
    public TextView mName;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.desc)
    public TextView mDesc;
    @BindView(R.id.date)
    public TextView mDate;
    @BindView(R.id.praiseNum)
    public TextView mPraiseNum;
    @BindView(R.id.diaryImage)
    public ImageView mDiaryImage;
    @BindView(R.id.praise)
    public ImageView mPraise;
    @BindView(R.id.like_view)
    public LikeAnimView mLikeView;
    @BindView(R.id.collect)
    public ImageView mCollect;
    @BindView(R.id.collectNum)
    public TextView mCollectNum;
    @BindView(R.id.vip_logo)
    public ImageView mVipLogo;
    @BindView(R.id.vip_material)
    public View mVipMaterial;
    /**
     * Null until requestData gets a reply with busCode "0". The click handlers use this null check
     * to mean the detail has not loaded yet.
     */
    public DiaryDetailEntity.DataDTO mData;
    public Activity mActivity;

    public DiaryDetailMorePopup mMorePopupWindow;
    public String mDiaryId;
    public static final String DIARY_ID = "diary_id";

    /**
     * Launch entry point. The id travels as the DIARY_ID extra, which init reads back.
     */
    public static void start(Context context, String diaryId) {
        Intent intent = new Intent(context, RecommendDetailActivity.class);
        intent.putExtra(DIARY_ID, diaryId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public void init() {
        mActivity = this;
        mDiaryId = getIntent().getStringExtra(DIARY_ID);
        // Without an id no request is made, so the screen stays unfilled and mData stays null.
        if (TextUtils.isEmpty(mDiaryId)) {
            return;
        }
        requestData();
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("diaryId", mDiaryId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        // The call runs on the IO scheduler and its reply is handled on the main thread, so
        // initView can touch views directly. A busCode other than "0" only shows the server
        // message, and a transport error is only printed.
        ServiceFactory.getDiaryApi().diaryDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        mData = entity.data;
                        initView(mData);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void initView(DiaryDetailEntity.DataDTO data) {
        // The avatar load is skipped for an empty URL, which leaves whatever image the layout
        // supplies.
        if (!TextUtils.isEmpty(data.userInfo.userImg)) {
            ImageLoader.loadImageWithReferer(this, data.userInfo.userImg, mHeader);
        }
        mName.setText(data.userInfo.userName);
        ImageLoader.loadImageWithCache(this, data.renderImg, mDiaryImage);
        mTitle.setText(data.title);
        // An empty brief hides the description row instead of showing blank text.
        if (TextUtils.isEmpty(data.brief)) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setText(data.brief);
        }
        mDate.setText(DateUtils.formatDate(data.createTime));
        // These flags use 1 for on, and any other value shows the off icon.
        mPraise.setImageResource(data.isPraise == 1 ? R.mipmap.praise_on_2 : R.mipmap.praise_off_2);
        mCollect.setImageResource(data.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
        mPraiseNum.setText(String.valueOf(data.praiseNum));
        mCollectNum.setText(String.valueOf(data.collectNum));
        // Here isVip marks the diary as using VIP material; the author's own VIP badge comes from
        // vipList below. editDiary checks this same flag before allowing a copy.
        if (data.isVip == 1) {
            // VIP素材
            mVipMaterial.setVisibility(View.VISIBLE);
        } else {
            mVipMaterial.setVisibility(View.GONE);
        }
        // vip
        showVipLogo(data.userInfo.vipList);
    }

    private void openInfo() {

    }

    /**
     * The popup is built on first use and reused afterwards, so its listener is created only once.
     */
    private void showMore() {
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new DiaryDetailMorePopup(this, new DiaryDetailMorePopup.ItemClickListener() {
                @Override
                public void onInfoClick() {
                    openInfo();
                }

                @Override
                public void onTransferClick() {

                }
            });
        }
        mMorePopupWindow.show();
    }

    /**
     * Any entry with vipType "svip" switches the badge to the svip image. A non-empty list shows
     * the badge and a null list hides it, while an empty list leaves the visibility as it was.
     */
    private void showVipLogo(List<UserEntity.VipListDTO> vipList) {
        if (vipList != null) {
            for (UserEntity.VipListDTO vip : vipList) {
                if (TextUtils.equals(vip.vipType, "svip")) {
                    mVipLogo.setImageResource(R.mipmap.vip_svip);
                }
            }
            if (!vipList.isEmpty()) {
                mVipLogo.setVisibility(View.VISIBLE);
            }
        } else {
            mVipLogo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.toWrite, R.id.praise, R.id.collect, R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toWrite:
                editDiary();
                break;
            case R.id.praise:
                praise();
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.more:
                showMore();
                break;
        }
    }

    private void praise() {
        if (mData == null) {
            return;
        }
        // The updater is given the current flag and the diary id, and the lambda then applies the
        // flip locally. Values other than 1 are treated as 0 before XOR with 1, so the flag always
        // ends as 0 or 1. For example, isPraise 1 with praiseNum 12 becomes 0 and 11, and the
        // event carries praise 0 and action -1.
        DiaryStatusUpdater2.updateStatus(mActivity, mData.isPraise, mData.diaryId, () -> {
            int isPraise = 0;
            if (mData.isPraise == 1) {
                isPraise = 1;
            }
            // 修改点赞
            mData.isPraise = isPraise ^ 1;
            if (isPraise == 1) {
                mData.praiseNum -= 1;
            } else {
                mData.praiseNum += 1;
            }

            PraiseEvent event = new PraiseEvent();
            if (mData.isPraise == 1) {
                event.praise = 1;
                event.action = 1;
                // The like animation plays only when a like is turned on, and it is not restarted
                // while it is already running.
                if (mLikeView.getVisibility() == View.INVISIBLE) {
                    mLikeView.setVisibility(View.VISIBLE);
                }
                if (!mLikeView.isAnimRunning()) {
                    mLikeView.startAnim();
                }
            } else {
                event.praise = 0;
                event.action = -1;
            }
            mPraise.setImageResource(mData.isPraise == 1 ? R.mipmap.praise_on_2 : R.mipmap.praise_off_2);
            mPraiseNum.setText(String.valueOf(mData.praiseNum));

            //通知点赞
            RxBus.getInstance().post(event);

        });
    }

    private void collect() {
        if (mData == null) {
            return;
        }
        // This uses the same flip as praise, with "diary" as the item type. For example, isCollect
        // 0 with collectNum 4 becomes 1 and 5, and the posted event carries collect 1 and action
        // 1.
        DiaryStatusUpdater.toggleCollect(this, mData.diaryId, "diary", mData.isCollect, () -> {
            int isCollect = 0;
            if (mData.isCollect == 1) {
                isCollect = 1;
            }
            // 修改收藏
            mData.isCollect = isCollect ^ 1;
            if (isCollect == 1) {
                mData.collectNum -= 1;
            } else {
                mData.collectNum += 1;
            }
            mCollect.setImageResource(mData.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
            mCollectNum.setText(String.valueOf(mData.collectNum));

            CollectEvent event = new CollectEvent();
            if (mData.isCollect == 1) {
                event.action = 1;
                event.collect = 1;
            } else {
                event.action = -1;
                event.collect = 0;
            }
            RxBus.getInstance().post(event);
        });
    }

    private void editDiary() {
        if (mData == null) {
            return;
        }

        // For a diary built from VIP material, a non-VIP user gets the VIP prompt instead of a
        // copy.
        if (mData.isVip == 1 && !UserManager.isVip()) {
            VipConfirmPopup popup = new VipConfirmPopup(this);
            popup.show();
        } else {
            AlertDialog dialog = LoadingDialogHelper.showCancelableLoading(this, getString(R.string.loading));
            // The content is fetched first. DiaryDownloader then receives both the content and the
            // new table, and only its completion callback opens the editor.
            DiaryHelper.fetchDiaryContent(mData.diaryId, diaryContent -> {
                DiaryTable diaryTable = new DiaryTable(mData);
                diaryTable.content = diaryContent;
                DiaryDownloader.getInstance().start(this, diaryContent, diaryTable, () -> {
                    if (mActivity == null) {
                        return;
                    }
                    dialog.dismiss();
                    // This detaches the copy from its source: the cloud ids and diaryId are
                    // cleared, createTime is set to now, and a fresh singleId is generated. tempId
                    // keeps the source diary id.
                    diaryTable.cloudDiaryId = "";
                    diaryTable.cloudBookId = "";
                    diaryTable.createTime = System.currentTimeMillis();
                    diaryTable.diaryId = "";
                    diaryTable.tempId = mData.diaryId;
                    Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                    diaryTable.singleId = AppUtils.generateUid();
                    // The draft reaches DiaryEditActivity through the static
                    // DiaryHelper.draftTable rather than the intent; only edit type 5 goes in the
                    // intent as an extra.
                    DiaryHelper.draftTable = diaryTable;
                    intent.putExtra("diary_edit_type_key", 5);
                    startActivity(intent);
                });
            });
        }
    }
}
