package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.b.ax;

/**
 * Pages, count and titles come from Applications.fragments and tabTitles, so tabTitles needs an
 * entry for every fragment index.
 */
class ApplicationsPagerAdapter extends ax {
    final Applications applications;

    public ApplicationsPagerAdapter(Applications applications, android.support.v4.b.ak fm) {
        super(fm);
        this.applications = applications;
    }

    @Override
    public android.support.v4.b.y a(int position) {
        return (android.support.v4.b.y) applications.fragments.get(position);
    }

    @Override
    public int b() {
        return applications.fragments.size();
    }

    @Override
    public CharSequence b(int position) {
        return (CharSequence) applications.tabTitles.get(position);
    }

}
