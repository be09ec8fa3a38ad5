/*
 * Robolectric tests for the Applications screen reached from HomeScreen's Apps button. install
 * registers fake packages in the shadow package manager, each backed by a temp file holding "apk
 * of" plus the package name, so a backup can be checked by its bytes. apkOnStorage puts a real APK
 * under Download to fill the APK tab. open follows the started intent into Applications and polls
 * until all three tab fragments have loaded. Rows are found by label after a forced layout,
 * dialogs are answered with press, and backUp holds the copy tasks back to check the toasts.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Applications;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.EnterPattern;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.PasswordEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the Applications screen opened from the home tab's Apps button. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    /**
     * Used by every helper for the package manager, permissions and strings.
     */
    static final Application APP = RuntimeEnvironment.getApplication();

    /** Installs a fake package whose APK is a real file holding "apk of pkg". */
    static File install(String pkg, String label, boolean system) throws Exception {
        // The package name is the file prefix, and the file goes away when the JVM exits.
        File apk = File.createTempFile(pkg, ".bin");
        apk.deleteOnExit();
        Files.write(apk.toPath(), ("apk of " + pkg).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the temp file; the share and backup checks expect this file's
        // path and bytes.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        // The system flag is what puts Core and Clock, and not Notes or Mail, in the system tab.
        if (system) info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(APP.getPackageManager()).installPackage(info);
        // An activity with a MAIN/LAUNCHER filter gives the package a launch intent, which the
        // Open button is expected to start.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(APP.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(APP.getPackageManager()).addIntentFilterForActivity(main, filter);
        return apk;
    }

    /** Starts HomeScreen, taps Apps and starts what it asks for, then waits for the three lists. */
    static Applications open() {
        shadowOf(APP).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = APP.getPackageManager().getLaunchIntentForPackage(APP.getPackageName());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.apps).performClick();
        // Under Robolectric the click only records the intent, so the Applications activity is
        // built from it by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Applications.class.getName(), next.getComponent().getClassName());
        Applications apps = Robolectric.buildActivity(Applications.class, next).setup().get();
        // Up to 6000 rounds of idle plus 10 ms sleep, until every tab has a recyclerView with an
        // adapter and no progress bar showing.
        for (int i = 0; i < 6000 && !(loaded(apps, 0) && loaded(apps, 1) && loaded(apps, 2)); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return apps;
    }

    static ApplicationsFragment tab(Applications apps, int i) {
        ViewPager pager = (ViewPager) apps.findViewById(R.id.viewpager);
        // Index 0 is user apps, 1 APK files and 2 system apps, as the tab titles checked in the
        // test show.
        return (ApplicationsFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    static boolean loaded(Applications apps, int i) {
        ApplicationsFragment f = tab(apps, i);
        return f.recyclerView != null && f.recyclerView.getAdapter() != null && f.progressBar.getVisibility() != View.VISIBLE;
    }

    static List<String> names(Applications apps, int i) {
        RecyclerView list = tab(apps, i).recyclerView;
        // Measuring and laying out at 1080 x 1920 makes the RecyclerView create its children; only
        // rows that fit this area are named.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            names.add(((TextView) list.getChildAt(c).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    static View row(Applications apps, int i, String name) {
        RecyclerView list = tab(apps, i).recyclerView;
        // names lays the list out first, so the found index matches a child position.
        return list.getChildAt(names(apps, i).indexOf(name));
    }

    static String title(Applications apps, int i) {
        return ((TabLayout) apps.findViewById(R.id.tablayout)).getTabAt(i).getText().toString();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs what the button click posted, such as starting activities or showing toasts.
        ShadowLooper.idleMainLooper();
    }

    /** Presses Backup. The copies go off the UI thread, held here until run, and only then say so. */
    static void backUp() {
        // Each AsyncTask started while the override is in place is added to held and not run.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        press(DialogInterface.BUTTON_POSITIVE);
        // Restoring the executor straight after the press keeps later tasks running normally.
        ShadowPausedAsyncTask.reset();
        // The please-wait toast must come before any copy runs.
        assertEquals(APP.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        // Copies run on the test thread, and the idle then delivers their results and the final
        // toast.
        for (Runnable copy : held) copy.run();
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static File apkOnStorage(String name) throws Exception {
        Properties config = new Properties();
        // The build's test_config.properties gives, under android_resource_apk, the path of an APK
        // file to copy.
        config.load(ApplicationsTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        apk.getParentFile().mkdirs();
        // Files.copy with no options fails if the target already exists.
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        return apk;
    }

    @Test
    public void listsOpensUninstallsSelectsBacksUpSharesAndSearches() throws Exception {
        File notesApk = install("com.example.notes", "Notes", false);
        install("com.example.mail", "Mail", false);
        install("com.example.core", "Core", true);
        install("com.example.clock", "Clock", true);
        File game = apkOnStorage("game.apk");
        Applications apps = open();
        // The app under test is itself a user app, so its label counts toward the three user apps.
        String self = APP.getPackageManager().getApplicationLabel(APP.getApplicationInfo()).toString();

        // Three tabs titled with their counts.
        assertEquals("User apps (3)", title(apps, 0));
        assertEquals("APK files (1)", title(apps, 1));
        assertEquals("System apps (2)", title(apps, 2));
        assertEquals(Arrays.asList(self, "Mail", "Notes"), names(apps, 0));
        assertEquals(Arrays.asList("game.apk"), names(apps, 1));
        assertEquals(Arrays.asList("Clock", "Core"), names(apps, 2));

        // A tap on an app offers Open: its launch intent.
        row(apps, 0, "Notes").performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Notes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button is Open, which starts the launch intent install registered.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(apps).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());

        // Uninstall: on return "uninstalled" and the list reloads.
        row(apps, 0, "Mail").performClick();
        // The negative button is Uninstall, started for a result with a package URI.
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult uninstall = shadowOf(apps).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:com.example.mail"), uninstall.intent.getData());
        // The package is removed before the result arrives, so the reload lists two user apps.
        shadowOf(APP.getPackageManager()).removePackage("com.example.mail");
        shadowOf(apps).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(apps.getString(R.string.uninstalled), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(self, "Notes"), names(apps, 0));
        assertEquals("User apps (2)", title(apps, 0));

        // A long press starts selection; backup copies the APK into AppBackups and says where.
        assertTrue(row(apps, 0, "Notes").performLongClick());
        assertTrue(apps.selectionMode);
        shadowOf(apps).clickMenuItem(R.id.backup);
        dialog = latestDialog();
        File backups = new File(Environment.getExternalStorageDirectory(), "AppBackups");
        // The confirmation dialog names the AppBackups folder before anything is copied.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(backups.getPath()));
        backUp();
        // The copy is named after the label plus .apk and holds the fake file's bytes.
        assertEquals("apk of com.example.notes", new String(Files.readAllBytes(new File(backups, "Notes.apk").toPath())));
        assertEquals(apps.getString(R.string.backup_complete) + "( " + backups.getPath() + " )", ShadowToast.getTextOfLatestToast());
        // A finished backup ends selection mode.
        assertFalse(apps.selectionMode);

        // Share sends the selected APKs.
        row(apps, 0, "Notes").performLongClick();
        // A tap while selecting adds the row, so Notes and the app itself are selected.
        row(apps, 0, self).performClick();
        shadowOf(apps).clickMenuItem(R.id.share);
        Intent share = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The streams come self first and Notes second, the list order and not the order the rows
        // were picked.
        assertEquals(Arrays.asList(Uri.parse("file://" + APP.getApplicationInfo().publicSourceDir), Uri.parse("file://" + notesApk.getPath())), streams);

        // Switching tabs clears the selection.
        row(apps, 0, "Notes").performLongClick();
        ((TabLayout) apps.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Selecting another tab ends selection mode and empties the first tab's selection.
        ShadowLooper.idleMainLooper();
        assertFalse(apps.selectionMode);
        assertTrue(tab(apps, 0).getSelectedItems().isEmpty());

        // A swipe away and back clears it as well: the backup then copies only the app selected since.
        row(apps, 2, "Clock").performLongClick();
        ViewPager pager = (ViewPager) apps.findViewById(R.id.viewpager);
        // Paging to the APK tab and back clears the Clock selection, so only Core is backed up
        // after.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertFalse(apps.selectionMode);
        assertTrue(tab(apps, 2).getSelectedItems().isEmpty());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        row(apps, 2, "Core").performLongClick();
        shadowOf(apps).clickMenuItem(R.id.backup);
        backUp();
        assertTrue(new File(backups, "Core.apk").exists());
        assertFalse(new File(backups, "Clock.apk").exists());

        // The search box filters the current tab by label.
        ((TabLayout) apps.findViewById(R.id.tablayout)).getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        SearchView search = (SearchView) ((android.support.v7.widget.Toolbar) apps.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Submitted "NOT" matches "Notes" regardless of case, and the tab title count follows the
        // filtered list.
        search.setQuery("NOT", true);
        assertEquals(Arrays.asList("Notes"), names(apps, 0));
        assertEquals("User apps (1)", title(apps, 0));

        // A tap on an APK file opens it, asking for the pattern when it is locked.
        ((TabLayout) apps.findViewById(R.id.tablayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // An APK with no lock opens straight away with a VIEW intent for its file URI.
        row(apps, 1, "game.apk").performClick();
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file://" + game.getPath()), view.getData());
        PasswordEntry lock = new PasswordEntry();
        lock.setPath(game.getPath());
        lock.setPassword("0123");
        // Saving a PasswordEntry with the APK's path is what locks it.
        HomeScreen.appDatabase.save(lock);
        row(apps, 1, "game.apk").performClick();
        ShadowActivity.IntentForResult ask = shadowOf(apps).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), ask.intent.getComponent().getClassName());
        // The for-result start is also recorded as a plain start; reading it here clears it so the
        // last read gets the VIEW intent.
        assertEquals(ask.intent, shadowOf(apps).getNextStartedActivity());
        // A matched pattern for click_position 0, the game.apk row, opens the file.
        shadowOf(apps).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("pattern_match", true).putExtra("click_position", 0));
        assertEquals(Uri.parse("file://" + game.getPath()), shadowOf(apps).getNextStartedActivity().getData());
    }

    @Test
    public void canceledUninstallSaysSoAndKeepsTheList() throws Exception {
        install("com.example.mail", "Mail", false);
        Applications apps = open();
        // Both a canceled result and a custom result code count as a canceled uninstall.
        for (int code : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER}) {
            row(apps, 0, "Mail").performClick();
            press(DialogInterface.BUTTON_NEGATIVE);
            ShadowActivity.IntentForResult uninstall = shadowOf(apps).getNextStartedActivityForResult();
            shadowOf(apps).receiveResult(uninstall.intent, code, null);
            assertEquals(apps.getString(R.string.uninstall_canceled), ShadowToast.getTextOfLatestToast());
            assertTrue(names(apps, 0).contains("Mail"));
            // Two user apps: the app itself and Mail, still listed.
            assertEquals("User apps (2)", title(apps, 0));
        }
    }

    @Test
    public void failedBackupSaysSoAndStillCopiesTheOthers() throws Exception {
        File absent = install("com.example.absent", "Absent", true);
        install("com.example.core", "Core", true);
        Applications apps = open();
        // The APK is deleted only after the lists are loaded, so Absent is still shown and its
        // copy is the one that fails.
        assertTrue(absent.delete());
        ((TabLayout) apps.findViewById(R.id.tablayout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // Core is selected first, then Absent, so both copies are queued.
        row(apps, 2, "Core").performLongClick();
        row(apps, 2, "Absent").performClick();
        shadowOf(apps).clickMenuItem(R.id.backup);
        backUp();
        // The error toast is the latest one, yet the Core copy is complete and selection mode has
        // ended.
        assertEquals(apps.getString(R.string.error_backup), ShadowToast.getTextOfLatestToast());
        File backups = new File(Environment.getExternalStorageDirectory(), "AppBackups");
        assertEquals("apk of com.example.core", new String(Files.readAllBytes(new File(backups, "Core.apk").toPath())));
        assertFalse(apps.selectionMode);
    }
}
