/*
 * Pager adapter that serves fragments and tab titles from two parallel public lists, which the
 * caller fills after construction.
 */
package com.telrira.aiwirte.ui.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ExtraVideoAdapter extends FragmentPagerAdapter {
    public List fragments;
    public List titles;

    @Override
    public final int getCount() {
        // A null fragment list gives zero pages. Titles must have at least as many entries as
        // fragments, because getPageTitle indexes it with the same position unchecked.
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    public ExtraVideoAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
