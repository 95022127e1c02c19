/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of tab titles, both taken
 * from the constructor.
 */
package com.telrira.aiwirte.ui.create.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateItemFragAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public CreateItemFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so this list needs at least getCount
        // entries or this call throws.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 :fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
