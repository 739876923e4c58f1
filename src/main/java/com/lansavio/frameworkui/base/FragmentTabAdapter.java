/*
 * Pager adapter that serves fragments and page titles from a list of FragmentTab entries, indexed
 * by page position. A null or empty list gives zero pages and null items, and refresh swaps in a
 * new list and tells the pager to rebuild.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

/**
 * Fragment加载标签页<br/>
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * 标签列表
     */
    private List<FragmentTab> mFragmentTabs;
    /**
     * 上下文
     */
    private Context mContext;

    public FragmentTabAdapter(FragmentManager fm, Context context, List<FragmentTab> fragmentTabs) {
        super(fm);
        mFragmentTabs = fragmentTabs;
        mContext = context;
    }

    @Override
    public BaseUIFragment getItem(int position) {
        // getCount bounds the positions the pager asks for by the list size.
        if (UtilList.isNotEmpty(mFragmentTabs)) {
            return mFragmentTabs.get(position).getFragment();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (UtilList.isNotEmpty(mFragmentTabs)) {
            return mFragmentTabs.get(position).getTitle();
        } else {
            return null;
        }
    }


    @Override
    public int getCount() {
        return UtilList.getCount(mFragmentTabs);
    }


    public void refresh(List<FragmentTab> fragmentTabs) {
        // The new list's reference is kept as given, not copied.
        this.mFragmentTabs = fragmentTabs;
        notifyDataSetChanged();
    }
}
