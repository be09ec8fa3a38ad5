/*
 * Packs a list of files into one archive at a given destination path on a background thread,
 * behind a non-cancelable progress dialog. zipFiles passes the paths and this task to
 * FileArchiver, and progress text reaches the dialog through updateMessage. showResult hands the
 * listener the failed flag together with message.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.Helpers.FileArchiver;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.ResultCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

public class ZipTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    FileArchiver zipper = new FileArchiver();
    ArrayList<File> files = new ArrayList<>();
    ResultCallback listener;
    Context context;
    FileCopier fileOperator;
    UiUtils themeHelper = new UiUtils();
    /**
     * Starts as the zip error text. It becomes the already-exists text only when the single source
     * is the destination itself, and it is passed to the listener on success too.
     */
    String message;
    String destination = Environment.getExternalStorageDirectory().getPath();
    boolean failed = false;

    public ZipTask(Context c, ArrayList<File> f, ResultCallback callback, String dest) {
        context = c;
        listener = callback;
        files.clear();
        files = new ArrayList<>(f);
        destination = dest;
        fileOperator = new FileCopier(context);
        message = context.getString(R.string.zip_error);
    }

    protected Void zipFiles(Void... args) {
        ArrayList<String> items = new ArrayList<>();
        for (File f : files) items.add(f.getPath());
        // Only a one-item list is checked. Zipping /sdcard/a into /sdcard/a would target the
        // source itself, so the task fails before FileArchiver runs.
        if (files.size() == 1 && files.get(0).getPath().equals(destination)) {
            failed = true;
            message = context.getString(R.string.already_exists);
        }
        if (!failed) {
            try {
                zipper.zip(items.toArray(new String[items.size()]),
                        destination, this);
            } catch (Exception e) {
                // Any exception from zip fails the task, and message keeps the zip error text.
                failed = true;
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posts the text to the UI thread; the cast needs the context to be a HomeScreen.
     */
    public void updateMessage(String msg)
    {
        ((HomeScreen) context).runOnUiThread(new ZipMessageRunnable(this, msg));
    }

    protected void showResult(Void in) {
        try {
            listener.onResult(failed, message);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(in);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog theme follows the stored app theme. The width is set after show() so that the
        // window exists.
        progressDialog = new ProgressDialog(context, Customise.getDialogTheme(HomeScreen.preferences.getTheme()));
        progressDialog.setTitle(context.getString(R.string.zipping_files));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        try {
            progressDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        zipFiles(arg0);
        return null;
    }

    @Override
    protected void onPostExecute(Void in) {
        showResult(in);
    }

}
