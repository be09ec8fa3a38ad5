/*
 * Loads the browser's starting folder and wires up its views. onPreExecute shows the progress bar,
 * and doInBackground resets the path stack to the browser's tempFile and navigates there off the
 * UI thread. onPostExecute then builds fresh list, grid and breadcrumb adapters over the browser's
 * files and path stack, attaches them, hides the progress bar and renames the tab. Errors in each
 * step are only logged.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class LoadDirectoryTask extends AsyncTask<Void, Void, Void> {
    final FileListFragment browser;

    LoadDirectoryTask(FileListFragment browser) {
        this.browser = browser;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The stack is reset to one entry, so the loaded folder becomes the root of the breadcrumb
        // trail.
        browser.pathStack.clear();
        browser.pathStack.add(browser.tempFile);
        try {
            browser.navigateTo((File) browser.pathStack
                    .get(browser.pathStack.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            browser.fileAdapter = new FileListAdapter(browser,
                    browser.homeScreen, browser.files);
            browser.selectionAdapter = new FileGridAdapter(browser,
                    browser.homeScreen, browser.files);
            browser.pathAdapter = new BreadcrumbAdapter(browser,
                    browser.homeScreen, browser.pathStack);
            browser.listView.setAdapter(browser.fileAdapter);
            browser.recyclerView.setAdapter(browser.selectionAdapter);
            browser.tabsView.setAdapter(browser.pathAdapter);
            // Fast scrolling follows the user preference each time a folder loads.
            browser.listView.setFastScrollEnabled(HomeScreen.preferences.getEnableFastScrolling());
            browser.switchLayout();
            browser.progressBar.setVisibility(View.GONE);
            // An empty result shows the empty view, and nothing here hides it again when files
            // exist.
            if (browser.files.size() < 1) {
                browser.emptyView.setVisibility(View.VISIBLE);
            }
            try {
                // Tab titles only change when more than one tab is open.
                if (browser.homeScreen.tabFragments.size() > 1) {
                    String name = browser.homeScreen.getString(R.string.home);
                    // Category 0 names the tab after the current folder, categories 1 to 4 and 6
                    // use their own titles, and any other value keeps the home title.
                    if (browser.category == 0) {
                        name = ((File) browser.pathStack
                                .get(browser.pathStack.size() - 1)).getName();
                    } else {
                        switch (browser.category) {
                            case 1:
                                name = browser
                                        .getString(R.string.images);
                                break;
                            case 2:
                                name = browser
                                        .getString(R.string.audios);
                                break;
                            case 3:
                                name = browser
                                        .getString(R.string.videos);
                                break;
                            case 4:
                                name = browser
                                        .getString(R.string.compressed);
                                break;
                            case 6:
                                name = browser
                                        .getString(R.string.documents);
                                break;
                            default:
                                break;
                        }
                    }

                    // The fragment's index in tabFragments picks both the visible tab and the
                    // stored title; if it is absent, indexOf gives -1, getTabAt gives null, and
                    // the inner catch logs the failure.
                    browser.homeScreen.tabLayout.getTabAt(
                            browser.homeScreen.tabFragments.indexOf(browser)).setText(name);
                    browser.homeScreen.tabTitles
                            .set(browser.homeScreen.tabFragments.indexOf(browser), name);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            // A failure here is logged as a back press during loading and leaves the adapters and
            // progress bar as far as they got.
            browser.utils
                    .logError("Back pressed in between the processing");
            e.printStackTrace();
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        browser.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
