/*
 * Turns a volume's free and total space into a used percentage, or into a "free, free_of, total"
 * text whose sizes come from formatSize's 1024-based units.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class StorageUtils {
    public static int getUsedPercent(File file) {
        long freeSpace = file.getFreeSpace();
        long totalSpace = file.getTotalSpace();
        double x = 0.0d;
        try {
            // The math is integer before the cast: total 1000 and free 250 give (750*100)/1000 =
            // 75, and fractions truncate. A total of 0 throws ArithmeticException in the long
            // division, and the catch leaves x at 0.
            x = (double) (((totalSpace - freeSpace) * 100) / totalSpace);
        } catch (ArithmeticException e) {
        }
        return (int) x;
    }

    public static String formatSize(double bytes) {
        double kb;
        // Divides by 1024 at most three times and stops at GB, e.g. 1536 gives "1.50 KB", 3 gives
        // "3.00 B", and 2048 GB stays "2048.00 GB".
        DecimalFormat format = new DecimalFormat("#.00");
        String val = null;
        if (bytes >= 1024.0d) {
            val = " KB";
            kb = bytes / 1024.0d;
            if (kb >= 1024.0d) {
                val = " MB";
                kb /= 1024.0d;
                if (kb >= 1024.0d) {
                    val = " GB";
                    kb /= 1024.0d;
                }
            }
        } else {
            kb = bytes;
            val = " B";
        }
        StringBuilder text = new StringBuilder(format.format(kb));
        if (val != null) {
            text.append(val);
        }
        return text.toString();
    }

    public static String getInternalStorageInfo(Context context) {
        // Both sizes come from the partition that holds the app's files directory.
        long freeSpace = new File(context.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        long totalSpace = new File(context.getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        // Produces the free size, a space, the free_of string, a space and the total size.
        return new StringBuilder(String.valueOf(formatSize((double) freeSpace))).append(" ").append(context.getString(R.string.free_of)).append(" ").append(formatSize((double) totalSpace)).toString();
    }

    public static String getStorageInfo(Context context, File file) {
        long freeSpace = file.getFreeSpace();
        long totalSpace = file.getTotalSpace();
        return new StringBuilder(String.valueOf(formatSize((double) freeSpace))).append(" ").append(context.getString(R.string.free_of)).append(" ").append(formatSize((double) totalSpace)).toString();
    }

    public static int getInternalUsedPercent(Context context) {
        long freeSpace = new File(context.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        long totalSpace = new File(context.getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        // Uses the same integer formula as getUsedPercent, applied to the app's files directory.
        return (int) ((double) (((totalSpace - freeSpace) * 100) / totalSpace));
    }

    public static String getFileName(File file) {
        return file.getName();
    }
}
