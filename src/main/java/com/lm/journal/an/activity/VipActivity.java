/*
 * Runs the svip membership screen. It shows the logged-in user's avatar, nickname and svip state,
 * loads the "svip" goods and then the resource rows, and opens a pay popup for the selected good.
 * init offsets the back button, fills the user views and requests member info, registers event
 * handlers, and only then requests goods. A non-empty goods response fetches resources, stores the
 * goods and posts the first one as a GoodSelectEvent, which onRefreshVip keeps in mCurGoodBean for
 * the subscribe button. A PaySuccessEvent re-fetches member info and closes the popup; every
 * subscription is added to mSubList from the base class.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.vip.ResourceAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;
import com.lm.journal.an.popup.PayPopup;

import app.network.ServiceFactory;
import ad.reward.PayManager;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ReportManager;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.GoodSelectEvent;
import app.util.event.LoginEvent;
import app.util.event.PaySuccessEvent;
import app.util.event.RxBus;
import app.util.event.UserChangedEvent;
import app.ui.widget.decoration.DecorationBuilder;
import app.ui.drawable.DrawableBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("NonConstantResourceId")
public class VipActivity extends BaseActivity {

    @BindView(R.id.back)
    public View mBack;
    @BindView(R.id.iv_header)
    public ImageView mHeader;
    @BindView(R.id.tv_user_name)
    public TextView mUserName;
    @BindView(R.id.price)
    public TextView mPrice;
    @BindView(R.id.subscribe)
    public TextView mSubscribe;
    @BindView(R.id.subscribeView)
    public View mSubscribeView;

    @BindView(R.id.vip_state_desc)
    public TextView mVipStateDesc;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.vip_logo)
    public ImageView mVipLogo;
    @BindView(R.id.tv_login)
    public TextView mLoginTv;

    /**
     * The adapter is built around this same list, so rows appended here appear once
     * notifyDataSetChanged is called. It is final, so the reference the adapter holds never goes
     * stale.
     */
    public final List<VipResourceEntity.ListDTO> mResourceList = new ArrayList<>();
    /**
     * Filled by requestData. The "goodList" row built in requestResourceData points at this same
     * list instead of a copy.
     */
    public final List<GoodEntity.GoodBean> mGoodList = new ArrayList<>();

    public ResourceAdapter mResourceAdapter;

    /**
     * Created on the first subscribe click with the good current at that moment. Goods selected
     * later reach it through setData in onRefreshVip.
     */
    public PayPopup mPayPopup;
    /**
     * Stays null until the first GoodSelectEvent arrives, and until then the subscribe button
     * does nothing.
     */
    public GoodEntity.GoodBean mCurGoodBean;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void init() {
        // Pushes the back button below the status bar by adding its height to the layout margin,
        // e.g. a 12px margin and a 24px status bar give 36px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBack.getLayoutParams();
        layoutParams.topMargin += StatusBarUtil.getStatusBarHeight(this);
        mBack.setLayoutParams(layoutParams);

        initUser();
        // Subscribes before requestData so the GoodSelectEvent posted from its response finds
        // the handler already registered.
        initRxBus();
        initRecyclerView();
        // Hands this activity to PayManager for the payment flow; onDestroy releases it.
        PayManager.getInstance().setActivity(this);
        ReportManager.reportEvent(ReportManager.EventType.vip_enter);
        requestData();
    }

    /**
     * Runs at startup and again on every LoginEvent or UserChangedEvent, so the header always
     * matches the current login state. getUserInfo is called in both branches but returns early
     * when there is no user id.
     */
    private void initUser() {
        if (UserManager.isLoggedIn()) {
            ImageLoader.loadImageWithReferer(this, UserManager.getIcon(), mHeader);
            mUserName.setText(UserManager.getNickname());
            mVipStateDesc.setVisibility(View.VISIBLE);
            mLoginTv.setVisibility(View.GONE);
        } else {
            mHeader.setImageDrawable(null);
            mUserName.setText(null);
            // The logo is only hidden here. In the logged-in branch it keeps its state until
            // showVipDesc finds an svip entry.
            mVipLogo.setVisibility(View.GONE);
            mVipStateDesc.setVisibility(View.GONE);
            mLoginTv.setVisibility(View.VISIBLE);
        }
        getUserInfo();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mResourceAdapter = new ResourceAdapter(mActivity, true, mResourceList);
        //addItemDecoration
        RecyclerView.ItemDecoration decor = new DecorationBuilder(mActivity)
                .setSpace(10)
                .setDrawHorizontal(false)
                .setDrawVertical(false)
                .setColor(Color.TRANSPARENT)
                .setDrawableProvider(provider ->
                        new DrawableBuilder(mActivity).setDrawSides(null, true, null, true)
                                .setBackgroundColor(Color.TRANSPARENT)
                )
                .build();
        mRecyclerView.setAdapter(mResourceAdapter);
        mRecyclerView.addItemDecoration(decor);
    }

    private void initRxBus() {
        // Each subscription is kept in mSubList with the others, so all four handlers are held the
        // same way.
        mSubList.add(RxBus.getInstance().toObservable(GoodSelectEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshVip));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(logout -> initUser()));
        mSubList.add(RxBus.getInstance().toObservable(UserChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(userChangedEvent -> initUser()));
        mSubList.add(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaySuccess));
    }

    @OnClick({R.id.back, R.id.subscribe, R.id.tv_login})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.subscribe) {
            // A logged-out user is sent to login instead of paying.
            if (!UserManager.isLoggedIn()) {
                LoginActivity.start(this);
                return;
            }
            // Stays inactive until the goods response has posted a selection.
            if (mCurGoodBean != null) {
                googlePay();
            }
        } else if (viewId == R.id.tv_login) {
            LoginActivity.start(this);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        // Asks the shop API only for goods in the "svip" module.
        map.put("goodsModule", "svip");
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        mSubList.add(ServiceFactory.getShopApi()
                .listGoods(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodEntity -> {
                    // A busCode of "0" means success; any other code shows the server's busMsg.
                    if (TextUtils.equals("0", goodEntity.busCode)) {
                        if (listNotEmpty(goodEntity.list)) {
                            // Resources are requested only when goods exist. The "goodList" row
                            // references mGoodList itself, so the addAll below still shows up even
                            // though it runs after this request starts.
                            requestResourceData();
                            mGoodList.addAll(goodEntity.list);
                            // Selects the first good by default. onRefreshVip receives it through
                            // the bus and stores it in mCurGoodBean.
                            RxBus.getInstance().post(new GoodSelectEvent(mGoodList.get(0)));
                        }
                    } else {
                        ToastUtils.showToast(goodEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                }));

    }


    @SuppressLint("NotifyDataSetChanged")
    private void requestResourceData() {
        RequestBody requestBody = JsonUtil.buildRequestBody(new HashMap<>());
        mSubList.add(ServiceFactory.getVipApi()
                .listVipResources(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipResourceEntity -> {
                    if (TextUtils.equals("0", vipResourceEntity.busCode)) {
                        if (listNotEmpty(vipResourceEntity.list)) {
                            //添加
                            VipResourceEntity.ListDTO listDTO = new VipResourceEntity.ListDTO();
                            // Two local rows are put ahead of the server rows: "funcList" at
                            // position 0 and "goodList" at position 1, holding mGoodList. For
                            // example, 3 server resources become 5 rows.
                            listDTO.resType = "funcList";
                            vipResourceEntity.list.add(0, listDTO);
                            //添加goodList
                            VipResourceEntity.ListDTO goodDto = new VipResourceEntity.ListDTO();
                            goodDto.goodList = mGoodList;
                            goodDto.resType = "goodList";
                            vipResourceEntity.list.add(1, goodDto);
                            // Appends without clearing; one resource load follows each goods load.
                            mResourceList.addAll(vipResourceEntity.list);
                            mResourceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(vipResourceEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                }));
    }


    //查询用户信息
    private void getUserInfo() {
        // With no user id, nothing is requested and the cleared logged-out views stay as they are.
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            return;
        }
        RequestBody requestBody = JsonUtil.buildRequestBody(new HashMap<>());
        mSubList.add(ServiceFactory.getMemberApi()
                .memberInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    // Success needs both a "0" code and a data object. The vip list then drives
                    // the state text and is also passed to UserManager.hasSvip.
                    if ("0".equals(userEntity.busCode) && userEntity.data != null) {
                        showVipDesc(userEntity.data.vipList);
                        UserManager.hasSvip(userEntity.data.vipList);
                        return;
                    }
                    ToastUtils.showToast(userEntity.busMsg);
                }, Throwable::printStackTrace));

    }

    /**
     * Only "svip" entries are used. If several match, the last one's text wins. The logo is made
     * visible here and hidden again by initUser when no user is logged in.
     */
    private void showVipDesc(List<UserEntity.VipListDTO> vipListEntityList) {
        //解析展示vip
        if (listNotEmpty(vipListEntityList)) {
            for (UserEntity.VipListDTO vipListEntity : vipListEntityList) {
                if (TextUtils.equals(vipListEntity.vipType, "svip")) {
                    // An isForever value of 1 shows the forever text. Otherwise the formatted
                    // endTime is placed into the vip_expire_time format string.
                    if (vipListEntity.isForever == 1) {
                        mVipStateDesc.setText(getString(R.string.forever));
                    } else {
                        mVipStateDesc.setText(String.format(getString(R.string.vip_expire_time), DateUtils.formatDate(vipListEntity.endTime)));
                    }
                    mVipLogo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void googlePay() {
        // The popup is built once. A later selection only updates it and does not rebuild it.
        if (mPayPopup == null) {
            mPayPopup = new PayPopup(this, mCurGoodBean);
        }
        mPayPopup.showPopupWindow();
    }

    private void onRefreshVip(GoodSelectEvent event) {
        // A null good is ignored, so the previous selection and popup data are kept.
        if (event.goodBean != null) {
            mCurGoodBean = event.goodBean;
            if (mPayPopup != null) {
                mPayPopup.setData(event.goodBean);
            }
        }

    }

    private void onPaySuccess(PaySuccessEvent event) {
        // Reloads member info so the state text and logo reflect the purchase.
        getUserInfo();
        if (mPayPopup != null) {
            mPayPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the setActivity call in init.
        PayManager.getInstance().release();
    }
}
