/*
 * Cancel-button handler for FileCopier's SD card dialog. It closes the dialog and shows the
 * path_selection_required toast, using the owner's helper and context.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.DialogInterface;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class CancelClickListener implements DialogInterface.OnClickListener {
    private final FileCopier owner;
    CancelClickListener(FileCopier file){
        this.owner = file;
    };

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
        owner.helper.showToast(owner.context,owner.context.getString(R.string.path_selection_required));
    }

}
