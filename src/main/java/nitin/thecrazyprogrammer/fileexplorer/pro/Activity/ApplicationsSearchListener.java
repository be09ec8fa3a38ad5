package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.gr;

class ApplicationsSearchListener implements gr {
    final Applications applications;

    ApplicationsSearchListener(Applications applications) {
        this.applications = applications;
    }

    @Override
    public boolean a(String newText) {
        return false;
    }

    /**
     * Filtering happens only when a query is submitted. The newText callback returns false and
     * does nothing.
     */
    @Override
    public boolean b(String query) {
        applications.filterItems(query);
        return true;
    }
}
