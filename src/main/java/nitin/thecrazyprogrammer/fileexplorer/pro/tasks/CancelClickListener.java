/*
 * Handles the Cancel button of the copy or move progress dialog. It raises the task's cancelled
 * flag, which CopyTask's copy loop reads after each source, and shows a short toast.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.content.DialogInterface;
import android.widget.Toast;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CopyTask copyTask;

    CancelClickListener(CopyTask task) {
        copyTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // User cancelled the dialog
        copyTask.cancelled = true;
        Toast.makeText(copyTask.context,
                copyTask.context.getString(R.string.canceled),
                Toast.LENGTH_SHORT).show();
    }
}
