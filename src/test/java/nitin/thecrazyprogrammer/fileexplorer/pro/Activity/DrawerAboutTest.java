/*
 * Robolectric tests for the drawer's About, Refresh, Upgrade Pro and Exit items, and for back
 * presses on the home tab. Every test starts from a HomeScreen launched through its launcher
 * intent, with both storage permissions granted in setUp. Drawer items are fired through the
 * navigation menu, and the paused main looper is advanced by hand so that posted work, background
 * results and toasts become visible to the assertions.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 About, J23 the drawer's Refresh, Upgrade and Exit, J25 back on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAboutTest {

    HomeScreen home;

    @Before
    public void setUp() {
        // Permissions are granted before launch so the screen starts with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        home = HomeScreenStartTest.launch();
    }

    void pick(int item) {
        // performIdentifierAction runs the item as if it were tapped. Idling the looper for 250 ms
        // then runs any work posted or delayed after the pick.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndDeviceSendsFeedbackAndListsLicenses() throws Exception {
        pick(R.id.about);
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, started).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(text(about, R.id.about_version).contains(version));
        String device = text(about, R.id.device_info);
        // The device line must carry model, Android release and app version, and the mail body
        // checked below must contain that whole line.
        assertTrue(device.contains(Build.MODEL) && device.contains(Build.VERSION.RELEASE) && device.contains(version));

        // no mail app: the failure is told, nothing crashes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // While checkActivities is true, starting an intent that no activity resolves throws. The
        // test expects a toast instead of a crash.
        about.findViewById(R.id.feedback).performClick();
        assertEquals(about.getString(R.string.there_was_a_problem), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        about.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail is addressed to exactly one recipient.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(about.getString(R.string.app_name)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(device));

        about.findViewById(R.id.licenses).performClick();
        Intent licensesIntent = shadowOf(about).getNextStartedActivity();
        assertEquals(Licenses.class.getName(), licensesIntent.getComponent().getClassName());
        Licenses licenses = Robolectric.buildActivity(Licenses.class, licensesIntent).setup().get();
        // Idling lets the RecyclerView bind and lay out its rows before they are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) licenses.findViewById(R.id.recyclerView);
        String[] libraries = {"Android Support Library", "Glide", "CircularImageView", "DecoView"};
        assertEquals(libraries.length, list.getChildCount());
        for (int i = 0; i < libraries.length; i++) {
            assertEquals(libraries[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            // Every row must mention the Apache License. The second row, Glide, must also mention
            // the Simplified BSD License.
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.license)).getText().toString().contains("Apache License"));
        }
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.license)).getText().toString().contains("Simplified BSD License"));
    }

    @Test
    public void drawerRefreshRecomputesTheHeaderUpgradeAndExitCloseHome() throws Exception {
        // The fields are blanked so the loop below can tell when refreshed values arrive.
        home.usedText.setText("");
        home.percentText.setText("");
        home.storageText.setText("");
        pick(R.id.refresh);
        assertEquals(home.getString(R.string.refresh), ShadowToast.getTextOfLatestToast());
        // Polls at most 100 times, 20 ms apart (about 2 s), because the totals are computed off
        // the main thread. Idling the main looper delivers the result to the views.
        for (int i = 0; i < 100 && home.usedText.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(home.usedText.getText().toString().contains(home.getString(R.string.free_of)));
        assertTrue(home.percentText.getText().toString().matches("\\d+%"));
        // The storage list begins with internal storage, which StorageInfoTask always names first.
        assertTrue(home.storageText.getText().toString().startsWith(home.getString(R.string.internal_storage)));
        assertFalse(home.isFinishing());

        // Upgrade Pro must start UpgradeActivity and finish the home screen.
        pick(R.id.upgradePro);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A fresh screen is needed because home is already finishing.
        HomeScreen other = HomeScreenStartTest.launch();
        other.navigationView.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(other.isFinishing());
    }

    @Test
    public void backOnHomeTabExitsAfterADoubleBackWithinTwoSeconds() {
        // an open drawer is closed first
        home.drawerLayout.openDrawer(Gravity.LEFT, false);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // With the drawer open, the first press only closes it and does not count toward exiting.
        home.onBackPressed();
        // the drawer slides shut as the window is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertFalse(home.isFinishing());
        // No toast confirms that the press was spent on the drawer.
        assertNull(ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // later than 2 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Resetting ensures the next assertion sees a new toast, not the earlier one.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // One second after the previous press is within the two-second window, so this press
        // exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // double back off: one press exits
        HomeScreen.preferences.setDoubleBackToExit(false);
        HomeScreen single = HomeScreenStartTest.launch();
        ShadowToast.reset();
        single.onBackPressed();
        assertTrue(single.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
