package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.design.widget.ce;
import android.support.design.widget.cj;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Fragments.ApplicationsFragment;

/**
 * Keeps Applications.currentTab and the pager in step with tab callbacks, and rebuilds the options
 * menu.
 */
class ApplicationsTabListener implements ce {
    final Applications applications;

    ApplicationsTabListener(Applications applications) {
        this.applications = applications;
    }

    @Override
    public void a(cj tab) {
        applications.currentTab = tab.c();
        applications.viewPager.a(applications.currentTab, true);
        applications.invalidateOptionsMenu();
    }

    /**
     * Replaces the current fragment's items with a copy of its visibleItems. Every fragment must
     * be an ApplicationsFragment.
     */
    @Override
    public void b(cj tab) {
        ((ApplicationsFragment) applications.fragments.get(applications.currentTab)).items = new ArrayList<>(((ApplicationsFragment) applications.fragments.get(applications.currentTab)).visibleItems);
    }

    @Override
    public void c(cj tab) {

    }
}
