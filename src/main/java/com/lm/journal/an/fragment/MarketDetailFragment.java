package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.listener.FinishCallback;
import app.network.ServiceFactory;
import app.util.AgreementOpener;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.RefreshEvent;
import app.util.event.RxBus;
import app.util.DiaryHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class MarketDetailFragment extends BaseFragment {
    public static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    public static final String TEMP_KEY = "temp_key";
    /**
     * The brandCode for every request here. It is also stored as DiaryHelper.currentFontName
     * before the editor opens.
     */
    public String mMid;
    public static final String KEY_TEMPLATE_ID = "key_template_id";
    @BindView(R.id.tv_market_name)
    public TextView mNameTV;
    @BindView(R.id.tv_market_sales)
    public TextView mSalesTV;
    @BindView(R.id.iv_market_icon)
    public ImageView mIconIV;
    @BindView(R.id.tv_download)
    public TextView mDownloadTV;
    @BindView(R.id.tv_paster_tips)
    public TextView mTipsTV;
    @BindView(R.id.tv_desc)
    public TextView mDesc;
    /**
     * Null until the detail request succeeds, and onClickUse re-requests instead of acting while
     * it is null. Its buyStatus is changed locally after a successful claim.
     */
    public BrandDetailBean mDetailBean;

    /**
     * mid is stored under KEY_TEMPLATE_ID and isFromEdit under KEY_IS_FROM_EDIT.
     */
    public static Fragment newInstance(String mid, boolean isFromEdit) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TEMPLATE_ID, mid);
        arguments.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        Fragment fragment = new MarketDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_template;
    }

    @Override
    public void init() {
        initDate();

    }

    private void initDate() {
        // Arguments are read here without a null check, so they must be set through newInstance
        // before init runs.
        mMid = getArguments().getString(KEY_TEMPLATE_ID);
        getDetail();

    }

    private void getDetail() {
        Map<String, Object> param = new HashMap<>();
        param.put("brandCode", mMid);
        RequestBody body = JsonUtil.buildRequestBody(param);
        ServiceFactory.getBrandApi().brandDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailEntity -> {
                    // On any other busCode the message is shown and mDetailBean keeps its previous
                    // value.
                    if (TextUtils.equals("0", detailEntity.busCode)) {
                        mDetailBean = detailEntity.data;
                        fillData();
                    } else {
                        ToastUtils.showToast(detailEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    private void fillData() {
        mNameTV.setText(mDetailBean.title);
        mTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mDetailBean.copyright));
        // The description view is hidden when brief is null or empty.
        if (!TextUtils.isEmpty(mDetailBean.brief)) {
            mDesc.setText(mDetailBean.brief);
            mDesc.setVisibility(View.VISIBLE);
        } else {
            mDesc.setVisibility(View.GONE);
        }
        ImageLoader.loadImageSimple(getContext(), mDetailBean.previewImg, mIconIV);
        // buyStatus 0 shows the get button, and 1 and 2 both show the use button. Any other value
        // leaves the button as it was.
        int buyStatus = mDetailBean.buyStatus;
        if (buyStatus == 0) {
            mDownloadTV.setBackgroundResource(R.mipmap.button_green);
            mDownloadTV.setText(R.string.get);
        } else if (buyStatus == 1 || buyStatus == 2) {
            mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownloadTV.setText(R.string.use_immediate);
        }
    }

    /**
     * One handler serves four ids. The view binding wraps each listener in a debouncing listener
     * before calling it.
     */
    @OnClick({R.id.iv_market_icon,
            R.id.tv_download, R.id.tv_service_statement, R.id.tv_tort_complaint})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_market_icon:
                onClickImg();
                break;
            case R.id.tv_download:
                onClickUse();
                break;
            case R.id.tv_service_statement:
                onClickServiceStatement();
                break;
            case R.id.tv_tort_complaint:
                onClickTortComplaint();
                break;
            default:
                break;
        }
    }

    private void onClickTortComplaint() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.tort_complaint);
    }

    private void onClickServiceStatement() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.service_statement);
    }

    private void onClickImg() {
        // 放大预览图
        if (AppUtils.isThrottleElapsed() && mDetailBean != null && !TextUtils.isEmpty(mDetailBean.previewImg)) {
            Intent intent = new Intent(getActivity(), BigPicActivity.class);
            intent.putExtra("intent_image_path", mDetailBean.previewImg);
            startActivity(intent);
            // Zero animation resources open the preview without a transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void onClickUse() {
        // 详情尚未加载时重新请求详情
        if (mDetailBean == null) {
            getDetail();
            return;
        }
        int buyStatus = mDetailBean.buyStatus;
        // Status 0 claims the item for free. On success it posts a RefreshEvent and switches the
        // button to use in place. It also sets buyStatus to 1, so the next tap takes the use path.
        if (buyStatus == 0) {
            buy(() -> {
                RxBus.getInstance().post(new RefreshEvent());
                mDetailBean.buyStatus = 1;
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                mDownloadTV.setText(R.string.use_immediate);
            });
        } else if (buyStatus == 1) {
            // Status 1 first registers the use with the server and only then opens the editor.
            // Status 2 opens the editor directly.
            use(() -> startEdit());
        } else if (buyStatus == 2) {
            startEdit();
        }
    }

    private void startEdit() {
        Intent intent = new Intent(getContext(), DiaryEditActivity.class);
        // The editor intent carries no extras, so the brand code reaches it through this static
        // field.
        DiaryHelper.currentFontName = mMid;
        startActivity(intent);
    }

    /**
     * finish runs only when busCode is "0". Other codes show busMsg, and network errors are only
     * printed, so nothing changes on screen.
     */
    private void use(FinishCallback finish) {
        Map<String, Object> param = new HashMap<>();
        param.put("brandCode", mMid);
        param.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(param);
        ServiceFactory.getBrandApi().useBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonEntity -> {
                    if (TextUtils.equals("0", commonEntity.busCode)) {
                        finish.finish();
                    } else {
                        ToastUtils.showToast(commonEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flow as use but calls buyFreeBrand. The callback runs on the main thread, so it may
     * update views.
     */
    private void buy(FinishCallback finish) {
        Map<String, Object> param = new HashMap<>();
        param.put("brandCode", mMid);
        param.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(param);
        ServiceFactory.getBrandApi().buyFreeBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonEntity -> {
                    if (TextUtils.equals("0", commonEntity.busCode)) {
                        finish.finish();
                    } else {
                        ToastUtils.showToast(commonEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }
}
