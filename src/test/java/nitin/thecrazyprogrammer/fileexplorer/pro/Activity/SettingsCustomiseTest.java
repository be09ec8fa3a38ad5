/*
 * Opens Settings and Customise the way the drawer does and runs them as separate activities. Their
 * outcome goes back to HomeScreen through onActivityResult or receiveResult. Settings rows are
 * found by title and their switches read, and the pattern rows start SetPattern or EnterPattern,
 * which tapPattern drives. A Customise swatch pick stores a theme or folder colour and restarts
 * Customise, and HomeScreen restarts itself when a change needs it. The static
 * HomeScreen.restartPending is cleared before each test, and the tall screen config lets all 11
 * settings rows and 20 swatches be laid out as children.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 Settings and J21 Customise, both opened from the drawer of HomeScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class SettingsCustomiseTest {

    /**
     * Launched fresh in setUp for each test.
     */
    HomeScreen home;

    @Before
    public void setUp() {
        // restartPending is static, so a value left by an earlier test would change how HomeScreen
        // reacts to a result.
        HomeScreen.restartPending = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        home = HomeScreenStartTest.launch();
    }

    /** Picks a drawer item and returns the screen HomeScreen starts for a result. */
    ShadowActivity.IntentForResult openFromDrawer(int item) {
        // performIdentifierAction runs the drawer item as if it were tapped, and 250 ms of looper
        // time lets the start be recorded.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Returns null if the item started nothing for a result.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity, and the idle then runs the work it
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View row(Settings settings, int title) {
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the title view's text against the string resource; only rows laid out as
            // RecyclerView children are searched.
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(settings.getString(title))) return row;
        }
        throw new AssertionError("no row " + settings.getString(title));
    }

    static boolean switchOf(View row) {
        // Reads the row's SwitchCompat, not the stored preference.
        return ((SwitchCompat) row.findViewById(R.id.switchCompat)).isChecked();
    }

    /** Taps the dots, then Confirm, and returns the result. */
    static Intent tapPattern(Activity screen, int... dots) {
        // Unlike drawPattern in PatternLockTest, dots here are view ids such as R.id.dot_1, not
        // dot numbers.
        for (int dot : dots) screen.findViewById(dot).performClick();
        screen.findViewById(R.id.confirm).performClick();
        // The result stays on the screen's shadow; callers deliver it themselves when the test
        // needs it.
        return shadowOf(screen).getResultIntent();
    }

    /** Opens internal storage in the home tab and returns the names its list shows. */
    static List<String> openStorage(HomeScreen home) throws Exception {
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Polls up to 100 times, each with 50 ms of looper time and 20 ms of real sleep, until tab
        // 0 is a FileListFragment with at least one row. If tab 0 never becomes one, the cast
        // below throws.
        for (int i = 0; i < 100 && !(home.tabFragments.get(0) instanceof FileListFragment
                && ((FileListFragment) home.tabFragments.get(0)).listView.getChildCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        ListView list = ((FileListFragment) home.tabFragments.get(0)).listView;
        // Only laid-out rows are named, so the result can be shorter than the folder's contents.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void settingsRowsFlipStoreAndRestartHomeWhenNeeded() throws Exception {
        // Photos is a visible folder and .secret a hidden one, used to check the listing after the
        // settings change.
        new File(Environment.getExternalStorageDirectory(), "Photos").mkdirs();
        new File(Environment.getExternalStorageDirectory(), ".secret").mkdirs();
        ShadowActivity.IntentForResult started = openFromDrawer(R.id.settings);
        // Settings is opened with request code 1.
        assertEquals(1, started.requestCode);
        Settings settings = start(Settings.class, started.intent);

        int[] order = {R.string.show_animations, R.string.system_folders, R.string.hidden_folders,
                R.string.enable_fast_scrolling, R.string.enable_vibrations, R.string.double_back_to_exit,
                R.string.multiple_tabs, R.string.show_thumbnails, R.string.enable_app_security,
                R.string.change_pattern, R.string.color_navigation_keys};
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recyclerView);
        // Eleven rows in the order above, all laid out thanks to the tall config.
        assertEquals(11, list.getChildCount());
        for (int i = 0; i < order.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(settings.getString(order[i]), ((TextView) row.findViewById(R.id.title)).getText().toString());
            // Only row 9, change pattern, hides its switch.
            assertEquals(i == 9 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.switchCompat).getVisibility());
        }

        // A tap flips hidden folders, and it reads false afterwards, so it started on.
        row(settings, R.string.hidden_folders).performClick();
        assertFalse(switchOf(row(settings, R.string.hidden_folders)));
        assertFalse(HomeScreen.preferences.getShowHiddenFolders());
        row(settings, R.string.system_folders).performClick();
        assertTrue(HomeScreen.preferences.getShowSystemFolders());

        // a change that needs no restart: the home screen stays and lists no hidden folders
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Home receives Settings' own result code with no data, and these changes do not finish
        // it.
        home.onActivityResult(started.requestCode, shadowOf(settings).getResultCode(), null);
        assertFalse(home.isFinishing());
        // The fresh listing shows Photos but not .secret, since hidden folders are now off.
        List<String> names = openStorage(home);
        assertTrue(names.contains("Photos"));
        assertFalse(names.contains(".secret"));

        // coloured navigation keys: the home screen restarts and colours them
        started = openFromDrawer(R.id.settings);
        settings = start(Settings.class, started.intent);
        // Coloured navigation keys need a restart: Settings returns RESULT_OK and HomeScreen
        // finishes.
        row(settings, R.string.color_navigation_keys).performClick();
        assertTrue(HomeScreen.preferences.getColorNavigationKeys());
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        home.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        // restartPending reads false once HomeScreen has handled the result.
        assertFalse(HomeScreen.restartPending);
        // The next started activity is the new HomeScreen, whose navigation bar takes the theme's
        // primary dark colour.
        HomeScreen again = start(HomeScreen.class, shadowOf(home).getNextStartedActivity());
        assertEquals(new UiUtils().getPrimaryDarkColor(again), again.getWindow().getNavigationBarColor());
    }

    @Test
    public void appSecurityNeedsAPatternAndChangePatternAsksTheOldOneFirst() {
        Settings settings = start(Settings.class, openFromDrawer(R.id.settings).intent);
        // no pattern yet: SetPattern opens, and leaving it keeps security off
        row(settings, R.string.enable_app_security).performClick();
        ShadowActivity.IntentForResult setPattern = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SetPattern.class.getName(), setPattern.intent.getComponent().getClassName());
        // With no lock password, enabling app security starts SetPattern with request code 3 and
        // leaves the preference off until a pattern comes back.
        assertEquals(3, setPattern.requestCode);
        assertFalse(HomeScreen.preferences.getAppSecurity());
        // A cancelled SetPattern leaves the switch off.
        shadowOf(settings).receiveResult(setPattern.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(switchOf(row(settings, R.string.enable_app_security)));

        // a pattern set: security is on
        row(settings, R.string.enable_app_security).performClick();
        setPattern = shadowOf(settings).getNextStartedActivityForResult();
        SetPattern set = start(SetPattern.class, setPattern.intent);
        // Dots 1, 2, 3, 6 store "1236" and turn security on.
        shadowOf(settings).receiveResult(setPattern.intent, Activity.RESULT_OK, tapPattern(set, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_6));
        ShadowLooper.idleMainLooper();
        assertTrue(HomeScreen.preferences.getAppSecurity());
        assertEquals("1236", HomeScreen.preferences.getLockPassword());
        assertTrue(switchOf(row(settings, R.string.enable_app_security)));

        // off and on again with a pattern stored: no pattern screen
        shadowOf(settings).clearNextStartedActivities();
        row(settings, R.string.enable_app_security).performClick();
        assertFalse(HomeScreen.preferences.getAppSecurity());
        row(settings, R.string.enable_app_security).performClick();
        assertTrue(HomeScreen.preferences.getAppSecurity());
        // With a pattern already stored, enabling security starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // change pattern: a wrong old pattern is refused, the right one leads to SetPattern
        row(settings, R.string.change_pattern).performClick();
        ShadowActivity.IntentForResult enter = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(EnterPattern.class.getName(), enter.intent.getComponent().getClassName());
        // Change pattern starts EnterPattern with request code 4 and the pass_change extra set.
        assertEquals(4, enter.requestCode);
        assertTrue(enter.intent.getBooleanExtra("pass_change", false));
        // Cleared so the check after the wrong pattern sees only what that result starts.
        shadowOf(settings).clearNextStartedActivities();
        EnterPattern wrong = start(EnterPattern.class, enter.intent);
        // 9, 8, 7, 4 is not the stored 1236, so a toast appears and nothing is started.
        shadowOf(settings).receiveResult(enter.intent, Activity.RESULT_OK, tapPattern(wrong, R.id.dot_9, R.id.dot_8, R.id.dot_7, R.id.dot_4));
        assertEquals(settings.getString(R.string.incorrect_pattern), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        row(settings, R.string.change_pattern).performClick();
        enter = shadowOf(settings).getNextStartedActivityForResult();
        EnterPattern right = start(EnterPattern.class, enter.intent);
        shadowOf(settings).receiveResult(enter.intent, Activity.RESULT_OK, tapPattern(right, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_6));
        // The right old pattern starts SetPattern with a plain start, not for a result.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetPattern.class.getName(), next.getComponent().getClassName());
        // This SetPattern's result is never delivered, yet the password reads 7531, so here
        // SetPattern stores the new pattern itself.
        tapPattern(start(SetPattern.class, next), R.id.dot_7, R.id.dot_5, R.id.dot_3, R.id.dot_1);
        assertEquals("7531", HomeScreen.preferences.getLockPassword());
    }

    static View swatch(Activity customise, int grid, int position) {
        // Returns the grid child at position, or null if fewer children are laid out.
        return ((GridView) customise.findViewById(grid)).getChildAt(position);
    }

    /** The selected swatch alone shows its mark: its drawable's alpha is read after the whole grid is drawn. */
    static void assertMarked(Activity customise, int grid, int selected) {
        GridView view = (GridView) customise.findViewById(grid);
        // 20 swatches, all laid out under the tall config.
        assertEquals(20, view.getChildCount());
        for (int i = 0; i < view.getChildCount(); i++) {
            CircularImageView button = (CircularImageView) view.getChildAt(i).findViewById(R.id.color_button);
            // Alpha 255 marks the selected swatch; every other swatch's mark has alpha 0.
            assertEquals("swatch " + i, i == selected ? 255 : 0, button.getDrawable().getAlpha());
        }
    }

    @Test
    public void themePickRestartsCustomiseThenHomeInALightTheme() {
        ShadowActivity.IntentForResult started = openFromDrawer(R.id.customise);
        // Customise is also opened with request code 1.
        assertEquals(1, started.requestCode);
        Customise customise = start(Customise.class, started.intent);
        // Before any pick, swatch 4 of the theme grid and swatch 13 of the folder grid are the
        // marked ones.
        assertMarked(customise, R.id.theme_grid, 4);
        assertMarked(customise, R.id.folder_grid, 13);
        assertEquals(View.VISIBLE, swatch(customise, R.id.theme_grid, 17).findViewById(R.id.filter).getVisibility());
        assertEquals(View.INVISIBLE, swatch(customise, R.id.theme_grid, 16).findViewById(R.id.filter).getVisibility());

        // Picking swatch 18 stores theme 18 and finishes Customise, which starts a new Customise.
        swatch(customise, R.id.theme_grid, 18).performClick();
        assertEquals(18, HomeScreen.preferences.getTheme());
        assertTrue(customise.isFinishing());
        Customise again = start(Customise.class, shadowOf(customise).getNextStartedActivity());
        // The pick sets the static restartPending, which the home screen's result below depends
        // on.
        assertTrue(HomeScreen.restartPending);
        assertMarked(again, R.id.theme_grid, 18);
        // The restarted Customise already uses theme 18's colour as its primary colour.
        assertEquals(again.getResources().getColor(R.color.theme_18), new UiUtils().getPrimaryColor(again));

        // back on the home screen: it restarts in the light theme
        home.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        // Though the result is RESULT_CANCELED, HomeScreen finishes to restart, with
        // restartPending set by the pick.
        assertTrue(home.isFinishing());
        HomeScreen light = start(HomeScreen.class, shadowOf(home).getNextStartedActivity());
        int black = light.getResources().getColor(R.color.black);
        // The tab text and percentage text turn black in the light theme.
        assertEquals(black, light.tabLayout.getTabTextColors().getDefaultColor());
        assertEquals(black, light.percentText.getCurrentTextColor());
        assertEquals(light.getResources().getColor(R.color.theme_18), new UiUtils().getPrimaryColor(light));
    }

    @Test
    public void folderColourPickTintsTheFoldersOfTheLists() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Photos").mkdirs();
        Customise customise = start(Customise.class, openFromDrawer(R.id.customise).intent);
        // Swatch 5 of the folder grid stores folder colour 5 and restarts Customise, as the theme
        // pick did.
        swatch(customise, R.id.folder_grid, 5).performClick();
        assertEquals(5, HomeScreen.preferences.getFolderColor());
        assertTrue(customise.isFinishing());
        Customise again = start(Customise.class, shadowOf(customise).getNextStartedActivity());
        assertMarked(again, R.id.folder_grid, 5);

        // Photos must be the first row, so its view is the folder icon checked below.
        assertEquals("Photos", openStorage(home).get(0));
        View folder = ((FileListFragment) home.tabFragments.get(0)).listView.getChildAt(0);
        int colour = home.getResources().getColor(R.color.theme_5);
        // Folder icons are tinted with theme_5's colour through an SRC_ATOP PorterDuff filter.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) folder.findViewById(R.id.image)).getColorFilter());
    }
}
