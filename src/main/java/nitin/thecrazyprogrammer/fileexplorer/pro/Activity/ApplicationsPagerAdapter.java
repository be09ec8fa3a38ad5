/*
 * Feeds the Applications pager from the screen's own lists, so that page count, fragments and
 * titles all come from applications.fragments and applications.tabTitles at call time.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.app.FragmentStatePagerAdapter;

class ApplicationsPagerAdapter extends FragmentStatePagerAdapter {
    final Applications applications;

    public ApplicationsPagerAdapter(Applications applications, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.applications = applications;
    }

    /**
     * Hands back the already built fragment at this index instead of creating one, so the list
     * must hold an entry for every position up to getCount() - 1.
     */
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return (android.support.v4.app.Fragment) applications.fragments.get(position);
    }

    @Override
    public int getCount() {
        return applications.fragments.size();
    }

    /**
     * tabTitles is read in parallel with fragments and needs an entry at each position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) applications.tabTitles.get(position);
    }

}
