/*
 * Loads the items of an ApplicationsFragment off the UI thread, then, back on the UI thread,
 * attaches the adapter, shows or hides the empty view, notifies the host activity and hides the
 * progress bar.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Applications;

class ListLoadTask extends AsyncTask<Void, Void, Void> {

    final ApplicationsFragment owner;

    ListLoadTask(ApplicationsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The adapter is also built here in the background, so onPostExecute is left with only
            // view calls.
            this.owner.loadItems();
            owner.adapter = new AppListAdapter(owner, owner.getActivity(), owner.items);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // If the fragment lost its activity or views while loading, for example after back was
        // pressed, the exception is logged and the remaining steps are skipped.
        try {


            owner.recyclerView.setAdapter(owner.adapter);
            owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.getActivity()));
            if (owner.items.size() < 1) {
                owner.emptyView.setVisibility(View.VISIBLE);
            } else {
                owner.emptyView.setVisibility(View.INVISIBLE);
            }

            ((Applications) owner.getActivity()).onAppsLoaded();
            // Set whether or not the fragment is visible; the menu is invalidated right away only
            // when it is.
            owner.menuPending = true;

            if (owner.getUserVisibleHint()) {

                owner.getActivity().invalidateOptionsMenu();
            }
            owner.progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            owner.themeColors.logError("Back pressed in between the processing");
            e.printStackTrace();
        }

        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        owner.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
