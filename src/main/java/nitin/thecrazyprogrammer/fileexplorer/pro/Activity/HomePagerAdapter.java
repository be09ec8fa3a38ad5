package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;

/**
 * Pages, count and titles all come from screen.fragments and screen.tabTitles by index. The count
 * follows fragments, so tabTitles needs at least as many entries.
 */
class HomePagerAdapter extends FragmentStatePagerAdapter {
    final HomeScreen screen;

    public HomePagerAdapter(HomeScreen homeScreen, FragmentManager akVar) {
        super(akVar);
        this.screen = homeScreen;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.screen.tabFragments.get(i);
    }

    @Override
    public int getCount() {
        return this.screen.tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return (CharSequence) this.screen.tabTitles.get(i);
    }
}
