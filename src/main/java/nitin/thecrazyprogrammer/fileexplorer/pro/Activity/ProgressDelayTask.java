/*
 * Shows the HomeScreen progress bar, waits 200 ms off the UI thread, then hides the bar again on
 * the UI thread.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.AsyncTask;
import android.view.View;

class ProgressDelayTask extends AsyncTask<Void, Void, Void> {
    final HomeScreen screen;

    ProgressDelayTask(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    protected Void pause(Void... contexts) {
        try {
            // If interrupted, the exception is only logged and the wait ends early, so the bar
            // hides sooner.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void hideProgress(Void result) {
        // Exceptions thrown while hiding the bar are logged and not rethrown.
        try {
            this.screen.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pause(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        hideProgress(result);
    }

    @Override
    protected void onPreExecute() {
        this.screen.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
