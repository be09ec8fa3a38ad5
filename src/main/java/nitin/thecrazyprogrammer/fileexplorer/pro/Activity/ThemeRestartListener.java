/*
 * Relaunches Customise through its own intent with reload set to true when the dialog button is
 * pressed, then closes the old screen and the dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ThemeRestartListener implements View.OnClickListener {
    final Customise customise;
    final Dialog dialog;

    ThemeRestartListener(Customise customise, Dialog dialog) {
        this.customise = customise;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        customise.reloadRequested = true;
        // The current intent is reused with its existing extras, plus reload and the no-animation
        // flag.
        Intent in = customise.getIntent();
        in.putExtra("reload", customise.reloadRequested);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        customise.startActivity(in);
        // finish() after startActivity, so the old instance goes away once the new one has been
        // requested.
        customise.finish();
        dialog.dismiss();
    }
}
