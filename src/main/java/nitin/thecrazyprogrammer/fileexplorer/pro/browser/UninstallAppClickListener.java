/*
 * Asks the system to uninstall the app at a given list position, using the item's subtitle as the
 * package name.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;

class UninstallAppClickListener implements DialogInterface.OnClickListener {
    final ApplicationsFragment owner;
    final int position;

    UninstallAppClickListener(ApplicationsFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The data URI has the form package:<name>.
        uninstallIntent.setData(Uri.parse("package:"
                + ((DrawerItem) owner.items.get(position)).getSubtitle()));
        // EXTRA_RETURN_RESULT asks the uninstaller to report its outcome, which comes back with
        // the owner's uninstallRequestCode.
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        owner.startActivityForResult(uninstallIntent, owner.uninstallRequestCode);
    }
}
