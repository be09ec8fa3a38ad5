package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Licenses screen, started from About, when the view is clicked.
 */
class LicensesOpener implements View.OnClickListener {
    final About about;

    LicensesOpener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        about.startActivity(new Intent(about, Licenses.class));
    }
}
