/*
 * Lists one folder, or one media or file category, at a time, and runs file actions on the rows
 * the user selects. pathStack holds the folders walked so far, and its last entry is the folder
 * shown. navigateTo fills files with FileInfo rows and selectedFlags with one matching false flag
 * per row; callers then hand files to the list and grid adapters to redraw. A long press enters
 * selection mode, and after that each tap flips a flag. Delete, rename, zip, unzip, lock, share
 * and info read the selection through getSelectedFiles, and most of them open a themed dialog
 * whose listener does the work. Copy and move save the selection in static fields;
 * runFileOperation later runs a CopyTask into the folder shown, and each callback reports its
 * task's result, lists the folder again and clears the selection.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.EnterPattern;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.Helpers.FileComparators;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.MessageCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.ResultCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.SelectCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.ToggleCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.BrowserState;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileIcons;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileSearcher;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.CopyTask;
import nitin.thecrazyprogrammer.fileexplorer.pro.tasks.FolderSizeTask;

/**
 * Takes the results of its own background tasks: onMessage for copy or move, onResult for zip,
 * onToggle for delete and onSelect for unzip, going by the text each one shows. Each one shows a
 * toast, vibrates, lists the top of pathStack again and clears the selection.
 */
public class FileListFragment extends android.support.v4.app.Fragment implements ResultCallback, MessageCallback, ToggleCallback, SelectCallback {


    public RecyclerView recyclerView;
    public ListView listView;
    public FileListAdapter fileAdapter;
    public FileGridAdapter selectionAdapter;
    public RelativeLayout progressBar;
    /**
     * Folders walked into, as File objects. The last entry is the folder shown, and every new
     * listing, paste destination and breadcrumb reads it, so it must hold at least one entry
     * before those methods run.
     */
    public ArrayList pathStack = new ArrayList();
    /**
     * FileInfo rows now shown. Index i here matches index i in selectedFlags, and getSelectedFiles
     * and toggleItem both rely on that.
     */
    public ArrayList files = new ArrayList();
    public ArrayList historyList = new ArrayList();
    /**
     * When true, the next onItemClick opens a locked entry without asking for the pattern.
     * onItemClick sets it back to false as soon as it lets a click through.
     */
    public boolean skipPatternCheck = false;
    /**
     * Static, so selection and paste state is shared by all instances of this fragment and
     * outlives any one of them.
     */
    public static boolean selectionMode = false;
    /**
     * True from startCopy or startMove until resetSelection. While it is set, taps open items
     * instead of toggling them, and a long press does nothing.
     */
    public static boolean pasteMode = false;
    /**
     * Chooses move over copy for CopyTask and for the toast text. resetSelection leaves it as it
     * is.
     */
    public static boolean moveMode = false;
    public BreadcrumbAdapter pathAdapter;
    /**
     * The latest CopyTask started by runFileOperation, kept in a public static field.
     */
    public static CopyTask activeTask;
    /**
     * The files chosen for copy or move, saved when paste mode starts and cleared by
     * resetSelection.
     */
    public static ArrayList selectedPaths = new ArrayList();
    RecyclerView tabsView;
    File tempFile;
    RelativeLayout emptyView;
    FileIcons iconHelper;
    String currentPath;
    FileCopier fileHelper;
    FileIcons mimeHelper;
    HomeScreen homeScreen;
    UiUtils utils = new UiUtils();
    FileSearcher fileSearcher = new FileSearcher();
    /**
     * 0 lists the folder itself. 1, 2 and 3 use the image, audio and video folder searches, 4
     * finds archives and 6 finds documents. Any other value gives an empty list.
     */
    int category = 0;
    FileComparators comparators = new FileComparators();
    private final int maxItems = 50;
    /**
     * One Boolean per row of files, true when that row is selected.
     */
    ArrayList selectedFlags = new ArrayList();
    /**
     * The number of true flags, kept in step by toggleItem, startSelection and toggleSelectAll.
     */
    long selectedCount = 0;
    /**
     * Passed into the category folder searches through BrowserState, and replaced by the list each
     * search returns.
     */
    ArrayList pathHistory = new ArrayList();


    /**
     * Lists the top folder again and also refreshes the breadcrumb bar, scrolling it to its last
     * crumb so the current folder is in view. refreshWithAnimation skips the breadcrumbs and
     * scrolls the file views instead.
     */
    final void refreshFiles() {
        files.clear();
        selectedFlags.clear();
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        fileAdapter.updateItems(files);
        selectionAdapter.setItems(files);
        pathAdapter.setPaths(pathStack);
        tabsView.scrollToPosition(pathStack.size() - 1);
    }


