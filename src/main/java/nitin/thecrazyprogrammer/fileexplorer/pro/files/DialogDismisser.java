/*
 * Click listener that just dismisses the dialog it is attached to, whatever button was pressed.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.DialogInterface;

class DialogDismisser implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
