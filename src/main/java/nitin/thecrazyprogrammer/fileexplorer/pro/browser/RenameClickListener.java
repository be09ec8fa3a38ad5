/*
 * Handles the rename dialog's confirm button. It renames the first count entries of files with the
 * typed name, placing them in the directory on top of the fragment's pathStack. It then passes the
 * old and new paths to fileHelper.scanFiles and reports success or failure in a toast. Finally it
 * reloads that directory and clears the selection.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class RenameClickListener implements DialogInterface.OnClickListener {

    final FileListFragment browser;
    final EditText nameInput;
    final int count;
    final ArrayList files;

    RenameClickListener(FileListFragment browser, EditText nameInput, int count, ArrayList files){
        this.browser = browser;
        this.nameInput = nameInput;
        this.count = count;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        String newName = nameInput.getText().toString();
        // An empty name only shows a toast; nothing is renamed and this code does not dismiss the
        // dialog.
        if (newName.equals("")) {
            browser.utils.showToast(browser.homeScreen, browser.getString(R.string.file) + " " + browser.getString(R.string.empty_name));
        } else {
            ArrayList initialList = new ArrayList<>();
            ArrayList newList = new ArrayList<>();
            boolean cantBeRenamed = false;
            for (int j = 0; j < count; j++) {
                File file = (File) files.get(j);
                File targetDir = (File) browser.pathStack.get(browser.pathStack.size()-1);
                String newFileName;
                // With several entries each one gets a numbered suffix; for example, "Photo" with
                // count 3 gives "Photo (1)", "Photo (2)" and "Photo (3)".
                if(count>1)newFileName = newName + " (" + Integer.toString(j + 1) + ")";
                else newFileName = newName;
                try {
                    // Files keep the text from their last dot; for example, a.tar.gz renamed to b
                    // becomes b.gz. A name without a dot makes lastIndexOf return -1, substring
                    // throws, and the name stays without an extension.
                    if (file.isFile()) {
                        newFileName = newFileName + file.getName().substring(file.getName().lastIndexOf("."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The target is in the directory shown on top of pathStack, not necessarily the
                // file's own parent.
                File newFile = new File(targetDir, newFileName);
                if (file.exists()) {
                    boolean lastSucceeded = false;
                    try {
                        // A directory's contents are collected before and after the rename and
                        // paired by index, so initialList and newList hold matching old and new
                        // child paths, followed by the entry itself.
                        boolean isDirectory = file.isDirectory();
                        ArrayList matches = new ArrayList<>();
                        browser.fileHelper.collectFiles(file, matches);
                        lastSucceeded = file.renameTo(newFile);
                        if (isDirectory) {
                            ArrayList newMatches = new ArrayList<>();
                            browser.fileHelper.collectFiles(newFile, newMatches);
                            for(int i=0;i<matches.size();i++){
                                initialList.add(matches.get(i));
                                newList.add(newMatches.get(i));
                            }
                        }
                        initialList.add(file);
                        newList.add(newFile);
                    } catch (Exception e) {
                        lastSucceeded = false;
                    }
                    if (!lastSucceeded) {
                        cantBeRenamed = true;
                    }
                    browser.fileHelper.scanFiles(browser.homeScreen, initialList);
                    browser.fileHelper.scanFiles(browser.homeScreen, newList);
                    dialog.dismiss();
                } else {
                    // A file that no longer exists counts as a failure.
                    cantBeRenamed = true;
                }
            }
            if (!cantBeRenamed) {
                browser.utils.showToast(browser.homeScreen, browser.getString(R.string.renamed));
            } else {
                browser.utils.showToast(browser.homeScreen, browser.getString(R.string.cant_be_renamed));
            }
            // The directory is reloaded and the selection cleared whether or not each rename
            // succeeded.
            browser.navigateTo((File) browser.pathStack.get(browser.pathStack.size() - 1));
            browser.resetSelection(false);
        }
    }
}