    /**
     * Lists the top folder again and plays an entry animation on the view that is shown: view type
     * 1 is the grid, and any other value means the list. Both views are then scrolled to the first
     * row, and any exception is printed and dropped.
     */
    public void refreshWithAnimation() {
        try {
            navigateTo((File) pathStack.get(pathStack.size() - 1));
            fileAdapter.updateItems(files);
            selectionAdapter.setItems(files);


            if (HomeScreen.preferences.getShowAnimations()) {
                if (HomeScreen.preferences.getViewType() == 1) {
                    recyclerView.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.left_to_right));
                } else {
                    listView.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.bottom_to_top));
                }
            }
            listView.setSelection(0);
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchLayout() {

        // View type 0 shows the list and hides the grid, and 1 does the reverse. Any other value
        // leaves both views as they are.
        if (HomeScreen.preferences.getViewType() == 0) {
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (HomeScreen.preferences.getViewType() == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Enters paste mode for a move. The current selection is saved into the static selectedPaths,
     * and the menu is rebuilt for paste mode. runFileOperation later reads moveMode to move rather
     * than copy.
     */
    public void startMove() {

        pasteMode = true;
        moveMode = true;
        selectedPaths = getSelectedFiles();
        homeScreen.invalidateOptionsMenu();
        homeScreen.getSupportActionBar().setTitle("");

    }

    /**
     * Same as startMove, except that moveMode is false, so the later CopyTask copies.
     */
    public void startCopy() {

        pasteMode = true;
        moveMode = false;
        selectedPaths = getSelectedFiles();
        homeScreen.invalidateOptionsMenu();
        homeScreen.getSupportActionBar().setTitle("");

    }

    public void deselectAll() {
        resetSelection(false);
    }

    /**
     * Asks before deleting the selection. FolderSizeTask fills in the item count and size, and the
     * confirm button hands the same expanded list to ConfirmTaskListener. The dialog can't be
     * cancelled from outside, so it closes only through one of its two buttons.
     */
    public void deleteSelected() {

        final ArrayList selected = getSelectedFiles();
        // The bound is read before the loop, so only the entries selected at the start are passed
        // to collectFiles, even if that call appends to the list.
        int selectedSize = selected.size();
        for (int i = 0; i < selectedSize; i++)
            fileHelper.collectFiles((File) selected.get(i), selected);

        // One separate list is given to both the size task and the confirm listener, so both work
        // from the same snapshot.
        final ArrayList copy = new ArrayList(selected);
        final View dialogLayout = LayoutInflater.from(homeScreen).inflate(R.layout.delete, null);

        TextView contains = (TextView) dialogLayout.findViewById(R.id.contains);
        TextView size = (TextView) dialogLayout.findViewById(R.id.size);
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
        new FolderSizeTask(homeScreen, contains, size, copy).execute();
        builder.setTitle(getString(R.string.delete))
                .setView(dialogLayout)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new RefreshDismissListener(FileListFragment.this))
                .setPositiveButton(getString(R.string.delete), new ConfirmTaskListener(FileListFragment.this, copy));
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are coloured only after show(), because AlertDialog hands out its buttons
        // only once it has been shown.
        int accentColor = utils.getAccentColor(homeScreen);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);

    }


    public void shareSelected() {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND_MULTIPLE);
        i.setType("*/*");
        ArrayList uris = new ArrayList();
        for (File f : (ArrayList<File>) getSelectedFiles())
            uris.add(Uri.fromFile(f));
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(i);
        // startActivity returns at once, so the selection is cleared as soon as the target app is
        // launched.
        resetSelection(false);
    }

    /**
     * Only the first selected file's name fills the text box, while the listener gets the whole
     * selection and its count. With nothing selected, no dialog opens and the selection stays as
     * it is.
     */
    public void renameSelected() {

        final ArrayList selected = getSelectedFiles();
        int selectedSize = selected.size();
        utils.logError("Number = " + selectedSize + " Item_selected = " + selectedCount);
        if (selected.size() >= 1) {
            final View dialogLayout = LayoutInflater.from(homeScreen).inflate(R.layout.new_folder, null);
            final EditText name = (EditText) dialogLayout.findViewById(R.id.name);
            String selectedName = ((File) selected.get(0)).getName();
            try {
                // Keeps the text before the last dot: "photo.jpg" gives "photo" and "a.tar.gz"
                // gives "a.tar". With no dot, lastIndexOf returns -1 and substring throws, so the
                // catch puts in the full name.
                name.setText(selectedName.substring(0, selectedName.lastIndexOf(".")));
            } catch (Exception e) {
                name.setText(selectedName);
            }
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
            builder.setTitle(getString(R.string.rename))
                    .setView(dialogLayout)
                    .setPositiveButton(getString(R.string.rename), new RenameClickListener(FileListFragment.this, name, selectedSize, selected))
                    .setNegativeButton(getString(R.string.cancel), new ResetSelectionListener(FileListFragment.this));
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
            int accentColor = utils.getAccentColor(homeScreen);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);

        }

    }

    /**
     * Fills an info dialog. For several items, the per-item rows are hidden and the path shown is
     * the current folder. For one item, its name, its type as folder or file, its date and its
     * path are shown. Size and count start as the fetching text until FolderSizeTask replaces
     * them.
     */
    public void showInfo() {

        final ArrayList selected = getSelectedFiles();
        int selectedSize = selected.size();
        final View dialogLayout = LayoutInflater.from(homeScreen).inflate(R.layout.info, null);
        LinearLayout ll_name = (LinearLayout) dialogLayout.findViewById(R.id.ll_name);
        LinearLayout ll_type = (LinearLayout) dialogLayout.findViewById(R.id.ll_type);
        LinearLayout ll_modified = (LinearLayout) dialogLayout.findViewById(R.id.ll_modified);
        TextView name = (TextView) dialogLayout.findViewById(R.id.name);
        TextView type = (TextView) dialogLayout.findViewById(R.id.type);
        TextView path = (TextView) dialogLayout.findViewById(R.id.path);
        TextView contains = (TextView) dialogLayout.findViewById(R.id.contains);
        TextView size = (TextView) dialogLayout.findViewById(R.id.size);
        TextView modified = (TextView) dialogLayout.findViewById(R.id.modified);
        size.setText(getString(R.string.fetching));
        contains.setText(getString(R.string.fetching));

        if (selectedSize > 1) {
            ll_name.setVisibility(View.GONE);
            ll_type.setVisibility(View.GONE);
            ll_modified.setVisibility(View.GONE);
            path.setText(((File) pathStack.get(pathStack.size() - 1)).getPath());
        } else {
            name.setText(((File) selected.get(0)).getName());
            if (((File) selected.get(0)).isDirectory())
                type.setText(getString(R.string.folder));
            else
                type.setText(getString(R.string.file));
            modified.setText(utils.formatDate(((File) selected.get(0)).lastModified()));
            path.setText(((File) selected.get(0)).getPath());
        }
        // As in deleteSelected, the loop bound read above limits the calls to the original
        // entries, and the task then works on the expanded list.
        for (int i = 0; i < selectedSize; i++)
            fileHelper.collectFiles((File) selected.get(i), selected);
        new FolderSizeTask(homeScreen, contains, size, selected).execute();
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
        // The dialog can't be cancelled and has only an OK button, so it closes through
        // DismissDialogListener.
        builder.setTitle(getString(R.string.information))
                .setView(dialogLayout)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DismissDialogListener(FileListFragment.this));
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        int accentColor = utils.getAccentColor(homeScreen);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);

    }


    /**
     * Goes ahead if at least one selected item passes mimeHelper's archive-or-APK test; otherwise
     * it shows a toast and clears the selection. The destination shown is built from the first
     * selected item, whichever item passed the test, and is stored in currentPath.
     */
    public void unzipSelected() {

        final ArrayList selected = getSelectedFiles();
        int selectedSize = selected.size();
        // The storage root, kept if building the path below throws.
        currentPath = Environment.getExternalStorageDirectory().getPath();
        boolean anyZip = false;
        for (int i = 0; i < selectedSize; i++) {
            if (mimeHelper.isArchiveOrApk((File) selected.get(i))) {
                anyZip = true;
                break;
            }
        }
        if (anyZip) {
            try {
                // A file loses its final extension: /sdcard/Download/pics.zip gives
                // /sdcard/Download/pics. The regex matches a dot and then non-dots to the end, so
                // "a.tar.gz" becomes "a.tar". A folder keeps its full name.
                currentPath = ((File) selected.get(0)).getParent() + File.separator;
                if (((File) selected.get(0)).isFile())
                    currentPath += ((File) selected.get(0)).getName().replaceFirst("\\.[^.]*$", "");
                else
                    currentPath += ((File) selected.get(0)).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
            builder.setTitle(getString(R.string.unzip))
                    .setMessage(getString(R.string.unzip_msg) + " " + currentPath)
                    .setPositiveButton(getString(R.string.ok), new ExecuteTaskClickListener(this, selected))
                    .setNegativeButton(getString(R.string.cancel), new CloseDialogListener(this));
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
            int accentColor = utils.getAccentColor(homeScreen);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
            // The message is recoloured to the theme's primary text colour. Its view is looked up
            // after show(), once the dialog's views are built.
            int color = utils.getTextPrimaryColor(homeScreen);
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setTextColor(color);
        } else {
            utils.showToast(homeScreen, getString(R.string.can_not_be_unzipped));
            resetSelection(false);
        }

    }


    /**
     * Proposes a .zip path next to the selection and asks for confirmation. StartTaskListener gets
     * the selected list, and cancel goes to DismissListener.
     */
    public void zipSelected() {

        final ArrayList selected = getSelectedFiles();
        currentPath = Environment.getExternalStorageDirectory().getPath();
        try {
            String parent = ((File) selected.get(0)).getParent();
            // Several items are named after their parent folder: with the parent /sdcard/Music,
            // the result is /sdcard/Music/Music.zip.
            if (selected.size() > 1)
                currentPath = parent + File.separator + parent.substring(parent.lastIndexOf(File.separator) + 1);
            else {
                // One item uses its own name, and a file drops its final extension:
                // /sdcard/Music/song.mp3 gives /sdcard/Music/song.zip, and the folder
                // /sdcard/Music/Live gives /sdcard/Music/Live.zip.
                currentPath = parent + File.separator;
                if (((File) selected.get(0)).isFile())
                    currentPath = currentPath + ((File) selected.get(0)).getName().replaceFirst("\\.[^.]*$", "");
                else
                    currentPath = currentPath + ((File) selected.get(0)).getName();
            }
            // Skipped if anything above throws. That leaves the storage root without ".zip".
            currentPath += ".zip";
        } catch (Exception e) {
            e.printStackTrace();
        }
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
        builder.setTitle(getString(R.string.make_zip))
                .setMessage(getString(R.string.zip_msg) + " " + currentPath)
                .setPositiveButton(getString(R.string.ok), new StartTaskListener(FileListFragment.this, selected))
                .setNegativeButton(getString(R.string.cancel), new DismissListener(FileListFragment.this));
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        int accentColor = utils.getAccentColor(homeScreen);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
        int color = utils.getTextPrimaryColor(homeScreen);
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextColor(color);
    }

    /**
     * Asks for a folder name. CreateFolderListener is given the EditText itself, not its text, so
     * whatever has been typed by the time create is pressed is there for it to read.
     */
    public void createFolder() {
        final View dialogLayout = LayoutInflater.from(homeScreen).inflate(R.layout.new_folder, null);
        final EditText name = (EditText) dialogLayout.findViewById(R.id.name);
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(homeScreen, Customise.getDialogTheme(HomeScreen.preferences.getTheme())));
        builder.setTitle(getString(R.string.create_folder))
                .setView(dialogLayout)
                .setPositiveButton(getString(R.string.create), new CreateFolderListener(FileListFragment.this, name))
                .setNegativeButton(getString(R.string.cancel), new DismissDialogListener(FileListFragment.this));
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        int accentColor = utils.getAccentColor(homeScreen);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
    }

    /**
     * Selects every row unless every row is already selected, in which case it clears them all.
     * With 5 rows and 3 selected, all 5 become selected and the count is 5; pressing again clears
     * them and sets the count to 0. An empty list counts as all selected, so it stays empty with a
     * count of 0. Selection mode itself is not changed here.
     */
    public void toggleSelectAll() {

        boolean areAllSelected = true;
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (! (Boolean) selectedFlags.get(i)) {
                areAllSelected = false;
                break;
            }
        }
        boolean selectAll = ! areAllSelected;
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, selectAll);
        }
        if (selectAll)
            selectedCount = selectedFlags.size();
        else
            selectedCount = 0;
        fileAdapter.updateItems(files);
        selectionAdapter.setItems(files);
    }


    /**
     * Walks the flags in row order and returns the File of each flagged row, so the result keeps
     * the on-screen order. files must be at least as long as selectedFlags.
     */
    public ArrayList getSelectedFiles() {
        ArrayList selectedFileList = new ArrayList();
        for (int i = 0; i < selectedFlags.size(); i++)
            if ((Boolean) selectedFlags.get(i))
                selectedFileList.add(((FileInfo) files.get(i)).getFile());
        return selectedFileList;
    }

    /**
     * Builds the views and helpers, then starts LoadDirectoryTask with this fragment for the first
     * listing. homeScreen is set in onAttach, which runs before this, so the helpers get the
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.root, container, false);
        mimeHelper = new FileIcons(homeScreen);
        fileHelper = new FileCopier(homeScreen);
        iconHelper = new FileIcons(homeScreen);
        listView = (ListView)
                rootView.findViewById(R.id.listview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tabsView = (RecyclerView) rootView.findViewById(R.id.tabs);
        // The column count comes from getColumnCount with the 90dp dimension, and
        // onConfigurationChanged works it out again.
        recyclerView.setLayoutManager(new GridLayoutManager(homeScreen, utils.getColumnCount(homeScreen, R.dimen._90dp)));
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar);


        new LoadDirectoryTask(this).execute();
        return rootView;
    }

    /**
     * Handles a tap. In selection mode outside paste mode, it flips the row's flag and restyles
     * whichever holder is given; otherwise the tap opens the item through onItemClick. The count
     * is changed from the old flag before the flip. If it drops below 1, selection mode ends and
     * the app title comes back, but the flag still flips and the row is still restyled.
     */
    void toggleItem(int position, FileGridViewHolder holder, FileViewHolder viewHolder) {

        if ((selectionMode) && ! pasteMode) {
            if (! (Boolean) selectedFlags.get(position)) {
                selectedCount++;
            } else {
                selectedCount--;
                if (selectedCount < 1) {
                    selectionMode = false;
                    homeScreen.invalidateOptionsMenu();
                    homeScreen.getSupportActionBar().setTitle(getString(R.string.app_name));
                }
            }
            selectedFlags.set(position, ! (Boolean) selectedFlags.get(position));
            boolean flag = (Boolean) selectedFlags.get(position);
            // viewHolder is the list row, where icon and pawIcon swap places; holder is the grid
            // cell, with a check mark. Either one may be null, and only a non-null one is
            // restyled.
            if (viewHolder != null) {
                if (flag) {
                    viewHolder.icon.setVisibility(View.INVISIBLE);
                    viewHolder.pawIcon.setVisibility(View.VISIBLE);
                    if (HomeScreen.preferences.getShowAnimations())
                        viewHolder.pawIcon.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.flip));
                    viewHolder.itemView.setBackgroundColor(utils.getHighlightColor(homeScreen));
                } else {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.pawIcon.setVisibility(View.INVISIBLE);
                    if (HomeScreen.preferences.getShowAnimations())
                        viewHolder.icon.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.flip));
                    // A cleared list row turns transparent, while a cleared grid cell below takes
                    // the theme's background colour.
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

            if (holder != null) {
                if (flag) {
                    holder.checkMark.setVisibility(View.VISIBLE);
                    if (HomeScreen.preferences.getShowAnimations())
                        holder.checkMark.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.scale_up));
                    holder.itemView.setBackgroundColor(utils.getHighlightColor(homeScreen));
                } else {
                    holder.checkMark.setVisibility(View.INVISIBLE);
                    if (HomeScreen.preferences.getShowAnimations())
                        holder.checkMark.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.scale_down));
                    holder.itemView.setBackgroundColor(utils.getBackgroundColor(homeScreen));
                }
            }
        } else
            onItemClick(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeScreen, or the cast throws ClassCastException. Every dialog,
        // toast and helper here uses it.
        homeScreen = (HomeScreen) context;
    }


    /**
     * For a folder, rebuilds files and selectedFlags from the listing chosen by category, sorted
     * and filtered. For anything else, opens the file in another app and leaves the listing as it
     * is. It never calls the adapters, so callers push files to them afterwards.
     */
    public void navigateTo(File currentFile) {

        if (currentFile.isDirectory()) {
            files.clear();
            selectedFlags.clear();
            selectedCount = 0;
            ArrayList fileList = new ArrayList();
            BrowserState browserState = new BrowserState();
            // Category searches get the top of pathStack as the current folder and the pathHistory
            // list. The state is enabled when that folder is the same File object as the first
            // storage item, because == compares references, not paths.
            if (category != 0) {
                browserState.setCurrentDir((File) pathStack.get(pathStack.size() - 1));
                if (browserState.getCurrentDir() == ((FileItem) HomeFragment.storageItems.get(0)).getFile())
                    browserState.setEnabled(true);
                else
                    browserState.setEnabled(false);
                browserState.setFiles(pathHistory);
            }
            switch (category) {
                case 0:
                    // A folder that can't be listed gives null and shows as empty.
                    File[] listed = currentFile.listFiles();
                    if (listed != null)
                        fileList.addAll(Arrays.asList(listed));
                    break;
                case 1:
                    // The search returns a new state: its selected list becomes the rows, and its
                    // files list replaces pathHistory for the next call.
                    browserState = fileSearcher.getImageFolder(homeScreen, browserState);

                    fileList = browserState.getSelected();
                    utils.logError("SB : " + pathHistory.size());
                    pathHistory = browserState.getFiles();

                    utils.logError("SA : " + pathHistory.size());
                    break;
                case 2:
                    browserState = fileSearcher.getAudioFolder(homeScreen, browserState);

                    fileList = browserState.getSelected();
                    pathHistory = browserState.getFiles();
                    break;
                case 3:
                    browserState = fileSearcher.getVideoFolder(homeScreen, browserState);
                    fileList = browserState.getSelected();
                    pathHistory = browserState.getFiles();

                    break;
                case 4:
                    // These searches are given only the activity, not currentFile, so the result
                    // doesn't depend on the folder.
                    fileList = fileSearcher.findArchiveFiles(homeScreen);
                    break;
                case 6:
                    fileList = fileSearcher.findDocumentFiles(homeScreen);
                    break;
            }
            // Category 5, or any unknown value, leaves fileList empty and takes the empty branch.
            if (fileList.size() > 0) {
                try {
                    emptyView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is sorted before filtering, so the kept rows stay in the order chosen
                // in the sort setting.
                Collections.sort(fileList,comparators.getComparator(HomeScreen.preferences.getSortOrder()));

                for (File f : (ArrayList<File>) fileList) {
                    FileInfo info = new FileInfo();
                    info.setFile(f);
                    // Thumbnails are prepared up front: audio gets an album art URI and an APK
                    // gets its icon. Other files get neither.
                    if (HomeScreen.preferences.getShowThumbnails()) {
                        if (mimeHelper.isAudio(f))
                            info.setUri(mimeHelper.getAlbumArtUri(f));
                        else if (mimeHelper.isApk(f))
                            info.setIcon(mimeHelper.getApkIcon(f));
                    }
                    // With the hidden setting off, a row is dropped if its name starts with a dot
                    // or if the database holds a password for its path, so locked items are hidden
                    // along with dot files. Each kept row gets its false flag in the same step,
                    // which keeps the two lists aligned.
                    boolean shouldInclude = true;
                    if (! HomeScreen.preferences.getShowHiddenFolders())
                        if (f.getName().startsWith("."))
                            shouldInclude = false;
                    if (! HomeScreen.preferences.getShowHiddenFolders())
                        if (HomeScreen.appDatabase.findByPath(f.getPath()).getPassword() != null)
                            shouldInclude = false;
                    if (shouldInclude) {
                        files.add(info);
                        selectedFlags.add(false);
                    }
                }

            } else {
                // Nothing was listed, so ShowViewRunnable goes to the UI thread. runOnUiThread
                // runs it at once when already on that thread and posts it otherwise.
                try {
                    homeScreen.runOnUiThread(new ShowViewRunnable(FileListFragment.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // ordinary file
        else {
            String mimeType;
            try {
                mimeType = mimeHelper.getMimeType(currentFile);
                if (mimeType== null)
                    throw new NullPointerException();
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse("file://" + currentFile.getAbsolutePath()), mimeType);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NullPointerException e) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + currentFile.getAbsolutePath()), "*/*");
                startActivity(i);
            }
        }
    }

    /**
     * Copies or moves into the folder shown now, which may not be the folder where startCopy or
     * startMove was called. This fragment is passed as the task's callback.
     */
    public void runFileOperation(ArrayList items) {
        activeTask = new CopyTask(homeScreen, items, moveMode, this);
        activeTask.setDestination(((File) pathStack.get(pathStack.size() - 1)).getAbsolutePath());
        activeTask.execute();
    }

    /**
     * Reports a copy or move. On success, the message passed in is replaced by the moved or copied
     * text, chosen by moveMode, with a vibrate of 200. On failure, the task's own message is shown
     * with 500. resetSelection then redraws the new listing and leaves paste mode.
     */
    @Override
    public void onMessage(boolean failed, String message) {
        if (! failed) {
            utils.vibrate(homeScreen, 200);
            if (moveMode)
                message = getString(R.string.moved);
            else
                message = getString(R.string.copied);
        } else
            utils.vibrate(homeScreen, 500);
        utils.showToast(homeScreen, message);
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        resetSelection(false);
    }

    public long searchFiles(String filter) {
        // Each query starts again from the current folder's own listing, which an empty query
        // shows as it is.
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        if (filter.length() == 0)
            return files.size();
        // Each entry of the folder is passed to collectFiles, bounded by the size read first, so
        // the search can reach below the top level when that call adds entries.
        ArrayList selectedFileList = new ArrayList();
        for (FileInfo f : (ArrayList<FileInfo>) files)
            selectedFileList.add(f.getFile());
        int fileSize = selectedFileList.size();
        for (int i = 0; i < fileSize; i++)
            fileHelper.collectFiles((File) selectedFileList.get(i), selectedFileList);

        ArrayList tempFiles = new ArrayList(selectedFileList);
        int tempFileSize = tempFiles.size();
        ArrayList searchFiles = new ArrayList();
        // Matching is case-insensitive and uses the name alone: the filter "pic" matches
        // "Picture.png" and "MyPics" but not "photo.jpg". The count of these matches is the return
        // value.
        for (int i = 0; i < tempFileSize; i++)
            if (((File) tempFiles.get(i)).getName().toLowerCase().contains(filter.toLowerCase()))
                searchFiles.add(tempFiles.get(i));

        // With no matches, files and flags keep the folder listing and 0 is returned. Matches use
        // the default comparator, not the sort setting, and are not filtered by the hidden or
        // locked settings.
        if (searchFiles.size() > 0) {
            Collections.sort(searchFiles,comparators.getDefaultComparator());
            files.clear();
            selectedFlags.clear();
            for (File f : (ArrayList<File>) searchFiles) {
                FileInfo info = new FileInfo();
                info.setFile(f);
                if (HomeScreen.preferences.getShowThumbnails()) {
                    if (mimeHelper.isAudio(f))
                        info.setUri(mimeHelper.getAlbumArtUri(f));
                    else if (mimeHelper.isApk(f))
                        info.setIcon(mimeHelper.getApkIcon(f));
                }
                files.add(info);
            }
            // One false flag per row, added after the rows so the two lists have the same length.
            for (int i = 0; i < files.size(); i++)
                selectedFlags.add(false);

        }
        return searchFiles.size();
    }

    /**
     * Shows the files left by searchFiles from the first row. Unlike resetSelection it keeps the
     * options menu, so the search box stays open while the text changes.
     */
    public void showSearchResults() {
        fileAdapter.updateItems(files);
        selectionAdapter.setItems(files);
        listView.setSelection(0);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Takes effect at the next navigateTo; it doesn't list anything by itself.
     */
    public void setCategory(int i) {
        category = i;
    }

    /**
     * Handles a long press. Only when neither selection nor paste mode is on does it turn
     * selection mode on, flag the pressed row, add one to the count and restyle the row as
     * toggleItem does. Otherwise it does nothing.
     */
    void startSelection(int position, FileGridViewHolder holder, FileViewHolder viewHolder) {

        if ((! selectionMode) && ! pasteMode) {
            utils.vibrate(homeScreen, 100);
            homeScreen.invalidateOptionsMenu();
            homeScreen.getSupportActionBar().setTitle("");
            selectionMode = true;
            selectedFlags.set(position, true);
            selectedCount++;
            if (viewHolder != null) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
                viewHolder.pawIcon.setVisibility(View.VISIBLE);
                if (HomeScreen.preferences.getShowAnimations())
                    viewHolder.pawIcon.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.flip));
                viewHolder.itemView.setBackgroundColor(utils.getHighlightColor(homeScreen));
            }
            if (holder != null) {
                holder.checkMark.setVisibility(View.VISIBLE);
                if (HomeScreen.preferences.getShowAnimations())
                    holder.checkMark.startAnimation(AnimationUtils.loadAnimation(homeScreen, R.anim.scale_up));
                holder.itemView.setBackgroundColor(utils.getHighlightColor(homeScreen));
            }

        }

    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * Reports a zip run: the zipped text on success, or the task's message on failure. It then
     * lists the folder again and clears the selection.
     */
    @Override
    public void onResult(boolean failed, String message) {
        if (! failed) {
            utils.showToast(homeScreen, getString(R.string.zipped));
            utils.vibrate(homeScreen, 100);
        } else {
            utils.showToast(homeScreen, message);
            utils.vibrate(homeScreen, 500);
        }
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        resetSelection(false);
    }


    public void onItemClick(int position) {

        // Locked items ask for the pattern first, unless it has just been entered
        if ((HomeScreen.appDatabase.findByPath(((FileInfo) files.get(position)).getFile().getPath()).getPassword() != null) && ! skipPatternCheck) {
            // The row's position goes to EnterPattern under the key click_position, and the
            // activity starts it with request code 2.
            Intent intent = new Intent(homeScreen, EnterPattern.class);
            intent.putExtra("click_position", position);
            homeScreen.startActivityForResult(intent, 2);
        } else {
            skipPatternCheck = false;
            // A folder is entered after a 50 ms delay through EnterDirectoryRunnable, on a Handler
            // tied to the calling thread's looper. A file opens at once through navigateTo.
            if (((FileInfo) files.get(position)).getFile().isDirectory())
                new Handler().postDelayed(new EnterDirectoryRunnable(FileListFragment.this, position), 50);
            else
                navigateTo(((FileInfo) files.get(position)).getFile());

        }
    }

    /**
     * Leaves selection and paste mode, clears every flag and the shared selectedPaths, redraws
     * both views and restores the title. moveMode stays as it was, because startCopy and startMove
     * set it each time. With switchFile true, both views also go back to the first row.
     */
    public void resetSelection(final boolean switchFile) {
        selectedCount = 0;
        selectionMode = false;
        pasteMode = false;
        selectedPaths.clear();
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
        fileAdapter.updateItems(files);
        selectionAdapter.setItems(files);
        if (switchFile) {
            listView.setSelection(0);
            recyclerView.scrollToPosition(0);
        }
        homeScreen.invalidateOptionsMenu();
        homeScreen.getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    @Override
    public void onToggle(boolean failed) {
        if (! failed) {
            utils.showToast(homeScreen, getString(R.string.deleted));
            utils.vibrate(homeScreen, 200);
        } else {
            utils.showToast(homeScreen, getString(R.string.error_deleting) + " " + getString(R.string.files));
            utils.vibrate(homeScreen, 500);
        }
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        resetSelection(true);
    }

    @Override
    public void onSelect(boolean failed) {
        if (! failed) {
            utils.showToast(homeScreen, getString(R.string.unzipped));
            utils.vibrate(homeScreen, 300);
        } else {
            utils.showToast(homeScreen, getString(R.string.unzip_error));
            utils.vibrate(homeScreen, 500);
        }
        navigateTo((File) pathStack.get(pathStack.size() - 1));
        resetSelection(false);
    }


    /**
     * Locks or unlocks the selection after the user confirms. The list is expanded as in
     * deleteSelected, and LockToggleListener gets the expanded list, its size and the direction.
     * The title is the lock or unlock text followed by the lowercased selected-items text.
     */
    public void lockFiles(final boolean toLock) {

        final ArrayList selected = getSelectedFiles();
        int selectedSize = selected.size();
        for (int i = 0; i < selectedSize; i++)
            fileHelper.collectFiles((File) selected.get(i), selected);
        final ArrayList copy = new ArrayList(selected);
        int size = copy.size();
        String title = getString(R.string.lock);
        String message = getString(R.string.lock_msg);
        if (! toLock) {
            title = getString(R.string.unlock);
            message = getString(R.string.unlock_msg);
        }
        utils.showDialog(homeScreen, title + " " + getString(R.string.selected_items).toLowerCase(), message, new LockToggleListener(FileListFragment.this, size, toLock, copy));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // A new GridLayoutManager is set so the column count is worked out again for the new
        // configuration, for example after rotation.
        recyclerView.setLayoutManager(new GridLayoutManager(homeScreen, utils.getColumnCount(homeScreen, R.dimen._90dp)));
        super.onConfigurationChanged(newConfig);
    }


}
