package io.intrepid.sonde.screens.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s;

import java.util.List;

/**
 * titles and fragments are parallel lists. The count comes from titles, and c indexes fragments by
 * the same position, so fragments must be at least as long.
 */
class HomePagerAdapter extends s {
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
    public int a(){
        return titles.length;
    }

    @Override
    public CharSequence a(int position){
        return titles[position];
    }

    @Override
    public Fragment c(int position){
       return getFragment(position);
    }
}
