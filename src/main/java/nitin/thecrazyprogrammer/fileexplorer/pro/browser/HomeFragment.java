/*
 * Builds the home screen: a list of storage volumes with space summaries plus a set of category
 * shortcuts. loadStorageList fills the shared static storageItems, which StorageAdapter shows and
 * StorageOpenRunnable later reads at selectedIndex. Taps on a storage row or category button pass
 * a storage permission check, then go through openCategory, which after a short delay swaps the
 * current tab for a FileListFragment. The host, taken in onAttach, must be a HomeScreen; its
 * tabFragments and currentPosition drive the swap and the re-layout on rotation.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Applications;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.ExternalStorageFinder;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it; each loadStorageList call clears and refills it, with
     * the internal storage entry at index 0.
     */
    public static List storageItems = new ArrayList();
    RecyclerView recyclerView;
    LinearLayout imagesButton, audiosButton, videosButton, compressedButton, appsButton, documentsButton;
    HomeScreen activity;
    /**
     * Index into storageItems that StorageOpenRunnable opens; set by StorageClickListener, and 0,
     * the internal storage, until a row is tapped.
     */
    int selectedIndex = 0;
    /**
     * Layout inflated by onCreateView; switched between portrait and landscape variants on
     * orientation changes.
     */
    int layoutId = R.layout.home_fragment;
    /**
     * Base code; requests here use requestCode + 1, i.e. 101, the value onRequestPermissionsResult
     * handles.
     */
    private final int requestCode = 100;

    private void loadStorageList(Context context) {
        storageItems.clear();
        // FileItem fields are reused for storage rows: path holds the summary text, position the
        // icon drawable id and flags the value shown as the progress bar's level.
        FileItem internal = new FileItem();
        internal.setName(context.getString(R.string.internal_storage));
        internal.setPath(StorageUtils.getInternalStorageInfo(context));
        internal.setPosition(R.drawable.apks);
        internal.setFlags(StorageUtils.getInternalUsedPercent(context));
        internal.setFile(Environment.getExternalStorageDirectory());
        storageItems.add(internal);
        // An exception while finding or measuring external volumes is printed, leaving the
        // internal entry plus any volumes added before the failure.
        try {
            List<File> externalStoragePaths = ExternalStorageFinder.getStorageDirectories(context);
            for (File externalStoragePath : externalStoragePaths) {
                FileItem external = new FileItem();
                external.setName(context.getString(R.string.external_storage));
                external.setPosition(R.drawable.sdcard);
                external.setName(StorageUtils.getFileName(externalStoragePath));
                external.setPath(StorageUtils.getStorageInfo(context, externalStoragePath));
                external.setFlags(StorageUtils.getUsedPercent(externalStoragePath));
                external.setFile(externalStoragePath);
                storageItems.add(external);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only switches to the landscape layout; onConfigurationChanged sets the portrait one
        // back.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutId = R.layout.home_fragment_land;
        }
        View view = inflater.inflate(layoutId, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        imagesButton = (LinearLayout) view.findViewById(R.id.images);
        audiosButton = (LinearLayout) view.findViewById(R.id.audios);
        videosButton = (LinearLayout) view.findViewById(R.id.videos);
        compressedButton = (LinearLayout) view.findViewById(R.id.compressed);
        appsButton = (LinearLayout) view.findViewById(R.id.apps);
        documentsButton = (LinearLayout) view.findViewById(R.id.documents);
        loadStorageList(activity);
        recyclerView.setAdapter(new StorageAdapter(this, activity, storageItems));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        imagesButton.setOnClickListener(this);
        audiosButton.setOnClickListener(this);
        videosButton.setOnClickListener(this);
        compressedButton.setOnClickListener(this);
        appsButton.setOnClickListener(this);
        documentsButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // 101 is the code used by both onClick and StorageClickListener; on denial the user is
            // only told again that permission is needed, and the tap is not retried.
            case 101: {
                if (grantResults.length > 0 && grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                    Toast.makeText(activity, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeScreen) context;
    }

    void openCategory(int category) {
        // Posts to a Handler on the calling thread's looper, here the main thread, so the tab swap
        // runs about 100 ms after the tap rather than inside the click callback.
        new Handler().postDelayed(new StorageOpenRunnable(this, category), 100);
    }

    public void onClick(View view) {
        // Permissions are requested when, on Android 6.0 or later, read access is missing, or when
        // write access is missing on any version; the tap itself is then dropped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode + 1);
        } else {
            // Category numbers go on to FileListFragment.setCategory: 1 images, 2 audio, 3 video,
            // 4 compressed, 6 documents; StorageClickListener uses 0 for plain storage browsing.
            switch (view.getId()) {
                case R.id.images:
                    openCategory(1);
                    break;
                case R.id.audios:
                    openCategory(2);
                    break;
                case R.id.videos:
                    openCategory(3);
                    break;
                case R.id.compressed:
                    openCategory(4);
                    break;
                case R.id.apps:
                    // Apps opens a separate Applications activity instead of swapping the tab.
                    activity.startActivity(new Intent(activity, Applications.class));
                    break;
                case R.id.documents:
                    openCategory(6);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutId = R.layout.home_fragment_land;
        } else {
            layoutId = R.layout.home_fragment;
        }
        // Detach and re-attach the current fragment so it is inflated with the new layout
        Fragment currentFragment = (Fragment) activity.tabFragments.get(activity.currentPosition);
        // commit is asynchronous, so the re-inflated view appears after this method returns.
        activity.getSupportFragmentManager().beginTransaction().detach(currentFragment).attach(currentFragment).commit();
        super.onConfigurationChanged(newConfig);
    }
}
