/*
 * Robolectric tests for the drawer's storage header and for opening files from a folder listing.
 * The header test adds a removable card volume and checks the used percent, the "free of total"
 * text, the storage names and the chart arcs against both volumes' summed space. It checks them at
 * start, after opening the drawer and after Refresh. The file tests tap rows and check the VIEW
 * intent's type and path, the activity that resolves it, and what TextViewer and ImageViewer then
 * show, including image deletion. They rely on BrowseTest's helpers for launching, listing and
 * writing files.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

import static nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest.launch;
import static nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest.open;
import static nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest.row;
import static nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest.waitFor;
import static nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 the drawer's storage chart and J5 opening a file (TextViewer, ImageViewer, unknown type). */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    /** Checks the header against the storages' totals and the chart's used arc against the percent shown. */
    static void assertHeader(HomeScreen home, long total, long used) {
        // The percent must be a bare whole number followed by a percent sign, as StorageInfoTask
        // formats it.
        String percent = home.percentText.getText().toString();
        assertTrue(percent, percent.matches("\\d+%"));
        int shown = Integer.parseInt(percent.replace("%", ""));
        // One point of slack is allowed, e.g. total 200 and used 75 give 75 * 100 / 200 = 37, so
        // 36, 37 or 38 pass.
        assertTrue(percent, Math.abs(shown - used * 100 / total) <= 1);
        // Only the total part of the text is checked against the summed size.
        assertTrue(home.usedText.getText().toString().endsWith(" " + home.getString(R.string.free_of) + " " + StorageUtils.formatSize(total)));
        // A bare Canvas under LEGACY graphics mode records draw calls, which ShadowCanvas exposes.
        Canvas canvas = new Canvas();
        home.decoView.draw(canvas);
        ShadowCanvas chart = shadowOf(canvas);
        // Exactly two arcs are drawn: a full 360° track, then the used arc at 3.6° per percent,
        // e.g. 37% gives 133.2°.
        assertEquals(2, chart.getArcPaintHistoryCount());
        assertEquals(360F, chart.getDrawnArc(0).sweepAngle, 0.01F);
        assertEquals(3.6F * shown, chart.getDrawnArc(1).sweepAngle, 0.01F);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void drawerHeaderShowsUsedSpaceOfAllStoragesOnStartOpenAndRefresh() throws Exception {
        // A second, removable volume: its root is cut from the app's folder on it.
        File[] appDirs = RuntimeEnvironment.getApplication().getExternalFilesDirs(null);
        // The card must be marked removable, because ExternalStorageFinder skips volumes that are
        // not removable from API 21 onward.
        File card = new File(appDirs[0].getPath().substring(0, appDirs[0].getPath().indexOf("/Android/data/")));
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        File internal = Environment.getExternalStorageDirectory();
        final HomeScreen home = launch();
        // The expected figures sum both volumes, the same way StorageInfoTask adds them.
        long total = internal.getTotalSpace() + card.getTotalSpace();
        long used = total - internal.getFreeSpace() - card.getFreeSpace();

        // Names are joined with a comma and a space, internal storage first.
        assertEquals(home.getString(R.string.internal_storage) + ", " + card.getName(), home.storageText.getText().toString());
        assertHeader(home, total, used);

        // Blanking the fields lets waitFor detect that opening the drawer recomputed them. The
        // drawer opens without animation.
        home.percentText.setText("");
        home.usedText.setText("");
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        waitFor(() -> home.percentText.length() > 0);
        assertHeader(home, total, used);

        home.percentText.setText("");
        home.navigationView.getMenu().performIdentifierAction(R.id.refresh, 0);
        waitFor(() -> home.percentText.length() > 0);
        assertEquals(home.getString(R.string.refresh), ShadowToast.getTextOfLatestToast());
        assertHeader(home, total, used);
    }

    /**
     * Taps a row, lets the resulting work run, and pops the started intent. The intent must be
     * ACTION_VIEW for that file under the storage root.
     */
    static Intent tapFile(HomeScreen home, FileListFragment list, String name) throws Exception {
        row(list, name).performClick();
        waitFor(() -> true);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)).getPath(), sent.getData().getPath());
        return sent;
    }

    /**
     * Returns the class name of the activity the package manager resolves for the intent.
     */
    static String resolve(HomeScreen home, Intent intent) {
        return home.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void textFileOpensInTextViewerAndUnknownTypeIsSentAsAnyType() throws Exception {
        write("notes.txt", "hello\nworld");
        write("data.qqq", "?");
        HomeScreen home = launch();
        FileListFragment list = open(home, -1);

        Intent text = tapFile(home, list, "notes.txt");
        assertEquals("text/plain", text.getType());
        assertEquals(TextViewer.class.getName(), resolve(home, text));
        final TextViewer viewer = Robolectric.buildActivity(TextViewer.class, text).setup().get();
        waitFor(() -> viewer.progressBar.getVisibility() != View.VISIBLE);
        // The viewer's text ends with a newline after the last line, even though the file itself
        // does not.
        assertEquals("hello\nworld\n", viewer.textView.getText().toString());
        assertEquals("notes.txt", viewer.getSupportActionBar().getTitle());

        // An unknown extension is sent with the wildcard type so any app may offer to open it.
        assertEquals("*/*", tapFile(home, list, "data.qqq").getType());
    }

    @Test
    public void imageOpensPagerOverItsFolderAndDeleteAsksThenRemovesAndRefreshes() throws Exception {
        // Three images and one text file, so the pager can be checked to hold only images.
        write("a.jpg", "a");
        write("b.png", "b");
        write("c.gif", "c");
        write("d.txt", "d");
        HomeScreen home = launch();
        FileListFragment list = open(home, -1);

        Intent image = tapFile(home, list, "b.png");
        assertEquals("image/png", image.getType());
        assertEquals(ImageViewer.class.getName(), resolve(home, image));
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, image).setup().get();
        waitFor(() -> true);
        // Only the folder's three images become pages, and b.png is the middle one.
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("b.png", viewer.getSupportActionBar().getTitle());

        File shown = new File(Environment.getExternalStorageDirectory(), "b.png");
        shadowOf(viewer).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The file still exists while the confirmation dialog is showing.
        assertTrue(shown.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertFalse(shown.exists());
        assertEquals(viewer.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        // After deletion the pager drops to two pages, and the title moves to the next image,
        // c.gif.
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals("c.gif", viewer.getSupportActionBar().getTitle());
    }
}
