package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.gr;

import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.SearchTask;

class SearchQueryListener implements gr {
    final HomeScreen screen;

    SearchQueryListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    /**
     * Runs a search only when the current tab holds a FileListFragment. Otherwise it returns false
     * and starts no task. Each submission starts a new SearchTask.
     */
    @Override
    public boolean a(String str) {
        if (!(this.screen.fragments.get(this.screen.currentTab) instanceof FileListFragment)) {
            return false;
        }
        new SearchTask(str, this.screen).execute(new Void[0]);
        return true;
    }

    @Override
    public boolean b(String str) {
        return false;
    }
}
