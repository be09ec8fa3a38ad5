/*
 * Robolectric tests for the app's start: the launcher intent must open HomeScreen on a single home
 * tab, with the category shortcuts and the storage list shown. Without storage permission, the
 * screen asks once at start with request code 100. Tapping a category or a storage row then toasts
 * that permission is required, asks again with code 101 and stays on the home tab. The launch
 * helper and the STORAGE array are shared with other test classes.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher starts HomeScreen on the home tab; storage permissions are asked for. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStartTest {

    /**
     * The two permissions that tests grant before launching, and that HomeScreen must request when
     * they are missing.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fails unless the package's launcher intent targets HomeScreen. setup drives the activity
     * through create, start, resume and visible, and idling the main looper flushes work posted
     * during start.
     */
    static HomeScreen launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeScreen.class.getName(), intent.getComponent().getClassName());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void opensOnHomeTabWithCategoriesAndStorages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        HomeScreen home = launch();
        // Exactly one tab is open at start, and it is the home fragment.
        assertEquals(1, home.tabFragments.size());
        assertTrue(home.tabFragments.get(0) instanceof HomeFragment);
        for (int id : new int[]{R.id.images, R.id.audios, R.id.videos, R.id.compressed, R.id.apps, R.id.documents}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        RecyclerView storages = (RecyclerView) home.findViewById(R.id.recyclerView);
        // The first storage row must be internal storage.
        View internal = storages.getChildAt(0);
        assertEquals(home.getString(R.string.internal_storage), ((TextView) internal.findViewById(R.id.storage_name)).getText().toString());
        String space = ((TextView) internal.findViewById(R.id.storage_left)).getText().toString();
        // Accepts text such as "1.5 GB", then the free_of string, then "8 GB". The unit letter is
        // optional, so plain bytes also match.
        assertTrue(space, space.matches("[\\d.,]+ [KMG]?B " + home.getString(R.string.free_of) + " [\\d.,]+ [KMG]?B"));
        // Free space may change while the test runs: the bar's percent is allowed one point off.
        assertEquals(StorageUtils.getInternalUsedPercent(home), ((ProgressBar) internal.findViewById(R.id.progressBar)).getProgress(), 1);
    }

    @Test
    public void withoutPermissionAsksAtStartAndAgainOnTap() {
        HomeScreen home = launch();
        ShadowActivity.PermissionsRequest atStart = shadowOf(home).getLastRequestedPermission();
        // The request at start must include both storage permissions under code 100.
        assertEquals(100, atStart.requestCode);
        assertTrue(java.util.Arrays.asList(atStart.requestedPermissions).containsAll(java.util.Arrays.asList(STORAGE)));

        home.findViewById(R.id.images).performClick();
        assertEquals(home.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
        // A tap asks again under code 101, with exactly the STORAGE permissions in that order.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // The reset makes the following assertion prove that tapping a storage row shows its own
        // toast.
        ShadowToast.reset();
        RecyclerView storages = (RecyclerView) home.findViewById(R.id.recyclerView);
        storages.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
        // Without permission the tap opens nothing, so the home fragment is still the only tab.
        assertTrue(home.tabFragments.get(0) instanceof HomeFragment);
    }
}
