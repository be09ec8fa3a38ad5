/*
 * Shows one of three app lists and acts on its entries: mode 1 fills the list from
 * fileLister.findApkFiles, mode 0 from getUserApps and mode 2 from getSystemApps. The list is
 * sorted by AppNameComparator and kept in items, with a Boolean for each entry at the same index
 * in selected. A tap either opens an APK file, going through EnterPattern when its path is locked,
 * or offers open and uninstall for an installed app. A long press turns on the hosting
 * Applications activity's selection mode, whose flag this fragment both reads and writes. Results
 * from EnterPattern (request code 2) and from uninstalls (uninstallRequestCode) arrive in
 * onActivityResult.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Applications;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.EnterPattern;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileIcons;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileSearcher;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.PasswordDatabase;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

public class ApplicationsFragment extends Fragment {
    /**
     * Assigned from outside this class. onActivityResult and clearSelection push items into it
     * with setApps.
     */
    public AppListAdapter adapter;
    public boolean menuPending = false;
    /**
     * Sorted entries of the current mode, cast to DrawerItem when read. Positions here are the
     * positions used by selected, by the dialogs and by the click_position extra. loadItems
     * replaces the list object, so anything that holds the old reference must be given the new
     * one.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Rebuilt by loadItems as a separate copy of the sorted items.
     */
    public ArrayList visibleItems = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    ProgressBar progressBar;
    UiUtils themeColors = new UiUtils();
    AppPreferences preferences;
    Comparator comparator = new AppNameComparator(this);
    /**
     * Holds one Boolean for each entry of items, at the same index. loadItems refills it with
     * false, and the click methods flip single entries.
     */
    ArrayList selected = new ArrayList<>();
    FileSearcher fileLister = new FileSearcher();
    FileIcons mimeResolver;
    PasswordDatabase patternStore;
    /**
     * Holds 0, 1 or 2. loadItems reads it to pick the source and handleItemClick reads it to pick
     * the tap action. With any other value loadItems leaves items empty.
     */
    int mode;
    /**
     * onActivityResult treats results with this request code as the outcome of an uninstall.
     */
    int uninstallRequestCode = 101;
    /**
     * Set once EnterPattern reports a matching pattern, so the pattern check is skipped for the
     * next open. openFile and openOrUnlock clear it.
     */
    boolean patternPending = false;
    /**
     * Number of true entries in selected. startSelection, handleItemClick and clearSelection keep
     * it current, and dropping below 1 ends selection mode.
     */
    int selectedCount = 0;

    /**
     * Refills items for the current mode, sorts it, copies it into visibleItems and rebuilds
     * selected with one false per entry; for example, 3 apps give [false, false, false]. Sorting
     * comes before the copy and the flags so that every list shares the same indices.
     */
    final void loadItems() {
        items.clear();
        selected.clear();
        if (mode == 1) {
            items = new ArrayList<>(fileLister.findApkFiles(getActivity()));
        } else if (mode == 0) {
            items = new ArrayList<>(fileLister.getUserApps(getActivity()));
        } else if (mode == 2) {
            items = new ArrayList<>(fileLister.getSystemApps(getActivity()));
        }
        Collections.sort(items, comparator);
        visibleItems = new ArrayList<>(items);
        for (int i = 0; i < items.size(); i++) {
            // selected was cleared above, so index i is always the end of the list and this call
            // appends.
            selected.add(i, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applications_fragment, container, false);
        // The helpers are built before the load task starts, each time a new view is created.
        preferences = new AppPreferences(getActivity());
        patternStore = new PasswordDatabase(getActivity());
        mimeResolver = new FileIcons(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The list itself is filled by ListLoadTask, which is given this fragment.
        new ListLoadTask(this).execute();
        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        // Code 2 is the EnterPattern result started by openOrUnlock.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // On a match, the item at click_position is opened directly without going back
                    // through openOrUnlock, and a missing extra opens position 0. patternPending
                    // is set first, and openFile clears it again.
                    if (intent.getBooleanExtra("pattern_match", false)) {
                        patternPending = true;
                        openFile((DrawerItem) items.get(intent.getIntExtra("click_position", 0)));
                    } else {
                        themeColors.showToast(getActivity() ,getString(R.string.incorrect_pattern));
                    }
                } catch (Exception e) {
                    // Any failure in this branch, including a null result intent, ends in the
                    // error toast rather than a crash.
                    e.printStackTrace();
                    themeColors.showToast(getActivity(), getString(R.string.error_opening_file));
                }
            }
        }
        if (requestCode == uninstallRequestCode) {
            if (resultCode == Activity.RESULT_OK){
                Toast.makeText(getActivity(), getString(R.string.uninstalled), Toast.LENGTH_SHORT).show();
                // Vibration follows the global HomeScreen preference and uses the vibrator of the
                // hosting Applications activity.
                if (HomeScreen.preferences.getEnableVibrations()) ((Applications) getActivity()).vibrator.vibrate(100L);
                // loadItems swaps in a new items list, so the adapter is handed that new list and
                // the activity is told that the app set changed.
                loadItems();
                adapter.setApps(items);
                ((Applications)getActivity()).onAppsChanged();
            }
            else if(resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER){
                // RESULT_CANCELED and RESULT_FIRST_USER both count as a cancelled uninstall. Any
                // other result code shows nothing.
                Toast.makeText(getActivity(), getString(R.string.uninstall_canceled), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void setMode(int mode) {
        // Takes effect at the next loadItems; the list already on screen is not reloaded here.
        this.mode = mode;
    }

    /**
     * Outside selection mode, a tap in mode 1 opens the APK file. In modes 0 and 2 it shows an
     * options dialog titled with the app label, whose buttons pass the position to
     * UninstallAppClickListener and LaunchAppClickListener. In selection mode the tap toggles
     * selected[position] and sets the holder's icon, pawView and background to match.
     */
    void handleItemClick(int position, final AppViewHolder holder) {
        if (!((Applications) getActivity()).selectionMode) {
            if (mode == 1) {
                openOrUnlock(position);
            } else if (mode == 0 || mode == 2) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getActivity(), Customise.getDialogTheme(HomeScreen.preferences.getTheme())))
                        .setTitle(getString(R.string.options))
                        .setMessage(((DrawerItem) items.get(position)).getLabel())
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.uninstall), new UninstallAppClickListener(this, position))
                        .setPositiveButton(getString(R.string.open), new LaunchAppClickListener(this, position))
                        .create();
                // Colours are applied after show(), since an AlertDialog's buttons and message
                // view exist only once it is shown.
                dialog.show();
                int accentColor = themeColors.getAccentColor(getActivity());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                int color = themeColors.getTextSecondaryColor(getActivity());
                ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(color);
            }
        } else {
            //selection mode
            if (!((Boolean) selected.get(position))) {
                // Selecting hides the icon, shows pawView (flipping it in when animations are on)
                // and highlights the row.
                selectedCount++;
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.pawView.setVisibility(View.VISIBLE);
                if (HomeScreen.preferences.getShowAnimations()) {
                    holder.pawView.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), R.anim.flip));
                }
                holder.itemLayout.setBackgroundColor(themeColors.getHighlightColor(getActivity()));
            } else {
                selectedCount--;
                holder.iconView.setVisibility(View.VISIBLE);
                holder.pawView.setVisibility(View.INVISIBLE);
                if (HomeScreen.preferences.getShowAnimations()) {
                    holder.iconView.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), R.anim.flip));
                }
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Deselecting the last selected item leaves selection mode and rebuilds the menu.
                if(selectedCount < 1){
                    ((Applications) getActivity()).selectionMode = false;
                    getActivity().invalidateOptionsMenu();
                }
            }
            // The stored flag is flipped last, after the branch above has read its old value.
            selected.set(position, !((Boolean) selected.get(position)));
        }
    }

    private void openFile(DrawerItem item) {
        try {
            String mimeType = mimeResolver.getMimeType(new File(item.getKey()));
            if (mimeType == null) throw new NullPointerException();
            try {
                Intent i = new Intent();
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + item.getKey()), mimeType);
                startActivity(i);
            } catch (Exception ignored) {
                themeColors.showToast(getActivity(), getString(R.string.error_opening_file));
            }
        } catch (NullPointerException ignored) {
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + item.getKey()), "*/*");
            startActivity(i);
        }
        // Cleared after the open attempt so that the next locked item asks for the pattern again.
        patternPending = false;
    }

    /**
     * Runs only while selection mode is off. It vibrates if that is enabled, rebuilds the menu,
     * turns the mode on, marks the pressed item and highlights its row the same way a selecting
     * tap does. A long press while selection mode is already on does nothing.
     */
    void startSelection(int position, final AppViewHolder holder) {
        if (!((Applications) getActivity()).selectionMode) {
            if (preferences.getEnableVibrations())((Applications) getActivity()).vibrator.vibrate(100L);
            getActivity().invalidateOptionsMenu();
            ((Applications) getActivity()).selectionMode = true;
            selected.set(position, true);
            //increase count
            selectedCount++;
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.pawView.setVisibility(View.VISIBLE);
            if (HomeScreen.preferences.getShowAnimations()) {
                holder.pawView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.flip));
            }
            holder.itemLayout.setBackgroundColor(themeColors.getHighlightColor(getActivity()));
        }
    }

    /**
     * Sends locked items to EnterPattern, with the result handled under request code 2, unless
     * patternPending already marks the item as verified. findByPath must return an object even for
     * unlocked paths, since getPassword is called on it directly.
     */
    private void openOrUnlock(int position) {
        if (patternStore.findByPath(((DrawerItem) items.get(position)).getKey()).getPassword() != null && !patternPending) {
            Intent intent = new Intent(getActivity(), EnterPattern.class);
            // The position travels with the intent so that the result can say which item to open.
            intent.putExtra("click_position", position);
            startActivityForResult(intent, 2);
        } else {
            patternPending = false;
            openFile((DrawerItem) items.get(position));
        }
    }

    /**
     * Resets the count, the activity's selection flag and every entry of selected. It then rebinds
     * the adapter to items so the highlights disappear, and refreshes the menu. An exception from
     * the rebind or the menu refresh is only printed.
     */
    public void clearSelection(){
        selectedCount = 0;
        ((Applications) getActivity()).selectionMode = false;
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, false);
        }
        try{
            adapter.setApps(items);
            getActivity().invalidateOptionsMenu();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation that cannot be cancelled and names the backup folder: the first storage
     * entry's path plus /AppBackups, for example /storage/emulated/0/AppBackups. The choice goes
     * to BackupClickListener or DialogDismissClickListener.
     */
    public void showBackupDialog(){
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getActivity(), Customise.getDialogTheme(HomeScreen.preferences.getTheme())))
                .setTitle(getString(R.string.backup_app))
                .setMessage(getString(R.string.applications_will_be_saved_at) + "\n\"" + ((FileItem) HomeFragment.storageItems.get(0)).getFile().getPath() + "/AppBackups\"")
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogDismissClickListener(this))
                .setPositiveButton(getString(R.string.backup), new BackupClickListener(this))
                .create();
        dialog.show();
        // Styled after show() for the same reason as the options dialog in handleItemClick.
        int accentColor = themeColors.getAccentColor(getActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
        int secondaryTextColor = themeColors.getTextSecondaryColor(getActivity());
        ((TextView)dialog.findViewById(android.R.id.message)).setTextColor(secondaryTextColor);
    }

    /**
     * Collects, in list order, the items whose flag in selected is true; for example, flags [true,
     * false, true] return items 0 and 2.
     */
    ArrayList getSelectedItems() {
        ArrayList selectedItems = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            if (((Boolean) selected.get(i))) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    public void shareSelected() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<DrawerItem> selectedItems = getSelectedItems();
        for (DrawerItem item:selectedItems){
            uris.add(Uri.parse("file://" + item.getKey()));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(intent);
        clearSelection();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && menuPending) {
            getActivity().invalidateOptionsMenu();
        }
    }

}
