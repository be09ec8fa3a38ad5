/*
 * Cuts the browser's navigation state back to a tapped crumb, then reloads the file list.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import java.util.ArrayList;

class BreadcrumbTrimTask implements Runnable {
    final BreadcrumbAdapter adapter;
    final int position;

    BreadcrumbTrimTask(BreadcrumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Copies are taken first because both live lists are cleared before they are refilled.
        ArrayList paths = new ArrayList(adapter.browser.pathStack);
        ArrayList historyIndexes = new ArrayList(adapter.browser.historyList);
        adapter.browser.pathStack.clear();
        adapter.browser.historyList.clear();

        // Paths 0 to position stay, with one fewer history index: position 2 keeps three paths and
        // two indexes.
        for (int i = 0; i <= position; i++) {
            adapter.browser.pathStack.add(paths.get(i));
        }

        for (int i = 0; i < position; i++) {
            adapter.browser.historyList.add(historyIndexes.get(i));
        }

        paths.clear();

        adapter.browser.refreshFiles();
    }
}
