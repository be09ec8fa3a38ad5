package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses its dialog.
 */
class DismissListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    DismissListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
