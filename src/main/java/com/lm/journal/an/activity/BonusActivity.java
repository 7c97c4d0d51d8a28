/*
 * Lets the user tip by buying a reward item. It loads the goods of the reward module into a
 * swipeable banner, shows the selected item's price on the pay button, and on tap opens a pay
 * dialog offering Alipay or WeChat. Each payment path first asks the shop API for signed
 * parameters, then hands them to the payment SDK. A successful Alipay result is posted as a
 * PaySuccessEvent on RxBus, and the subscription made in initRxBus reacts to it by closing the pay
 * dialog and showing the success dialog.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.BonusAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import app.dialog.LoadingDialogHelper;
import app.dialog.PayDialog;
import app.dialog.PaySuccessDialog;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.JsonUtil;
import app.util.PayCompleteHelper;
import app.util.ReportManager;
import app.util.SdkInit;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.AlipayResult;
import app.util.WxPayParams;
import app.util.event.PaySuccessEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * 赏赞页面
 */
public class BonusActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitle;
    @BindView(R.id.banner)
    public Banner mBanner;
    @BindView(R.id.pay)
    public TextView mPay;
    /**
     * Message.what value that marks Alipay results for mHandler.
     */
    public static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Shared with bonusAdapter, so items added here appear in the banner after a notify.
     */
    public List<GoodEntity.GoodBean> mGoodList;
    public BonusAdapter bonusAdapter;
    /**
     * Item on the currently selected banner page; null until a page has been selected, and
     * showPayDialog does nothing while it is null.
     */
    public GoodEntity.GoodBean mBonusBean;
    public PayDialog mDialogFontPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    public void init() {
        // The list must exist before initView, which builds the adapter around it.
        mGoodList = new ArrayList<>();
        initView();
        getGoodList();
        initRxBus();
    }

    private void initView() {
        mTitle.setText(getString(R.string.reward_yaya));
        bonusAdapter = new BonusAdapter(this, mGoodList);
        mBanner.setAdapter(bonusAdapter);
        // Margins are given in dp and converted to pixels for the current screen.
        mBanner.setPageMargin(DensityUtils.dp2px(57.0F), DensityUtils.dp2px(19.0F));
        mBanner.addPageTransformer(new ScaleInTransformer());
        mBanner.setAutoPlay(false);
        mBanner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position indexes mGoodList directly. The price is divided by 100 in integer
                // arithmetic before formatting, so 500 is shown as 5.
                mBonusBean = mGoodList.get(position);
                mPay.setText(String.format(getString(R.string.pay_money_desc), mBonusBean.price / 100));
            }
        });

        mPay.setOnClickListener(view -> {
            // On the vivo channel a signed-out user is sent to login instead of the pay dialog;
            // the same check guards banner item taps below.
            if (TextUtils.equals(AppUtils.getChannel(), "vivo") && !UserManager.isLoggedIn()) {
                LoginActivity.start(this);
                return;
            }
            showPayDialog();
        });
        bonusAdapter.setOnItemClickListener(pos -> {
            if (TextUtils.equals(AppUtils.getChannel(), "vivo") && !UserManager.isLoggedIn()) {
                LoginActivity.start(mActivity);
                return;
            }
            showPayDialog();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getGoodList() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsModule", "reward");
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getShopApi().listGoods(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodEntity -> {
                    // Only busCode "0" counts as success; a successful reply with a null or empty
                    // list leaves the banner unchanged, and any other code shows busMsg.
                    if (TextUtils.equals("0", goodEntity.busCode)) {
                        List<GoodEntity.GoodBean> list = goodEntity.list;
                        if (list != null && list.size() > 0) {
                            // Items are appended, not replaced, and the banner is moved to the
                            // first page before the adapter is notified.
                            mGoodList.addAll(goodEntity.list);
                            mBanner.setCurrentItem(0);
                            bonusAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(goodEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * 支付成功通知
     */
    private void onPaySuccess(PaySuccessEvent event) {
        // Closes the pay dialog if one was made, sets the temporary honor flag in UserManager, and
        // shows the success dialog.
        if (mDialogFontPay != null) {
            mDialogFontPay.dismissDialog();
        }
        UserManager.setTempHonor(true);
        new PaySuccessDialog(this).show();
    }


    private void initRxBus() {
        // Events are observed on the main thread because the handler touches dialogs; the
        // subscription is added to the inherited mSubList.
        mSubList.add(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaySuccess));
    }

    /**
     * 支付
     */
    private void showPayDialog() {
        // The pay dialog is built with the selected item's name; choice 1 starts Alipay, choice 2
        // starts WeChat only when WeChat is installed, and any other choice does nothing.
        if (mBonusBean != null) {
            // Records the goods code for ReportManager before the order is created.
            ReportManager.goodsId = mBonusBean.goodsCode;
            mDialogFontPay = new PayDialog(this, 1, mBonusBean.goodsName, payWay -> {
                if (payWay == 1) {//支付宝
                    alipayPay();
                } else if (payWay == 2) {//微信
                    if (SdkInit.isWeChatInstalled()) {
                        weixinPay();
                    }
                }
            });
        }
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        // Asks the server to create a WeChat order for the selected goods and user; the loading
        // dialog is dismissed on both the success and the error path.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsCode", mBonusBean.goodsCode);
        params.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(params);
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        ServiceFactory.getShopApi().payWx(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxParamsEntity -> {
                    dialog.dismiss();
                    // param must be a non-empty JSON string holding the keys app, nonce, partner,
                    // pkg, prepay, sign and timestamp, passed to WxPayParams in that order; a
                    // missing key throws JSONException, which is only printed, so no payment
                    // starts.
                    if (TextUtils.equals("0", wxParamsEntity.busCode) && !TextUtils.isEmpty(wxParamsEntity.param)) {
                        try {
                            JSONObject jsonObject = new JSONObject(wxParamsEntity.param);
                            WxPayParams wxPayParams = new WxPayParams(jsonObject.getString("app"),
                                    jsonObject.getString("nonce"), jsonObject.getString("partner"),
                                    jsonObject.getString("pkg"), jsonObject.getString("prepay"),
                                    jsonObject.getString("sign"), jsonObject.getString("timestamp"));
                            gotoWeiXinPay(wxPayParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(wxParamsEntity.busMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    private void gotoWeiXinPay(WxPayParams wxPayParams) {
        //创建IWXAPI对象
        IWXAPI api = WXAPIFactory.createWXAPI(BonusActivity.this, wxPayParams.appId);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Copies the server-signed fields one to one into the SDK's pay request.
        PayReq request = new PayReq();
        request.appId = wxPayParams.appId;
        request.partnerId = wxPayParams.partnerId;
        request.prepayId = wxPayParams.prepayId;
        request.packageValue = wxPayParams.packageValue;
        request.nonceStr = wxPayParams.nonceStr;
        request.timeStamp = wxPayParams.timeStamp;
        request.sign = wxPayParams.sign;
        api.sendReq(request);
        // Once the request has been sent, the prepay id is recorded as the order id and the pay
        // type as wx.
        ReportManager.orderId = request.prepayId;
        ReportManager.payType = "wx";
    }

    /**
     * 支付宝支付
     */
    private void alipayPay() {
        // Same request shape as weixinPay, sent to the Alipay endpoint; param here is the order
        // string handed straight to the SDK.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsCode", mBonusBean.goodsCode);
        params.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(params);
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        ServiceFactory.getShopApi().payAli(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // An empty order string is reported as a failure to fetch the pay
                        // parameters.
                        if (!TextUtils.isEmpty(entity.param)) {
                            gotoAliPay(entity.param);
                        } else {
                            ToastUtils.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }


    //支付宝支付
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler(Looper.myLooper()) {
        // Runs on the looper captured when the activity was constructed, so results posted from
        // the payment task are handled there; only ALIPAY_PAY_FLAG messages are read, and their
        // obj must be the map returned by payV2.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // Status "9000" is the only value treated as success; it completes the purchase
                // through PayCompleteHelper and posts PaySuccessEvent, which onPaySuccess picks
                // up.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    ToastUtils.showToast(getString(R.string.pay_success));
                    PayCompleteHelper.complete();
                    RxBus.getInstance().post(new PaySuccessEvent());
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtils.showToast(getString(R.string.pay_fail));

                }
            }
        }
    };

    private void gotoAliPay(String aliParams) {
        // payV2 blocks until the Alipay flow returns, so the task is handed to TaskExecutor
        // instead of running inline; its result map reaches the UI only through mHandler.
        final Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(BonusActivity.this);
            // 调用支付接口
            Map<String, String> result = alipay.payV2(aliParams, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
            // These ReportManager writes happen inside the payment task, after the message has
            // been queued.
            ReportManager.payType = "ali";
            getOrderId(result.get("result"));
        };
        TaskExecutor.execute(payRunnable);
    }

    private void getOrderId(String s) {
        // The result is read as JSON and trade_no is taken from alipay_trade_app_pay_response; an
        // empty string is skipped, and any parsing failure is only printed, leaving orderId
        // unchanged.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject aliResponse = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                String orderId = aliResponse.getString("trade_no");
                ReportManager.orderId = orderId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.rl_back})
    public void OnClickView(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * 启动赏赞页
     */
    public static void start(Context context) {
        // Plain launch with no extras; the screen loads its own goods.
        Intent intent = new Intent(context, BonusActivity.class);
        context.startActivity(intent);
    }
}
