/*
 * Scan-completion listener that FileCopier.scanFiles passes to MediaScannerConnection; its
 * callback ignores the path and URI it receives.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final FileCopier owner;
    MediaScanListener(FileCopier fileCopier){
        owner = fileCopier;
    };
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
