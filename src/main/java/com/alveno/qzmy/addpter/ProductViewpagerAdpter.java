/*
 * Pager adapter whose fragment list is supplied later through setList.
 */
package com.alveno.qzmy.addpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments.
 */
public class ProductViewpagerAdpter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public ProductViewpagerAdpter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list reference and notifies the pager. FragmentPagerAdapter reuses fragments it
     * has already created for a position, so new list entries at those positions may not show.
     */
    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages until setList is called.
        return list == null ? 0 : list.size();
    }
}
