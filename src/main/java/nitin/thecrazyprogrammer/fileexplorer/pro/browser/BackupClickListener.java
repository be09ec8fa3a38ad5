/*
 * Copies the APK files of the selected apps into an AppBackups folder on the first storage
 * location when the backup dialog is confirmed. The selection is gathered and cleared and the
 * dialog is closed on the UI thread. An AsyncTask then does the copies in the background and shows
 * one toast for the whole batch.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

class BackupClickListener implements DialogInterface.OnClickListener {
    final ApplicationsFragment owner;

    BackupClickListener(ApplicationsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.themeColors.showToast(owner.getActivity(), owner
                .getString(R.string.please_wait));
        // Read before clearSelection below, while the selection is still set.
        final ArrayList selectedItems = owner.getSelectedItems();

        // The folder sits under the path of the first entry in HomeFragment.storageItems, and
        // mkdirs creates any missing parents.
        final File backupLocation = new File(((FileItem) HomeFragment.storageItems
                .get(0)).getFile().getPath() + "/AppBackups");
        if (!backupLocation.exists()) {
            backupLocation.mkdirs();
        }
        owner.clearSelection();
        dialog.dismiss();
        new AsyncTask<Void, Void, Boolean>() {
            // The copies run off the UI thread; the result toast shows once they are done.
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean error = false;
                for (DrawerItem item : (ArrayList<DrawerItem>) selectedItems) {
                    try {
                        // The item key is taken as the APK path and the label names the copy, so
                        // two apps with the same label write to one file.
                        File source = new File(item.getKey());
                        File destination = new File(backupLocation.getPath()
                                + "/" + item.getLabel() + ".apk");
                        if (!destination.exists())
                            destination.createNewFile();
                        FileChannel src = null, dst = null;
                        try {
                            src = new FileInputStream(source).getChannel();

                            dst = new FileOutputStream(destination).getChannel();
                            // Copy in 1 MB chunks
                            for (int i = 0; src.size() > i * (1024L * 1024); i++) {
                                // Each pass writes at offset i MB and reads from where the source
                                // channel stopped, so a 2.5 MB file takes passes 0, 1 and 2; the
                                // long constant keeps offsets past 2 GB from overflowing int.
                                dst.transferFrom(src, i * (1024L * 1024),
                                        1024 * 1024);
                            }
                        } catch (Exception e) {
                            // A failed item marks the batch as failed, but the loop still goes on
                            // to the other items.
                            error = true;
                            e.printStackTrace();
                        } finally {
                            if (src != null) src.close();
                            if (dst != null) dst.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        error = true;
                    }
                }
                // True means at least one item failed, which selects the error toast.
                return error;
            }

            @Override
            protected void onPostExecute(Boolean error) {
                if (error) {
                    owner.themeColors.showToast(owner.getActivity(), owner
                            .getString(R.string.error_backup));

                } else {
                    owner.themeColors.showToast(owner.getActivity(), owner
                            .getString(R.string.backup_complete)
                            + "( " + backupLocation.getPath() + " )");

                }
            }
        }.execute();
    }
}
