/*
 * Deletes a list of files on a background thread behind a non-cancelable progress dialog whose
 * message names the item being deleted. deleteFiles publishes progress before each item, and
 * updateProgress uses currentIndex to pick the name. Files that were deleted are passed to
 * FileCopier.scanFiles. The callback then receives whether any deletion failed.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.ToggleCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;

public class DeleteTask extends AsyncTask<Void, Void, Void> {
    ArrayList<File> files = new ArrayList<>();
    ToggleCallback callback;
    Context context;
    ProgressDialog progressDialog;
    FileCopier fileOperator;
    /**
     * Written by the background loop and read on the UI thread by updateProgress, which may by
     * then see a later index.
     */
    int currentIndex;
    boolean failed = false;

    public DeleteTask(Context c, ArrayList<File> f, ToggleCallback callback) {
        context = c;
        this.callback = callback;
        files.clear();
        files = new ArrayList<>(f);
        fileOperator = new FileCopier(context);
        currentIndex = 0;
    }

    protected Void deleteFiles(Void... args) {
        ArrayList<File> deleted = new ArrayList<>();
        boolean b;
        // The loop walks from the last item to the first. When a list puts a folder before its
        // contents, the contents go first, as File.delete fails on a non-empty folder.
        for (int i = files.size() - 1; i > -1; i--) {
            currentIndex = i;
            publishProgress();
            try {
                b = files.get(i).delete();
                // On API 19 and later a failed delete is retried through DocumentsContract with a
                // file Uri. b keeps the File.delete result, so that item still counts as failed
                // and is not scanned.
                if (!b && Build.VERSION.SDK_INT >= 19) {
                    DocumentsContract.deleteDocument(context.getContentResolver(), Uri.fromFile(files.get(i)));
                }
                if (b) deleted.add(files.get(i));
            } catch (Exception e) {
                b = false;
                e.printStackTrace();
            }
            // One failure marks the whole task failed, and the loop still goes on with the rest.
            if (!b) failed = true;
        }
        fileOperator.scanFiles(context, deleted);
        return null;
    }


    protected void updateProgress(Void... args) {
        try {
            progressDialog.setMessage(files.get(currentIndex).getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(args);
    }

    protected void showResult(Void in) {
        try {
            callback.onToggle(failed);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(in);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context, Customise.getDialogTheme(HomeScreen.preferences.getTheme()));
        progressDialog.setTitle(context.getString(R.string.deleting) + " " +
                context.getString(R.string.files).toLowerCase());
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        try {
            // The width is set after show() so that the window already exists. A failure here is
            // only logged.
            progressDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        deleteFiles(arg0);
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... arg0) {
        updateProgress(arg0);
    }

    @Override
    protected void onPostExecute(Void in) {
        showResult(in);
    }

}
