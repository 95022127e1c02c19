/*
 * Serves pages to a pager from two parallel raw lists that the caller fills after construction:
 * fragments gives the page at each index and titles its label at the same index. The page count
 * comes from fragments alone, so titles must be at least as long.
 */
package com.telrira.aiwirte.ui.material.act;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    public List fragments;
    public List titles;

    @Override
    public final int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public MyFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
