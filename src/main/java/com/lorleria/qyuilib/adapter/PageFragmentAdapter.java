/*
 * Feeds a ViewPager from a list of fragments handed in through setData, which swaps the list and
 * tells the pager to refresh.
 */
package com.lorleria.qyuilib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments in a ViewPager; empty until setData.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> data;

    public PageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        // Reports 0 until setData supplies a list, so the pager asks for no pages before then.
        return data == null ? 0 : data.size();
    }
}
