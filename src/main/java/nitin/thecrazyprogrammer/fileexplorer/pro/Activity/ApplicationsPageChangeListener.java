package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.view.ea;

import nitin.thecrazyprogrammer.fileexplorer.pro.Fragments.ApplicationsFragment;

class ApplicationsPageChangeListener implements ea {
    final Applications applications;

    ApplicationsPageChangeListener(Applications applications) {
        this.applications = applications;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        // Order matters: the selection is cleared on the fragment at the old currentTab before
        // currentTab moves to the new position.
        applications.selectionMode = false;
        ((ApplicationsFragment)applications.fragments.get(applications.currentTab)).clearSelection();
        applications.updateTabTitles();
        applications.currentTab = position;
    }
}
