/*
 * Counts the files and folders in the given list and sums their lengths on a background thread. It
 * publishes after each entry, so the views show a running total. Entries are not walked into, so
 * callers pass every entry to count. getTotalSize lets another task read the sum while it is still
 * growing.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

public class FolderSizeTask extends AsyncTask<Void, Void, Void> {
     /**
      * Optional; when null, only the size view is updated.
      */
     TextView countView = null;
     TextView sizeView = null;
     ArrayList<File> files = new ArrayList<>();
     double totalSize = 0D;
     long folderCount = 0L, fileCount = 0L;
     Context context;

    public FolderSizeTask(Context c, TextView fileCount, TextView fileSize, ArrayList<File> files) {
        countView = fileCount;
        sizeView = fileSize;
        this.files = files;
        context = c;
    }

    public double getTotalSize() {
        return totalSize;
    }

    protected Void computeSize(Void... args) {
        try {
            for (File f : files) {
                if (f.isFile()) fileCount++;
                else if (f.isDirectory()) folderCount++;
                // Every entry adds its length, folders as well as files.
                totalSize = totalSize + f.length();
                publishProgress();
            }

        } catch (Exception e) {
            // Any exception resets all three counters to zero.
            folderCount = 0;
            fileCount = 0;
            totalSize = 0;
        }
        return null;
    }


    protected void updateViews(Void... args) {
        try {
            // The text reads like "3 folders , 12 files", built from lowercased resource strings.
            if (countView != null)
                countView.setText(folderCount + " " + context.getString(R.string.folders).toLowerCase() +
                        " , " + fileCount + " " + context.getString(R.string.files).toLowerCase());
            sizeView.setText(StorageUtils.formatSize(totalSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(args);
    }


    @Override
    protected Void doInBackground(Void... arg0) {
        computeSize(arg0);
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... arg0) {
        updateViews(arg0);
    }
}
