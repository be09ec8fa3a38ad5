package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the roots of removable storage volumes, such as an SD card. Internal (primary) storage is
 * not included.
 */
public class ExternalStorageFinder {

    /**
     * Each app-specific folder from getExternalFilesDirs (only the primary one before API 19), e.g.
     * /storage/1234-5678/Android/data/&lt;package&gt;/files, is cut back to its volume root
     * /storage/1234-5678. Missing volumes, the primary storage and volumes that are not removable
     * are skipped.
     */
    public static List<File> getStorageDirectories(Context context) {
        List<File> roots = new ArrayList<>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir == null)
                continue;
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            if (index < 0)
                continue;
            File root = new File(path.substring(0, index));
            if (root.getAbsolutePath().equals(primary) || roots.contains(root))
                continue;
            // A volume that cannot be removed (such as a second emulated storage) is not a card.
            // The check exists from API 21.
            if (Build.VERSION.SDK_INT >= 21 && !Environment.isExternalStorageRemovable(root))
                continue;
            roots.add(root);
        }
        return roots;
    }
}
