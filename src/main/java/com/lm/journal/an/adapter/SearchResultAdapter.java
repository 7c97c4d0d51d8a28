/*
 * Supplies ViewPager2 with one SearchResultFragment per category tab, each built from that tab's
 * cateId plus the search word, hot flag and edit flag fixed at construction.
 */
package com.lm.journal.an.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.fragment.SearchResultFragment;

import java.util.List;

public class SearchResultAdapter extends FragmentStateAdapter {
    public List<ShopCateBean> tabList;
    public String word;
    public int isHot;
    public boolean isFromEdit;

    public SearchResultAdapter(@NonNull FragmentActivity fragmentActivity, List<ShopCateBean> tabList, String word, int isHot, boolean isFromEdit) {
        super(fragmentActivity);
        this.tabList = tabList;
        this.word = word;
        this.isHot = isHot;
        this.isFromEdit = isFromEdit;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // FragmentStateAdapter asks for pages as they are needed; position indexes tabList
        // directly, so page order matches tab order.
        return SearchResultFragment.start(
                tabList.get(position).cateId,
                word, isHot, isFromEdit);
    }

    @Override
    public int getItemCount() {
        // A null tab list yields no pages instead of throwing.
        return tabList == null ? 0 : tabList.size();
    }
}
