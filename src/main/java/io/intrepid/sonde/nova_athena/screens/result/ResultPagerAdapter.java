/*
 * Supplies a FragmentStatePagerAdapter with pages registered through addFragment, paired with tab
 * titles in insertion order.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ResultPagerAdapter(androidx.fragment.app.FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        // Page count comes from fragments only; titles always has the same length.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Appends to both lists together, keeping fragments and titles index-aligned so
     * getPageTitle(i) names page getItem(i).
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }


    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }
}
