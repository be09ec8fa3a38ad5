/*
 * Dialog button handler that starts a ZipTask over the selected items, passing the fragment's
 * currentPath as its fourth argument, then closes the dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.ZipTask;

class StartTaskListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;
    final ArrayList selected;

    StartTaskListener(FileListFragment fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // currentPath is read when the button is pressed, not when the listener is built.
        new ZipTask(fragment.homeScreen, selected, fragment, fragment.currentPath).execute();
        dialogInterface.dismiss();
    }
}
