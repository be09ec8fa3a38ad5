/*
 * Drives the pattern lock end to end under Robolectric. Each test launches HomeScreen and triggers
 * a lock action, then reads the SetPattern or EnterPattern request that HomeScreen started for a
 * result. It runs that screen separately with drawPattern and hands the screen's result intent
 * back with receiveResult. The folder tests first open internal storage with openInternalStorage,
 * then find list rows by name with row, which lays the list out itself. A pattern is stored as the
 * dot numbers in tap order, so dots 1, 4, 7, 8 are kept as "1478".
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 lock files and J19 app lock, driven through HomeScreen, SetPattern and EnterPattern. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /** Taps the dots in the given order on a SetPattern/EnterPattern started with intent, then confirms. */
    static Intent drawPattern(Class<? extends Activity> screen, Intent intent, int... dots) {
        // setup() runs create, start and resume, so the dot views exist and take clicks before any
        // are tapped.
        Activity pattern = Robolectric.buildActivity(screen, intent).setup().get();
        for (int dot : dots) {
            // Dot numbers are 1-based: dot n taps SetPattern.DOTS[n - 1], and the same id table
            // serves EnterPattern screens. So (1, 4, 7, 8) taps the first, fourth, seventh and
            // eighth dots.
            pattern.findViewById(SetPattern.DOTS[dot - 1]).performClick();
        }
        pattern.findViewById(R.id.confirm).performClick();
        // Confirm must finish the screen; a pattern the screen refuses, such as three dots, fails
        // here instead of returning a null result.
        assertTrue(pattern.isFinishing());
        // This is the intent HomeScreen would get back; callers pass it on themselves with
        // receiveResult.
        return shadowOf(pattern).getResultIntent();
    }

    /**
     * Taps the first storage row on the home screen, waits until tab 0 holds a FileListFragment
     * whose fileAdapter is set, and returns that fragment.
     */
    static FileListFragment openInternalStorage(HomeScreen home) throws Exception {
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first 150 ms of looper time let the tap's posted work run before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Polls up to 500 times, idling the main looper and sleeping 20 ms of real time between
        // checks, so up to 10 s of sleep in all. If tab 0 never becomes a FileListFragment, the
        // cast on return throws ClassCastException.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (home.tabFragments.get(0) instanceof FileListFragment
                    && ((FileListFragment) home.tabFragments.get(0)).fileAdapter != null) {
                break;
            }
            Thread.sleep(20);
        }
        // One more idle runs whatever the last successful check left queued.
        ShadowLooper.idleMainLooper();
        return (FileListFragment) home.tabFragments.get(0);
    }

    /**
     * Returns the laid-out list row whose name text equals name, or throws AssertionError.
     */
    static View row(FileListFragment browser, String name) {
        ListView list = browser.listView;
        // Measuring and laying out at exactly 1080 by 1920 px makes the ListView create its child
        // views. Only rows that fit in that height become children, so a name further down is
        // reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.name)).getText().toString().equals(name)) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** J18: lock a folder with a new pattern, open it with the pattern (a wrong one keeps it shut), unlock it. */
    @Test
    public void locksOpensAndUnlocksAFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        File secret = new File(Environment.getExternalStorageDirectory(), "Secret");
        // mkdirs returns false if Secret already exists, so this test needs a storage without it.
        assertTrue(secret.mkdirs());
        assertTrue(new File(secret, "inner.txt").createNewFile());
        new AppPreferences(RuntimeEnvironment.getApplication()).setShowHiddenFolders(true);
        HomeScreen home = HomeScreenStartTest.launch();
        FileListFragment browser = openInternalStorage(home);

        // The long press selects the row, so protect acts on Secret. With no lock password stored
        // yet, protect opens SetPattern with request code 3.
        row(browser, "Secret").performLongClick();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.protect));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SetPattern.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        // The too-short case runs its own SetPattern. Here 0 to 2 are raw DOTS indexes, which are
        // dots 1, 2 and 3.
        Activity tooShort = Robolectric.buildActivity(SetPattern.class, started.intent).setup().get();
        for (int dot : new int[]{0, 1, 2}) {
            tooShort.findViewById(SetPattern.DOTS[dot]).performClick();
        }
        tooShort.findViewById(R.id.confirm).performClick();
        // Three dots are refused: the screen stays open, shows pattern_too_short, keeps the dots
        // enabled and stores no lock password.
        assertFalse(tooShort.isFinishing());
        assertEquals(home.getString(R.string.pattern_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(tooShort.findViewById(R.id.dot_1).isEnabled());
        assertNull(HomeScreen.preferences.getLockPassword());
        // A fresh SetPattern with dots 1, 4, 7, 8 finishes and returns the pattern.
        Intent result = drawPattern(SetPattern.class, started.intent, 1, 4, 7, 8);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The result opens a confirmation dialog. Its positive button applies the lock, and the
        // idle lets the row show its lock icon.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.locked), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(browser, "Secret").findViewById(R.id.lock).getVisibility());
        // The database entry for the folder's path holds the pattern digits in tap order.
        assertEquals("1478", HomeScreen.appDatabase.findByPath(secret.getPath()).getPassword());

        // a tap asks for the pattern; a wrong one keeps the folder closed
        row(browser, "Secret").performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), started.intent.getComponent().getClassName());
        // Opening a locked folder starts EnterPattern with request code 2.
        assertEquals(2, started.requestCode);
        // The pattern 1, 4, 7, 9 differs from the stored 1478 only in its last dot.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 1, 4, 7, 9));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(home.getString(R.string.incorrect_pattern), ShadowToast.getTextOfLatestToast());
        // pathStack still holds only the storage root, so Secret was not entered.
        assertEquals(1, browser.pathStack.size());

        row(browser, "Secret").performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 1, 4, 7, 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With 1478 the folder opens, and Secret is now the top of pathStack.
        assertEquals(secret, browser.pathStack.get(browser.pathStack.size() - 1));
        // row throws unless inner.txt is listed, which proves the folder's contents are shown.
        row(browser, "inner.txt");
        // Back returns to the storage root, so Secret's row is listed again for the unlock.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();

        // unlock asks for the stored pattern, then removes the lock
        row(browser, "Secret").performLongClick();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.unlock));
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), started.intent.getComponent().getClassName());
        // Unlock checks the stored pattern under request code 6 before it shows its confirmation
        // dialog.
        assertEquals(6, started.requestCode);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 1, 4, 7, 8));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.unlocked), ShadowToast.getTextOfLatestToast());
        // An unlocked row hides its lock icon as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(browser, "Secret").findViewById(R.id.lock).getVisibility());
        row(browser, "Secret").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A plain tap now opens Secret; no pattern result is delivered in between.
        assertEquals(secret, browser.pathStack.get(browser.pathStack.size() - 1));
    }

    /** J18 with a stored pattern: protect checks it first (code 7); a wrong one locks nothing. */
    @Test
    public void protectWithStoredPatternChecksItFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        File note = new File(Environment.getExternalStorageDirectory(), "note.txt");
        assertTrue(note.createNewFile());
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setShowHiddenFolders(true);
        // A lock password stored before launch makes protect check that pattern instead of asking
        // for a new one.
        preferences.setLockPassword("2589");
        HomeScreen home = HomeScreenStartTest.launch();
        FileListFragment browser = openInternalStorage(home);

        row(browser, "note.txt").performLongClick();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.protect));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), started.intent.getComponent().getClassName());
        // With a stored pattern, protect starts EnterPattern with request code 7 rather than
        // SetPattern with 3.
        assertEquals(7, started.requestCode);
        // The latest dialog is kept so the test can show that a wrong pattern opens no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Dots 2, 5, 8 lack the last dot of 2589.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 2, 5, 8));
        assertEquals(home.getString(R.string.incorrect_pattern), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // findByPath must return an entry for the file even while it is unlocked, or getPassword
        // would throw; that entry's password is still null.
        assertNull(HomeScreen.appDatabase.findByPath(note.getPath()).getPassword());

        // The same request intent is answered again, now with the full 2, 5, 8, 9. The dialog's
        // positive button then locks the file with the stored pattern.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 2, 5, 8, 9));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2589", HomeScreen.appDatabase.findByPath(note.getPath()).getPassword());
        assertEquals(View.VISIBLE, row(browser, "note.txt").findViewById(R.id.lock).getVisibility());
    }

    /** J19: with app security on, the start asks for the pattern; only the right one keeps the app open. */
    @Test
    public void appLockAtStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // 1235 is the pattern the start check must accept.
        preferences.setLockPassword("1235");
        // With app security on, HomeScreen asks for the pattern as it starts.
        preferences.setAppSecurity(true);

        HomeScreen home = HomeScreenStartTest.launch();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), started.intent.getComponent().getClassName());
        // The start check uses request code 5.
        assertEquals(5, started.requestCode);
        // The right pattern keeps HomeScreen open on its HomeFragment tab, with the images
        // shortcut visible.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 1, 2, 3, 5));
        assertFalse(home.isFinishing());
        assertTrue(home.tabFragments.get(0) instanceof HomeFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.images).getVisibility());

        // Each launch builds a new HomeScreen. Here 1, 2, 3, 6 is wrong and finishes it.
        home = HomeScreenStartTest.launch();
        started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, drawPattern(EnterPattern.class, started.intent, 1, 2, 3, 6));
        assertTrue(home.isFinishing());

        // Backing out of EnterPattern finishes that screen. Forwarding its result code and intent,
        // whatever they hold, closes HomeScreen as well.
        home = HomeScreenStartTest.launch();
        started = shadowOf(home).getNextStartedActivityForResult();
        EnterPattern lock = Robolectric.buildActivity(EnterPattern.class, started.intent).setup().get();
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertTrue(home.isFinishing());
    }
}
