/*
 * Robolectric tests for selection, new folder, rename, delete, copy, cut and paste on the internal
 * storage tab of HomeScreen. AsyncTask work is collected in the background list instead of being
 * run at once. runBackground drains that list in order, idling the main looper after each task so
 * that results and toasts land. Setup writes Music/song.mp3 (300 bytes), an empty Pictures folder
 * and a.txt (100 bytes), opens the first storage row and checks the listing. Tests act through row
 * long-presses and taps, onOptionsItemSelected and dialog buttons, then check disk contents,
 * browser.files, toasts and the static selection and paste flags.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4, J9-J13: selection, new folder, rename, delete, copy/cut and paste, run from the
 * internal storage tab of HomeScreen. AsyncTasks are held back and run when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    /**
     * Each entry is the background work of one AsyncTask, handed over by the executor set in
     * setup; it runs only when a test calls runBackground.
     */
    final List<Runnable> background = new ArrayList<>();
    HomeScreen home;
    FileListFragment browser;
    File root;

    @Before
    public void openInternalStorage() throws Exception {
        // Routing every AsyncTask through the list lets a test press Cancel or read a dialog
        // before the work runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The selection and paste flags are static and outlive the activity of the last test.
        FileListFragment.selectionMode = false;
        FileListFragment.pasteMode = false;
        root = Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        write(new File(root, "Music/song.mp3"), 300);
        new File(root, "Pictures").mkdirs();
        write(new File(root, "a.txt"), 100);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        // Lets the home screen's startup tasks finish before its first storage row is tapped.
        runBackground();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // 150 ms lets the fragment transaction of the tap complete, so tab 0 holds the file list.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(150));
        browser = (FileListFragment) home.tabFragments.get(0);
        // Runs the folder listing task; the assertion below would otherwise see an empty list.
        runBackground();
        assertEquals(Arrays.asList("Music", "Pictures", "a.txt"), names());
    }

    static void write(File f, int bytes) throws Exception {
        // Writes the given number of zero bytes; the parent folder must already exist.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }

    void runBackground() {
        ShadowLooper.idleMainLooper();
        // The head is removed before it runs, so tasks queued by a running task go to the end and
        // still run; the loop ends only when none are left.
        while (!background.isEmpty()) {
            background.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the views, so it also names rows that are not laid
        // out.
        for (Object info : browser.files) names.add(((FileInfo) info).getFile().getName());
        return names;
    }

    List<String> selected() {
        List<String> names = new ArrayList<>();
        // Follows the order getSelectedFiles returns, which the tests show to be list order rather
        // than tap order.
        for (Object f : browser.getSelectedFiles()) names.add(((File) f).getName());
        return names;
    }

    View row(String name) {
        // A forced measure and layout at 1000 by 2000 px gives the list its child views; the index
        // from names() assumes every row fits and child i shows files entry i.
        browser.listView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        browser.listView.layout(0, 0, 1000, 2000);
        return browser.listView.getChildAt(names().indexOf(name));
    }

    void tap(String name) {
        row(name).performClick();
        // 60 ms covers the click's posted work, such as entering a folder.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    Menu menu() {
        // Idles first because the toolbar menu is rebuilt through posted work after a mode change.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    void pick(int id) {
        // Fails early when the item is hidden, so a test cannot pick an action the user would not
        // see.
        assertTrue(menu().findItem(id).isVisible());
        home.onOptionsItemSelected(menu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    void nameDialog(String name, int button) {
        ((EditText) dialog().findViewById(R.id.name)).setText(name);
        press(dialog(), button);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndBackClears() {
        row("a.txt").performLongClick();
        assertTrue(FileListFragment.selectionMode);
        assertEquals(Arrays.asList("a.txt"), selected());
        assertTrue(menu().findItem(R.id.select_all).isVisible());
        assertFalse(menu().findItem(R.id.extract).isVisible());
        tap("Music");
        // Music was tapped after a.txt yet comes first, matching the list order.
        assertEquals(Arrays.asList("Music", "a.txt"), selected());
        tap("a.txt");
        assertEquals(Arrays.asList("Music"), selected());
        pick(R.id.select_all);
        assertEquals(names(), selected());
        // A second select-all clears every row but leaves selection mode on; the third selects all
        // again before back.
        pick(R.id.select_all);
        assertEquals(Arrays.asList(), selected());
        pick(R.id.select_all);
        // Back clears the whole selection, drops the selection menu and restores the app name as
        // the title.
        home.onBackPressed();
        assertFalse(FileListFragment.selectionMode);
        assertEquals(Arrays.asList(), selected());
        assertNull(menu().findItem(R.id.select_all));
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());

        // Untoggling the last selected row leaves selection mode by itself.
        row("Pictures").performLongClick();
        // Untoggling the only selected row empties the selection, which ends selection mode
        // without back.
        tap("Pictures");
        assertFalse(FileListFragment.selectionMode);
        assertNotNull(menu().findItem(R.id.search));
    }

    @Test
    public void fabNewFolderCreatesItInTheCurrentFolder() {
        tap("Music");
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_folder).performClick();
        nameDialog("Docs", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(root, "Music/Docs").isDirectory());
        assertEquals("Docs " + home.getString(R.string.created), toast());
        assertEquals(Arrays.asList("Docs", "song.mp3"), names());
    }

    @Test
    public void renameKeepsTheExtensionAndNumbersSeveral() {
        row("a.txt").performLongClick();
        pick(R.id.rename);
        assertEquals("a", ((EditText) dialog().findViewById(R.id.name)).getText().toString());
        nameDialog("notes", DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.renamed), toast());
        assertEquals(Arrays.asList("Music", "Pictures", "notes.txt"), names());
        // Renaming keeps the contents: still 100 bytes.
        assertEquals(100, new File(root, "notes.txt").length());
        assertFalse(FileListFragment.selectionMode);

        row("Music").performLongClick();
        tap("notes.txt");
        pick(R.id.rename);
        nameDialog("x", DialogInterface.BUTTON_POSITIVE);
        // With two items the new name is numbered in list order: the folder becomes "x (1)" and
        // the file "x (2).txt" with its extension kept.
        assertEquals(Arrays.asList("Pictures", "x (1)", "x (2).txt"), names());
        assertTrue(new File(root, "x (1)/song.mp3").isFile());
    }

    @Test
    public void deleteDialogCountsAndSumsThenDeletesOrCancels() {
        row("a.txt").performLongClick();
        pick(R.id.delete);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(FileListFragment.selectionMode);
        assertTrue(new File(root, "a.txt").exists());

        row("Music").performLongClick();
        tap("a.txt");
        pick(R.id.delete);
        AlertDialog confirm = dialog();
        // The counts are computed by a background task, so the dialog is read only after it runs.
        runBackground();
        // Music and its song.mp3 plus a.txt give 1 folder and 2 files.
        assertEquals("1 folders , 2 files", ((TextView) confirm.findViewById(R.id.contains)).getText().toString());
        // The size adds the folder's own reported length to 300 + 100 = 400 bytes of files.
        assertEquals(StorageUtils.formatSize(new File(root, "Music").length() + 400),
                ((TextView) confirm.findViewById(R.id.size)).getText().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        runBackground();
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(new File(root, "Music").exists());
        assertFalse(new File(root, "a.txt").exists());
        assertEquals(Arrays.asList("Pictures"), names());
    }

    @Test
    public void copyAndCutThenPasteInAnotherFolder() {
        row("a.txt").performLongClick();
        // Copy shows a paste item and still lets the user open another folder to paste into.
        pick(R.id.copy);
        assertNotNull(menu().findItem(R.id.paste));
        tap("Pictures");
        pick(R.id.paste);
        // The progress dialog is up before the copy task runs, showing the copying title and a
        // progress bar.
        AlertDialog progress = dialog();
        assertTrue(progress.isShowing());
        assertEquals(home.getString(R.string.copying), ((TextView) progress.findViewById(R.id.alertTitle)).getText().toString());
        assertNotNull(progress.findViewById(R.id.file_progressBar));
        runBackground();
        assertEquals(home.getString(R.string.copied), toast());
        assertFalse(progress.isShowing());
        assertEquals(100, new File(root, "Pictures/a.txt").length());
        assertTrue(new File(root, "a.txt").exists());
        // After the paste the list shows Pictures, the folder pasted into, and the source stays in
        // place.
        assertEquals(Arrays.asList("a.txt"), names());
        // A finished paste clears paste mode, so a second paste needs a new copy or cut.
        assertFalse(FileListFragment.pasteMode);

        home.onBackPressed();
        row("Music").performLongClick();
        pick(R.id.cut);
        tap("Pictures");
        // A cut moves the folder with its contents and removes the source once the paste finishes.
        pick(R.id.paste);
        runBackground();
        assertEquals(home.getString(R.string.moved), toast());
        assertEquals(300, new File(root, "Pictures/Music/song.mp3").length());
        assertFalse(new File(root, "Music").exists());
    }

    @Test
    public void cancelStopsTheCopy() throws Exception {
        row("Music").performLongClick();
        tap("a.txt");
        pick(R.id.cut);
        tap("Pictures");
        pick(R.id.paste);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(home.getString(R.string.canceled), toast());
        // The queued task still runs after Cancel, yet Pictures stays empty and both sources
        // remain.
        runBackground();
        assertEquals(Arrays.asList(), names());
        assertTrue(new File(root, "Music/song.mp3").exists());
        assertTrue(new File(root, "a.txt").exists());

        // Cancel pressed while the first MiB of a larger file shows: the part copied is removed.
        home.onBackPressed();
        // 3 << 20 is 3 MiB, 3,145,728 bytes, so the copy reports progress before reaching 100 %.
        write(new File(root, "Music/big.bin"), 3 << 20);
        tap("Music");
        row("big.bin").performLongClick();
        pick(R.id.copy);
        home.onBackPressed();
        tap("Pictures");
        pick(R.id.paste);
        AlertDialog progress = dialog();
        ((TextView) progress.findViewById(R.id.file_progress)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable shown) {
                // Any progress text other than "100 %" triggers Cancel, so the copy is stopped at
                // its first update part way through the file.
                if (!shown.toString().equals("100 %")) press(progress, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        runBackground();
        // The static activeTask records that the stop came from the user and not from a failure.
        assertTrue(FileListFragment.activeTask.isUserCancelled());
        assertFalse(new File(root, "Pictures/big.bin").exists());
        // The source keeps all 3,145,728 bytes.
        assertEquals(3 << 20, new File(root, "Music/big.bin").length());
    }

    @Test
    public void emptyOrTakenNamesAreRefused() {
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_folder).performClick();
        nameDialog("", DialogInterface.BUTTON_POSITIVE);
        // The empty-name toast puts the kind of item first: "Folder" here, "File" for a rename.
        assertEquals(home.getString(R.string.folder) + " " + home.getString(R.string.empty_name), toast());
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_folder).performClick();
        nameDialog("Pictures", DialogInterface.BUTTON_POSITIVE);
        // A name already used in the folder is refused with its own toast, and no folder is
        // created.
        assertEquals(home.getString(R.string.folder_aleady_exists), toast());

        row("a.txt").performLongClick();
        pick(R.id.rename);
        nameDialog("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.file) + " " + home.getString(R.string.empty_name), toast());
        // The refused rename leaves the listing unchanged.
        assertEquals(Arrays.asList("Music", "Pictures", "a.txt"), names());
    }

    @Test
    public void pasteInTheSameFolderOrOnTheHomeTabIsRefused() {
        row("a.txt").performLongClick();
        pick(R.id.copy);
        // Pasting into the folder the copy came from is refused before anything is written.
        pick(R.id.paste);
        runBackground();
        assertEquals(home.getString(R.string.already_exists), toast());
        assertEquals(Arrays.asList("Music", "Pictures", "a.txt"), names());

        // A folder in the copy's place can't be written: the paste says so instead of "Copied".
        new File(root, "Pictures/a.txt").mkdir();
        // Pictures/a.txt is now a directory, so the copied file cannot be written there and the
        // paste reports an error.
        row("a.txt").performLongClick();
        pick(R.id.copy);
        tap("Pictures");
        pick(R.id.paste);
        runBackground();
        assertEquals(home.getString(R.string.error), toast());
        assertTrue(new File(root, "Pictures/a.txt").isDirectory());
        home.onBackPressed();

        row("a.txt").performLongClick();
        pick(R.id.copy);
        // Back from the root returns to the home tab while paste mode stays on, so paste is still
        // offered there.
        home.onBackPressed();
        assertTrue(home.tabFragments.get(0) instanceof HomeFragment);
        pick(R.id.paste);
        // The home tab has no folder to paste into, so pasting and new folder are both refused
        // with toasts.
        assertEquals(home.getString(R.string.cant_paste_here), toast());
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_folder).performClick();
        assertEquals(home.getString(R.string.cant_create_folder_here), toast());
    }
}
