/*
 * Pager adapter that serves a fixed list of fragments by position, with optional page titles from
 * a parallel list.
 */
package com.solbedor.c.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class XtVpFragAdapter extends FragmentStatePagerAdapter {

    List<? extends Fragment> fragments;

    List<CharSequence> fragmentTitles;

    public XtVpFragAdapter(FragmentManager fm, List<? extends Fragment> fragments,List<CharSequence> fragmentTitles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentTitles = fragmentTitles;
    }

    /**
     * When this constructor is used, fragmentTitles stays null, so getPageTitle falls back to the
     * superclass.
     */
    public XtVpFragAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentTitles = fragmentTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must have at least as many entries as the fragments list, because it is
        // indexed with the same position as getItem.
        if(fragmentTitles != null)
            return fragmentTitles.get(position);
        return super.getPageTitle(position);
    }
}
