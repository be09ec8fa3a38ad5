/*
 * Copies, moves and reads files for the browser. copyRecursive walks a source tree and hands each
 * folder and file to copyFile. copyFile streams file contents in 1 MiB chunks, and when dest can't
 * be created directly it writes through the saved SD card document tree. Progress and cancellation
 * go through the shared FileListFragment.activeTask, which must be set before copying starts.
 * Written paths and removed sources collect in two lists until flushPending sends them to the
 * media scanner and clears them, and failed stays set across calls once any step goes wrong.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

public class FileCopier {
    UiUtils helper = new UiUtils();
    /**
     * Sources removed by a move, held until flushPending passes them to the media scanner.
     */
    private ArrayList deletedFiles = new ArrayList();
    /**
     * Destination files written in full, also held for flushPending; folders are never added.
     */
    private ArrayList copiedFiles = new ArrayList();
    /**
     * Must be a HomeScreen whenever copyFile falls back to the dialog or OpenTreeClickListener
     * starts the picker, because both cast it.
     */
    Context context;
    AppPreferences preferences;
    FileIcons storage;
    /** Set when a copy, write or delete fails, so the task reports an error rather than success. */
    public boolean failed = false;



    public FileCopier(Context c){
        context = c;
        preferences =  new AppPreferences(context);
        storage = new FileIcons(context);
    }


    /**
     * Reads the file line by line with the platform default charset and ends every line with '\n',
     * so "a\r\nb" comes back as "a\nb\n"; an empty file gives "".
     */
    public String readFile(File file){
        String text = "";
        try {
            File f = new File(file.getPath());
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            String line = "";
            while ((line = br.readLine()) != null) {
                text += line;
                text += '\n';
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            // null tells the caller the file could not be read.
            return null;
        }
        return text;
    }

    /**
     * Asks the user to pick the SD card's root so that later copies can write through its document
     * tree; Select goes to OpenTreeClickListener and Cancel goes to CancelClickListener.
     */
    public void showSdCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,Customise.getDialogTheme(HomeScreen.preferences.getTheme()));
        builder.setTitle(context.getString(R.string.select_sd_card_path));
        builder.setMessage(context.getString(R.string.select_sd_card_path_msg));
        builder.setView(R.layout.chose_sd_card);
        builder.setPositiveButton(context.getString(R.string.select), new OpenTreeClickListener(this));
        builder.setNegativeButton(context.getString(android.R.string.cancel),new CancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        // Colours are set after show(), because the buttons and the message view are looked up
        // from the shown dialog.
        int accentColor = helper.getAccentColor(context);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
        int textSecondaryColor = helper.getTextSecondaryColor(context);
        TextView t = (TextView) alert.findViewById(android.R.id.message);
        t.setTextColor(textSecondaryColor);
    }



    /**
     * Clearing after both scans stops a later call from rescanning the same paths.
     */
    public void flushPending(Context context) {
        scanFiles(context, deletedFiles);
        scanFiles(context, copiedFiles);
        deletedFiles.clear();
        copiedFiles.clear();
    }




    /**
     * Every element of at must be a File, because each one is cast; the scan finishes
     * asynchronously into MediaScanListener.
     */
    public void scanFiles(Context context, ArrayList at) {

        String[] files = new String[at.size()];
        ArrayList<String> p = new ArrayList<String>();
        for (Object f : at) {
            p.add(((File) f).getPath());
        }
        MediaScannerConnection.scanFile(context, p.toArray(files), null, new MediaScanListener(this));

    }

    @SuppressWarnings("resource")
    public void copyFile(File source, File dest, boolean removeSource)
            throws IOException

    {

        // Missing parent folders are made first so that createNewFile and FileOutputStream have a
        // place to write; in a nested copy this builds the folder chain.
        if (!dest.getParentFile().exists()) dest.getParentFile().mkdirs();
        android.support.v4.provider.DocumentFile documentTree = null;

        // Only files are pre-created here; a folder dest is made by mkdirs further down.
        if (!dest.exists()) {
            Log.e("Hurray", "P = " + dest.getPath());
            if (source.isFile())
                try {
                    dest.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    // With no tree saved, the dialog is posted through runOnUiThread and
                    // documentTree stays null, so the write below still targets dest directly.
                    if (preferences.getExtSdCardTreeUri() == null) {
                        ((HomeScreen)context).runOnUiThread(new ShowSdDialogTask(this));
                    } else {
                        try {
                            documentTree = android.support.v4.provider.DocumentFile.fromTreeUri(context, Uri.parse(preferences.getExtSdCardTreeUri() + ""));
                            // The tree is the card's root (storageItems entry 1, as HomeScreen checks
                            // it): the folders from there to dest are found or created in the tree.
                            for (String name : dest.getParent().substring(((FileItem) HomeFragment.storageItems.get(1)).getFile().getPath().length()).split("/")) {
                                // The leading slash yields an empty first name, which is skipped.
                                if (name.isEmpty()) continue;
                                android.support.v4.provider.DocumentFile folder = documentTree.findFile(name);
                                documentTree = folder != null ? folder : documentTree.createDirectory(name);
                            }
                            // documentTree now names the new file, and both the write and the
                            // cancel cleanup below use it.
                            documentTree = documentTree.createFile(storage.getMimeTypeForPath(source), dest.getName());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
        }
        WritableByteChannel outputChannel = null;
        FileChannel inputChannel = null;


        try {

            if (source.isFile()) {
                inputChannel = new FileInputStream(source).getChannel();
                // A file created in the card's tree is written through its document.
                outputChannel = documentTree == null ? new FileOutputStream(dest).getChannel() : Channels.newChannel(context.getContentResolver().openOutputStream(documentTree.getUri()));
                // copy in 1 MiB chunks, reporting progress and stopping early when cancelled
                int i = 0;
                // For a 2.5 MiB file, chunks start at 0, 1 and 2 MiB and the loop ends with i = 3;
                // a zero-byte file skips the loop and still counts as copied.
                while (inputChannel.size() > i * 1024L * 1024) {
                    inputChannel.transferTo(i * 1024L * 1024, 1024 * 1024, outputChannel);
                    FileListFragment.activeTask.updateProgress(source,dest);
                    i++;
                    // Cancel is checked after each chunk, so a cancel that lands after the last
                    // chunk leaves i*1 MiB covering the size and keeps the finished file.
                    if(FileListFragment.activeTask.isUserCancelled())
                        break;
                }
                // A file cut short by Cancel is removed, not kept and reported as copied.
                if (inputChannel.size() > i * 1024L * 1024) {
                    if (documentTree == null) dest.delete(); else documentTree.delete();
                    // Returning here skips the byte count, copiedFiles and source removal; finally
                    // still closes both channels.
                    return;
                }
                // Counted once per finished file, while updateProgress runs once per chunk.
                FileListFragment.activeTask.addCopiedBytes(source);

                copiedFiles.add(dest);
            } else {
                // A folder is created even when it is empty, and it counts toward progress like a
                // file.
                dest.mkdirs();
                FileListFragment.activeTask.addCopiedBytes(source);
                FileListFragment.activeTask.updateProgress(source,dest);
            }

            // For a moved folder, copyRecursive has already removed its contents, so delete() can
            // succeed; a folder that still holds anything makes delete() fail and sets failed.
            if (removeSource && !FileListFragment.activeTask.isUserCancelled()) {
                if (source.delete())
                    deletedFiles.add(source);
                else
                    failed = true;
            }
        } catch (Exception e) {
            // Copy errors are recorded in failed instead of thrown; only closing the channels can
            // throw out of this method.
            e.printStackTrace();
            failed = true;
        } finally {
            if (inputChannel != null)
                inputChannel.close();
            if (outputChannel != null)
                outputChannel.close();
        }
    }
    /**
     * Adds every file and folder under dir depth-first, each one before its own contents, and
     * never adds dir itself; a folder a holding b gives [dir/a, dir/a/b].
     */
    public void collectFiles(File dir, ArrayList a){
        // A folder that can't be listed gives null and adds nothing.
        File[] children = dir.isDirectory() ? dir.listFiles() : null;
        if (children != null) {
            for (File file : children) {
                a.add(file);
                if (file.isDirectory()) collectFiles(file, a);
            }
        }
    }
        /**
         * Copies the path into newDir under the same name. For example, /a/docs into /b makes
         * /b/docs, and its child /a/docs/x.txt goes to /b/docs/x.txt.
         */
        public void copyRecursive(String sourceFilePath, String newDir, boolean removeSource) {
        // Checked on every call, so a cancel stops the walk before the next entry.
        if(FileListFragment.activeTask.isUserCancelled())
            return;

        try {
            File sourceFile = new File(sourceFilePath);
            File dest = new File(newDir, sourceFile.getName());
            if (sourceFile.isDirectory()) {
                // A folder that list() can't read returns null, which throws here, is caught below
                // and sets failed.
                for (String fl : sourceFile.list()) {
                    File f = new File(sourceFile,fl);
                    copyRecursive(f.getPath(), dest.getPath(),removeSource);
                }

            }
            // Runs after the children, so a moved folder is already emptied before its own delete.
            copyFile(sourceFile, dest, removeSource);

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;

        }
    }


}
