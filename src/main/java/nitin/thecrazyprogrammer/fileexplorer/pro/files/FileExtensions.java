/*
 * Returns a path's lowercased extension including its dot, or null, and shares one date-time
 * display format.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import java.text.SimpleDateFormat;

public class FileExtensions {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy  hh:mm a");

    public static String getExtension(String uri) {
        String ext = null;
        try {
            ext = uri.substring(uri.lastIndexOf(".")).toLowerCase();
        } catch (Exception e) {
        }
        return ext;
    }
}
