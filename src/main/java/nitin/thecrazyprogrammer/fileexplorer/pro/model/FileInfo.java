/*
 * Bean that pairs a File with an icon and a Uri; all three start null and are set separately.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class FileInfo {
    Drawable icon;
    File file;
    Uri uri;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }
}
