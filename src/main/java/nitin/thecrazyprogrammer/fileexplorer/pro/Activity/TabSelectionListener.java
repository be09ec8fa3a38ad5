package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.design.widget.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final HomeScreen screen;

    TabSelectionListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onTabReselected(TabLayout.Tab cjVar) {
    }

    /**
     * currentTab is updated first, then the pager is moved to it and the options menu is rebuilt.
     */
    @Override
    public void onTabSelected(TabLayout.Tab cjVar) {
        this.screen.currentPosition = cjVar.getPosition();
        this.screen.viewPager.setCurrentItem(this.screen.currentPosition, true);
        this.screen.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab cjVar) {
        // Records the tab being left in previousTab.
        this.screen.initialPosition = cjVar.getPosition();
    }
}
