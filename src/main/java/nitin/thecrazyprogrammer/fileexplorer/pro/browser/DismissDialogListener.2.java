package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and changes nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    DismissDialogListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
