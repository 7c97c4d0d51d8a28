/*
 * Gives fragments scaffolding like the activity base: onCreateView inflates the subclass layout,
 * binds it with ButterKnife and calls init. mActivity tracks the host between attach and detach.
 * Subscriptions in mSubList are released when the view is destroyed, not when the fragment is.
 */
package com.lm.journal.an.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {

    public boolean mIsDataLoad;
    public Activity mActivity;

    public List<Subscription> mSubList = new ArrayList<>();

    public int mPageNum = 1;
    public int mPageSize = 20;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        // Cleared again in onDetach, so mActivity is null before attach and after detach.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. init runs before the view is returned, and so before onViewCreated.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, so a fragment whose view is recreated from the back stack starts
        // with an empty list.
        releaseSub();
    }

    private void releaseSub() {
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }

    // 判断集合是否不为空
    public boolean listNotEmpty(Collection list) {
        if (list != null && list.size() > 0)
            return true;
        else
            return false;
    }

    // 判断请求是否成功
    public boolean responseOK(String code) {
        return TextUtils.equals("0", code);
    }

}
