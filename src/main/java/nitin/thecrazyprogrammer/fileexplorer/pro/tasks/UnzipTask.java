/*
 * Extracts each archive in a list on a background thread into a folder beside it named after the
 * archive, under a non-cancelable progress dialog. FileArchiver receives this task so it can call
 * updateMessage, which posts text to the dialog through the UI thread. A missing or failing
 * archive marks the task failed, but the remaining archives are still tried. The callback receives
 * that flag once all are done.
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
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.SelectCallback;

public class UnzipTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    Context context;
    FileArchiver archiver = new FileArchiver();
    SelectCallback callback;
    ArrayList<File> files = new ArrayList<>();
    /**
     * A default only; each archive replaces it with its own folder before extraction.
     */
    String destination = Environment.getExternalStorageDirectory().getPath();
    boolean failed = false;

    public UnzipTask(Context c, ArrayList<File> files, SelectCallback listener) {
        context = c;
        this.files.clear();
        this.files = new ArrayList<>(files);
        callback = listener;
    }

    protected Void unzipFiles(Void... args) {
        File f;
        boolean extracted;
        for (int i = 0; i < files.size(); i++) {
            f = files.get(i);
            if (!f.exists()) { failed = true; continue; }
            extracted = true;
            // Drops the last dot and what follows it. /sdcard/Download/photos.zip extracts into
            // /sdcard/Download/photos, and a.tar.gz into a folder named a.tar.
            try {
                // A name with no "." is taken whole.
                destination = f.getParent() + File.separator + f.getName()
                        .replaceFirst("\\.[^.]*$", "");

            } catch (Exception e) {
                // keeps the previous destination
                e.printStackTrace();
            }
            try {
                File dir = new File(destination);
                // Created when missing, together with any missing parent folders.
                if (!dir.exists())
                    dir.mkdirs();
                archiver.unzip(f.getPath(), destination, this);
            } catch (Exception e) {
                e.printStackTrace();
                extracted = false;
            }
            if (!extracted) failed = true;
        }
        return null;
    }

    /**
     * Posts the text to the UI thread; the cast needs the context to be a HomeScreen.
     */
    public void updateMessage(String msg)
    {
        ((HomeScreen) context).runOnUiThread(new UnzipMessageRunnable(this, msg));
    }

    protected void showResult(Void in) {
        try {
            // The callback gets true when any archive was missing or failed.
            callback.onSelect(failed);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(in);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread before extraction starts, with the theme taken from
        // HomeScreen.preferences.
        progressDialog = new ProgressDialog(context, Customise.getDialogTheme(HomeScreen.preferences.getTheme()));
        progressDialog.setTitle(context.getString(R.string.unzipping_files));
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
        unzipFiles(arg0);
        return null;
    }

    @Override
    protected void onPostExecute(Void in) {
        showResult(in);
    }

}
