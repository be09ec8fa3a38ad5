package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.AsyncTask;
import android.os.Environment;

import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.io.File;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.ExternalStorageFinder;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

/**
 * Totals free and total space of internal storage and every removable volume off the UI thread,
 * then fills the drawer header: used percent, "free of total", the storages counted, and the
 * chart's second series moved to the used percent.
 */
class StorageInfoTask extends AsyncTask<Void, Void, Void> {
    final HomeScreen screen;
    long freeSpace = 0;
    long totalSpace = 0;
    String storageNames;

    StorageInfoTask(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The volumes are found here rather than read from HomeFragment.storageItems, which is
        // still empty while HomeScreen's onCreate starts this task.
        File internal = Environment.getExternalStorageDirectory();
        totalSpace += internal.getTotalSpace();
        freeSpace += internal.getFreeSpace();
        storageNames = screen.getString(R.string.internal_storage);
        try {
            List<File> externalStoragePaths = ExternalStorageFinder.getStorageDirectories(screen);
            for (File externalStoragePath : externalStoragePaths) {
                totalSpace += externalStoragePath.getTotalSpace();
                freeSpace += externalStoragePath.getFreeSpace();
                storageNames += ", " + StorageUtils.getFileName(externalStoragePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Whole percent, truncated, as StorageDrawerToggle computes it. A total of 0 (no readable
        // storage) shows 0% instead of dividing by zero.
        int usedPercent = totalSpace > 0 ? (int) (((totalSpace - freeSpace) * 100) / totalSpace) : 0;
        screen.percentText.setText(usedPercent + "%");
        screen.usedText.setText(StorageUtils.formatSize(freeSpace) + " " + screen.getString(R.string.free_of) + " " + StorageUtils.formatSize(totalSpace));
        screen.storageText.setText(storageNames);
        // Series 1 is the chart colour series that updateStorageChart adds second.
        screen.decoView.addEvent(new DecoEvent.Builder(usedPercent).setIndex(1).build());
        super.onPostExecute(aVoid);
    }
}
