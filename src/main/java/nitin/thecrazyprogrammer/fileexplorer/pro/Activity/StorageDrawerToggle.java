/*
 * Each time the drawer opens, totals the capacity and free space of every storage item that
 * HomeFragment lists. It then shows the used share on the HomeScreen in three ways: a percentage,
 * a free-of-total text and an animated arc.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hookedonplay.decoviewlib.events.DecoEvent;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

class StorageDrawerToggle extends ActionBarDrawerToggle {
    final HomeScreen screen;

    StorageDrawerToggle(HomeScreen homeScreen, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.screen = homeScreen;
    }

    @Override
    public void onDrawerOpened(View view) {
        long freeSpace = 0;
        long totalSpace = 0;
        // Sizes come from File.getTotalSpace and getFreeSpace, summed across all entries.
        for (int i = 0; i < HomeFragment.storageItems.size(); i++) {
            totalSpace += ((FileItem) HomeFragment.storageItems.get(i)).getFile().getTotalSpace();
            freeSpace += ((FileItem) HomeFragment.storageItems.get(i)).getFile().getFreeSpace();
        }
        // Multiplying before dividing keeps integer precision: 64 GB total with 16 GB free gives
        // 48×100/64 = 75. The result truncates, so a total of 3 with 1 free gives 66.
        long usedPercent = ((totalSpace - freeSpace) * 100) / totalSpace;
        this.screen.storagePercent = (int) usedPercent;
        this.screen.percentText.setText(usedPercent + "%");
        this.screen.usedText.setText(StorageUtils.formatSize(freeSpace) + " " + this.screen.getString(R.string.free_of) + " " + StorageUtils.formatSize(totalSpace));
        // Moves the DecoView series at index 1 to the new percentage.
        this.screen.decoView.addEvent(new DecoEvent.Builder(this.screen.storagePercent).setIndex(1).build());
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
