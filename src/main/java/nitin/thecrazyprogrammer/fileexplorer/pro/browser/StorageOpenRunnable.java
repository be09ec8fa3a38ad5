/*
 * Replaces the activity's current tab with a new FileListFragment rooted at the storage entry at
 * the home fragment's selectedIndex and set to the given category, then rebuilds the tabs.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

class StorageOpenRunnable implements Runnable {
    final HomeFragment home;
    final int index;

    StorageOpenRunnable(HomeFragment home, int index) {
        this.home = home;
        this.index = index;
    }

    public void run() {

        FileListFragment fileList = new FileListFragment();
        fileList.setTempFile(((FileItem) HomeFragment.storageItems.get(this.home.selectedIndex)).getFile());
        fileList.setCategory(this.index);
        this.home.activity.tabFragments.set(this.home.activity.currentPosition, fileList);
        this.home.activity.refreshTabs();
    }
}
