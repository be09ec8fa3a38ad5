/*
 * Makes the entry at a list position the new current directory of a FileListFragment: pushes it on
 * the path stack, reloads the listing and both adapters, scrolls the path bar and lists, and
 * renames the current tab. It works on the fragment's fields directly, and each step reads
 * pathStack as the step before left it.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.animation.AnimationUtils;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;

class EnterDirectoryRunnable implements Runnable {

    final FileListFragment fragment;
    final int position;

    EnterDirectoryRunnable(FileListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // position must be a valid index into fragment.files as it is now; that entry's file
        // becomes the new top of pathStack.
        fragment.pathStack.add(((FileInfo) fragment.files.get(this.position)).getFile());

        fragment.historyList.add(this.position);
        fragment.navigateTo((File) fragment.pathStack.get(fragment.pathStack.size() - 1));
        // Runs after navigateTo, so both adapters read fragment.files as that call left it.
        fragment.fileAdapter.updateItems(fragment.files);
        fragment.selectionAdapter.setItems(fragment.files);
        fragment.pathAdapter.setPaths(fragment.pathStack);
        if (HomeScreen.preferences.getShowAnimations()) {
            // Scrolls the path bar to its last entry, the directory just entered.
            fragment.tabsView.smoothScrollToPosition(fragment.pathStack.size() - 1);
        } else {
            fragment.tabsView.scrollToPosition(fragment.pathStack.size() - 1);
        }
        if (HomeScreen.preferences.getShowAnimations()) {
            if (HomeScreen.preferences.getViewType() == 1) {
                fragment.recyclerView.startAnimation(AnimationUtils.loadAnimation(fragment.homeScreen, R.anim.left_to_right));
            } else {
                fragment.listView.startAnimation(AnimationUtils.loadAnimation(fragment.homeScreen, R.anim.bottom_to_top));
            }
        }
        fragment.listView.setSelection(0);
        fragment.recyclerView.scrollToPosition(0);
        // The tab text changes only when more than one tab is open; any exception here, such as
        // from a missing tab, is printed and the earlier steps stand.
        try {
            if (fragment.homeScreen.tabFragments.size() > 1) {

                fragment.homeScreen.tabLayout.getTabAt(fragment.homeScreen.currentPosition).setText(((File) fragment.pathStack.get(fragment.pathStack.size() - 1)).getName());
                fragment.homeScreen.tabTitles.set(fragment.homeScreen.currentPosition, ((File) fragment.pathStack.get(fragment.pathStack.size() - 1)).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
