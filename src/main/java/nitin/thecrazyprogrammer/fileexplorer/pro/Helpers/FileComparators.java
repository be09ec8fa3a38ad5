package nitin.thecrazyprogrammer.fileexplorer.pro.Helpers;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files for the listings. Folders always come before files; within each group the sort
 * order decides. Orders: 0 name, 1 size, 2 date, 3 name desc, 4 size desc, 5 date desc. Any other
 * value sorts by name. Names compare ignoring case.
 */
public class FileComparators {

    public Comparator<File> getComparator(int order) {
        return new FileComparator(order);
    }

    /**
     * Name, ascending.
     */
    public Comparator<File> getDefaultComparator() {
        return new FileComparator(0);
    }

    static class FileComparator implements Comparator<File> {
        final int order;

        FileComparator(int order) {
            this.order = order;
        }

        @Override
        public int compare(File a, File b) {
            if (a.isDirectory() != b.isDirectory())
                return a.isDirectory() ? -1 : 1;
            switch (order) {
                case 1:
                    return compareLongs(a.length(), b.length());
                case 2:
                    return compareLongs(a.lastModified(), b.lastModified());
                case 3:
                    return b.getName().compareToIgnoreCase(a.getName());
                case 4:
                    return compareLongs(b.length(), a.length());
                case 5:
                    return compareLongs(b.lastModified(), a.lastModified());
                default:
                    return a.getName().compareToIgnoreCase(b.getName());
            }
        }

        private int compareLongs(long x, long y) {
            return x < y ? -1 : (x == y ? 0 : 1);
        }
    }
}
