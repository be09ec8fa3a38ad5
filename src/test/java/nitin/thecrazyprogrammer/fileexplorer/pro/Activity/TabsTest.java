/*
 * Robolectric tests that drive HomeScreen's tabs through its views and toolbar menu and read its
 * fields (tabFragments, tabLayout, currentPosition, tabTitles) to check the result. With the
 * multiple-tabs preference on, the floating button adds home tabs that turn into file tabs as a
 * folder or category is opened, and closing tabs hides the tab strip again once one is left. With
 * the preference left alone, the new-tab action never appears. The waitFor, menu and write helpers
 * come from ViewSortSearchTest and let background listings finish before each assertion.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;

import static nitin.thecrazyprogrammer.fileexplorer.pro.Activity.ViewSortSearchTest.menu;
import static nitin.thecrazyprogrammer.fileexplorer.pro.Activity.ViewSortSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: tabs of HomeScreen with the multiple tabs setting on and off. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() throws Exception {
        // Granted before any HomeScreen is launched, with the permission set HomeScreenStartTest
        // defines.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        // Five zero bytes and no time given, so the file keeps its write time; Music is then the
        // row the first test opens from the storage root.
        ViewSortSearchTest.write(new File(root, "Music/song.mp3"), 5);
    }

    /**
     * Null until the fragment at that index has built its view, which is what newTab polls for.
     */
    static View tabView(HomeScreen home, int tab) {
        return ((Fragment) home.tabFragments.get(tab)).getView();
    }

    /**
     * The first click on fab only expands its menu, and fab_tab must be showing before the second
     * click can add a tab.
     */
    static void newTab(HomeScreen home) throws Exception {
        home.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_tab).getVisibility());
        home.findViewById(R.id.fab_tab).performClick();
        // Read after the click, so this is the new tab's index: one tab grows to two and last is
        // 1.
        final int last = home.tabFragments.size() - 1;
        waitFor(() -> tabView(home, last) != null);
    }

    static String title(HomeScreen home, int tab) {
        return home.tabLayout.getTabAt(tab).getText().toString();
    }

    /**
     * True only when both sort and search are showing, which tells a file tab's menu from a home
     * tab's.
     */
    static boolean fileMenu(HomeScreen home) {
        Menu menu = menu(home);
        return menu.findItem(R.id.sort).isVisible() && menu.findItem(R.id.search).isVisible();
    }

    @Test
    public void newTabsAreNamedAfterTheirFolderOrCategoryAndClose() throws Exception {
        // Set before launch, so the HomeScreen created next already sees multiple tabs turned on.
        new AppPreferences(RuntimeEnvironment.getApplication()).setMultipleTabs(true);
        final HomeScreen home = HomeScreenStartTest.launch();
        // With a single tab the strip stays hidden.
        assertEquals(View.GONE, home.tabLayout.getVisibility());

        newTab(home);
        assertEquals(2, home.tabFragments.size());
        assertTrue(home.tabFragments.get(1) instanceof HomeFragment);
        // The new tab is selected, so both the activity's position and the pager point at index 1.
        assertEquals(1, home.currentPosition);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.tabLayout.getVisibility());
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals(home.getString(R.string.home), title(home, 1));
        assertTrue(menu(home).findItem(R.id.close_tab).isVisible());

        // Tab 1: storage root, then its Music folder.
        ((RecyclerView) tabView(home, 1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Opening storage replaces the home fragment at index 1 with a FileListFragment; its
        // adapter is set only once the listing is loaded.
        waitFor(() -> home.tabFragments.get(1) instanceof FileListFragment && ((FileListFragment) home.tabFragments.get(1)).fileAdapter != null);
        final FileListFragment files = (FileListFragment) home.tabFragments.get(1);
        assertEquals(Environment.getExternalStorageDirectory().getName(), title(home, 1));
        // Row 0 is Music, and opening it pushes a second entry onto pathStack, one for root and
        // one for Music.
        files.listView.getAdapter().getView(0, null, files.listView).performClick();
        waitFor(() -> files.pathStack.size() == 2);
        assertEquals("Music", title(home, 1));
        assertEquals("Music", home.tabTitles.get(1));
        assertTrue(fileMenu(home));

        // Tab 0 is still home, and its menu is the home one.
        home.tabLayout.getTabAt(0).select();
        assertEquals(0, home.currentPosition);
        assertFalse(fileMenu(home));
        // Opening the documents category turns tab 0 into a file tab titled after the category.
        tabView(home, 0).findViewById(R.id.documents).performClick();
        waitFor(() -> home.tabFragments.get(0) instanceof FileListFragment && ((FileListFragment) home.tabFragments.get(0)).fileAdapter != null);
        assertEquals(home.getString(R.string.documents), title(home, 0));
        assertTrue(fileMenu(home));

        // A new tab opened from a file tab is a home tab, keeps its title and is selected.
        newTab(home);
        // The third tab gets index 2 and is selected, while tab 0 keeps its category title.
        assertEquals(2, home.currentPosition);
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(home.getString(R.string.home), title(home, 2));
        assertEquals(home.getString(R.string.documents), title(home, 0));
        assertFalse(fileMenu(home));

        // Closing the first tab selects the last one.
        home.tabLayout.getTabAt(0).select();
        // Closing tab 0 leaves the Music tab at 0 and the new home tab at 1, and the last one,
        // index 1, is selected.
        shadowOf(home).clickMenuItem(R.id.close_tab);
        assertEquals(2, home.tabFragments.size());
        assertEquals(1, home.currentPosition);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(home.tabFragments.get(0) instanceof FileListFragment);
        assertEquals(home.getString(R.string.home), title(home, 1));
        assertFalse(fileMenu(home));

        // Closing the selected home tab leaves only the file tab at 0, so the strip hides and
        // close_tab is no longer offered.
        shadowOf(home).clickMenuItem(R.id.close_tab);
        assertEquals(1, home.tabFragments.size());
        assertEquals(0, home.currentPosition);
        assertTrue(home.tabFragments.get(0) instanceof FileListFragment);
        assertEquals(View.GONE, home.tabLayout.getVisibility());
        assertFalse(menu(home).findItem(R.id.close_tab).isVisible());
    }

    @Test
    public void withMultipleTabsOffTheNewTabItemStaysHidden() {
        HomeScreen home = HomeScreenStartTest.launch();
        // With the preference not set, the expanded menu shows the new-folder action but neither
        // the new-tab action nor its label.
        home.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_folder).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fab_tab).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_new_tab).getVisibility());
    }
}
