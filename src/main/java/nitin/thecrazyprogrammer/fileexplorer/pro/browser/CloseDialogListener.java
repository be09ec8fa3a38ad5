/*
 * Dialog button listener that closes its dialog on click. It is constructed with the owning
 * FileListFragment.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final FileListFragment browser;
    CloseDialogListener(FileListFragment browser){
        this.browser = browser;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
