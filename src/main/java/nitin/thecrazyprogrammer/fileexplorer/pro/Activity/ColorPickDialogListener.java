/*
 * Saves a chosen folder colour index and closes the picker dialog, with no restart.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Dialog;
import android.view.View;

class ColorPickDialogListener implements View.OnClickListener {
    final Customise customise;
    /**
     * Index passed straight to setFolderColor.
     */
    final int colorIndex;
    final Dialog dialog;

    ColorPickDialogListener(Customise customise, int colorIndex, Dialog dialog) {
        this.customise = customise;
        this.colorIndex = colorIndex;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {

        customise.preferences.setFolderColor(colorIndex);
        dialog.dismiss();
    }
}
