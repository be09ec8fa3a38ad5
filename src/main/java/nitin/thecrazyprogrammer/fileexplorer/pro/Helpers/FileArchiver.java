/*
 * Builds and extracts zip archives with java.util.zip, streaming every file through an 8 KB
 * buffer. zip hands each given path to addEntry, which recurses through folders: a folder becomes
 * an empty entry ending in a slash followed by its children, and a file becomes an entry stamped
 * with its modification time. unzip reads entries in archive order, creating folders and writing
 * files under the destination and restoring stored times. The task's updateMessage receives each
 * entry name before that entry is written or extracted.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Helpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.UnzipTask;
import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.ZipTask;

/**
 * Writes and extracts zip archives. Each entry's name is passed to the task's updateMessage as it
 * is handled.
 */
public class FileArchiver {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Zips every path into zipPath. A folder is added with all its contents, named relative to the
     * folder's parent, e.g. /sdcard/Music/a.mp3 becomes Music/a.mp3.
     */
    public void zip(String[] paths, String zipPath, ZipTask task) throws IOException {
        // The target file is created or truncated before any entry is written. Closing in the
        // finally also writes the archive's central directory, even when an entry fails.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
        try {
            for (String path : paths) {
                File file = new File(path);
                // Each top-level path becomes a root entry named by its own name only. Two paths
                // with the same name would give the same entry name, which ZipOutputStream rejects
                // with a ZipException.
                addEntry(out, file, file.getName(), zipPath, task);
            }
        } finally {
            out.close();
        }
    }

    private void addEntry(ZipOutputStream out, File file, String name, String zipPath, ZipTask task) throws IOException {
        // The archive being written is never added to itself.
        if (file.getPath().equals(zipPath))
            return;
        task.updateMessage(name);
        if (file.isDirectory()) {
            // The trailing slash is what makes ZipEntry.isDirectory true, and unzip relies on that
            // check.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles returns null for an unreadable folder, which then stays an empty entry.
            File[] children = file.listFiles();
            if (children != null)
                for (File child : children)
                    addEntry(out, child, name + "/" + child.getName(), zipPath, task);
        } else {
            ZipEntry entry = new ZipEntry(name);
            // The stored time is what unzip later restores with setLastModified.
            entry.setTime(file.lastModified());
            out.putNextEntry(entry);
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    /**
     * Extracts zipPath into destDir, creating folders as needed.
     */
    public void unzip(String zipPath, String destDir, UnzipTask task) throws IOException {
        File dest = new File(destDir);
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve against destDir, e.g. Music/a.mp3 into /sdcard/out gives
                // /sdcard/out/Music/a.mp3.
                File file = new File(dest, entry.getName());
                task.updateMessage(entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // The parent folder is made first because an archive may hold a file without,
                    // or before, its folder entry.
                    file.getParentFile().mkdirs();
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        // copy stops at the end of the current entry, because ZipInputStream
                        // returns -1 there rather than at the end of the archive.
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                    // A time of -1 means the entry stores no time, so the file keeps its
                    // extraction time.
                    if (entry.getTime() != -1)
                        file.setLastModified(entry.getTime());
                }
                in.closeEntry();
            }
        } finally {
            in.close();
        }
    }

    /**
     * copy closes neither stream, so each caller closes its own.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
    }
}
