/*
 * addFragment appends to two parallel lists, and the pager reads them by position. getItem and
 * getPageTitle index the same slot, and getCount is the number of fragments.
 */
package com.bridedor.checkpoints.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the tabs of the edit profile screen; each tab is a fragment with its title.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays the same length as titleList because addFragment is the only place either list grows.
     * A position past the end throws IndexOutOfBoundsException.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
