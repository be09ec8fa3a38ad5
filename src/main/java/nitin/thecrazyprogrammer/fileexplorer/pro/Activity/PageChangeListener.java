package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.view.ViewPager;

/**
 * Of the three callbacks, only b(int) acts, keeping currentTab equal to the pager's page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeScreen screen;

    PageChangeListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        this.screen.currentPosition = i;
    }
}
