/*
 * Backs a tabbed ViewPager with two parallel lists, one of fragments and one of titles, both
 * filled by addFragment. The pager asks for the count and for each page's fragment and title by
 * position.
 */
package com.almenia.ty.satellite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of titled fragments for a ViewPager with tabs. */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, so every position has a fragment and a title. This method does not
     * call notifyDataSetChanged, so pages added after the pager is set are not announced.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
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
