/*
 * Holds one browser view's state: the folder shown, its file list, the selected items and an
 * enabled flag. Both lists start empty, currentDir starts null and enabled starts true. Getters
 * hand out the stored lists themselves, and setters swap in the given list references.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

import java.io.File;
import java.util.ArrayList;

public class BrowserState {
    private File currentDir = null;
    private ArrayList files = new ArrayList();
    private ArrayList selected = new ArrayList();
    private boolean enabled = true;

    public ArrayList getFiles() {
        return files;
    }

    public void setCurrentDir(File currentDir) {
        this.currentDir = currentDir;
    }

    public void setFiles(ArrayList files) {
        this.files = files;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList getSelected() {
        return selected;
    }

    public void setSelected(ArrayList selected) {
        this.selected = selected;
    }

    public File getCurrentDir() {
        return currentDir;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
