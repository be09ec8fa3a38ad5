package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.ApplicationsFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;

/**
 * Three tabs of apps: user apps (0), APK files (1) and system apps (2), each an
 * ApplicationsFragment in the mode of its index. Tab titles carry the item counts.
 */
public class Applications extends AppCompatActivity {

    /**
     * Parallel lists: tabTitles.get(i) is the title of fragments.get(i).
     */
    List fragments = new ArrayList(), tabTitles = new ArrayList();
    int currentTab = 0;
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    AppBarLayout appBar;
    AppPreferences preferences;
    public boolean selectionMode = false;
    public Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The theme has to be set before setContentView so that the inflated views use it.
        Customise.applyTheme(this, preferences);
        setContentView(R.layout.applications);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        appBar.getContext().setTheme(Customise.getAppBarTheme(preferences.getTheme()));
        toolbar.setPopupTheme(Customise.getPopupTheme(preferences.getTheme()));
        if (Customise.isLightTheme(preferences.getTheme())) {
            tabLayout.setTabTextColors(getResources().getColorStateList(R.color.black));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.applications_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The mode of each fragment is its tab index.
        for (int i = 0; i < 3; i++) {
            ApplicationsFragment fragment = new ApplicationsFragment();
            fragment.setMode(i);
            fragments.add(fragment);
        }
        tabTitles.add(getString(R.string.applications_user_apps));
        tabTitles.add(getString(R.string.applications_apk_files));
        tabTitles.add(getString(R.string.applications_system_apps));

        // All three pages stay loaded, so every tab title can show its count.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ApplicationsPagerAdapter(this, getSupportFragmentManager()));
        // Order matters: TabLayout calls its listeners last-added first, so ApplicationsTabListener
        // runs after the ones setupWithViewPager adds, and ViewPager calls its own in order, so
        // ApplicationsPageChangeListener runs before the tab follows the page. Whether the tab is
        // tapped or swiped to, the page listener then clears the tab being left while currentTab
        // still holds it.
        tabLayout.addOnTabSelectedListener(new ApplicationsTabListener(this));
        viewPager.addOnPageChangeListener(new ApplicationsPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows only the current tab's items whose label contains query, ignoring case. The full list
     * stays in visibleItems; leaving the tab brings it back.
     */
    void filterItems(String query) {
        ApplicationsFragment fragment = (ApplicationsFragment) fragments.get(currentTab);
        ArrayList matches = new ArrayList();
        for (Object item : fragment.visibleItems) {
            if (((DrawerItem) item).getLabel().toLowerCase().contains(query.toLowerCase())) {
                matches.add(item);
            }
        }
        fragment.items = matches;
        // Selection flags are matched by position, so they are cleared; this also hands the new
        // items to the adapter.
        fragment.clearSelection();
        updateTabTitles();
    }

    /**
     * Sets each tab's title to its name followed by the count of items it shows, e.g.
     * "User apps (42)".
     */
    void updateTabTitles() {
        String[] names = {getString(R.string.applications_user_apps), getString(R.string.applications_apk_files), getString(R.string.applications_system_apps)};
        for (int i = 0; i < fragments.size(); i++) {
            tabTitles.set(i, names[i] + " (" + ((ApplicationsFragment) fragments.get(i)).items.size() + ")");
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setText((CharSequence) tabTitles.get(i));
        }
    }

    /**
     * A fragment finished loading its list.
     */
    public void onAppsLoaded() {
        updateTabTitles();
    }

    /**
     * A fragment reloaded its list after an app was removed.
     */
    public void onAppsChanged() {
        updateTabTitles();
        invalidateOptionsMenu();
    }

    /**
     * In selection mode the menu holds backup, share and cancel for the current tab's selection;
     * otherwise it holds the search box.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applications, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new ApplicationsSearchListener(this));
        searchItem.setVisible(!selectionMode);
        menu.findItem(R.id.backup).setVisible(selectionMode);
        menu.findItem(R.id.share).setVisible(selectionMode);
        menu.findItem(R.id.cancel).setVisible(selectionMode);
        Customise.tintMenuIcons(this, menu, preferences.getTheme());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ApplicationsFragment fragment = (ApplicationsFragment) fragments.get(currentTab);
        switch (item.getItemId()) {
            // The toolbar's up button acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.backup:
                fragment.showBackupDialog();
                break;

            case R.id.share:
                fragment.shareSelected();
                break;

            case R.id.cancel:
                fragment.clearSelection();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
