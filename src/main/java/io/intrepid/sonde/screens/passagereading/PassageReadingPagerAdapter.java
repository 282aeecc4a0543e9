/*
 * Feeds the recording screen's ViewPager with one text fragment per page string. The page count is
 * exactly the list size, and each page position indexes the list directly.
 */
package io.intrepid.sonde.screens.passagereading;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

class PassageReadingPagerAdapter extends FragmentPagerAdapter {


    private List<String> passages;


    PassageReadingPagerAdapter(FragmentManager fm, List<String> passages) {
        super(fm);
        this.passages = passages;
    }


    @Override
    public Fragment getItem(int position) {
        return PassageReadingTextFragment.newInstance(passages.get(position));
    }


    @Override
    public int getCount() {
        return passages.size();
    }
}
