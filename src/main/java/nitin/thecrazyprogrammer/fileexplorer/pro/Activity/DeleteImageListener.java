/*
 * Deletes one image file after the user confirms, reports the outcome in a toast and then reloads
 * the viewer's images.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.DialogInterface;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class DeleteImageListener implements DialogInterface.OnClickListener {
    final ImageViewer viewer;
    final File file;

    DeleteImageListener(ImageViewer viewer, File file) {
        this.viewer = viewer;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts false, so an exception from delete() is reported the same way as delete()
        // returning false.
        boolean returnValue = false;
        try {
            returnValue = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!returnValue) {
            viewer.themeHelper.showToast(viewer, viewer.getString(R.string.error_deleting));
        } else {
            viewer.themeHelper.showToast(viewer, viewer.getString(R.string.deleted));
        }
        // Called on success and failure alike, after the toast.
        viewer.refreshImages();
        dialog.dismiss();
    }
}
