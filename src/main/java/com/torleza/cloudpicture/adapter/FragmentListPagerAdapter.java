/*
 * Supplies ViewPager pages from a list of fragments. T is unchecked, and getItem casts each
 * element to Fragment, so the list must hold only Fragment instances or a ClassCastException
 * follows.
 */
package com.torleza.cloudpicture.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter<T> extends FragmentPagerAdapter {

    private ArrayList<T> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the FragmentManager. Changing an entry later may therefore not change the page shown.
        return (Fragment) fragments.get(position);
    }

}
