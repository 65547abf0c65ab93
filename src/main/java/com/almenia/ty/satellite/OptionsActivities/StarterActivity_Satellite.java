/*
 * Hosts three search fragments in a swipeable pager and links a tab strip to it. Each tab is
 * labelled with the title passed to addFragment, and selecting a tab switches the page.
 */
package com.almenia.ty.satellite.OptionsActivities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentOne;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentThree;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentTwo;
import com.almenia.ty.satellite.ViewPagerAdapter;

/**
 * Satellite choice: the Search, Popular and Country tabs.
 */
public class StarterActivity_Satellite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter_satellite);

        ViewPager viewPager = findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of these calls sets the tab order: position 0 is Search, 1 is Popular and 2 is
        // Country.
        adapter.addFragment(new SearchFragmentOne(), "Search");
        adapter.addFragment(new SearchFragmentTwo(), "Popular");
        adapter.addFragment(new SearchFragmentThree(), "Country");
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Runs after setAdapter, so the tabs are built from the already filled adapter and its
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
