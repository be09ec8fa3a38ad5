/*
 * Orders app entries by label, ignoring case.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import java.util.Comparator;

import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;

class AppNameComparator implements Comparator {
    final ApplicationsFragment owner;

    AppNameComparator(ApplicationsFragment owner) {
        this.owner = owner;
    }

    /**
     * Lowercasing both labels puts "apple" before "Zoo", which a plain compareTo would reverse
     * because 'Z' sorts before 'a'.
     */
    public int compareNames(DrawerItem app1, DrawerItem app2) {
        return app1.getLabel().toLowerCase()
                .compareTo(app2.getLabel().toLowerCase());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareNames((DrawerItem) a, (DrawerItem) b);
    }
}
