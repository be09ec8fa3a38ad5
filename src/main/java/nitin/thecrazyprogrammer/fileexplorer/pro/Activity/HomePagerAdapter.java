/*
 * Backs the home ViewPager with the HomeScreen's tabFragments and tabTitles lists, reading the
 * fields on every call.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;

class HomePagerAdapter extends FragmentStatePagerAdapter {
    final HomeScreen screen;

    public HomePagerAdapter(HomeScreen homeScreen, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.screen = homeScreen;
    }

    @Override
    public Fragment getItem(int position) {
        // The same position indexes both lists, so tabTitles must hold a title at each fragment's
        // index; after tabFragments changes, notifyDataSetChanged must be called.
        return (Fragment) this.screen.tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return this.screen.tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.screen.tabTitles.get(position);
    }
}
