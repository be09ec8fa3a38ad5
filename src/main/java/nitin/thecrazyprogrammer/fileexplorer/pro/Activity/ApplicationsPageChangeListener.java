/*
 * Keeps the Applications screen's tab state in step when the pager lands on a new page, by
 * clearing the selection on the page being left and then recording the new page as the current
 * tab.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.view.ViewPager;

import nitin.thecrazyprogrammer.fileexplorer.pro.browser.ApplicationsFragment;

class ApplicationsPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Owning screen, which holds the selection mode flag, the fragment list and the current tab
     * index.
     */
    final Applications applications;

    ApplicationsPageChangeListener(Applications applications) {
        this.applications = applications;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The order matters: currentTab still holds the old page here, so the clear and title update
     * act on the page being left, and only then is the index moved to the new position.
     */
    @Override
    public void onPageSelected(int position) {
        applications.selectionMode = false;
        ((ApplicationsFragment)applications.fragments.get(applications.currentTab)).clearSelection();
        applications.updateTabTitles();
        applications.currentTab = position;
    }
}
