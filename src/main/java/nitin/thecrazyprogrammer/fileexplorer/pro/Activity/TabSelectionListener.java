package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.design.widget.ce;
import android.support.design.widget.cj;

class TabSelectionListener implements ce {
    final HomeScreen screen;

    TabSelectionListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void c(cj cjVar) {
    }

    /**
     * currentTab is updated first, then the pager is moved to it and the options menu is rebuilt.
     */
    @Override
    public void a(cj cjVar) {
        this.screen.currentTab = cjVar.c();
        this.screen.viewPager.a(this.screen.currentTab, true);
        this.screen.invalidateOptionsMenu();
    }

    @Override
    public void b(cj cjVar) {
        // Records the tab being left in previousTab.
        this.screen.previousTab = cjVar.c();
    }
}
