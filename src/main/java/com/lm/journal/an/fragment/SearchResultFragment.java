/*
 * Runs a paged market search for one resource type and shows the results in a list that adapts to
 * that type. init reads the arguments, sets a layout manager, decoration, adapter and click
 * handler for the type, and fires the first request. Each successful response is appended to
 * mListData, and setData then rebuilds all five typed lists from it. The adapter chosen at init
 * holds one of those lists and is refreshed after each response. Pull-to-refresh resets the page
 * number to 1 and load-more advances it, and failed loads step it back.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.adapter.MarketEffectAdapter;
import com.lm.journal.an.adapter.MarketPasterAdapter;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.network.ServiceFactory;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import app.widget.list.decoration.GridDecorationBuilder;
import app.ui.widget.decoration.DecorationBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * @desc 搜索结果页
 */
public class SearchResultFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_search_empty)
    public LinearLayout mSearchEmptyLL;

    /**
     * Raw search results from every page loaded so far, in arrival order. It is emptied only when
     * a successful response for page 1 arrives.
     */
    public List<SearchResultEntity.DataBean> mListData = new ArrayList<>();
    //贴纸
    public List<StickerEntity.ListDTO> mStickerList = new ArrayList<>();
    //模板
    public List<TemplateListEntity.ListDTO> mTemplateList = new ArrayList<>();
    //背景
    public List<BgListEntity.ListDTO> mBgList = new ArrayList<>();
    //字体
    public List<FontEntity.ListDTO> mFontListData = new ArrayList<>();
    //特效
    public List<EffectListEntity.ResListBean> mEffectList = new ArrayList<>();

    /**
     * Chooses which recycler setup init uses and is also sent as the request's resType.
     */
    public String type;
    public String mSearchWord;
    public int mIsHot;
    public boolean mIsFromEdit;

    /**
     * Empties only the five typed lists and leaves mListData alone, so searchData clears that list
     * itself on page 1.
     */
    private void clearData(){
        mStickerList.clear();
        mTemplateList.clear();
        mBgList.clear();
        mFontListData.clear();
        mEffectList.clear();
    }

    /**
     * Every value is stored in the arguments Bundle under the keys that init reads back. This lets
     * the values be restored when the system recreates the fragment.
     */
    public static SearchResultFragment start(String type, String keyword, int isHot, boolean isFromEdit) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("word", keyword);
        bundle.putInt("isHot", isHot);
        bundle.putBoolean("isFromEdit", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void init() {
        // getArguments() is not null-checked, so the fragment must be built through start. The
        // recycler is configured before searchData runs because the response handler calls
        // getAdapter() on it.
        type = getArguments().getString("type");
        mSearchWord = getArguments().getString("word");
        mIsHot = getArguments().getInt("isHot");
        mIsFromEdit = getArguments().getBoolean("isFromEdit");
        initRecyclerview();
        initRefreshLayout();
        searchData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    private void initRecyclerview(){
        // Each case sets its own layout manager, decoration and adapter. Any type other than these
        // five leaves the RecyclerView with no adapter.
        switch (type) {
            case "brand":
                //贴纸
                initBrandRecycler();
                break;

            case "template":
                //模板
                initTemplateRecycler();
                break;

            case "bg":
                //背景
                initBgRecycler();
                break;

            case "font":
                //字体
                initFontRecycler();
                break;

            case "effect":
                //特效
                initEffectRecycler();
                break;
        }
    }

    private void initBrandRecycler(){
        // The adapter and the list keep the same instance, so setData refills mStickerList in
        // place rather than replacing it.
        MarketPasterAdapter mAdapter = new MarketPasterAdapter(mActivity, mStickerList);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // list divider whose drawable is built per item position
        RecyclerView.ItemDecoration decoration = new DecorationBuilder(mActivity)
                .setSpace(10f)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .setColor(0)
                .setHeaderProvider(() -> null)
                .setDrawableProvider(new DecorationBuilder.DrawableProvider() {
                    @Override
                    public app.ui.drawable.DrawableBuilder getDrawable(int i) {
                        return new app.ui.drawable.DrawableBuilder(mActivity).setDrawSides(true, null, true, null)
                                .setBackgroundColor(0);
                    }
                }).build();
        // A decoration is added only when none is present, so running this setup again does not
        // stack spacing.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTemplateRecycler(){
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Each cell is one third of the screen width minus 40dp of margins, less 2dp. For example,
        // with a 1080px screen, dp2px(40f)=120 and dp2px(2f)=6, the width is 960, itemWidth is
        // 320-6=314 and itemHeight is 314 times the diary aspect ratio.
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f));
        int itemWidth = width / 3 - DensityUtils.dp2px(2f);
        int itemHeight = (int) (itemWidth * DiaryHelper.getAspectRatio());

        // grid spacing decoration
        RecyclerView.ItemDecoration decoration = new GridDecorationBuilder(mActivity)
                .setSpace(10f)
                .setColor(0)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(decoration);
        }
        DiaryTemplateAdapter mAdapter = new DiaryTemplateAdapter(mActivity, mTemplateList, itemHeight, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            // The template id is read from mTemplateList when the item is clicked. The inner
            // callback reads it again when it runs, and if a later page reload has changed the
            // list in between, that second read can return a different entry.
            DiaryTemplateDetailPopup popup = new DiaryTemplateDetailPopup(mActivity, mTemplateList.get(position).templateId, "template", mIsFromEdit, () -> {
                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                intent.putExtra("diary_edit_type_key", 1);
                intent.putExtra("intent_template_id", mTemplateList.get(position).templateId);
                mActivity.startActivity(intent);
            });
            popup.show();
        });
    }

    private void initBgRecycler(){
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        DiaryBgAdapter mAdapter = new DiaryBgAdapter(getContext(), mBgList);
        RecyclerView.ItemDecoration decoration = new GridDecorationBuilder(mActivity)
                .setSpace(15f)
                .setColor(0)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .build();
        // In this method the adapter is set before the decoration is added, which is the reverse
        // of the other setups. The guard on the decoration works the same either way.
        mRecyclerView.setAdapter(mAdapter);
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter.setOnItemClickListener(position -> {
            // Clicks are ignored while AppUtils.isThrottleElapsed() returns false.
            if(!AppUtils.isThrottleElapsed()) return;
            Intent intent = new Intent(getActivity(), BgDetailActivity.class);
            // The whole list goes to the detail screen through this shared field, while the intent
            // carries only the clicked index. The index is therefore only meaningful against the
            // same list.
            DiaryHelper.backgroundList = mBgList;
            intent.putExtra("intent_item_pos", position);
            intent.putExtra("is_from_edit_diary", mIsFromEdit);
            startActivity(intent);
        });
    }

    private void initFontRecycler(){
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ShopFontAdapter mAdapter = new ShopFontAdapter(getContext());
        RecyclerView.ItemDecoration decoration = new GridDecorationBuilder(mActivity)
                .setSpace(15f)
                .setColor(0)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mRecyclerView.setAdapter(mAdapter);
        // This adapter gets its data through setListData instead of its constructor, and it is
        // handed the same mFontListData instance that setData refills.
        mAdapter.setListData(mFontListData);
        mAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getContext(), FontDetailActivity.class);
            DiaryHelper.fontList = mFontListData;
            intent.putExtra("is_from_edit_diary", mIsFromEdit);
            intent.putExtra("intent_item_pos", position);
            // The detail screen is opened with request code 1. It receives the font list through
            // DiaryHelper.fontList and the index through the intent.
            startActivityForResult(intent, 1);
        });
    }

    private void initEffectRecycler(){
        MarketEffectAdapter mAdapter = new MarketEffectAdapter(mActivity, mEffectList);
        RecyclerView.ItemDecoration decoration = new GridDecorationBuilder(mActivity)
                .setSpace(15f)
                .setColor(0)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(decoration);
        }
        // Two columns are used here, compared with three for templates and backgrounds and four
        // for fonts.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new MarketEffectAdapter.OnEffectClickListener() {
            @Override
            public void onPreview(int pos) {

            }

            @Override
            public void onUse(int pos) {
                // The clicked entry is put into the intent whole under "intent_entity_key".
                EffectListEntity.ResListBean item = mEffectList.get(pos);
                Intent intent = new Intent(getContext(), DiaryEditActivity.class);
                intent.putExtra("intent_entity_key", item);
                // When opened from the editor, the host activity is finished and an extra
                // edit-type flag is added. The activity is then used to start a new
                // DiaryEditActivity that replaces it.
                if (mIsFromEdit) {
                    intent.putExtra("diary_edit_type_key", 4);
                    getActivity().finish();
                }
                getActivity().startActivity(intent);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent. searchData steps it back
                // if the request fails, so a retry asks for the same page.
                mPageNum++;
                searchData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page 1 makes the success handler discard all loaded results before
                // adding the new ones.
                mPageNum = 1;
                searchData();
            }
        });
    }

    /**
     * mPageNum, mPageSize and mSubList are not declared in this class. The request sends the
     * current page, so callers must set mPageNum before calling.
     */
    private void searchData(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("resType", type);
        requestMap.put("word", mSearchWord);
        requestMap.put("hot", mIsHot);
        requestMap.put("page", mPageNum);
        requestMap.put("pageSize", mPageSize);
        RequestBody body = JsonUtil.buildRequestBody(requestMap);
        // The subscription is added to mSubList instead of being kept in a field of its own. The
        // network call runs on the io scheduler and its result is handled on the main thread.
        mSubList.add(ServiceFactory.getMarketApi().searchMarket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both refresh and load-more indicators are stopped whatever the outcome,
                    // because this handler cannot tell which gesture started the request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Clearing happens only after a successful page-1 response, so if a
                        // refresh fails the old results stay on screen.
                        if(mPageNum == 1){
                            mListData.clear();
                            clearData();
                        }
                        if (entity.list != null) {
                            mListData.addAll(entity.list);
                            setData();
                            // A page with no entries turns off further load-more, and a page with
                            // any entries turns it back on. A null list also turns it off and
                            // leaves the loaded data unchanged.
                            if(entity.list.size() == 0){
                                mRefreshLayout.setNoMoreData(true);
                            }else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        // The empty view replaces the whole refresh layout, so there is nothing to
                        // pull on while no results are loaded.
                        if(mListData.isEmpty()){
                            mSearchEmptyLL.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        }else {
                            mSearchEmptyLL.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // The adapter is notified of a full data change, because setData rebuilt
                        // the whole list rather than appending to it.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                        // A business error undoes the increment from load-more. Page 1 is never
                        // decremented below 1, so a failed refresh stays on page 1.
                        if (mPageNum > 1) mPageNum--;
                    }
                }, e -> {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A network error undoes the load-more increment in the same way. For example,
                    // if page 3 fails, mPageNum goes back to 2 and the next load-more asks for
                    // page 3 again.
                    if (mPageNum > 1) mPageNum--;
                }));
    }

    /**
     * Builds one converted entry per raw result for every type, not only the current one. After
     * three pages of 20 results, each of the five lists holds 60 entries.
     */
    private void setData(){
        // rebuild the typed lists from all loaded results
        clearData();
        for (SearchResultEntity.DataBean itemData: mListData) {
            StickerEntity.ListDTO data = new StickerEntity.ListDTO(itemData);
            mStickerList.add(data);
        }
        for (SearchResultEntity.DataBean itemData: mListData) {
            TemplateListEntity.ListDTO data = new TemplateListEntity.ListDTO(itemData);
            mTemplateList.add(data);
        }
        for (SearchResultEntity.DataBean itemData: mListData) {
            BgListEntity.ListDTO data = new BgListEntity.ListDTO(itemData);
            mBgList.add(data);
        }
        for (SearchResultEntity.DataBean itemData: mListData) {
            FontEntity.ListDTO data = new FontEntity.ListDTO(itemData);
            mFontListData.add(data);
        }
        for (SearchResultEntity.DataBean itemData: mListData) {
            EffectListEntity.ResListBean data = new EffectListEntity.ResListBean(itemData);
            mEffectList.add(data);
        }
    }
}
