/*
 * Dialog button handler that just dismisses its dialog.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.DialogInterface;

class ImageViewerCancelListener implements DialogInterface.OnClickListener {
    final ImageViewer viewer;

    ImageViewerCancelListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
