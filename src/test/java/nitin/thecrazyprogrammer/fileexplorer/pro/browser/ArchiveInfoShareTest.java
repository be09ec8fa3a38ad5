/*
 * Robolectric tests that compress, extract, show info for and share files picked in a file tab of
 * HomeScreen. Setup writes a small tree under the external storage folder "work", launches the
 * activity, taps the first storage row and opens "work". Each test then long-presses and taps rows
 * to select them, clicks a toolbar menu item and answers the AlertDialog that follows. It then
 * polls until a toast or a dialog field shows the outcome. The helpers idle the main looper
 * between steps so that results posted back to the main thread are delivered before anything is
 * read.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 compress, J15 extract, J16 info and J17 share, run from the selection menu of a file tab. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveInfoShareTest {

    /**
     * Built anew by each setup; index 0 of its tabFragments holds the file tab the tests drive.
     */
    HomeScreen home;
    FileListFragment list;
    /**
     * Every test works in this folder; setup fills it with notes.txt (11 bytes), pics/p.png (3
     * bytes) and README (7 bytes).
     */
    File work;

    /** Opens internal storage in a file tab and enters its folder "work". */
    @Before
    public void openWorkFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so that the activity can read and write the external storage
        // directory.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These flags are static, so a value left by an earlier test would carry over into the new
        // activity.
        FileListFragment.selectionMode = false;
        FileListFragment.pasteMode = false;
        work = new File(Environment.getExternalStorageDirectory(), "work");
        write(new File(work, "notes.txt"), "hello notes");
        write(new File(work, "pics/p.png"), "png");
        write(new File(work, "README"), "read me");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        // Lets the first layout bind the storage rows; before that the RecyclerView has no child
        // to click.
        idle();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The tab swaps its home fragment for a FileListFragment after the click, and row() reads
        // that fragment's list, so both must exist first.
        waitFor(() -> home.tabFragments.get(0) instanceof FileListFragment
                && ((FileListFragment) home.tabFragments.get(0)).fileAdapter != null);
        list = (FileListFragment) home.tabFragments.get(0);
        waitFor(() -> row("work") != null);
        row("work").performClick();
        waitFor(() -> row("notes.txt") != null);
    }

    /**
     * With two items selected, the zip is named after the folder that holds them, so work/ yields
     * work/work.zip.
     */
    @Test
    public void compressZipsTheSelectionIntoTheNamedZip() throws Exception {
        select("notes.txt", "pics");
        menu(R.id.compress);
        AlertDialog dialog = latestDialog();
        File zip = new File(work, "work.zip");
        assertEquals(home.getString(R.string.zip_msg) + " " + zip.getPath(), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.zipped).equals(ShadowToast.getTextOfLatestToast()));
        ZipFile zf = new ZipFile(zip);
        // The folder is stored as its own entry with a trailing slash, followed by its child, and
        // both come before notes.txt even though notes.txt was selected first.
        assertEquals(Arrays.asList("pics/", "pics/p.png", "notes.txt"), zf.stream().map(ZipEntry::getName).collect(java.util.stream.Collectors.toList()));
        assertEquals("png", new String(zf.getInputStream(zf.getEntry("pics/p.png")).readAllBytes()));
        zf.close();
        // A finished zip ends selection mode, and the refreshed list shows the new archive.
        assertFalse(FileListFragment.selectionMode);
        assertTrue(row("work.zip") != null);
    }

    /**
     * A single item's zip takes the item's name without its extension, so old.zip maps onto itself
     * and is refused.
     */
    @Test
    public void compressRefusesAZipOntoItselfAndReportsAFailedZip() throws Exception {
        zip(new File(work, "old.zip"), "x.txt", "x");
        // The length taken here shows afterwards that the refused zip left old.zip untouched.
        long size = new File(work, "old.zip").length();
        // Files written behind the list's back only show as rows after a refresh.
        list.refreshWithAnimation();
        select("old.zip");
        menu(R.id.compress);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.already_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(size, new File(work, "old.zip").length());

        // A name without an extension is zipped under its whole name.
        select("README");
        menu(R.id.compress);
        assertEquals(home.getString(R.string.zip_msg) + " " + new File(work, "README.zip").getPath(), message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.zipped).equals(ShadowToast.getTextOfLatestToast()));
        ZipFile zf = new ZipFile(new File(work, "README.zip"));
        assertEquals("read me", new String(zf.getInputStream(zf.getEntry("README")).readAllBytes()));
        zf.close();

        // A folder where the zip would go can't be written: the zip reports an error.
        new File(work, "notes.zip").mkdir();
        // With only notes.txt selected the target is notes.zip, which is now a directory, so
        // writing it fails.
        select("notes.txt");
        menu(R.id.compress);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.zip_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Extract is offered only when an archive is selected, and unpacks into a folder named after
     * the archive without its extension.
     */
    @Test
    public void extractShowsOnlyForArchivesAndUnzipsBesideTheArchive() throws Exception {
        select("notes.txt");
        assertFalse(toolbarItemVisible(R.id.extract));
        // Back leaves selection mode, so the next long-press starts a fresh selection.
        home.onBackPressed();
        // The nested entry a/b/c.txt checks that missing parent folders are created while
        // unpacking.
        zip(new File(work, "photos.zip"), "a/b/c.txt", "deep", "top.txt", "top");
        list.refreshWithAnimation();
        select("photos.zip");
        assertTrue(toolbarItemVisible(R.id.extract));
        menu(R.id.extract);
        AlertDialog dialog = latestDialog();
        File target = new File(work, "photos");
        assertEquals(home.getString(R.string.unzip_msg) + " " + target.getPath(), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.unzipped).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deep", read(new File(target, "a/b/c.txt")));
        assertEquals("top", read(new File(target, "top.txt")));
        assertTrue(row("photos") != null);
    }

    @Test
    public void extractRefusesAnEmptySelectionAndReportsADamagedArchive() throws Exception {
        // Turning 5000 null chars into 'z' gives an entry large enough that a 40-byte prefix of
        // the archive is only a fragment of it.
        zip(new File(work, "photos.zip"), "big.txt", new String(new char[5000]).replace('\0', 'z'));
        list.refreshWithAnimation();
        select("photos.zip");
        // The first select-all selects every row and the second clears them all, leaving selection
        // mode on with nothing selected.
        menu(R.id.select_all);
        menu(R.id.select_all);
        menu(R.id.extract);
        // Extracting an empty selection gives this toast at once, with no dialog, and ends
        // selection mode.
        assertEquals(home.getString(R.string.can_not_be_unzipped), ShadowToast.getTextOfLatestToast());
        assertFalse(FileListFragment.selectionMode);

        File damaged = new File(work, "photos.zip");
        // Keeping the first 40 bytes drops the central directory, which a zip stores at its end,
        // so unpacking fails.
        Files.write(damaged.toPath(), Arrays.copyOf(Files.readAllBytes(damaged.toPath()), 40));
        select("photos.zip");
        menu(R.id.extract);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.unzip_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * One item shows name, type, path, date, counts and size; several hide the per-item rows and
     * show their folder.
     */
    @Test
    public void infoShowsOneItemInFullAndTheFolderForSeveral() throws Exception {
        File notes = new File(work, "notes.txt");
        select("notes.txt");
        menu(R.id.info);
        AlertDialog dialog = latestDialog();
        assertEquals("notes.txt", text(dialog, R.id.name));
        assertEquals(home.getString(R.string.file), text(dialog, R.id.type));
        assertEquals(notes.getPath(), text(dialog, R.id.path));
        assertEquals(new UiUtils().formatDate(notes.lastModified()), text(dialog, R.id.modified));
        // Counts and size are filled in later, so they are polled: "hello notes" is 11 bytes.
        waitFor(() -> "0 folders , 1 files".equals(text(dialog, R.id.contains)) && StorageUtils.formatSize(11).equals(text(dialog, R.id.size)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the info dialog keeps the selection, unlike compress or share.
        assertTrue(FileListFragment.selectionMode);
        home.onBackPressed();

        select("notes.txt", "pics");
        menu(R.id.info);
        AlertDialog several = latestDialog();
        for (int id : new int[]{R.id.ll_name, R.id.ll_type, R.id.ll_modified})
            assertEquals(View.GONE, several.findViewById(id).getVisibility());
        assertEquals(work.getPath(), text(several, R.id.path));
        // Worked size: 11 for notes.txt, plus the length reported for the pics folder itself, plus
        // 3 for p.png.
        double bytes = 11 + new File(work, "pics").length() + 3;
        // The counts include the contents of a selected folder: pics as the folder, and p.png with
        // notes.txt as the two files.
        waitFor(() -> "1 folders , 2 files".equals(text(several, R.id.contains)) && StorageUtils.formatSize(bytes).equals(text(several, R.id.size)));
    }

    @Test
    public void shareSendsTheFilesAndClearsTheSelection() throws Exception {
        select("notes.txt", "README");
        menu(R.id.share);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(work, "notes.txt")), Uri.fromFile(new File(work, "README"))),
                sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertFalse(FileListFragment.selectionMode);
        assertTrue(list.getSelectedFiles().isEmpty());
    }

    // Long-presses the first name, then taps the others.
    void select(String... names) throws Exception {
        // Idling first lets any pending rebind finish, so the rows found below are the current
        // ones.
        idle();
        row(names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) row(names[i]).performClick();
        idle();
    }

    /**
     * Only rows attached to the list are searched, so this returns null for a name that is absent
     * or not yet bound.
     */
    View row(String name) {
        // Runs queued main-thread work first, so a row added by a refresh is found on the same
        // call.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View v = list.listView.getChildAt(i);
            if (((TextView) v.findViewById(R.id.name)).getText().toString().equals(name)) return v;
        }
        return null;
    }

    /**
     * Idles after the click so that dialogs, toasts and menu changes caused by the item are in
     * place.
     */
    void menu(int id) {
        shadowOf(home).clickMenuItem(id);
        idle();
    }

    boolean toolbarItemVisible(int id) {
        // The toolbar menu is rebuilt through posted work after a selection change, so the looper
        // runs first.
        idle();
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    /**
     * Returns whichever dialog opened last in the process, so each test reads it right after the
     * action that opens it.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(AlertDialog dialog, int id) {
        // Dialog fields can be set by posted work, so the looper runs before the text is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls up to 1000 times, each time sleeping 20 ms of real time for worker threads and idling
     * the looper, and fails the test if the condition still does not hold.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.call());
    }

    static void write(File f, String text) throws IOException {
        // Creates missing parent folders, so nested paths such as pics/p.png can be written
        // directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    public static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    // Writes a zip of name/text pairs.
    static void zip(File f, String... pairs) throws IOException {
        // The pairs must come as name then text; an odd count throws when the text of the last
        // name is read.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < pairs.length; i += 2) {
                out.putNextEntry(new ZipEntry(pairs[i]));
                out.write(pairs[i + 1].getBytes());
                out.closeEntry();
            }
        }
    }
}
