/*
 * Supplies one market fragment per category in searchList to a ViewPager, choosing the fragment
 * class from each entry's cateId. Page count and order follow the list, so tab positions and list
 * indices must match. Only the template page receives the isFromEdit flag.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.fragment.DiaryBgFragment;
import com.lm.journal.an.fragment.DiaryPaintFragment;
import com.lm.journal.an.fragment.FontShopFragment;
import com.lm.journal.an.fragment.MarketEffectFragment;
import com.lm.journal.an.fragment.MarketPasterFragment;
import com.lm.journal.an.fragment.ShopTemplateFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class MarketPageAdapter extends FragmentStatePagerAdapter {

    public List<ShopCateBean> searchList;
    /**
     * Held weakly, so this adapter alone does not keep the activity from being collected.
     */
    public WeakReference<Activity> mActivity;
    public boolean mIsFromEdit;

    public MarketPageAdapter(@NonNull FragmentManager fm, Activity activity, List<ShopCateBean> searchList, boolean isFromEdit) {
        // With this behavior only the current page's fragment is resumed; off-screen pages stay at
        // STARTED, so onResume marks the visible page.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mActivity = new WeakReference<>(activity);
        this.searchList = searchList;
        this.mIsFromEdit = isFromEdit;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (mActivity != null) {
            // FragmentStatePagerAdapter calls getItem only when it holds no live fragment for the
            // position, then restores any saved state onto the new instance.
            switch (searchList.get(position).cateId) {
                case "paster":
                    fragment = MarketPasterFragment.newInstance();
                    break;
                case "template":
                    fragment = ShopTemplateFragment.newInstance(mIsFromEdit);
                    break;
                case "brush":
                    fragment = DiaryPaintFragment.newInstance();
                    break;
                case "bg":
                    fragment = DiaryBgFragment.newInstance();
                    break;
                case "font":
                    fragment = FontShopFragment.newInstance();
                    break;
                case "effect":
                    fragment = MarketEffectFragment.newInstance();
                    break;

            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Read on each call, so changes to searchList need notifyDataSetChanged to reach the
        // pager.
        return searchList.size();
    }
}
