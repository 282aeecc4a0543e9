package io.intrepid.sonde.screens.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * titles and fragments are parallel lists. The count comes from titles, and getItem indexes fragments by
 * the same position, so fragments must be at least as long.
 */
class HomePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;

    HomePagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments){
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    private Fragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount(){
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles[position];
    }

    @Override
    public Fragment getItem(int position){
       return getFragment(position);
    }
}
