/*
 * Runs the Applications filter only when a search is submitted, not on each keystroke.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.SearchView;

class ApplicationsSearchListener implements SearchView.OnQueryTextListener {
    final Applications applications;

    ApplicationsSearchListener(Applications applications) {
        this.applications = applications;
    }

    /**
     * Returning false leaves typing to the SearchView's default handling and filters nothing.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Returning true marks the submit as handled, so the SearchView does not fire its own search
     * action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        applications.filterItems(query);
        return true;
    }
}
