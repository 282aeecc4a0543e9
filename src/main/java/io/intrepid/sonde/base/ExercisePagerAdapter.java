package io.intrepid.sonde.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter with one page per {@link ExercisePresenter.Step}
 */

class ExercisePagerAdapter extends FragmentPagerAdapter {

    private FragmentFactory fragmentFactory;

    ExercisePagerAdapter(FragmentManager fm,
                         FragmentFactory fragmentFactory) {
        super(fm);
        this.fragmentFactory = fragmentFactory;
    }

    // Number of pages
    @Override
    public int getCount() {
        // One page per Step constant, so adding a Step adds a page that the factory must handle.
        return ExercisePresenter.Step.values().length;
    }

    // Fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to the number of steps minus 1.
        return fragmentFactory.createFragment(position);
    }

    interface FragmentFactory {

        Fragment createFragment(int position);
    }
}
