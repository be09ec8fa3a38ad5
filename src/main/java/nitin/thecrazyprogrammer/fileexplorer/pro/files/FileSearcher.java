/*
 * Gathers files and installed apps for the explorer's category views. The find methods walk every
 * root in HomeFragment.storageItems through FileCopier.collectFiles. They keep the regular files
 * whose lowercased extension appears in a FileIcons extension array, returning File objects or,
 * for APKs, DrawerItem entries. The folder methods either query MediaStore for image, audio or
 * video paths and group them by parent folder, or re-split the given state's own file list against
 * its current directory, and they return a new BrowserState. The app methods split installed
 * packages by the system flag, and each find call replaces the scanner field.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.BrowserState;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

public class FileSearcher {
    FileCopier scanner;

    private boolean isSystemApp(PackageInfo pInfo) {
        // The bitwise AND isolates the FLAG_SYSTEM bit, so other application flags do not affect
        // the result.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Returns a raw list of File objects, ordered by root as in storageItems and, within a root,
     * in the order collectFiles left them in doc; an empty storageItems yields an empty list.
     */
    public ArrayList findArchiveFiles(Context context) {
        ArrayList filesLists = new ArrayList();
        scanner = new FileCopier(context);
        for (int i = 0; i < HomeFragment.storageItems.size(); i++) {
            File root = ((FileItem) HomeFragment.storageItems.get(i)).getFile();
            ArrayList doc = new ArrayList();
            // doc starts empty for each root, so one root's files never carry over into the next
            // root's pass.
            scanner.collectFiles(root, doc);
            Iterator it = doc.iterator();
            while (it.hasNext()) {
                File fileInfo = (File) it.next();
                // Entries that are not regular files, such as directories, are passed over.
                if (fileInfo.isFile()) {
                    try {
                        String fName = fileInfo.getPath();
                        // The extension keeps its leading dot and is lowercased, e.g.
                        // "/sdcard/A.ZIP" gives ".zip"; a name with no dot gives null, and
                        // String.equals(null) is false, so such a file matches no entry.
                        String ext = FileExtensions.getExtension(fName);
                        int j = 0;
                        // Linear scan that breaks at the first match, so a file is added at most
                        // once even if the array lists its extension twice.
                        while (j < FileIcons.archiveExtensions.length) {
                            if (FileIcons.archiveExtensions[j].equals(ext)) {
                                // A matching file is kept only if it still exists when it is
                                // checked here.
                                if (fileInfo.exists()) {
                                    filesLists.add(fileInfo);
                                }
                                break;
                            } else {
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filesLists;
    }

    /**
     * When state is enabled, lists every image MediaStore reports that still exists on disk, and
     * puts each distinct parent folder once in selected; otherwise both lists are derived from
     * state's files. The input state is only read, and a fresh BrowserState is returned.
     */
    public BrowserState getImageFolder(Context context, BrowserState state) {
        BrowserState result = new BrowserState();
        ArrayList<File> dirList = new ArrayList();
        ArrayList<File> fileList = new ArrayList();
        if (state.isEnabled()) {
            // The projection is _data followed by bucket_display_name, so column 0 below is the
            // same _data path that is read by name for the file.
            Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null);
            // A null cursor or an empty result leaves both lists empty.
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    File file = new File(cur.getString(cur.getColumnIndexOrThrow("_data")));
                    if (file.exists()) {
                        // The folder is the path up to its last separator, e.g.
                        // "/storage/emulated/0/DCIM/Camera/a.jpg" gives
                        // "/storage/emulated/0/DCIM/Camera".
                        File folder = new File(cur.getString(0).substring(0, cur.getString(0).lastIndexOf(File.separator)));
                        // File.equals compares paths, so this linear search over the folders found
                        // so far stores each folder only once.
                        if (!dirList.contains(folder)) {
                            dirList.add(folder);
                        }
                        fileList.add(file);
                    }
                } while (cur.moveToNext());
            }
            // The cursor is closed whether or not it returned rows.
            if (cur != null) {
                cur.close();
            }
        } else {
            // Each file whose parent path equals the current directory's path also goes into
            // selected, and every file goes into files; e.g. with current dir "/a", "/a/b" lands
            // in both lists while "/a/c/d" lands only in files.
            Iterator it = state.getFiles().iterator();
            while (it.hasNext()) {
                File file2 = (File) it.next();
                if (file2.getParent().equals(state.getCurrentDir().getPath())) {
                    dirList.add(file2);
                }
                fileList.add(file2);
            }
        }
        result.setSelected(dirList);
        result.setFiles(fileList);
        return result;
    }

    public ArrayList findDocumentFiles(Context context) {
        ArrayList filesLists = new ArrayList();
        scanner = new FileCopier(context);
        for (int i = 0; i < HomeFragment.storageItems.size(); i++) {
            File root = ((FileItem) HomeFragment.storageItems.get(i)).getFile();
            ArrayList doc = new ArrayList();
            scanner.collectFiles(root, doc);
            Iterator it = doc.iterator();
            while (it.hasNext()) {
                File fileInfo = (File) it.next();
                if (fileInfo.isFile()) {
                    try {
                        String fName = fileInfo.getPath();
                        String ext = FileExtensions.getExtension(fName);
                        int j = 0;
                        while (j < FileIcons.documentExtensions.length) {
                            if (FileIcons.documentExtensions[j].equals(ext)) {
                                if (fileInfo.exists()) {
                                    filesLists.add(fileInfo);
                                }
                                break;
                            } else {
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filesLists;
    }

    /**
     * Same flow as getImageFolder for the audio table, except each MediaStore path must also carry
     * an extension listed in FileIcons.audioExtensions.
     */
    public BrowserState getAudioFolder(Context context, BrowserState state) {
        BrowserState result = new BrowserState();
        ArrayList<File> dirList = new ArrayList();
        ArrayList<File> fileList = new ArrayList();
        if (state.isEnabled()) {
            Cursor cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    // The try is per row: a failing row is printed and skipped, and the loop moves
                    // on to the next row.
                    try {
                        String ext = FileExtensions.getExtension(cur.getString(0));
                        int j = 0;
                        while (j < FileIcons.audioExtensions.length) {
                            if (FileIcons.audioExtensions[j].equals(ext)) {
                                File file = new File(cur.getString(0));
                                if (file.exists()) {
                                    File folder = new File(cur.getString(0).substring(0, cur.getString(0).lastIndexOf(File.separator)));
                                    if (!dirList.contains(folder)) {
                                        dirList.add(folder);
                                    }
                                    fileList.add(file);
                                }
                                break;
                            } else {
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } else {
            Iterator it = state.getFiles().iterator();
            while (it.hasNext()) {
                File file2 = (File) it.next();
                if (file2.getParent().equals(state.getCurrentDir().getPath())) {
                    dirList.add(file2);
                }
                fileList.add(file2);
            }
        }
        result.setSelected(dirList);
        result.setFiles(fileList);
        return result;
    }

    /**
     * Each matching APK becomes a DrawerItem keyed by its path and labeled with its file name. Its
     * icon comes from FileIcons.getApkIcon, and its subtitle is the archive's package name.
     */
    public ArrayList findApkFiles(Context context) {
        ArrayList filesLists = new ArrayList();
        scanner = new FileCopier(context);
        FileIcons fileIcons = new FileIcons(context);
        for (int i = 0; i < HomeFragment.storageItems.size(); i++) {
            File root = ((FileItem) HomeFragment.storageItems.get(i)).getFile();
            ArrayList doc = new ArrayList();
            scanner.collectFiles(root, doc);
            Iterator it = doc.iterator();
            while (it.hasNext()) {
                File fileInfo = (File) it.next();
                if (fileInfo.isFile()) {
                    try {
                        String fName = fileInfo.getPath();
                        String ext = FileExtensions.getExtension(fName);
                        int j = 0;
                        while (j < FileIcons.apkExtensions.length) {
                            if (FileIcons.apkExtensions[j].equals(ext)) {
                                if (fileInfo.exists()) {
                                    DrawerItem drawerItem = new DrawerItem(context);
                                    // The archive is parsed with the package manager held on
                                    // HomeScreen; if this returns null, reading packageName
                                    // throws, the catch below prints it, and that APK is left out.
                                    PackageInfo packageInfo = HomeScreen.packageManager.getPackageArchiveInfo(fileInfo.getPath(), PackageManager.GET_ACTIVITIES);
                                    drawerItem.setKey(fileInfo.getPath());
                                    drawerItem.setIcon(fileIcons.getApkIcon(fileInfo));
                                    drawerItem.setSubtitle(packageInfo.packageName);
                                    drawerItem.setLabel(fileInfo.getName());
                                    filesLists.add(drawerItem);
                                }
                                break;
                            } else {
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filesLists;
    }

    /**
     * Same flow as getAudioFolder, using the video MediaStore table and FileIcons.videoExtensions.
     */
    public BrowserState getVideoFolder(Context context, BrowserState state) {
        BrowserState result = new BrowserState();
        ArrayList<File> dirList = new ArrayList();
        ArrayList<File> fileList = new ArrayList();
        if (state.isEnabled()) {
            Cursor cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    try {
                        String ext = FileExtensions.getExtension(cur.getString(0));
                        int j = 0;
                        while (j < FileIcons.videoExtensions.length) {
                            if (FileIcons.videoExtensions[j].equals(ext)) {
                                File file = new File(cur.getString(0));
                                if (file.exists()) {
                                    File folder = new File(cur.getString(0).substring(0, cur.getString(0).lastIndexOf(File.separator)));
                                    if (!dirList.contains(folder)) {
                                        dirList.add(folder);
                                    }
                                    fileList.add(file);
                                }
                                break;
                            } else {
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } else {
            Iterator it = state.getFiles().iterator();
            while (it.hasNext()) {
                File file2 = (File) it.next();
                if (file2.getParent().equals(state.getCurrentDir().getPath())) {
                    dirList.add(file2);
                }
                fileList.add(file2);
            }
        }
        result.setSelected(dirList);
        result.setFiles(fileList);
        return result;
    }

    /**
     * Lists installed packages that do not have FLAG_SYSTEM set. Packages whose versionName is
     * null are dropped here and also in getSystemApps, so they appear in neither list.
     */
    public ArrayList getUserApps(Context context) {
        ArrayList<DrawerItem> appList = new ArrayList();
        // Flags 0 requests basic package info, which includes the applicationInfo fields read
        // below.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo p = packageInfo.get(i);
            if (!(isSystemApp(p) || p.versionName == null)) {
                DrawerItem app = new DrawerItem(context);
                app.setLabel(p.applicationInfo.loadLabel(context.getPackageManager()).toString());
                // The tag holds the backup agent class name, which may be null, and the key holds
                // the public APK path.
                app.setTag(p.applicationInfo.backupAgentName);
                app.setKey(p.applicationInfo.publicSourceDir);
                app.setIcon(p.applicationInfo.loadIcon(context.getPackageManager()));
                app.setSubtitle(p.packageName);
                appList.add(app);
            }
        }
        return appList;
    }

    /**
     * Mirror of getUserApps that keeps only packages with FLAG_SYSTEM set and a non-null
     * versionName; the DrawerItem fields are filled in the same way.
     */
    public ArrayList getSystemApps(Context context) {
        ArrayList<DrawerItem> appList = new ArrayList();
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo p = packageInfo.get(i);
            if (isSystemApp(p) && p.versionName != null) {
                DrawerItem app = new DrawerItem(context);
                app.setLabel(p.applicationInfo.loadLabel(context.getPackageManager()).toString());
                app.setTag(p.applicationInfo.backupAgentName);
                app.setKey(p.applicationInfo.publicSourceDir);
                app.setIcon(p.applicationInfo.loadIcon(context.getPackageManager()));
                app.setSubtitle(p.packageName);
                appList.add(app);
            }
        }
        return appList;
    }
}
