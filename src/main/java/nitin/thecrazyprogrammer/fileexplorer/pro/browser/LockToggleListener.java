/*
 * Dialog button handler that applies a lock or unlock to chosen files through
 * HomeScreen.appDatabase one entry at a time, showing an error toast for each failed entry and one
 * summary toast only when every entry succeeds. Afterwards it re-navigates to the directory on top
 * of the fragment's path stack and clears the selection, whatever the outcome.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.PasswordEntry;

/**
 * Locks or unlocks the first count entries of selectedFiles in the lock database, then reloads
 * the current directory and clears the selection.
 */
class LockToggleListener implements DialogInterface.OnClickListener {

    final boolean locked;
    /**
     * Must not exceed the size of selectedFiles; an index beyond it throws inside the try and is
     * reported as an error for that entry.
     */
    final int count;
    final ArrayList selectedFiles;
    final FileListFragment fragment;

    LockToggleListener(FileListFragment fragment, int count, boolean locked, ArrayList selectedFiles) {
        this.count = count;
        this.fragment = fragment;
        this.locked = locked;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.utils.showToast(fragment.homeScreen, fragment.getString(R.string.please_wait));
        boolean success, globalSuccess = true;
        // Walks from index count - 1 down to 0; for example, count 3 handles indices 2, 1
        // and 0.
        for (int j = count - 1; j > -1; j--) {
            success = false;
            try {
                if (locked) {
                    // A new entry is saved only when the stored record for this path has no
                    // password, so locking an already locked path adds nothing; if findByPath
                    // returns null, the exception is caught as a failure.
                    if (HomeScreen.appDatabase.findByPath(((File) selectedFiles.get(j)).getPath()).getPassword() == null) {
                        PasswordEntry entry = new PasswordEntry();

                        entry.setPath(((File) selectedFiles.get(j)).getPath());
                        // Each entry is saved with type "1" and the lock password currently in
                        // preferences.
                        entry.setType("1");
                        entry.setPassword(HomeScreen.preferences.getLockPassword());
                        HomeScreen.appDatabase.save(entry);
                    }
                } else {
                    HomeScreen.appDatabase.deleteByPath(((File) selectedFiles.get(j)).getPath());
                }
                success = true;
            } catch (Exception ex) {
                // Once any entry fails, globalSuccess stays false and the summary toast is
                // skipped; later entries are still tried.
                globalSuccess = false;
            }
            if (!success) {
                fragment.utils.showToast(fragment.homeScreen, fragment.getString(R.string.error));
            }
        }
        if (globalSuccess) {
            fragment.utils.showToast(fragment.homeScreen, locked ? fragment.getString(R.string.locked) : fragment.getString(R.string.unlocked));
        }
        fragment.navigateTo((File) fragment.pathStack.get(fragment.pathStack.size() - 1));
        fragment.resetSelection(false);

        dialogInterface.dismiss();
    }
}
