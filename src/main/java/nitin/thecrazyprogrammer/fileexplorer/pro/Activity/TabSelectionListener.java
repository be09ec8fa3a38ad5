package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.design.widget.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final HomeScreen screen;

    TabSelectionListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * currentPosition is updated first, then the pager is moved to it and the options menu is rebuilt.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.screen.currentPosition = tab.getPosition();
        this.screen.viewPager.setCurrentItem(this.screen.currentPosition, true);
        this.screen.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Records the tab being left in initialPosition.
        this.screen.initialPosition = tab.getPosition();
    }
}
