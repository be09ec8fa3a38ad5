/*
 * Opens the app at a given list position when its dialog button is pressed, taking the item's
 * subtitle as the package name.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;
import android.content.Intent;

import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;

class LaunchAppClickListener implements DialogInterface.OnClickListener {
    final ApplicationsFragment owner;
    final int position;

    LaunchAppClickListener(ApplicationsFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent launchIntent = owner.getActivity().getPackageManager()
                .getLaunchIntentForPackage(((DrawerItem) owner.items.get(position)).getSubtitle());
        // getLaunchIntentForPackage returns null for a package with no launcher activity, and then
        // nothing happens.
        if (launchIntent != null) {
            owner.startActivity(launchIntent);
        }
    }
}
