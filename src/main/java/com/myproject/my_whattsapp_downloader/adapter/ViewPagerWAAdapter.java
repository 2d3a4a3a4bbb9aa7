/*
 * Keeps two parallel lists, titles and fragments, which addTabs extends together, so index n in
 * one always matches index n in the other.
 */
package com.myproject.my_whattsapp_downloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the tabs in the order they are added; each tab's title is the name given to addTabs.
 */
public class ViewPagerWAAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPagerWAAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTabs(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the same fragment instance that was added, not a new one, each time this
        // position is asked for.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
