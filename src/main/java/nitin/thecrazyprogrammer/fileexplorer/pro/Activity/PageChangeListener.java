package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.view.ea;

/**
 * Of the three callbacks, only b(int) acts, keeping currentTab equal to the pager's page.
 */
class PageChangeListener implements ea {
    final HomeScreen screen;

    PageChangeListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(int i, float f, int i2) {
    }

    @Override
    public void b(int i) {
        this.screen.currentTab = i;
    }
}
