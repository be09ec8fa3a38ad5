/*
 * Robolectric tests for a file tab's list/grid switch, its six sort orders and its search, each
 * run after opening storage in a freshly launched HomeScreen. setUp lays out a fixed tree, a Music
 * folder holding song_b.mp3 and three root files with different sizes and times, so each sort
 * order gives its own row order. The static helpers are shared with TabsTest. waitFor steps the
 * main looper's clock and sleeps the test thread so work started off the UI thread can finish.
 * Settings chosen in one launch are checked again in a second launch.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 view, J7 sort, J8 search in a file tab of HomeScreen. */
@RunWith(RobolectricTestRunner.class)
public class ViewSortSearchTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // Makes sure the storage root exists before anything is written into it.
        root.mkdirs();
        new File(root, "Music").mkdirs();
        write(new File(root, "Music/song_b.mp3"), 5);
        // Sizes 300, 10 and 100 bytes and times 2000, 3000 and 1000 seconds: by size b < c < a, by
        // date c < a < b, so no two orders agree.
        write(new File(root, "a_notes.txt"), 300, 2000L);
        write(new File(root, "b_song_list.txt"), 10, 3000L);
        write(new File(root, "c_photo.png"), 100, 1000L);
    }

    /**
     * Writes size zero bytes; only the first optional value is used, in seconds.
     */
    static void write(File f, int size, long... modified) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        // setLastModified takes milliseconds, so 2000 becomes 2,000,000.
        if (modified.length > 0) f.setLastModified(modified[0] * 1000);
    }

    /** Runs the main looper (and its delayed posts) until done holds, while AsyncTasks run. */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 1000 rounds: each runs main-looper posts due in the next 50 ms of looper time,
        // then sleeps 20 ms so other threads can progress, about 20 s of real time in all.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final step posted; the assertion fails the test if done
        // never became true.
        ShadowLooper.idleMainLooper();
        assertTrue(done.call());
    }

    /** Opens internal storage in the home tab and waits for its listing. */
    static FileListFragment openStorage(final HomeScreen home) throws Exception {
        RecyclerView storages = (RecyclerView) home.findViewById(R.id.recyclerView);
        storages.getChildAt(0).performClick();
        // Opening a storage swaps tab 0's home fragment for a FileListFragment, and its adapter is
        // only set once the listing is loaded.
        waitFor(() -> home.tabFragments.get(0) instanceof FileListFragment
                && ((FileListFragment) home.tabFragments.get(0)).fileAdapter != null);
        return (FileListFragment) home.tabFragments.get(0);
    }

    /** The names the list view shows, row by row. */
    static List<String> names(FileListFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so every item is read, not only those on
            // screen.
            View row = list.listView.getAdapter().getView(i, null, list.listView);
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The toolbar's menu as HomeScreen last built it. */
    static Menu menu(HomeScreen home) {
        // Idling first lets a pending rebuild of the options menu run, so its items match the
        // current tab.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void changeViewSwitchesListAndGridAndIsRemembered() throws Exception {
        HomeScreen home = HomeScreenStartTest.launch();
        FileListFragment list = openStorage(home);
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // View type 1 is the grid; the 4 items are Music and the three root files.
        shadowOf(home).clickMenuItem(R.id.change_view);
        assertEquals(1, HomeScreen.preferences.getViewType());
        assertEquals(View.GONE, list.listView.getVisibility());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());

        // A second launch starts in the grid, so the choice was saved in preferences and not only
        // in the first activity.
        HomeScreen again = HomeScreenStartTest.launch();
        FileListFragment reopened = openStorage(again);
        assertEquals(View.VISIBLE, reopened.recyclerView.getVisibility());
        assertEquals(View.GONE, reopened.listView.getVisibility());

        shadowOf(again).clickMenuItem(R.id.change_view);
        assertEquals(0, HomeScreen.preferences.getViewType());
        assertEquals(View.VISIBLE, reopened.listView.getVisibility());
    }

    @Test
    public void eachSortOrderResortsIsRememberedAndChecked() throws Exception {
        HomeScreen home = HomeScreenStartTest.launch();
        FileListFragment list = openStorage(home);
        // ids and orders match by index; in every order Music stays first, and only the files
        // move.
        int[] ids = {R.id.sort_by_name, R.id.sort_by_size, R.id.sort_by_date, R.id.sort_by_name_desc, R.id.sort_by_size_desc, R.id.sort_by_date_desc};
        String[][] orders = {
                {"Music", "a_notes.txt", "b_song_list.txt", "c_photo.png"},
                {"Music", "b_song_list.txt", "c_photo.png", "a_notes.txt"},
                {"Music", "c_photo.png", "a_notes.txt", "b_song_list.txt"},
                {"Music", "c_photo.png", "b_song_list.txt", "a_notes.txt"},
                {"Music", "a_notes.txt", "c_photo.png", "b_song_list.txt"},
                {"Music", "b_song_list.txt", "a_notes.txt", "c_photo.png"}};
        // Example for size descending: a_notes (300) then c_photo (100) then b_song_list (10).
        for (int i = 0; i < 6; i++) {
            shadowOf(home).clickMenuItem(ids[i]);
            assertEquals(Arrays.asList(orders[i]), names(list));
            assertTrue(menu(home).findItem(R.id.sort).getSubMenu().findItem(ids[i]).isChecked());
        }

        // The last sort chosen was date descending, so a new launch lists orders[5] and has that
        // item checked.
        HomeScreen again = HomeScreenStartTest.launch();
        assertEquals(Arrays.asList(orders[5]), names(openStorage(again)));
        assertTrue(menu(again).findItem(R.id.sort).getSubMenu().findItem(ids[5]).isChecked());
    }

    /** Types text into the search box as a whole and waits for the search it starts. */
    static void type(SearchView box, final FileListFragment list, String text) throws Exception {
        // The whole text replaces the query at once without submitting it, and the wait lasts
        // until the progress bar is gone.
        box.setQuery(text, false);
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void searchListsEachMatchOnceWhateverWasTypedAndClosingGivesTheFolderBack() throws Exception {
        HomeScreen home = HomeScreenStartTest.launch();
        final FileListFragment list = openStorage(home);
        MenuItem item = menu(home).findItem(R.id.search);
        // Expanding the item is what opens the search box, asserted to be showing and not
        // collapsed to its icon.
        item.expandActionView();
        SearchView box = (SearchView) item.getActionView();
        assertTrue(box.isShown() && !box.isIconified());
        List<String> folder = Arrays.asList("Music", "a_notes.txt", "b_song_list.txt", "c_photo.png");
        // "s" matches three root entries and also song_b.mp3 inside Music, but not c_photo.png, so
        // the search looks into subfolders.
        List<String> s = Arrays.asList("Music", "a_notes.txt", "b_song_list.txt", "song_b.mp3");
        type(box, list, "s");
        assertEquals(s, names(list));
        type(box, list, "so");
        assertEquals(Arrays.asList("b_song_list.txt", "song_b.mp3"), names(list));
        // Narrowing to "so" and widening back gives the same four names as before, with no row
        // listed twice.
        type(box, list, "s");
        assertEquals(s, names(list));
        // An empty query brings back the plain folder listing.
        type(box, list, "");
        assertEquals(folder, names(list));

        type(box, list, "nothing-like-this");
        // A query with no match leaves the no-results toast as the latest one.
        assertEquals(home.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());

        type(box, list, "SONG");
        // After an uppercase query, collapsing the box must restore the folder listing once the
        // progress bar is gone.
        item.collapseActionView();
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
        assertEquals(folder, names(list));
    }
}
