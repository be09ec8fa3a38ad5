/*
 * Loads a text file for TextViewer off the main thread. onPreExecute shows the progress bar,
 * doInBackground reads the file through FileCopier into the text field, and onPostExecute puts it
 * in the text view or shows an error toast, then hides the bar. AsyncTask makes the text set in
 * the background visible in onPostExecute.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.AsyncTask;
import android.view.View;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;

class TextLoadTask extends AsyncTask<Void, Void, Void> {
    final TextViewer viewer;
    FileCopier loader;
    /**
     * text contents
     */

    String text;

    TextLoadTask(TextViewer viewer) {
        this.viewer = viewer;
    }

    protected Void loadText(Void... params) {

        loader = new FileCopier(viewer);
        // Runs on the background thread; viewer.file must already be set before the task is
        // executed.
        text = loader.readFile(viewer.file);

        return null;
    }

    protected void showText(Void aVoid) {
        try {
            // A read or display failure shows a toast instead of crashing, and the progress bar is
            // hidden either way. readFile gives null when the file could not be read.
            if (text == null)
                throw new java.io.FileNotFoundException(viewer.file.getPath());
            viewer.textView.setText(text);
        } catch (Exception e) {
            // A failure while showing the toast is only logged, so the progress bar is still
            // hidden.
            try {
                viewer.themeHelper.showToast(viewer, viewer.getString(R.string.error_opening_file));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        viewer.progressBar.setVisibility(View.INVISIBLE);
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return loadText(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showText(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread during execute(), so viewer.progressBar must be assigned before
        // the task starts.
        viewer.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
