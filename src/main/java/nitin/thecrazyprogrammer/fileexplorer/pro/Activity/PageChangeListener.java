package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.view.ViewPager;

/**
 * Of the three callbacks, only onPageSelected acts, keeping currentPosition equal to the pager's page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeScreen screen;

    PageChangeListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.screen.currentPosition = position;
    }
}
