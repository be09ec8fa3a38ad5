/*
 * Links tab taps to the Applications pager: selecting a tab moves the pager and rebuilds the menu,
 * and leaving a tab resets that fragment's item list to its visible items.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.design.widget.TabLayout;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.browser.ApplicationsFragment;

class ApplicationsTabListener implements TabLayout.OnTabSelectedListener {
    final Applications applications;

    ApplicationsTabListener(Applications applications) {
        this.applications = applications;
    }

    /**
     * currentTab is updated before the pager moves, so anything reading it during the smooth
     * scroll already sees the new tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        applications.currentTab = tab.getPosition();
        applications.viewPager.setCurrentItem(applications.currentTab, true);
        applications.invalidateOptionsMenu();
    }

    /**
     * Reads currentTab, so it acts on the tab being left only while onTabSelected has not yet
     * overwritten that index; the fragment's items become a new copy of visibleItems.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((ApplicationsFragment) applications.fragments.get(applications.currentTab)).items = new ArrayList<>(((ApplicationsFragment) applications.fragments.get(applications.currentTab)).visibleItems);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
