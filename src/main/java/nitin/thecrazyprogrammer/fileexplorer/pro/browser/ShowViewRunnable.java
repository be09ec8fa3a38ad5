/*
 * Runnable that makes the fragment's empty view visible, so the change can be posted and happen
 * later.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final FileListFragment fragment;

    ShowViewRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
