/*
 * Supplies ViewPager pages from a list the caller owns: getItem casts the element at a position to
 * Fragment, and getCount reads the list's current size.
 */
package com.torleza.cloudpicture.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 每个Fragment的FragmentAdapter
 *
 */

public class VpFragmentAdapter<T> extends FragmentPagerAdapter {
    private ArrayList<T> items;

    public VpFragmentAdapter(FragmentManager fm, ArrayList<T> items) {
        super(fm);
        // Only the reference is stored, so later changes to the caller's list change the page
        // count.
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }
}
