/*
 * Dialog button handler that clears the fragment's selection with resetSelection(false) and then
 * closes the dialog, changing nothing else.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

class RefreshDismissListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    RefreshDismissListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.resetSelection(false);
        dialogInterface.dismiss();
    }
}
