/*
 * Dialog button handler that clears the fragment's app selection and closes the dialog, leaving
 * the apps as they were.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final ApplicationsFragment owner;

    DialogDismissClickListener(ApplicationsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearSelection();
        dialog.dismiss();
    }
}
