/*
 * Starts a new SearchTask on every change to the search text, but only while the selected tab
 * holds a FileListFragment.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.SearchView;

import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.SearchTask;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final HomeScreen screen;

    SearchQueryListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!(this.screen.tabFragments.get(this.screen.currentPosition) instanceof FileListFragment)) {
            // Returning false leaves other tabs to the SearchView's default handling.
            return false;
        }
        new SearchTask(newText, this.screen).execute(new Void[0]);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the search already ran as the text changed.
        return false;
    }
}
