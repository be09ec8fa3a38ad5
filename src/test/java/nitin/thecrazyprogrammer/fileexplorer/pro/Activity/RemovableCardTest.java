/*
 * Tests copying onto a removable card that refuses direct writes. A fake documents provider,
 * registered under the external storage authority, backs every document with a file under
 * VolumeProvider.folder. The card itself is a separate temp directory marked removable. insertCard
 * sets up the card, the provider and HomeScreen before each test. The tests ask FileCopier or
 * HomeScreen for the card's tree, check which trees the preferences keep, and check that pasted
 * files land in the provider's folder, where only writes through the tree can put them.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.ArchiveInfoShareTest;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.BrowseTest;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.ExternalStorageFinder;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: a removable card the app cannot write to directly is reached through its document tree. */
@RunWith(RobolectricTestRunner.class)
public class RemovableCardTest {

    /**
     * The platform's external storage documents authority, so tree URIs built with it are answered
     * by VolumeProvider.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * The tree whose root document id is the card directory's name followed by a colon.
     */
    static final Uri CARD_TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "1234-5678:");
    /**
     * A tree over the primary volume, which HomeScreen must not keep as the card tree.
     */
    static final Uri PRIMARY_TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:");

    /**
     * The host's documents provider: the document "volume:path" is the file path under folder, and
     * a volume's root is named after the volume. It lists children, creates documents and opens them.
     */
    public static class VolumeProvider extends ContentProvider {
        /**
         * Set in insertCard after the provider is registered, and read by every provider method
         * through file.
         */
        static File folder;

        /**
         * Drops everything up to the first colon and resolves the rest under folder. For example,
         * "1234-5678:Folder/x.txt" maps to folder/Folder/x.txt, and the root id "1234-5678:" maps
         * to folder itself.
         */
        static File file(String id) {
            return new File(folder, id.substring(id.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String id = DocumentsContract.getDocumentId(uri);
            // Each row carries one value, so only a one-column projection works; MatrixCursor
            // rejects rows whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A children URI lists the folder, and child ids join with "/" except right after the
            // root's colon. So "1234-5678:" plus a.txt gives "1234-5678:a.txt", and
            // "1234-5678:Folder" plus x.txt gives "1234-5678:Folder/x.txt".
            if (uri.getPath().endsWith("/children")) {
                for (String name : file(id).list()) cursor.addRow(new Object[]{id + (id.endsWith(":") ? "" : "/") + name});
            } else {
                // A single document answers with its display name: the volume id for a root, else
                // the file's name.
                cursor.addRow(new Object[]{id.endsWith(":") ? id.substring(0, id.indexOf(':')) : file(id).getName()});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, creates a document. The new id is the parent id
            // plus the display name, joined as in query.
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String parentId = DocumentsContract.getDocumentId(parent);
            String id = parentId + (parentId.endsWith(":") ? "" : "/") + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            try {
                // A directory MIME type makes a folder and anything else an empty file. The
                // assertion fails if the entry already exists.
                boolean made = DocumentsContract.Document.MIME_TYPE_DIR.equals(extras.getString(DocumentsContract.Document.COLUMN_MIME_TYPE)) ? file(id).mkdir() : file(id).createNewFile();
                assertTrue(made);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            Bundle out = new Bundle();
            // The new document's URI is built under the parent's tree, so later calls on it reach
            // this provider again.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the backing file in the mode the caller asked for, parsed from strings such as
            // "r" or "w".
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    File card;
    HomeScreen home;

    @Before
    public void insertCard() throws Exception {
        // The card directory carries the volume id used in CARD_TREE and sits in its own temp
        // folder.
        card = new File(RuntimeEnvironment.getTempDirectory().create("volumes").toFile(), "1234-5678");
        card.mkdirs();
        // Registers the card with the shadow environment and marks it removable; the third test
        // shows it then appears as the second storage item.
        ShadowEnvironment.setExternalStoragePublicDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        Robolectric.setupContentProvider(VolumeProvider.class, AUTHORITY);
        // The provider's files live in a different temp folder from card, so a file found there
        // can only have been written through the tree.
        VolumeProvider.folder = RuntimeEnvironment.getTempDirectory().create("documents").toFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeScreenStartTest.STORAGE);
        home = HomeScreenStartTest.launch();
    }

    @Test
    public void cannotCreateAFileWithoutATreeAsksForTheCardTreeAndKeepsIt() throws Exception {
        // The source sits on primary storage, where direct writes work.
        File source = new File(Environment.getExternalStorageDirectory(), "a.txt");
        new FileOutputStream(source).close();
        // A file where the target folder should be: creating the copy fails as on a read-only card.
        File blocked = new File(card, "blocked");
        // blocked is a plain file, so blocked/a.txt cannot be created and the copy has to ask for
        // a tree.
        new FileOutputStream(blocked).close();
        FileCopier copier = new FileCopier(home);

        copier.copyFile(source, new File(blocked, "a.txt"), false);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the dialog starts no picker and only shows path_selection_required.
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.path_selection_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // A second copy shows the dialog again, since declining stored no tree.
        copier.copyFile(source, new File(blocked, "a.txt"), false);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.select_sd_card_path_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The tree picker is started with request code 42, the code the other tests answer
        // directly.
        assertEquals(42, request.requestCode);

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(CARD_TREE));
        // The picked card tree is kept as its URI string.
        assertEquals(CARD_TREE.toString(), HomeScreen.preferences.getExtSdCardTreeUri());
    }

    @Test
    public void aFileAndAFolderPastedOntoTheCardArriveThroughItsTree() throws Exception {
        BrowseTest.write("a.txt", "bytes of a");
        BrowseTest.write("Folder/x.txt", "bytes of x");
        BrowseTest.write("Folder/Inner/y.txt", "bytes of y");
        // The card tree is stored up front by answering request code 42 directly, without the
        // picker.
        home.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(CARD_TREE));
        FileListFragment list = BrowseTest.open(home, -1);
        // After the long press on a.txt, the tap on Folder joins the selection, so copy takes
        // both; the checks at the end show both arrived.
        BrowseTest.row(list, "a.txt").performLongClick();
        BrowseTest.row(list, "Folder").performClick();
        shadowOf(home).clickMenuItem(R.id.copy);
        // Back leaves the list for the storage rows.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A row bound again keeps its own storage: the card's row still opens the card.
        RecyclerView storages = (RecyclerView) home.findViewById(R.id.recyclerView);
        // Binding row 0 again must not change which storage row 1 opens.
        storages.getAdapter().bindViewHolder(storages.findViewHolderForAdapterPosition(0), 0);
        storages.getChildAt(1).performClick();
        // waitFor polls until the card's list has loaded and its progress bar is gone.
        BrowseTest.waitFor(() -> home.tabFragments.get(0) instanceof FileListFragment && BrowseTest.list(home).progressBar.getVisibility() == View.GONE);
        assertEquals(card, BrowseTest.list(home).pathStack.get(0));

        // The card is listed, but a file in place of its folder makes every direct write fail.
        assertTrue(card.renameTo(new File(card.getParentFile(), "moved")) && card.createNewFile());
        shadowOf(home).clickMenuItem(R.id.paste);
        // The copied toast marks the end of the paste.
        BrowseTest.waitFor(() -> home.getString(R.string.copied).equals(ShadowToast.getTextOfLatestToast()));
        // Contents arrive under VolumeProvider.folder with their relative paths, Folder/Inner
        // included, so both folder levels were created through the provider's call.
        assertEquals("bytes of a", ArchiveInfoShareTest.read(new File(VolumeProvider.folder, "a.txt")));
        assertEquals("bytes of x", ArchiveInfoShareTest.read(new File(VolumeProvider.folder, "Folder/x.txt")));
        assertEquals("bytes of y", ArchiveInfoShareTest.read(new File(VolumeProvider.folder, "Folder/Inner/y.txt")));
    }

    @Test
    public void keepsOnlyTheRemovableVolumesTreeAndACancelSaysAPathIsRequired() {
        // There are two storage items, and the card is the second.
        assertEquals(2, HomeFragment.storageItems.size());
        assertEquals(card, ((FileItem) HomeFragment.storageItems.get(1)).getFile());

        // A tree over the primary volume is not kept.
        home.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(PRIMARY_TREE));
        assertNull(HomeScreen.preferences.getExtSdCardTreeUri());

        // A cancelled picker, which returns no intent, shows path_selection_required and keeps
        // nothing.
        home.onActivityResult(42, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.path_selection_required), ShadowToast.getTextOfLatestToast());
        assertNull(HomeScreen.preferences.getExtSdCardTreeUri());

        home.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(CARD_TREE));
        assertEquals(CARD_TREE.toString(), HomeScreen.preferences.getExtSdCardTreeUri());
        // Keeping the card tree also persists its URI permission, found as the first persisted
        // permission.
        assertTrue(home.getContentResolver().getPersistedUriPermissions().get(0).getUri().equals(CARD_TREE));

        // A volume that cannot be removed is no card.
        ShadowEnvironment.setExternalStorageRemovable(card, false);
        assertTrue(ExternalStorageFinder.getStorageDirectories(home).isEmpty());
    }
}
