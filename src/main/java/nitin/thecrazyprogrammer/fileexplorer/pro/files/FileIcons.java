/*
 * Maps files to icons and thumbnails for a file list, and answers type questions about them by
 * filename extension. Extensions are grouped in six public static arrays. The constructor merges
 * them into one list that getFileIcon checks first, while each is* helper compares against a
 * single group. loadThumbnail combines these: audio, image and video files go to Glide with the
 * static icon as placeholder and error image, APK files show a drawable taken from the FileInfo,
 * and anything else gets the static icon. Other helpers look up MIME types, album-art content URIs
 * from the MediaStore, and icons packed inside APK archives.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;

public class FileIcons {

    /**
     * Extension groups, written in lower case with a leading dot. getFileIcon lower-cases the
     * extension it extracts before matching, so letter case in file names does not matter there.
     * Being static, the groups are shared by every instance and by the is* helpers.
     */
    public static String[] audioExtensions = {".mp3", ".aac", ".ogg", ".m4a", ".amr", ".3gpp", ".wav", ".ac3"},
            videoExtensions = {".mp4", ".mkv", ".3gp", ".avi", ".flv"},
            imageExtensions = {".jpg", ".png", ".gif", ".jpeg", ".bmp",}, documentExtensions = {".pdf", ".rtf", ".doc", ".docx", ".ppt", ".pptx", ".txt", ".xml", ".htm", ".html", ".srt", ".xlsx", ".xls", ".xhtml", ".java", ".cpp", ".cs", ".css", ".php", ".c", ".js", ".db"}, apkExtensions = {".apk"}, archiveExtensions = {".rar", ".tz", ".zip", ".jar", ".gz"};
    /**
     * Union of all six groups, filled per instance by the constructor; getFileIcon uses it to set
     * aside unknown extensions before scanning the groups one by one.
     */
    List extensionList = new ArrayList<>();
    /**
     * Used for the content resolver query in getAlbumArtUri; loadThumbnail takes its own context
     * parameter instead.
     */
    Context context;

    public FileIcons(Context context) {
        extensionList.clear();
        extensionList.addAll(Arrays.asList(audioExtensions));
        extensionList.addAll(Arrays.asList(videoExtensions));
        extensionList.addAll(Arrays.asList(imageExtensions));
        extensionList.addAll(Arrays.asList(documentExtensions));
        extensionList.addAll(Arrays.asList(apkExtensions));
        extensionList.addAll(Arrays.asList(archiveExtensions));
        this.context = context;
    }

    /**
     * Picks a drawable resource id. Folders get the folder icon. Files are classified by the text
     * after the last dot of the whole path, lower-cased, and checked group by group in a fixed
     * order: audio, video, image, document, apk, archive; the first match is returned.
     */
    public int getFileIcon(File file) {
        int iconid = R.drawable.doc;
        if (file.isDirectory())
            iconid = R.drawable.folder;
        else {
            try {
                // lastIndexOf scans the full path, so a dot in a parent directory name counts too:
                // "/a.b/readme" yields ".b/readme", which is in no group and gives unknown_file.
                // With no dot at all, lastIndexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException, which is caught below. Example:
                // "/sdcard/Song.MP3" gives ".mp3", which the audio loop returns as ic_audio.
                String extension = file.getPath().substring(file.getPath().lastIndexOf('.')).toLowerCase();
                // Extensions outside every group end up as unknown_file; only listed ones reach
                // the loops.
                if (!extensionList.contains(extension)) {
                    iconid = R.drawable.unknown_file;
                } else {
                    for (String s : audioExtensions) {
                        if (s.equals(extension)) {
                            return R.drawable.ic_audio;
                        }
                    }

                    for (String s : videoExtensions) {
                        if (s.equals(extension)) {
                            return R.drawable.ic_video;
                        }
                    }

                    for (String s : imageExtensions) {
                        if (s.equals(extension)) {
                            return R.drawable.ic_images;
                        }
                    }

                    for (String s : documentExtensions) {
                        if (s.equals(extension)) {
                            // Some document types get their own drawable and several share one:
                            // .ppt and .pptx both map to pptx, .xls and .xlsx to xlsx, and .htm,
                            // .html and .xhtml to html.
                            switch (extension) {
                                case ".doc":
                                    return R.drawable.doc;
                                case ".docx":
                                    return R.drawable.doc;
                                case ".txt":
                                    return R.drawable.txt;
                                case ".xml":
                                    return R.drawable.xml;
                                case ".xlsx":
                                    return R.drawable.xlsx;
                                case ".java":
                                    return R.drawable.java;
                                case ".css":
                                    return R.drawable.css;
                                case ".c":
                                    return R.drawable.c;
                                case ".cpp":
                                    return R.drawable.cpp;
                                case ".cs":
                                    return R.drawable.cs;
                                case ".srt":
                                    return R.drawable.srt;
                                case ".js":
                                    return R.drawable.js;
                                case ".pdf":
                                    return R.drawable.pdf;
                                case ".rtf":
                                    return R.drawable.rtf;
                                case ".ppt":
                                    return R.drawable.pptx;
                                case ".pptx":
                                    return R.drawable.pptx;
                                case ".html":
                                    return R.drawable.html;
                                case ".php":
                                    return R.drawable.php;
                                case ".xls":
                                    return R.drawable.xlsx;
                                case ".db":
                                    return R.drawable.db;
                                case ".xhtml":
                                    return R.drawable.html;
                                case ".htm":
                                    return R.drawable.html;

                            }
                            // Generic document icon for a document extension that has no case of
                            // its own above.
                            return R.drawable.ic_documents;
                        }
                    }
                    for (String s : apkExtensions) {
                        if (s.equals(extension)) {
                            return R.drawable.ic_apk;
                        }
                    }
                    for (String s : archiveExtensions) {
                        if (s.equals(extension)) {
                            return R.drawable.ic_compressed;
                        }
                    }

                }

            } catch (IndexOutOfBoundsException e) {
                // Reached for a path with no dot, as traced above.
                iconid = R.drawable.unknown_file;
            }
        }

        // Holds folder, unknown_file, or the initial doc value when none of the group loops
        // returned.
        return iconid;
    }

    /**
     * Fills the given ImageView and returns the URI handed to Glide, or null when the icon was set
     * directly (APK and unrecognised types). Audio uses the URI stored in the FileInfo; images and
     * videos use a file URI built from the file itself.
     */
    public Uri loadThumbnail(FileInfo tempItem, Context context, ImageView thumbnail) {
        Uri file = null;
        // only audio, image and video thumbnails are loaded asynchronously
        boolean loadWithGlide = true;
        if (isAudio(tempItem.getFile())) {
            file = tempItem.getUri();

        } else if (isImage(tempItem.getFile()) || isVideo(tempItem.getFile())) {

            file = Uri.fromFile(tempItem.getFile());
        } else if (isApk(tempItem.getFile())) {
            // APK icons come as a ready drawable from the FileInfo instead of being loaded by
            // Glide.
            thumbnail.setImageDrawable(tempItem.getIcon());
            loadWithGlide = false;
        } else {
            thumbnail.setImageResource(getFileIcon(tempItem.getFile()));
            loadWithGlide = false;
        }

        // Glide loads asynchronously, resized to 100x100 and cropped to fill, caches the
        // transformed result on disk, and shows the getFileIcon icon while loading and if loading
        // fails.
        if (loadWithGlide)
            Glide.with(context).load(file)
                    .override(100, 100)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .placeholder(getFileIcon(tempItem.getFile()))
                    .error(getFileIcon(tempItem.getFile()))
                    .into(thumbnail);


        return file;
    }

    /**
     * Resolves a MIME type from the string returned by FileExtensions.getExtension, dropping its
     * first character and lower-casing the rest before the MimeTypeMap lookup. Any exception, for
     * example from substring when getExtension returns an empty string, is logged and leaves null;
     * null is also returned when MimeTypeMap knows no type.
     */
    public String getMimeType(File file) {
        String type = null;
        try {
            Uri uri = Uri.parse(file.getPath());
            String extension = FileExtensions.getExtension(uri.toString()).substring(1);

            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Lets MimeTypeMap.getFileExtensionFromUrl extract the extension, without its dot, from the
     * path itself, and looks it up as is, without the lower-casing done in getMimeType; the result
     * is null when no type is known.
     */
    public String getMimeTypeForPath(File file) {
        String type, extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return type;
        }
        return null;
    }

    /**
     * Finds the album-art content URI for a music file by matching its absolute path against the
     * MediaStore DATA column, restricted to rows flagged IS_MUSIC. Returns Uri.EMPTY rather than
     * null when the query yields no cursor or no rows.
     */
    public Uri getAlbumArtUri(File file) {
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] requiredFields = new String[]{MediaStore.Audio.AudioColumns.ALBUM_ID};
        String QUERY = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.DATA + " = ?";
        // The path is bound to the ? placeholder as a selection argument, so it is not pasted into
        // the SQL text.
        Cursor c = context.getContentResolver().query(
                uri,
                requiredFields,
                QUERY,
                new String[]{file.getAbsolutePath()},
                null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            Long albumid = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
            // Appends the album id of the first matching row to the album-art base URI; for
            // example, album id 42 gives that base followed by /42.
            Uri lookupUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumid);
            // The cursor is closed on both return paths.
            c.close();
            return lookupUri;
        }
        if (c != null) c.close();
        return Uri.EMPTY;
    }

    /**
     * Reads the icon embedded in an APK archive without installing it, using the PackageManager
     * held statically by HomeScreen.
     */
    public Drawable getApkIcon(File file) {
        Drawable drawable = null;
        try {
            PackageManager pm = HomeScreen.packageManager;
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            final ApplicationInfo appInfo = info.applicationInfo;
            if (Build.VERSION.SDK_INT >= 8) {
                // Pointing both source paths at the archive file lets loadIcon read the icon from
                // the archive's own resources, since the package is not installed.
                appInfo.sourceDir = file.getPath();
                appInfo.publicSourceDir = file.getPath();
            }

            drawable = appInfo.loadIcon(pm);
        } catch (Exception e) {
            // If the archive cannot be parsed, info is null and the resulting exception is caught
            // here, so the method returns null.
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * True for files whose extension is in the archive group or is .apk, except .rar, which is
     * removed from the list. Directories get an empty extension and therefore false.
     */
    public boolean isArchiveOrApk(File file) {
        List extensionList = new ArrayList();
        String extension = "";
        try {
            extension = file.isFile() ? FileExtensions.getExtension(file.getName()) : "";
            extensionList.addAll(Arrays.asList(archiveExtensions));
            extensionList.add(".apk");
            extensionList.remove(".rar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "a.zip" and "b.apk" match, while "c.rar" does not.
        return extensionList.contains(extension);
    }

    /**
     * Builds a fresh one-group list on every call and compares the extension from
     * FileExtensions.getExtension exactly, with no lower-casing here. Directories get "" and
     * return false.
     */
    public boolean isAudio(File file) {
        List extensionList = new ArrayList();
        String extension = "";
        try {
            extension = file.isFile() ? FileExtensions.getExtension(file.getName()) : "";
            extensionList.addAll(Arrays.asList(audioExtensions));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionList.contains(extension);
    }

    /**
     * Same pattern as isAudio, against the video group; loadThumbnail uses it to send videos to
     * Glide as file URIs.
     */
    public boolean isVideo(File file) {
        List extensionList = new ArrayList();
        String extension = "";
        try {
            extension = file.isFile() ? FileExtensions.getExtension(file.getName()) : "";
            extensionList.addAll(Arrays.asList(videoExtensions));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionList.contains(extension);
    }

    /**
     * Same pattern, against the image group; images also go to Glide in loadThumbnail.
     */
    public boolean isImage(File file) {
        List extensionList = new ArrayList();
        String extension = "";
        try {
            extension = file.isFile() ? FileExtensions.getExtension(file.getName()) : "";
            extensionList.addAll(Arrays.asList(imageExtensions));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionList.contains(extension);
    }

    /**
     * Same pattern, against the apk group; in loadThumbnail this check runs only after the audio,
     * image and video checks.
     */
    public boolean isApk(File file) {
        List extensionList = new ArrayList();
        String extension = "";
        try {
            extension = file.isFile() ? FileExtensions.getExtension(file.getName()) : "";
            extensionList.addAll(Arrays.asList(apkExtensions));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionList.contains(extension);
    }
}
