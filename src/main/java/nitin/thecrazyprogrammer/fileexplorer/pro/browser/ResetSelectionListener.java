/*
 * Dialog button listener that clears the FileListFragment's selection by calling
 * resetSelection(false), then dismisses the dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

class ResetSelectionListener implements DialogInterface.OnClickListener {
    final FileListFragment browser;
    ResetSelectionListener(FileListFragment browser){
        this.browser = browser;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        browser.resetSelection(false);
        dialog.dismiss();
    }
}
