/*
 * Dialog button handler that starts a DeleteTask over the selected items, handing it the host
 * activity and the fragment, then closes the dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.DeleteTask;

class ConfirmTaskListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;
    final ArrayList selected;

    ConfirmTaskListener(FileListFragment fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // execute() takes no arguments; the task gets all its inputs through the constructor.
        new DeleteTask(fragment.homeScreen, selected, fragment).execute();
        dialogInterface.dismiss();
    }
}
