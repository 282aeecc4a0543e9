package io.intrepid.sonde.screens.passagereading;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.s;

import java.util.List;

/**
 * Supplies one text fragment per page string.
 */
class PassageReadingPagerAdapter extends s {


    /**
     * The activity's own list is kept, not a copy, so entries added later show up here.
     */
    private List<String> passages;


    PassageReadingPagerAdapter(n fm, List<String> passages) {
        super(fm);
        this.passages = passages;
    }


    @Override
    public Fragment c(int position) {
        // A new fragment is built for each requested position.
        return PassageReadingTextFragment.newInstance(passages.get(position));
    }


    @Override
    public int a() {
        return passages.size();
    }
}
