/*
 * Bottom sheet that searches one kind of market material (stickers, templates, backgrounds or
 * fonts, chosen by the type string) and lets the user open or apply a result. The constructor
 * resolves the type into a hint, a history category and a matching grid adapter, then loads hot
 * words and saved history as tappable labels. Typing a word and pressing Enter, or tapping a
 * label, records the word in history and pages results from the market API. Every page is merged
 * into mListData, from which the four typed lists behind the adapters are rebuilt. A font-use
 * event on the bus closes the popup, and the subscription is released on dismiss.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.adapter.SearchStickerAdapter;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.widget.list.decoration.GridDecorationBuilder;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.SearchHistory;
import app.util.SearchHistory.HistoryType;
import app.util.FileUtils;
import app.util.KeyboardWatcher;
import app.util.FontHelper;
import app.util.StickerUnlocker;
import app.util.AnimationUtils2;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.AppUtils;
import app.util.ResourceUsageApi;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.event.RxBus;
import app.util.event.AddStickerEvent;
import app.util.event.RefreshEvent;
import app.util.event.FontUseEvent;
import app.util.DiaryHelper;
import app.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;

import razerdp.basepopup.BasePopupWindow;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaterialSearchPopup extends BasePopupWindow {

    public final Activity mActivity;
    public LabelsView mHotWordLabels;
    public LabelsView mHistoryWordLabels;
    public LinearLayout mWordRootLL;
    public LinearLayout mSearchEmptyLL;
    public LinearLayout mHistoryWordLL;
    public LinearLayout mHotWordLL;


    public LinearLayout mSearchClearLL;

    public EditText mSearchET;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;

    /**
     * Page currently requested, starting at 1. It is reset to 1 for each new search, raised by
     * load-more, and stepped back when that page fails.
     */
    public int mPageNum = 1;
    /**
     * Page size sent with every search request.
     */
    public int mPageSize = 40;
    // 所有数据
    public final List<SearchResultEntity.DataBean> mStickerList = new ArrayList<>();
    /**
     * Typed copies of mListData, one per adapter kind. setData rebuilds all four on every
     * successful page, but only the list matching mSearchType is bound to the grid.
     */
    public final List<TemplateListEntity.ListDTO> mTemplateList = new ArrayList<>();
    public final List<BgListEntity.ListDTO> mBgList = new ArrayList<>();
    public final List<FontEntity.ListDTO> mFontListData = new ArrayList<>();

    /**
     * Raw results accumulated across all loaded pages; cleared when page 1 arrives.
     */
    public final List<SearchResultEntity.DataBean> mListData = new ArrayList<>();
    /**
     * History category chosen by initType; it stays null for an unrecognised type.
     */
    public HistoryType mHistoryType;

    public String mHint;
    /**
     * Subscription to font-use events, released in onDismiss.
     */
    public Subscription mSubscribe;

    /**
     * paster,template,bg,font
     */
    public final String mSearchType;
    /**
     * Last submitted word. It is resent with every page, including refresh and load-more.
     */
    public String mSearchWord;
    /**
     * 1 when the word came from a hot-word label, 0 when it was typed or taken from history.
     */
    public int mIsHot;

    public final List<SearchHotWordEntity.DataBean> mHotWordList = new ArrayList<>();


    public MaterialSearchPopup(Activity activity, String searchType) {
        super(activity);
        mSearchType = searchType;
        mActivity = activity;
        init();
    }

    /**
     * Order matters here. Views must be found before clicks and grids are set up, and initType
     * must run before the history lookup and initEditText because it sets mHistoryType and mHint.
     */
    private void init() {
        setContentView(R.layout.activity_search_sticker);

        setOverlayMask(true);

        // The sheet takes 80% of the screen height; for example, a 2000px screen gives 1600px.
        setHeight((int) (ScreenUtils.getScreenHeight() * 0.8));
        initView();
        initClick();
        this.setPopupGravity(Gravity.BOTTOM);
        initType();
        String history = SearchHistory.getHistory(mHistoryType);
        initEditText();
        requestHotWord();
        setHistoryWord(history);
        initRefreshLayout();
        initRxBus();
    }

    /**
     * Three-column background grid. A throttled tap hands the whole list to the detail screen
     * through the shared DiaryHelper field and passes only the position.
     */
    private void initBgRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        DiaryBgAdapter backgroundAdapter = new DiaryBgAdapter(mActivity, mBgList);
        RecyclerView.ItemDecoration rvDecoration = new GridDecorationBuilder(mActivity).setSpace(15.0F).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        mRecyclerView.setAdapter(backgroundAdapter);
        // The decoration is added only when none exists, so spacing does not stack if this setup
        // runs again.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(rvDecoration);
        }
        backgroundAdapter.setOnItemClickListener(pos -> {
            if (AppUtils.isThrottleElapsed()) {
                Intent intent = new Intent(mActivity, BgDetailActivity.class);
                DiaryHelper.backgroundList = mBgList;
                intent.putExtra("intent_item_pos", pos);
                intent.putExtra("is_from_edit_diary", true);
                mActivity.startActivity(intent);
            }
        });
    }

    private void initClick() {
        // Clearing the text triggers the watcher, which switches the view back to the word lists.
        mSearchClearLL.setOnClickListener(v -> mSearchET.setText(""));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onClickCancel());
        findViewById(R.id.ll_clear_history).setOnClickListener(v -> onClickClearHistory());
    }

    private void initEditText() {
        mSearchET.setHint(mHint);
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On empty text the results and empty-state views are hidden, the hot and history
                // words are shown again, and the stored word is cleared.
                if (TextUtils.isEmpty(mSearchET.getText().toString())) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mSearchEmptyLL.setVisibility(View.GONE);
                    mWordRootLL.setVisibility(View.VISIBLE);

                    mSearchClearLL.setVisibility(View.GONE);
                    mSearchWord = "";
                } else {
                    mSearchClearLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // The search fires on Enter key-up only, so one key press does not search on both down and
        // up. Returning false lets the EditText handle the key as well.
        mSearchET.setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                KeyboardWatcher.hideKeyboard(mActivity);
                String searchWord = mSearchET.getText().toString().trim();
                // A new query always starts at page 1, which also makes onClickSearch keep the
                // loading dialog.
                mPageNum = 1;
                this.onClickSearch(searchWord, 0);
            }
            return false;
        });
    }

    /**
     * Four-column font grid. The list is shared with the detail screen through DiaryHelper, and
     * the detail screen is opened for a result with request code 1.
     */
    private void initFontRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        ShopFontAdapter fontAdapter = new ShopFontAdapter(mActivity);
        RecyclerView.ItemDecoration rvDecoration = new GridDecorationBuilder(mActivity).setSpace(15.0F).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(rvDecoration);
        }
        mRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setListData(mFontListData);
        fontAdapter.setOnItemClickListener(pos -> {
            Intent intent = new Intent(mActivity, FontDetailActivity.class);
            DiaryHelper.fontList = mFontListData;
            intent.putExtra("is_from_edit_diary", true);
            intent.putExtra("intent_item_pos", pos);
            mActivity.startActivityForResult(intent, 1);
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // load the next page
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                mPageNum++;
                // Passing false closes the loading dialog at once, leaving only the layout's own
                // refresh or load indicator.
                MaterialSearchPopup.this.requestSearch(false);
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                mPageNum = 1;
                MaterialSearchPopup.this.requestSearch(false);
            }
        });
    }

    private void initRxBus() {
        // Any FontUseEvent, handled on the main thread, closes the popup.
        mSubscribe = RxBus.getInstance().toObservable(FontUseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontEvent -> onUse());
    }

    /**
     * Four-column sticker grid. Unlike the other grids, it adds its decoration without checking
     * the existing count. Item taps go to useSticker with the position.
     */
    private void initStickerRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        RecyclerView.ItemDecoration rvDecoration = new GridDecorationBuilder(mActivity).setSpace(10.0F).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        SearchStickerAdapter stickerAdapter = new SearchStickerAdapter(mActivity, mStickerList, this::useSticker);
        mRecyclerView.addItemDecoration(rvDecoration);
        mRecyclerView.setAdapter(stickerAdapter);
    }

    private void initTemplateRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Item height follows the diary aspect ratio. For example, at 3x density a 1080px screen
        // minus 40dp (120px) gives 960px; dividing by 3 gives 320px, and subtracting 2dp (6px)
        // gives 314px, which is then multiplied by the ratio.
        int itemWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F);
        itemWidth = itemWidth / 3 - DensityUtils.dp2px(2.0F);
        int itemHeight = (int) (itemWidth * DiaryHelper.getAspectRatio());

        RecyclerView.ItemDecoration rvDecoration = new GridDecorationBuilder(mActivity).setSpace(10.0F).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(rvDecoration);
        }
        DiaryTemplateAdapter recommendTemplateAdapter = new DiaryTemplateAdapter(mActivity, mTemplateList, itemHeight, false);
        mRecyclerView.setAdapter(recommendTemplateAdapter);
        // Tapping a template opens its detail popup. Its callback starts the diary editor in edit
        // type 1 with that template's id.
        recommendTemplateAdapter.setOnItemClickListener(pos -> new DiaryTemplateDetailPopup(mActivity, mTemplateList.get(pos).templateId, "template", true, () -> {
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            intent.putExtra("diary_edit_type_key", 1);
            intent.putExtra("intent_template_id", mTemplateList.get(pos).templateId);
            mActivity.startActivity(intent);
        }).show()
        );
    }

    /**
     * Maps the type string to a hint, a history category and a grid. Any other string leaves all
     * three unset and binds no adapter.
     */
    private void initType() {
        if (TextUtils.equals("paster", mSearchType)) {
            mHint = mActivity.getString(R.string.search_sticker);
            mHistoryType = HistoryType.STICKER;
            initStickerRecycler();
        } else if (TextUtils.equals("template", mSearchType)) {
            mHint = mActivity.getString(R.string.search_template);
            mHistoryType = HistoryType.TEMPLATE;
            initTemplateRecycler();
        } else if (TextUtils.equals("bg", mSearchType)) {
            mHint = mActivity.getString(R.string.search_bg);
            mHistoryType = HistoryType.BACKGROUND;
            initBgRecycler();
        } else if (TextUtils.equals("font", mSearchType)) {
            mHint = mActivity.getString(R.string.search_font);
            mHistoryType = HistoryType.FONT;
            initFontRecycler();
        }
    }

    private void initView() {
        mSearchET = (EditText) findViewById(R.id.et_search);
        mSearchClearLL = (LinearLayout) findViewById(R.id.ll_search_clear);

        mWordRootLL = (LinearLayout) findViewById(R.id.ll_word_root);
        mHotWordLL = (LinearLayout) findViewById(R.id.ll_hot_word);
        mHotWordLabels = (LabelsView) findViewById(R.id.hotWord);

        mHistoryWordLL = (LinearLayout) findViewById(R.id.ll_history_word);
        mHistoryWordLabels = (LabelsView) findViewById(R.id.historyWord);


        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSearchEmptyLL = (LinearLayout) findViewById(R.id.ll_search_empty);
    }

    /**
     * Cancel works in two steps. While results or the empty state are showing, it returns to the
     * word lists; otherwise it closes the popup.
     */
    private void onClickCancel() {
        if (mRefreshLayout.getVisibility() == View.VISIBLE || mSearchEmptyLL.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setVisibility(View.GONE);
            mSearchEmptyLL.setVisibility(View.GONE);
            mWordRootLL.setVisibility(View.VISIBLE);
            mSearchET.setText("");
            KeyboardWatcher.hideKeyboard(mActivity);
        } else {
            dismiss();
        }
    }

    /**
     * Wipes the stored history for this type, and the empty string hides the history section.
     */
    private void onClickClearHistory() {
        SearchHistory.clearHistory(mHistoryType);
        setHistoryWord("");
    }

    /**
     * Blank words are ignored. Otherwise the word is recorded, which redraws the history labels,
     * stored with its hot flag, and searched. The loading dialog is kept only when this is the
     * first page.
     */
    private void onClickSearch(String fuzzyWord, int isHot) {
        if (TextUtils.isEmpty(fuzzyWord)) {
            return;
        }
        mWordRootLL.setVisibility(View.GONE);
        recordHistoryWord(fuzzyWord);
        mSearchWord = fuzzyWord;
        mIsHot = isHot;
        requestSearch(mPageNum == 1);
    }

    private void onUse() {
        dismiss();
    }

    private void recordHistoryWord(String fuzzyWord) {
        // addToHistory returns the updated history string, which is redrawn as labels.
        setHistoryWord(SearchHistory.addToHistory(mHistoryType, fuzzyWord));
    }

    /**
     * Fetches hot words for this resource type. A busCode of "0" replaces the list, and a null
     * list leaves it empty. Other codes show the server message. The labels are redrawn in both
     * cases, while a network error only shows a toast.
     */
    private void requestHotWord() {
        Map<String, Object> params = new HashMap<>();
        params.put("resType", mSearchType);
        RequestBody requestBody = JsonUtil.buildRequestBody(params);

        ServiceFactory.getMarketApi().marketHotWord(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (TextUtils.equals("0", result.busCode)) {
                        mHotWordList.clear();
                        if (result.list != null) {
                            mHotWordList.addAll(result.list);
                        }
                    } else {
                        ToastUtils.showToast(result.busMsg);
                    }
                    setHotLabelsViewData();
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * The dialog is always created and, when it is not wanted, dismissed at once. The request
     * sends the current word, hot flag, page and page size.
     */
    private void requestSearch(boolean isWithLodding) {
        AlertDialog dialog = LoadingDialogHelper.showLoading(mActivity);
        // the loading dialog is only kept for a fresh search
        if (!isWithLodding) {
            dialog.dismiss();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("resType", mSearchType);
        params.put("word", mSearchWord);
        params.put("hot", mIsHot);
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);
        RequestBody requestBody = JsonUtil.buildRequestBody(params);

        ServiceFactory.getMarketApi().searchMarket(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dialog.dismiss();
                    // Both the refresh and load-more indicators are finished, whichever one
                    // started the request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", result.busCode)) {
                        // Page 1 replaces earlier results; later pages append to them.
                        if (mPageNum == 1) {
                            mListData.clear();
                            clearData();
                        }
                        if (result.list != null) {
                            mListData.addAll(result.list);
                            setData();
                            // Download flags are checked in the background for the new page only.
                            checkIsDownload(result.list);
                            // An empty or null page marks no more data, so load-more stops; a
                            // non-empty page turns it back on.
                            if (result.list.size() == 0) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        // The empty state is based on all accumulated results, so an empty later
                        // page keeps earlier results visible.
                        if (mListData.isEmpty()) {
                            mSearchEmptyLL.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mSearchEmptyLL.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // A failed page steps the page number back so the next load-more asks for
                        // the same page again; for example, failing on page 3 leaves mPageNum at
                        // 2.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(result.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    // Rolls the page number back the same way on a network error, then closes the
                    // indicators and the dialog.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    dialog.dismiss();
                    ToastUtils.showNetworkError();
                });
    }

    private void setData() {
        // mListData holds every loaded page, so rebuild the typed lists from it
        clearData();
        // Each typed list gets one converted entry per raw result, so positions line up across all
        // four lists and mListData.
        mStickerList.addAll(mListData);
        for (SearchResultEntity.DataBean dataBean : mListData) {
            TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO(dataBean);
            mTemplateList.add(listDTO);
        }
        for (SearchResultEntity.DataBean dataBean : mListData) {
            BgListEntity.ListDTO listDTO = new BgListEntity.ListDTO(dataBean);
            mBgList.add(listDTO);
        }
        for (SearchResultEntity.DataBean dataBean : mListData) {
            FontEntity.ListDTO listDTO = new FontEntity.ListDTO(dataBean);
            mFontListData.add(listDTO);
        }
    }

    /**
     * Clears only the typed lists; mListData is cleared separately when page 1 arrives.
     */
    private void clearData() {
        mStickerList.clear();
        mTemplateList.clear();
        mBgList.clear();
        mFontListData.clear();
    }

    private void setHistoryLabelsView(final List<String> histotyList) {
        // Labels show trimmed words in the app typeface. A tap puts the untrimmed word in the box,
        // moves the cursor to its end and starts a fresh non-hot search.
        mHistoryWordLabels.setLabels(histotyList, (v, position, data) -> {
            v.setTypeface(FontHelper.getTypeface());
            return data.trim();
        });

        mHistoryWordLabels.setOnLabelClickListener((label, data, position) -> {
            String word = histotyList.get(position);
            mSearchET.setText(word);
            mSearchET.setSelection(word.length());
            mPageNum = 1;
            onClickSearch(word, 0);
        });
    }

    private void setHistoryWord(String histotyWord) {
        // History is stored as one semicolon-separated string. For example, "cat;dog" gives two
        // labels, and an empty string hides the section.
        if (TextUtils.isEmpty(histotyWord)) {
            mHistoryWordLL.setVisibility(View.GONE);
        } else {
            mHistoryWordLL.setVisibility(View.VISIBLE);
            String[] split = histotyWord.split(";");
            List<String> histotyList = new ArrayList<>(Arrays.asList(split));

            setHistoryLabelsView(histotyList);
        }
    }

    private void setHotLabelsViewData() {
        // Hot words are shown by name, and tapping one starts a fresh search flagged as hot (1).
        if (mHotWordList.isEmpty()) {
            mHotWordLL.setVisibility(View.GONE);
        } else {
            mHotWordLL.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (SearchHotWordEntity.DataBean dataBean : mHotWordList) {
                list.add(dataBean.wordName);
            }

            mHotWordLabels.setLabels(list, (v, position, data) -> {
                v.setTypeface(FontHelper.getTypeface());
                return data.trim();
            });

            mHotWordLabels.setOnLabelClickListener((label, data, position) -> {
                String word = mHotWordList.get(position).wordName;
                mSearchET.setText(word);
                mSearchET.setSelection(word.length());
                mPageNum = 1;
                onClickSearch(word, 1);
            });
        }
    }


    private void useSticker(int position) {
        // Throttled. The sticker is always posted to the editor first, and buyStatus then decides
        // the rest. Status 0 records brand use and then unlocks, 1 only unlocks, and 2 is already
        // unlocked. Each of these paths ends by setting the current brand, posting a refresh and
        // dismissing; any other status leaves the popup open.
        if (AppUtils.isThrottleElapsed()) {
            SearchResultEntity.DataBean sticker = mStickerList.get(position);
            // discolor is passed as a string, and both float arguments are zero.
            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(sticker.resCode, sticker.brandCode,
                    sticker.unlockType, sticker.resName, sticker.resName, sticker.resImg, sticker.resImg,
                    sticker.discolor + "", 0.0F, 0.0F, sticker.isDownload, false);

            RxBus.getInstance().post(new AddStickerEvent(diaryStickerItem));
            if (sticker.buyStatus == 0) {
                ResourceUsageApi.useBrand(sticker.brandCode, () -> {
                    sticker.buyStatus = 1;
                    StickerUnlocker.unlock(sticker.brandCode, () -> {
                        sticker.buyStatus = 2;
                        DiaryHelper.currentBrandCode = sticker.brandCode;
                        RxBus.getInstance().post(new RefreshEvent());
                        dismiss();
                    });
                });
            } else if (sticker.buyStatus == 1) {
                StickerUnlocker.unlock(sticker.brandCode, () -> {
                    sticker.buyStatus = 2;
                    DiaryHelper.currentBrandCode = sticker.brandCode;
                    RxBus.getInstance().post(new RefreshEvent());
                    dismiss();
                });
            } else if (sticker.buyStatus == 2) {
                DiaryHelper.currentBrandCode = sticker.brandCode;
                RxBus.getInstance().post(new RefreshEvent());
                dismiss();
            }
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops font-use events from reaching this popup after it closes.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    private void checkIsDownload(final List<SearchResultEntity.DataBean> list) {
        // Runs as a background task and sets isDownload for each item by checking whether a
        // non-empty file named after its image URL exists in the download directory. The adapter
        // is not notified when the flags change.
        TaskExecutor.execute(() -> {
            for (SearchResultEntity.DataBean dataBean : list) {
                dataBean.isDownload = FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(dataBean.resImg));
            }
        });
    }

    public void show() {
        showPopupWindow();
    }
}
