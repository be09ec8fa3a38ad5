/*
 * Runs a file search in the current HomeScreen tab on a background thread, showing that tab's
 * progress bar while it runs. Only a FileListFragment tab is searched; for any other tab every
 * step does nothing. Each step looks the tab up again by currentPosition, so the context must be a
 * HomeScreen, and the current tab should stay the same while the task runs.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;

public class SearchTask extends AsyncTask<Void, Void, Void> {
    String query = "";
    Context context;
    boolean isSearchFragment = false;
    /**
     * Match count from searchFiles; it stays 0 until a search returns.
     */
    long resultCount = 0;


    public SearchTask(String string, Context c) {
        query = string;
        context = c;
        // Decided once here, on the calling thread, and used by every later step.
        if (((HomeScreen) context).tabFragments.get(((HomeScreen) context).currentPosition)
                instanceof FileListFragment)
            isSearchFragment = true;
    }

    /**
     * searchFiles runs off the UI thread and returns the match count. If it throws, resultCount
     * stays 0.
     */
    protected Void search(Void... is) {
        if (isSearchFragment) {
            try {
                resultCount = ((FileListFragment) ((HomeScreen) context).tabFragments.get(
                        ((HomeScreen) context).currentPosition)).searchFiles(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    protected void showResult(Void in) {
        try {
            if (isSearchFragment) {
                try {
                    // The rows left by the search are shown, and a toast when nothing matched.
                    // The progress bar is hidden in both cases.
                    ((FileListFragment) ((HomeScreen) context).tabFragments.get(
                            ((HomeScreen) context).currentPosition)).showSearchResults();
                    // Zero covers both a search with no match and a search that threw.
                    if (resultCount == 0)
                        Toast.makeText(context, context.getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
                    ((FileListFragment) ((HomeScreen) context).tabFragments.get(
                            ((HomeScreen) context).currentPosition)).progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(in);
    }


    @Override
    protected void onPreExecute() {
        // Shown here on the UI thread and hidden again in showResult.
        if (isSearchFragment) {
            try {
                ((FileListFragment) ((HomeScreen) context).tabFragments.get(
                        ((HomeScreen) context).currentPosition)).progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        search(arg0);
        return null;
    }

    @Override
    protected void onPostExecute(Void in) {
        showResult(in);
    }
}
