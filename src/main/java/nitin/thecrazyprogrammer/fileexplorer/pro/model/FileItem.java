/*
 * Bean for a file entry: a name, a path string, a File, a position and int flags, each set
 * separately. Name, path and file start null, and position and flags start at 0. Because path is
 * stored apart from file, nothing keeps the two in step.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

import java.io.File;

public class FileItem {
    private String name = null;
    private String path = null;
    private File file = null;
    private int position;
    private int flags;

    public String getName() {
        return name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {

        return path;
    }

    public int getFlags() {
        return flags;
    }

    public File getFile() {

        return file;
    }
}
