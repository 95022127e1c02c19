package com.telrira.aiwirte.ui.material.act;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * fragments and titles are parallel lists; titles needs an entry for every fragment index.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    public List fragments;
    public List titles;

    @Override
    public final int getCount() {
        List fragments = this.fragments;
        // A null fragments list counts as zero pages, but getItem and getPageTitle still need
        // non-null lists.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return (CharSequence) titles.get(i);
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    public MyFragmentAdapter(FragmentManager fragmentmanager) {
        super(fragmentmanager);
    }
}
