/*
 * When a dialog button is clicked, it creates an UnzipTask over the given files, passing the
 * fragment's homeScreen and the fragment itself. It calls execute on the task and then dismisses
 * the dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.UnzipTask;

class ExecuteTaskClickListener implements DialogInterface.OnClickListener{
    final FileListFragment browser;
    final ArrayList files;
    ExecuteTaskClickListener(FileListFragment browser, ArrayList files){
        this.browser = browser;
        this.files = files;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        UnzipTask unzipTask = new UnzipTask(browser.homeScreen, files, browser);
        unzipTask.execute();
        dialog.dismiss();
    }
}
