/*
 * Runs the shop search screen. Typing, a history label or a hot-word label all lead to
 * initViewPager, which swaps the tag panel for a result pager with one page per category in
 * mTabList. The category tabs in mIndicator and the pager keep each other in step through
 * mCurSelect, which survives a new search so the same tab stays open. SearchHistory keeps the
 * history as one ';'-joined string that setHistoryWord splits into labels, and hot words come from
 * a network request at startup. init must build mTabList and mTagAdapter before any search can
 * run, because the pager callback writes to mTagAdapter.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.SearchResultAdapter;
import com.lm.journal.an.adapter.ShopSearchIndicatorAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.network.entity.SearchHotWordEntity;

import app.network.ServiceFactory;
import app.text.SimpleTextWatcher;
import app.util.FontHelper;
import app.util.KeyboardWatcher;
import app.util.JsonUtil;
import app.util.SearchHistory;
import app.util.StatusBarUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopSearchActivity extends BaseActivity {
    @BindView(R.id.historyWord)
    public LabelsView mHistoryWordLabels;
    @BindView(R.id.hotWord)
    public LabelsView mHotWordLabels;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;
    @BindView(R.id.recyclerView)
    public RecyclerView mIndicator;
    @BindView(R.id.et_search)
    public EditText mSearchET;
    @BindView(R.id.ll_hot_word)
    public LinearLayout mHotWordLL;
    @BindView(R.id.ll_history_word)
    public LinearLayout mHistoryWordLL;
    @BindView(R.id.ll_search)
    public View mSearchView;
    @BindView(R.id.ll_search_clear)
    public LinearLayout mSearchClearLL;
    @BindView(R.id.ll_search_result)
    public View mSearchResultView;
    @BindView(R.id.ll_search_tag)
    public View mSearchTagView;
    @BindView(R.id.ll_word_root)
    public LinearLayout mWordRootLL;
    /**
     * Filled by requestHotWord. Label positions index into this list, so it must match the labels
     * that were last set.
     */
    public List<SearchHotWordEntity.DataBean> mHotWordList = new ArrayList<>();
    public List<ShopCateBean> mTabList = new ArrayList<>();
    /**
     * Follows the edit box text and is reset to empty when the box is cleared; it is not the word
     * of the last search run.
     */
    public String mSearchWord;
    public ShopSearchIndicatorAdapter mTagAdapter;
    public int mIsHot;
    /**
     * Read from the start intent and passed to every SearchResultAdapter.
     */
    public boolean mIsFromEdit;
    /**
     * Index of the open category tab. Both tab clicks and page scrolls write it, and it is
     * reapplied when a new search builds a fresh adapter.
     */
    public int mCurSelect;
    /**
     * Kept so that the previous search's callback can be removed before a new one is added.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    /**
     * Opens the screen; init reads isFromEdit back under the same key.
     */
    public static void start(Context context, boolean isFromEdit) {
        Intent intent = new Intent(context, ShopSearchActivity.class);
        intent.putExtra("isFromEdit", isFromEdit);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    @Override
    public void init() {
        // Defaults to false when the caller gave no extra.
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
        // Top padding equal to the status bar height keeps the search bar below the status bar.
        mSearchView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        mSearchET.requestFocus();
        initEditText();
        setHistoryWord(SearchHistory.getHistory(SearchHistory.HistoryType.SHOP));
        requestHotWord();
        getShopCate();
    }

    private void getShopCate() {
        // Insertion order fixes the tab and page positions, from sticker at 0 to effect at 4; the
        // first argument is the category key.
        mTabList.add(new ShopCateBean("brand", getString(R.string.sticker)));
        mTabList.add(new ShopCateBean("template", getString(R.string.template)));
        mTabList.add(new ShopCateBean("bg", getString(R.string.background)));
        mTabList.add(new ShopCateBean("font", getString(R.string.font)));
        mTabList.add(new ShopCateBean("effect", getString(R.string.effect)));
        // Called only after the list is full, because the grid's span count is read from its size.
        initSearchIndicator();
    }

    /**
     * Shows the result area and builds a new pager adapter for searchWord; isHot is 1 for hot-word
     * searches and 0 otherwise.
     */
    private void initViewPager(String searchWord, int isHot) {
        showResult(true);
        SearchResultAdapter adapter = new SearchResultAdapter(this, mTabList, searchWord, isHot, mIsFromEdit);
        mViewPager.setAdapter(adapter);
        // Without this removal, each search would stack one more callback on the same pager.
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the page at the left edge, so during a swipe from 1 to 2
                // the highlight stays on 1 until page 2 settles.
                mTagAdapter.setSelect(position);
                mCurSelect = position;
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        // Reopens the tab from the previous search without animation; this is 0 on the first
        // search.
        mViewPager.setCurrentItem(mCurSelect, false);
    }

    private void showResult(boolean isShow) {
        if (isShow) {
            mSearchResultView.setVisibility(View.VISIBLE);
            mSearchTagView.setVisibility(View.GONE);
        } else {
            mSearchResultView.setVisibility(View.GONE);
            mSearchTagView.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchIndicator() {
        mTagAdapter = new ShopSearchIndicatorAdapter(this, mTabList);
        mIndicator.setAdapter(mTagAdapter);
        // One span per tab puts all five tabs in a single row.
        mIndicator.setLayoutManager(new GridLayoutManager(this, mTabList.size()));
        mTagAdapter.setOnItemClickListener(select -> {
            mViewPager.setCurrentItem(select, false);
            mCurSelect  = select;
        });
    }

    private void initEditText() {
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mSearchET.getText().toString();
                // Empty text, as after clearSearch, shows the word lists again and hides the clear
                // button. The result pager's visibility is left to clearSearch.
                if (TextUtils.isEmpty(content)) {
                    mWordRootLL.setVisibility(View.VISIBLE);
                    mSearchClearLL.setVisibility(View.GONE);
                    mSearchWord = "";
                } else {
                    mSearchWord = content;
                    mSearchClearLL.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchET.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter runs a search, so one press searches once and not twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                KeyboardWatcher.hideKeyboard(mActivity);
                // The text is trimmed, so input of only spaces counts as empty and shows the tip
                // instead of searching.
                String word = mSearchET.getText().toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    recordHistoryWord(word);
                    initViewPager(word, 0);
                } else {
                    ToastUtils.showToast(R.string.search_empty_tips);
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still receives it.
            return false;
        });
    }

    private void recordHistoryWord(String word) {
        // addToHistory returns the updated joined history, which is shown right away.
        String histories = SearchHistory.addToHistory(SearchHistory.HistoryType.SHOP, word);
        setHistoryWord(histories);
    }

    @OnClick({R.id.ll_search_clear, R.id.tv_cancel, R.id.ll_clear_history})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onClickCancel();
                break;
            case R.id.ll_search_clear:
                clearSearch();
                break;
            case R.id.ll_clear_history:
                onClickClearHistory();
                break;
            default:
                break;
        }
    }

    private void onClickCancel() {
        finish();
    }

    private void onClickClearHistory() {
        SearchHistory.clearHistory(SearchHistory.HistoryType.SHOP);
        // An empty string hides the history section.
        setHistoryWord("");
    }

    private void clearSearch() {
        // This triggers the text watcher's empty branch, which shows the word lists and clears
        // mSearchWord.
        mSearchET.setText("");
        showResult(false);
    }

    private void requestHotWord() {
        Map<String, Object> requestBody = new HashMap<>();
        // Asks only for hot words of the market resource type.
        requestBody.put("resType", "market");
        RequestBody body = JsonUtil.buildRequestBody(requestBody);
        mSubList.add(ServiceFactory.getMarketApi().marketHotWord(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // busCode "0" means success; a null list then leaves the hot-word list empty.
            if (TextUtils.equals("0", result.busCode)) {
                mHotWordList.clear();
                if (result.list != null) {
                    mHotWordList.addAll(result.list);
                }
            } else {
                ToastUtils.showToast(result.busMsg);
            }
            // Runs for failure codes too, so the section reflects whatever the list holds and is
            // hidden when the list is empty.
            setHotLabelsViewData();
        }, e -> {
            e.printStackTrace();
            ToastUtils.showNetworkError();
        }));
    }

    private void setHotLabelsViewData() {
        if (mHotWordList.isEmpty()) {
            mHotWordLL.setVisibility(View.GONE);
            return;
        }
        mHotWordLL.setVisibility(View.VISIBLE);
        List<String> labels = new ArrayList<>();
        for (SearchHotWordEntity.DataBean bean : mHotWordList) {
            labels.add(bean.wordName);
        }
        // Each label is shown bold and trimmed.
        mHotWordLabels.setLabels(labels, (label, position, data) -> {
            FontHelper.setBold(true, label);
            return data.trim();
        });
        mHotWordLabels.setOnLabelClickListener((label, data, position) -> {
            // Reads the untrimmed name from the list by position rather than the displayed label.
            String s = mHotWordList.get(position).wordName;
            mSearchET.setText(s);
            mSearchET.setSelection(s.length());
            mPageNum = 1;
            // hot words open the result pages flagged as hot (1)
            initViewPager(s, 1);
            // Recorded after the search starts, so the history is re-rendered with s included.
            recordHistoryWord(s);
        });
    }

    /**
     * The click listener captures labels, so positions map back to the same list that was
     * displayed.
     */
    private void setHistoryLabelsView(List<String> labels) {
        mHistoryWordLabels.setLabels(labels, (label, position, data) -> {
            FontHelper.setBold(true, label);
            return data.trim();
        });
        mHistoryWordLabels.setOnLabelClickListener((label, data, position) -> {
            String s = labels.get(position);
            mSearchET.setText(s);
            mSearchET.setSelection(s.length());
            mPageNum = 1;
            // History searches are not flagged as hot and are not added to the history again.
            initViewPager(s, 0);
        });
    }

    private void setHistoryWord(String histories) {
        if (TextUtils.isEmpty(histories)) {
            mHistoryWordLL.setVisibility(View.GONE);
        } else {
            mHistoryWordLL.setVisibility(View.VISIBLE);
            // history words are stored as one ';'-separated string
            String[] historyArr = histories.split(";");
            // split drops trailing empty parts, so "cat;dog;" gives the labels cat and dog.
            List<String> ins = new ArrayList<>(Arrays.asList(historyArr));
            setHistoryLabelsView(ins);
        }
    }
}
