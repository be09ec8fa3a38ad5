/*
 * Robolectric tests that browse storage from HomeScreen's home tab through a storage row and
 * through the category shortcuts. The public static helpers are shared. launch grants storage
 * permissions, builds the activity and waits for percentText to fill. open clicks a storage row or
 * a category view and waits until the current tab is a FileListFragment whose progress bar is
 * hidden. rows reads each row shown as "name | subtitle". MediaProvider answers queries for the
 * "media" authority from its static ROWS map, so category lists come from paths each test chooses.
 * The tests compare row text, breadcrumbs, name colors and the empty view.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J3 browse through a storage row and J4 categories, with the empty view and the hidden files setting. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** MediaStore stand-in: media/external/{images,audio,video}/media hold the _data paths in ROWS. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keyed by the second path segment: for media/external/images/media the segments are
         * external, images and media, so the key is "images". Being static, entries outlive the
         * test that put them.
         */
        static final Map<String, List<String>> ROWS = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A type with no entry gets a null list and so an empty cursor, which is how the
            // videos category ends up empty.
            List<String> paths = ROWS.get(uri.getPathSegments().get(1));
            // Rows come only for queries without a selection; any query that passes one gets an
            // empty cursor.
            for (int i = 0; selection == null && paths != null && i < paths.size(); i++) {
                // The path goes in the first projected column and the others stay null, so the
                // caller must ask for the path column first.
                Object[] row = new Object[projection.length];
                row[0] = paths.get(i);
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Launches the app as its launcher entry would and returns once the home screen has shown its
     * storage figures.
     */
    public static HomeScreen launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        // A non-empty percentText marks the point where the storage row's figures have been filled
        // in.
        waitFor(() -> home.percentText.length() > 0);
        return home;
    }

    public static File write(String path, String text) throws Exception {
        // The path is relative to the external storage directory, and any missing parent folders
        // are created.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** Runs the main looper (AsyncTasks finish meanwhile) until the condition holds, then lets layout settle. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                // The extra 200 ms lets item animations and layout finish, so the rows read next
                // are final.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return;
            }
            // The real sleep gives worker threads time between rounds; after 1000 rounds the test
            // fails.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    public static FileListFragment list(HomeScreen home) {
        // The cast throws when the current tab still shows the home fragment, so call this only
        // after a list is open.
        return (FileListFragment) home.tabFragments.get(home.currentPosition);
    }

    /** Taps a storage row or a category of the home tab and waits for the file list it opens. */
    public static FileListFragment open(final HomeScreen home, int rowOrCategory) throws Exception {
        View homeView = ((HomeFragment) home.tabFragments.get(home.currentPosition)).getView();
        // A negative argument taps the first storage row; any other value is taken as the id of a
        // category view.
        if (rowOrCategory < 0) ((RecyclerView) homeView.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        else homeView.findViewById(rowOrCategory).performClick();
        // The progress bar is hidden once loading is done, which makes it a safe signal that the
        // rows are ready.
        waitFor(() -> home.tabFragments.get(home.currentPosition) instanceof FileListFragment
                && list(home).progressBar != null && list(home).progressBar.getVisibility() == View.GONE);
        return list(home);
    }

    /** "name | subtitle" of each row shown. */
    public static List<String> rows(FileListFragment list) {
        // Folders show "N items" and files a size such as "11.00 B"; only rows attached to the
        // list are read.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View row = list.listView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " | " + ((TextView) row.findViewById(R.id.sub_title)).getText());
        }
        return rows;
    }

    public static View row(FileListFragment list, String name) {
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            // Matching on "name | " picks the row whose name is exactly that name, not merely one
            // that starts with it.
            if (rows(list).get(i).startsWith(name + " | ")) return list.listView.getChildAt(i);
        }
        // The error lists the rows shown, so a failure says what was there instead.
        throw new AssertionError(name + " not in " + rows(list));
    }

    static void tap(View view) throws Exception {
        // A condition that is true at once still gives the looper 20 ms plus the 200 ms settle
        // time.
        view.performClick();
        waitFor(() -> true);
    }

    static void back(HomeScreen home) throws Exception {
        home.onBackPressed();
        waitFor(() -> true);
    }

    static List<String> crumbs(FileListFragment list) {
        List<String> crumbs = new ArrayList<>();
        // Each breadcrumb is a child view of tabsView with its own name text, from the root crumb
        // to the current folder.
        for (int i = 0; i < list.tabsView.getChildCount(); i++) crumbs.add(((TextView) list.tabsView.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return crumbs;
    }

    /** Gives the row a folder that can't be listed, as one without read access, and binds the rows again. */
    static void unreadable(FileListFragment list, int row) throws Exception {
        // The row index refers to the fragment's files list, which holds FileInfo objects.
        FileInfo info = (FileInfo) list.files.get(row);
        // Keeps the same path but returns null from listFiles, the result File gives for a folder
        // it cannot read.
        info.setFile(new File(info.getFile().getPath()) {
            @Override public File[] listFiles() { return null; }
        });
        // Rebinding makes the adapter count the folder again through the replaced File.
        list.fileAdapter.notifyDataSetChanged();
        waitFor(() -> true);
    }

    /**
     * Presses back until tab 0 shows the home fragment again, then checks that its view is on
     * screen.
     */
    static void backToHome(final HomeScreen home) throws Exception {
        while (home.tabFragments.get(0) instanceof FileListFragment) back(home);
        assertTrue(((HomeFragment) home.tabFragments.get(0)).getView().isShown());
    }

    @Test
    public void storageRowBrowsesFoldersThroughBreadcrumbsAndBack() throws Exception {
        write("Music/a.mp3", "aaaa");
        write("Music/b.mp3", "bb");
        write("Music/Live/c.mp3", "c");
        write("notes.txt", "hello world");
        HomeScreen home = launch();
        String rootName = Environment.getExternalStorageDirectory().getName();

        // Root order is Music then notes.txt, and the single breadcrumb is the storage folder's
        // own name.
        FileListFragment list = open(home, -1);
        assertEquals(Arrays.asList("Music | 3 items", "notes.txt | 11.00 B"), rows(list));
        assertEquals(Arrays.asList(rootName), crumbs(list));

        tap(row(list, "Music"));
        // Folder Live is listed ahead of the files, and each file's subtitle is its size in bytes:
        // 4 and 2.
        assertEquals(Arrays.asList("Live | 1 items", "a.mp3 | 4.00 B", "b.mp3 | 2.00 B"), rows(list));
        tap(row(list, "Live"));
        assertEquals(Arrays.asList(rootName, "Music", "Live"), crumbs(list));
        assertEquals(Arrays.asList("c.mp3 | 1.00 B"), rows(list));

        // Tapping the first breadcrumb jumps straight to the root and drops the deeper crumbs.
        tap(list.tabsView.getChildAt(0));
        assertEquals(Arrays.asList(rootName), crumbs(list));
        assertEquals(Arrays.asList("Music | 3 items", "notes.txt | 11.00 B"), rows(list));

        // After the breadcrumb, select all selects just the two rows shown, and Info counts them.
        row(list, "Music").performLongClick();
        // Only the two rows of the root are selected, not anything from the folders visited
        // before.
        shadowOf(home).clickMenuItem(R.id.select_all);
        File root = Environment.getExternalStorageDirectory();
        assertEquals(Arrays.asList(new File(root, "Music"), new File(root, "notes.txt")), list.getSelectedFiles());
        shadowOf(home).clickMenuItem(R.id.info);
        final TextView contains = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contains);
        // The count recurses into folders: Music and Live are the 2 folders, and a.mp3, b.mp3,
        // c.mp3 and notes.txt the 4 files.
        waitFor(() -> "2 folders , 4 files".equals(contains.getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
        // Back here ends selection mode and does not leave the folder.
        back(home);

        // Back from Music highlights the Music row of the parent.
        tap(row(list, "Music"));
        back(home);
        assertEquals(Arrays.asList(rootName), crumbs(list));
        UiUtils colors = new UiUtils();
        // After returning from Music, its row's name takes the accent color while other rows keep
        // the primary text color.
        assertEquals(colors.getAccentColor(home), ((TextView) row(list, "Music").findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(colors.getTextPrimaryColor(home), ((TextView) row(list, "notes.txt").findViewById(R.id.name)).getCurrentTextColor());
        backToHome(home);
    }

    @Test
    public void emptyFolderShowsEmptyViewAndHiddenFilesFollowTheSetting() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Empty").mkdirs();
        write(".secret", "s");
        write("a.txt", "a");
        // The setting is saved before launch so that the first listing already applies it.
        new AppPreferences(RuntimeEnvironment.getApplication()).setShowHiddenFolders(false);
        HomeScreen home = launch();

        FileListFragment list = open(home, -1);
        // With hidden files off, .secret is absent; the empty folder still lists with "0 items".
        assertEquals(Arrays.asList("Empty | 0 items", "a.txt | 1.00 B"), rows(list));
        assertEquals(View.GONE, list.emptyView.getVisibility());
        tap(row(list, "Empty"));
        // An empty folder binds no rows and shows the empty view instead.
        assertEquals(0, list.listView.getChildCount());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        back(home);
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // A folder that can't be listed counts and opens as empty.
        File inside = write("Empty/x.txt", "x");
        // Empty now holds x.txt, so its count of 0 below proves that an unreadable listing is
        // counted as empty.
        unreadable(list, 0);
        assertEquals(Arrays.asList("Empty | 0 items", "a.txt | 1.00 B"), rows(list));
        tap(row(list, "Empty"));
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        back(home);
        // Removed so that later listings see Empty as truly empty again.
        assertTrue(inside.delete());
        backToHome(home);

        // HomeScreen.preferences is static, so the change reaches the list opened next without
        // relaunching.
        HomeScreen.preferences.setShowHiddenFolders(true);
        list = open(home, -1);
        // .secret sorts before a.txt because '.' comes before 'a', and folders still lead.
        assertEquals(Arrays.asList("Empty | 0 items", ".secret | 1.00 B", "a.txt | 1.00 B"), rows(list));
    }

    @Test
    public void categoriesListMediaStoreFoldersAndTheArchivesAndDocumentsFound() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        write("DCIM/a.jpg", "aaaa");
        write("DCIM/b.png", "bb");
        write("DCIM/notes.txt", "n");
        write("Pictures/c.jpg", "c");
        write("Music/s.mp3", "s");
        write("Backups/old.zip", "zz");
        write("Backups/deep/lib.jar", "j");
        // A MediaStore row whose file is gone lists nothing.
        MediaProvider.ROWS.put("images", Arrays.asList(root + "/DCIM/a.jpg", root + "/DCIM/b.png", root + "/Pictures/c.jpg", root + "/Gone/d.jpg"));
        // No "video" key is set, so the videos query returns an empty cursor.
        MediaProvider.ROWS.put("audio", Arrays.asList(root + "/Music/s.mp3"));
        // Registers the provider under "media" before launch so that the category queries reach
        // it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        HomeScreen home = launch();

        FileListFragment images = open(home, R.id.images);
        // DCIM counts 2 items although it holds three files, since notes.txt is not counted here.
        // Gone never appears because its file does not exist.
        assertEquals(Arrays.asList("DCIM | 2 items", "Pictures | 1 items"), rows(images));
        unreadable(images, 1);
        // Once Pictures cannot be listed its count drops to 0, so the count comes from listing the
        // folder.
        assertEquals(Arrays.asList("DCIM | 2 items", "Pictures | 0 items"), rows(images));
        assertEquals(Arrays.asList(home.getString(R.string.images)), crumbs(images));
        tap(row(images, "DCIM"));
        // Inside a category folder only a.jpg and b.png are shown; notes.txt is left out.
        assertEquals(Arrays.asList("a.jpg | 4.00 B", "b.png | 2.00 B"), rows(images));
        assertEquals(Arrays.asList(home.getString(R.string.images), "DCIM"), crumbs(images));
        backToHome(home);

        assertEquals(Arrays.asList("Music | 1 items"), rows(open(home, R.id.audios)));
        backToHome(home);
        FileListFragment videos = open(home, R.id.videos);
        assertEquals(0, videos.listView.getChildCount());
        assertEquals(View.VISIBLE, videos.emptyView.getVisibility());
        assertEquals(Arrays.asList(home.getString(R.string.videos)), crumbs(videos));
        backToHome(home);

        // lib.jar sits two levels down in Backups/deep and is still found, and results list as
        // files sorted by name.
        FileListFragment compressed = open(home, R.id.compressed);
        assertEquals(Arrays.asList("lib.jar | 1.00 B", "old.zip | 2.00 B"), rows(compressed));
        assertEquals(Arrays.asList(home.getString(R.string.compressed)), crumbs(compressed));
        backToHome(home);
        FileListFragment documents = open(home, R.id.documents);
        // Only DCIM/notes.txt qualifies as a document here, shown as a plain file of 1 byte.
        assertEquals(Arrays.asList("notes.txt | 1.00 B"), rows(documents));
        assertEquals(Arrays.asList(home.getString(R.string.documents)), crumbs(documents));
    }
}
