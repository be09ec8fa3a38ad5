/*
 * Saves a chosen theme index and closes the dialog, without restarting the screen.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Dialog;
import android.view.View;

class ColorSelectListener implements View.OnClickListener {
    final Customise customise;
    final int colorIndex;
    final Dialog dialog;

    ColorSelectListener(Customise customise, int colorIndex, Dialog dialog) {
        this.customise = customise;
        this.colorIndex = colorIndex;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {

        customise.preferences.setTheme(colorIndex);
        dialog.dismiss();


    }
}
