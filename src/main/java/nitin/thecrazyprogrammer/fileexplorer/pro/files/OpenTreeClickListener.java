/*
 * Select-button handler for FileCopier's SD card dialog. It starts the system OPEN_DOCUMENT_TREE
 * picker from the owner's context, which must be a HomeScreen, and the chosen tree comes back to
 * that activity's onActivityResult under request code 42. If no activity can handle the intent,
 * the android_restricted_write_permission toast is shown instead.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class OpenTreeClickListener implements DialogInterface.OnClickListener {
    private final FileCopier owner;
    OpenTreeClickListener(FileCopier file){
        this.owner = file;
    };
    @Override
    public void onClick(DialogInterface dialog, int which){
        try {
            Intent i = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            ((HomeScreen) owner.context).startActivityForResult(i, 42);
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
            owner.helper.showToast(owner.context,owner.context.getString(R.string.android_restricted_write_permission));
        }
    }
}
