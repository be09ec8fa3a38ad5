/*
 * Hosts the file explorer's main screen: a ViewPager of tabs whose fragments and titles are held
 * in the parallel lists tabFragments and tabTitles, with currentPosition marking the tab that
 * menus and back presses act on. Every tab change goes through refreshTabs, which builds a new
 * pager adapter and rebuilds the options menu, and onCreateOptionsMenu picks the home, selection
 * or paste menu from the current fragment's type and FileListFragment's static selectionMode and
 * pasteMode flags. Menu actions are forwarded to the current FileListFragment, or launch pattern
 * and settings screens whose results come back to onActivityResult keyed by request code. onCreate
 * must fill the static preferences and database before the theme is chosen and before any layout
 * or menu code reads them.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.FileListFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.browser.HomeFragment;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileIcons;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.PasswordDatabase;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

public class HomeScreen extends android.support.v7.app.AppCompatActivity implements View.OnClickListener{

    /**
     * Static so other classes can reach them; both are replaced each time onCreate runs, and the
     * database is closed again in onDestroy.
     */
    public static PasswordDatabase appDatabase;
    public static AppPreferences preferences;
    /**
     * Stays null until onCreate has run at least once.
     */
    public static PackageManager packageManager=null;
    /**
     * Read only after Settings returns (request code 1): when true, the activity clears the flag
     * and restarts itself with its own intent.
     */
    public static boolean restartPending=false;
    TextView newTabLabel;
    RelativeLayout filterLayout;
    AppBarLayout appBar;
    DecoView decoView;
    int storagePercent;
    public TextView percentText,usedText,storageText;
    public HomePagerAdapter pagerAdapter;
    FileIcons fileIcons;
    public Vibrator vibrator;
    Animation scaleDownAnimation,scaleUpAnimation;
    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ProgressBar progressBar;
    public TabLayout tabLayout;
    MenuItem closeTabItem,changeViewItem,sortItem;
    public ViewPager viewPager;
    FloatingActionButton fabMain,fabFolder,fabTab;
    TextView newFolderLabel;
    /**
     * currentPosition indexes both tabFragments and tabTitles; nearly every menu and back action
     * casts tabFragments.get(currentPosition), so it must stay within 0..size-1.
     */
    public int initialPosition=0,currentPosition=0;
    int pendingAction=0;
    /**
     * Tracks whether the floating action menu is expanded; onBackPressed closes the menu before
     * doing anything else while this is true.
     */
    boolean fabMenuOpen=false;
    /**
     * Raw lists kept the same length, so index i of tabTitles labels the fragment at index i of
     * tabFragments; addTab and closeCurrentTab always change both together.
     */
    public List tabFragments=new ArrayList(),tabTitles=new ArrayList();
    /**
     * Set by the first back press on the home tab when double-back-to-exit is on, and cleared by a
     * delayed task 2000 ms later.
     */
    boolean backPressedOnce=false;
    UiUtils uiHelper=new UiUtils();

    /**
     * Appends at the end of both lists and selects the new tab; with 2 tabs open, both lists grow
     * to 3 and currentPosition becomes 2 before the pager is rebuilt.
     */
    void addTab(android.support.v4.app.Fragment fragment,String title){
        tabFragments.add(tabFragments.size(), fragment);
        tabTitles.add(tabTitles.size(),title);
        currentPosition=tabFragments.size()-1;
        refreshTabs();
    }

    // menu_type: 0 = home menu, 1 = paste menu, 2 = selection menu
    void tintMenuIcons(Menu menu,int menu_type){

        // Type 0 covers the four home-menu items; because menu.findItem returns null for an item
        // the inflated menu lacks, a missing item throws inside the try, and the icons after it in
        // this group keep their original color.
        if(menu_type==0){
            try{
                // DrawableCompat.wrap yields a drawable that setTint works on for older API
                // levels, and setting it back on the item makes the menu show the tinted copy.
                Drawable search=DrawableCompat.wrap(menu.findItem(R.id.search).getIcon());
                DrawableCompat.setTint(search, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.search).setIcon(search);

                Drawable changeView=DrawableCompat.wrap(menu.findItem(R.id.change_view).getIcon());
                DrawableCompat.setTint(changeView, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.change_view).setIcon(changeView);

                Drawable closeTab=DrawableCompat.wrap(menu.findItem(R.id.close_tab).getIcon());
                DrawableCompat.setTint(closeTab, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.close_tab).setIcon(closeTab);

                Drawable sort=DrawableCompat.wrap(menu.findItem(R.id.sort).getIcon());
                DrawableCompat.setTint(sort, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.sort).setIcon(sort);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        else if(menu_type==1){
            // Type 1 covers the paste menu's paste and cancel icons.
            try{
                Drawable paste=DrawableCompat.wrap(menu.findItem(R.id.paste).getIcon());
                DrawableCompat.setTint(paste, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.paste).setIcon(paste);

                Drawable cancel=DrawableCompat.wrap(menu.findItem(R.id.cancel).getIcon());
                DrawableCompat.setTint(cancel, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.cancel).setIcon(cancel);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        else if(menu_type==2){
            // Type 2 covers the selection menu; the extract, protect, unlock and compress items
            // are not tinted here.
            try{
                Drawable cut=DrawableCompat.wrap(menu.findItem(R.id.cut).getIcon());
                DrawableCompat.setTint(cut, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.cut).setIcon(cut);

                Drawable copy=DrawableCompat.wrap(menu.findItem(R.id.copy).getIcon());
                DrawableCompat.setTint(copy, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.copy).setIcon(copy);

                Drawable selectAll=DrawableCompat.wrap(menu.findItem(R.id.select_all).getIcon());
                DrawableCompat.setTint(selectAll, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.select_all).setIcon(selectAll);

                Drawable delete=DrawableCompat.wrap(menu.findItem(R.id.delete).getIcon());
                DrawableCompat.setTint(delete, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.delete).setIcon(delete);

                Drawable share=DrawableCompat.wrap(menu.findItem(R.id.share).getIcon());
                DrawableCompat.setTint(share, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.share).setIcon(share);

                Drawable rename=DrawableCompat.wrap(menu.findItem(R.id.rename).getIcon());
                DrawableCompat.setTint(rename, ContextCompat.getColor(this, R.color.black));
                menu.findItem(R.id.rename).setIcon(rename);

                Drawable info=DrawableCompat.wrap(menu.findItem(R.id.info).getIcon());
                DrawableCompat.setTint(info, ContextCompat.getColor(this,R.color.black));
                menu.findItem(R.id.info).setIcon(info);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    // true closes the fab menu, false opens it
    void animateFabMenu(boolean close){

        // The new state comes from the argument, not from the previous fabMenuOpen, and passes
        // through uiHelper.negate. onClick passes the current state for the main fab, so an open
        // menu gets true (close branch) and a closed one gets false (open branch).
        fabMenuOpen=close;
        fabMenuOpen=uiHelper.negate(fabMenuOpen);

        // Closing only starts the scale-down animations; the buttons and labels become GONE in
        // scaleDownAnimation's onAnimationEnd listener set up in onCreate.
        if(close){
            fabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_back));
            fabFolder.startAnimation(scaleDownAnimation);
            // With multiple tabs turned off, the tab button and its label were already set GONE
            // when the menu opened, so they are not animated.
            if(preferences.getMultipleTabs()){
                fabTab.startAnimation(scaleDownAnimation);
                newTabLabel.startAnimation(scaleDownAnimation);
            }
            newFolderLabel.startAnimation(scaleDownAnimation);
            // The filter layout disappears at once, not after the animation finishes.
            filterLayout.setVisibility(View.GONE);
        }

        else{
            fabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
            // The views must be VISIBLE before the scale-up starts, or the animation would run on
            // hidden views.
            fabFolder.setVisibility(View.VISIBLE);
            newFolderLabel.setVisibility(View.VISIBLE);
            if(preferences.getMultipleTabs()){
                fabTab.setVisibility(View.VISIBLE);
                newTabLabel.setVisibility(View.VISIBLE);
                fabTab.startAnimation(scaleUpAnimation);
                newTabLabel.startAnimation(scaleUpAnimation);
            }
            else{
                // Hiding these each time the menu opens keeps the new-tab button away when the
                // multiple-tabs preference has been turned off.
                fabTab.setVisibility(View.GONE);
                newTabLabel.setVisibility(View.GONE);
            }
            fabFolder.startAnimation(scaleUpAnimation);
            newFolderLabel.startAnimation(scaleUpAnimation);
            filterLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks the sort submenu entry that matches the stored sort code; sortItem must already be
     * set by the home-menu branch of onCreateOptionsMenu, which is the only caller.
     */
    void updateSortMenu(){

        MenuItem sortByName=sortItem.getSubMenu().findItem(R.id.sort_by_name);
        MenuItem sortByDate=sortItem.getSubMenu().findItem(R.id.sort_by_date);
        MenuItem sortBySize=sortItem.getSubMenu().findItem(R.id.sort_by_size);
        MenuItem sortByNameDesc=sortItem.getSubMenu().findItem(R.id.sort_by_name_desc);
        MenuItem sortByDateDesc=sortItem.getSubMenu().findItem(R.id.sort_by_date_desc);
        MenuItem sortBySizeDesc=sortItem.getSubMenu().findItem(R.id.sort_by_size_desc);

        // Codes: 0 name, 1 size, 2 date, 3 name descending, 4 size descending, 5 date descending,
        // the same codes onOptionsItemSelected stores; any other value leaves the checked state as
        // the menu resource defines it.
        switch(preferences.getSortOrder()){
            case 0:
                sortByName.setChecked(true);
            break;

            case 1:
                sortBySize.setChecked(true);
            break;

            case 2:
                sortByDate.setChecked(true);
            break;

            case 3:
                sortByNameDesc.setChecked(true);
            break;

            case 4:
                sortBySizeDesc.setChecked(true);
            break;

            case 5:
                sortByDateDesc.setChecked(true);
            break;
        }

    }

    /**
     * Builds the drawer header's ring chart from two series on the same 0 to 100 scale, drawn 32
     * units wide; running it again would add two more series to the same DecoView.
     */
    void updateStorageChart(){

        // Background track in the primary color, starting full at 100 and visible at once.
        SeriesItem seriesItem1 = new SeriesItem.Builder(uiHelper.getPrimaryColor(this))
                .setRange(0.0F, 100.0F, 100.0F)
                .setInitialVisibility(true)
                .setLineWidth(32.0F)
                .build();
        decoView.addSeries(seriesItem1);
        // Foreground series in the accent color, starting at 0 so it shows nothing until its value
        // is moved.
        SeriesItem seriesItem2 = new SeriesItem.Builder(uiHelper.getAccentColor(this))
                .setRange(0.0F, 100.0F, 0.0F)
                .setLineWidth(32.0F)
                .build();
        decoView.addSeries(seriesItem2);

    }

    /**
     * Rebuilds the pager from tabFragments and selects currentPosition; must run after any change
     * to the tab lists so the pager, the tab strip and the menu match them.
     */
    public void refreshTabs(){

        // Removing the old listener first keeps the rebuild from firing tab-selection callbacks
        // that would overwrite currentPosition before it is applied below.
        tabLayout.setOnTabSelectedListener(null);
        // A new adapter is created each time instead of notifying the old one, so the pager
        // rebinds to the current lists.
        pagerAdapter=new HomePagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        invalidateOptionsMenu();

        // With only one tab the strip is hidden; at two or more it is shown and bound to the
        // pager.
        if(tabFragments.size()<2) {
            tabLayout.setVisibility(View.GONE);
            try{
                invalidateOptionsMenu();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
        else {
            tabLayout.setVisibility(View.VISIBLE);
            // Binding the strip to the pager makes the tabs follow the adapter's pages.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tracks the chosen tab and rebuilds the menu, because the menu depends on the
                    // fragment type at the new position.
                    currentPosition=tab.getPosition();
                    invalidateOptionsMenu();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager.addOnPageChangeListener(new PageChangeListener(this));

        }

        // Selects the tab chosen by addTab, closeCurrentTab or the tab listener.
        viewPager.setCurrentItem(currentPosition, true);
        // A limit equal to the tab count lets the pager keep every tab's fragment alive, so
        // switching tabs keeps each tab's folder and state; with 3 tabs the limit is 3.
        viewPager.setOffscreenPageLimit(tabFragments.size());

    }

    /**
     * Wires the navigation drawer's item clicks and its toolbar toggle; called once from onCreate
     * after the drawer views are found.
     */
    public void setupDrawer(){
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                // Every chosen item is checked and the drawer closed first, then each matching id
                // below runs its action; the checks are separate ifs, not an else chain.
                menuItem.setChecked(true);
                drawerLayout.closeDrawer(Gravity.LEFT);

                // finish only ends the activity later, so the remaining checks in this method
                // still run afterwards.
                if(menuItem.getItemId()==R.id.exit){
                    finish();
                }

                if(menuItem.getItemId()==R.id.refresh){
                    new StorageInfoTask(HomeScreen.this).execute();
                    uiHelper.showToast(HomeScreen.this,getString(R.string.refresh));
                }

                if(menuItem.getItemId()==R.id.settings){
                    // The 200 ms delay lets the drawer start closing before Settings opens;
                    // request code 1 is what onActivityResult checks for a pending restart.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(new Intent(HomeScreen.this, Settings.class), 1);
                        }
                    }, 200);
                }

                if(menuItem.getItemId()==R.id.customise){
                    // Customise is handed to a NavigationItemListener built for this activity.
                    new NavigationItemListener(HomeScreen.this).onNavigationItemSelected(menuItem);
                }

                if(menuItem.getItemId()==R.id.about){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(HomeScreen.this, About.class));
                        }
                    }, 200);
                }

                // Opens the upgrade screen after the same delay, then finishes this activity.
                if(menuItem.getItemId()==R.id.upgradePro){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(HomeScreen.this, UpgradeActivity.class));
                            finish();
                        }
                    },200);
                }

                return true;
            }
        });

        // StorageDrawerToggle receives this activity twice, once as context and once as the
        // activity, plus the drawer, toolbar and accessibility strings.
        ActionBarDrawerToggle drawerToggle = new StorageDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed);

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toolbar toggle icon to match the drawer's current open or closed
        // state.
        drawerToggle.syncState();

    }

    /**
     * Removes the current tab from both lists and then selects the last remaining tab, not its
     * neighbour: closing tab 1 of 4 leaves 3 tabs with currentPosition 2. Reached only from
     * close_tab, which is shown only with two or more tabs, so at least one tab remains.
     */
    void closeCurrentTab(){
        // Removal is by int index, so List.remove(int) runs and later tabs shift down by one.
        tabFragments.remove(currentPosition);
        tabTitles.remove(currentPosition);
        currentPosition=tabFragments.size()-1;
        refreshTabs();
    }

    /**
     * Dispatches results by request code: 1 Settings, 2 pattern check before opening an item, 3
     * SetPattern before locking, 5 app lock at startup, 6 unlock, 7 lock with an existing pattern,
     * 9 navigation color change, 42 storage tree pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // Finishing and then starting the same intent recreates the screen so onCreate reapplies
        // theme and preferences.
        if(requestCode==1 && HomeScreen.restartPending){
            Intent intent=getIntent();
            restartPending=false;
            finish();
            startActivity(intent);
        }

        // Request 9 reapplies the navigation bar color from the stored preference: primary color
        // when enabled, black otherwise.
        if(requestCode==9 && resultCode==RESULT_OK){
            boolean navigationColor=preferences.getColorNavigationKeys();
            // SDK_INT above 20 means API 21 or later, the first level with
            // Window.setNavigationBarColor.
            if(navigationColor && Build.VERSION.SDK_INT>20){
                getWindow().setNavigationBarColor(uiHelper.getPrimaryColor(HomeScreen.this));
            }
            if(!navigationColor && Build.VERSION.SDK_INT>20){
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            }
        }

        if(requestCode==2 && resultCode==RESULT_OK){

            try {
                // A matching pattern sets skipPatternCheck so that replaying the saved
                // click_position (0 if absent) opens the item without asking for the pattern
                // again; a null data Intent throws and is caught here.
                if(data.getBooleanExtra("pattern_match",false)){
                    ((FileListFragment) tabFragments.get(currentPosition)).skipPatternCheck=true;
                    ((FileListFragment) tabFragments.get(currentPosition)).onItemClick(data.getIntExtra("click_position", 0));
                }

                else{
                    uiHelper.showToast(this,getString(R.string.incorrect_pattern));
                }
            }catch(Exception e){e.printStackTrace();}

        }

        if(requestCode==3 && resultCode==RESULT_OK){
            try{
                // A successfully set pattern lets the current tab lock its selected files.
                if(data.getBooleanExtra("password_set",false)){
                    ((FileListFragment) tabFragments.get(currentPosition)).lockFiles(true);
                }
                else{
                    uiHelper.showToast(this,getString(R.string.incorrect_pattern));
                }
            }catch(Exception e){e.printStackTrace();}
        }

        // App lock started from onCreate: the activity finishes when the user cancels or the
        // entered pattern does not match, so the screen stays usable only after a match.
        if(requestCode==5){
            try{
                // Reading the extra from a null data Intent throws and is caught below, which
                // skips both finish calls.
                if(resultCode==RESULT_OK && !data.getBooleanExtra("pattern_match",false)){
                    finish();
                }
                if(resultCode==RESULT_CANCELED){
                    finish();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(requestCode==6 && resultCode==RESULT_OK){
            try {
                if(data.getBooleanExtra("pattern_match",false)){
                    ((FileListFragment) tabFragments.get(currentPosition)).lockFiles(false);
                }

                else{
                    uiHelper.showToast(this,getString(R.string.incorrect_pattern));
                }
            }catch(Exception e){e.printStackTrace();}
        }

        if(requestCode==7 && resultCode==RESULT_OK){
            try {
                if(data.getBooleanExtra("pattern_match",false)){
                    ((FileListFragment) tabFragments.get(currentPosition)).lockFiles(true);
                }

                else{
                    uiHelper.showToast(this,getString(R.string.incorrect_pattern));
                }
            }catch(Exception e){e.printStackTrace();}
        }

        // Request 42 returns a document tree Uri chosen by the user.
        if(requestCode==42){
            if(resultCode==RESULT_OK){
                try{
                    Uri treeUri=data.getData();
                    DocumentFile pickedDir=DocumentFile.fromTreeUri(this, treeUri);
                    // The tree is kept only if pickedDir.getName() equals the name of storageItems entry
                    // 1. Any other pick is ignored without a message, and the saved tree Uri stays
                    // as it was.
                    if(pickedDir.getName().equals(((FileItem)(HomeFragment.storageItems.get(1))).getName())){
                        preferences.setExtSdCardTreeUri(treeUri.toString());
                        // Persisting the permission needs API 19 or later; it grants both read and
                        // write access that lasts across restarts.
                        if(Build.VERSION.SDK_INT>=19){
                            getContentResolver().takePersistableUriPermission(treeUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            else if(resultCode==RESULT_CANCELED){
                // A cancelled pick only shows a message; any earlier saved tree Uri is kept.
                uiHelper.showToast(this,getString(R.string.path_selection_required));
            }
        }

        // Passing the result to the superclass lets fragments that started activities receive
        // their results too.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Back presses are handled in order: close the drawer, close the FAB menu, then act on the
     * current tab's fragment type.
     */
    @Override
    public void onBackPressed(){
        // The drawer on the left edge is checked first, so a back press with it open only closes
        // it.
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

        else if(fabMenuOpen){
            animateFabMenu(true);
        }

        else if(tabFragments.get(currentPosition) instanceof HomeFragment){
            // Without double-back-to-exit, a single back on a home tab leaves the activity.
            if(preferences.getDoubleBackToExit()){
                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    // The first press only arms the flag and shows a hint; a second press within
                    // 2000 ms reaches super.onBackPressed.
                    backPressedOnce=true;
                    uiHelper.showToast(this,getString(R.string.press_back_again));
                    // After 2000 ms the flag resets, so a later press starts the count again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce=false;
                        }
                    }, 2000);
                }
            }
            else{
                super.onBackPressed();
            }
        }

        else if(tabFragments.get(currentPosition) instanceof FileListFragment){

            // In selection mode without a pending paste, back just clears the selection and stays
            // in the folder.
            if(FileListFragment.selectionMode==true && FileListFragment.pasteMode==false){
                ((FileListFragment) tabFragments.get(currentPosition)).resetSelection(false);
            }

            else{
                // Pops the current folder off the tab's path stack; on an empty stack the
                // exception is printed and the empty case below runs.
                try{
                    ((FileListFragment) tabFragments.get(currentPosition)).pathStack.remove(((FileListFragment) tabFragments.get(currentPosition)).pathStack.size()-1);
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Example: a pathStack of [/sdcard, /sdcard/Music] becomes [/sdcard]; the tab
                // opens /sdcard, highlights the position saved last in historyList, refreshes both
                // adapters and the path bar, then drops that history entry.
                if(!((FileListFragment) tabFragments.get(currentPosition)).pathStack.isEmpty()){
                    ((FileListFragment) tabFragments.get(currentPosition)).navigateTo((File) ((FileListFragment) tabFragments.get(currentPosition)).pathStack.get(((FileListFragment) tabFragments.get(currentPosition)).pathStack.size()-1));
                    // historyList's last entry is the position saved when the folder now being
                    // reopened was left, so it is read before being removed below.
                    int scrollPos=(int)(((FileListFragment) tabFragments.get(currentPosition)).historyList.get(((FileListFragment) tabFragments.get(currentPosition)).historyList.size()-1));
                    ((FileListFragment) tabFragments.get(currentPosition)).fileAdapter.setHighlight(scrollPos);
                    ((FileListFragment) tabFragments.get(currentPosition)).selectionAdapter.setHighlight(scrollPos);
                    ((FileListFragment) tabFragments.get(currentPosition)).fileAdapter.updateItems(((FileListFragment) tabFragments.get(currentPosition)).files);
                    ((FileListFragment) tabFragments.get(currentPosition)).selectionAdapter.setItems(((FileListFragment) tabFragments.get(currentPosition)).files);
                    ((FileListFragment) tabFragments.get(currentPosition)).pathAdapter.setPaths(((FileListFragment) tabFragments.get(currentPosition)).pathStack);
                    ((FileListFragment) tabFragments.get(currentPosition)).historyList.remove(((FileListFragment) tabFragments.get(currentPosition)).historyList.size()-1);
                }
                else{
                    // With no folders left, the tab returns to the home view; the selection is
                    // cleared only outside paste mode, so a pending cut or copy survives.
                    if(FileListFragment.pasteMode==false){
                        try{
                            ((FileListFragment) tabFragments.get(currentPosition)).resetSelection(false);
                        }catch(Exception e) {
                            uiHelper.logError("exc");
                            e.printStackTrace();
                        }
                    }
                    // Replaces only the current tab's fragment; tabTitles keeps the existing
                    // title.
                    tabFragments.set(currentPosition, new HomeFragment());
                    // Resetting the same adapter makes the pager create the new HomeFragment in
                    // place of the old file list.
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition, true);
                }
            }
        }

    }

    /**
     * Handles the three floating buttons registered in onCreate.
     */
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.fab:
                // Passing the current state closes the menu if it is open and opens it if it is
                // closed.
                animateFabMenu(fabMenuOpen);
            break;

            case R.id.fab_tab:
                animateFabMenu(true);
                // The menu closes first, then a home tab is appended and selected.
                addTab(new HomeFragment(), getString(R.string.home));
            break;

            case R.id.fab_folder:
                // Folders can only be created inside a file-list tab; on a home tab only a message
                // appears, and the menu closes either way.
                if(tabFragments.get(currentPosition) instanceof FileListFragment){
                    ((FileListFragment) tabFragments.get(currentPosition)).createFolder();
                }
                else{
                    uiHelper.showToast(this,getString(R.string.cant_create_folder_here));
                }
                animateFabMenu(true);
            break;
        }
    }

    /**
     * Order matters here: the static preferences must exist before the theme is picked, the theme
     * must be set before setContentView, and views must be found before listeners, the drawer and
     * the first tab are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Asks for storage access if either read or write is missing; the answer arrives in
        // onRequestPermissionsResult with code 100.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            // SDK_INT above 22 means API 23 or later, where these permissions are requested at run
            // time.
            if (Build.VERSION.SDK_INT > 22) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE,
                        Manifest.permission.INTERNET}, 100);
            }
        }

        // These statics are filled before any other code here reads preferences or the database.
        appDatabase=new PasswordDatabase(this);
        preferences=new AppPreferences(this);
        fileIcons=new FileIcons(this);
        packageManager=getPackageManager();

        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // setTheme before setContentView, so the layout inflates with the chosen theme.
        setTheme(Customise.getActivityTheme(preferences.getTheme()));
        // App security opens the pattern screen with code 5; this screen keeps building below it,
        // and onActivityResult finishes it if the pattern fails.
        if (preferences.getAppSecurity()){
            startActivityForResult(new Intent(this, EnterPattern.class), 5);
        }

        if(preferences.getColorNavigationKeys() && Build.VERSION.SDK_INT>20){
            getWindow().setNavigationBarColor(uiHelper.getPrimaryDarkColor(this));
        }

        setContentView(R.layout.home_screen);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        appBar=(AppBarLayout)findViewById(R.id.appBar);
        tabLayout=(TabLayout)findViewById(R.id.tablayout);

        // The app bar and toolbar popup get their own theme variants, and light themes switch the
        // tab text to black.
        appBar.getContext().setTheme(Customise.getAppBarTheme(preferences.getTheme()));
        toolbar.setPopupTheme(Customise.getPopupTheme(preferences.getTheme()));
        if(Customise.isLightTheme(preferences.getTheme())){
            tabLayout.setTabTextColors(getResources().getColorStateList(R.color.black));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        navigationView=(NavigationView)findViewById(R.id.navigation_view);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        fabMain=(FloatingActionButton)findViewById(R.id.fab);
        fabFolder=(FloatingActionButton)findViewById(R.id.fab_folder);
        fabTab=(FloatingActionButton)findViewById(R.id.fab_tab);
        newFolderLabel=(TextView)findViewById(R.id.tv_new_folder);
        newTabLabel=(TextView)findViewById(R.id.tv_new_tab);
        filterLayout = (RelativeLayout)findViewById(R.id.filter);
        // The storage chart and its three labels live in the drawer's first header view, not in
        // the main layout.
        decoView = (DecoView)navigationView.getHeaderView(0).findViewById(R.id.decoview);
        percentText=(TextView)navigationView.getHeaderView(0).findViewById(R.id.perc);
        usedText=(TextView)navigationView.getHeaderView(0).findViewById(R.id.used);
        storageText=(TextView)navigationView.getHeaderView(0).findViewById(R.id.storage);

        percentText.setTextColor(getResources().getColor(Customise.getDrawerTextColor(preferences.getTheme())));
        usedText.setTextColor(getResources().getColor(Customise.getDrawerTextColor(preferences.getTheme())));
        storageText.setTextColor(getResources().getColor(Customise.getDrawerTextColor(preferences.getTheme())));

        fabMain.setOnClickListener(this);
        fabFolder.setOnClickListener(this);
        fabTab.setOnClickListener(this);

        // Scale-down's end listener hides the FAB menu views, which is how closing the menu
        // finally removes them.
        scaleDownAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The tab button and its label are hidden only when multiple tabs are enabled,
            // mirroring the open branch of animateFabMenu.
            @Override
            public void onAnimationEnd(Animation animation) {
                fabFolder.setVisibility(View.GONE);
                newFolderLabel.setVisibility(View.GONE);

                if(preferences.getMultipleTabs()){
                    fabTab.setVisibility(View.GONE);
                    newTabLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Scale-up needs no end action, since the open branch has already made the views visible.
        scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The drawer and chart are set up before StorageInfoTask starts, and the first tab is
        // added before refreshTabs because the menu rebuild it triggers reads
        // tabFragments.get(currentPosition).
        setupDrawer();
        updateStorageChart();
        new StorageInfoTask(this).execute();
        // The home tab always starts at index 0 with currentPosition 0.
        tabFragments.add(0, new HomeFragment());
        tabTitles.add(0, getString(R.string.home));
        refreshTabs();

	}

	/**
	 * Inflates one of three menus from the current tab: the selection menu (type 2) or paste menu
	 * (type 1) when that tab is a FileListFragment in selection mode, otherwise the home menu
	 * (type 0).
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

        int menu_type=0;

        // selectionMode and pasteMode are static on FileListFragment, so they are shared by every
        // file-list tab.
        if(tabFragments.get(currentPosition) instanceof FileListFragment && FileListFragment.selectionMode==true){
            if(!FileListFragment.pasteMode){
                getMenuInflater().inflate(R.menu.menu_content, menu);
                MenuItem extract = menu.findItem(R.id.extract);
                // extract stays visible only if every selected file is an archive or APK; with an
                // empty selection the loop does not run and extract is shown.
                ArrayList checkSelected=new ArrayList(((FileListFragment) tabFragments.get(currentPosition)).getSelectedFiles());
                boolean allArchives = true;
                for (int i=0;i<checkSelected.size();i++){
                    if(!fileIcons.isArchiveOrApk(((File) checkSelected.get(i)))){
                        allArchives=false;
                        break;
                    }
                }
                if (allArchives) {
                    extract.setVisible(true);
                } else {
                    extract.setVisible(false);
                }
                // menu_type records which menu was inflated so tintMenuIcons tints the matching
                // item set.
                menu_type=2;
            }

            else{
                getMenuInflater().inflate(R.menu.menu_paste, menu);
                menu_type=1;
            }
        }

        else{
            getMenuInflater().inflate(R.menu.home_menu, menu);

            closeTabItem=menu.findItem(R.id.close_tab);
            changeViewItem=menu.findItem(R.id.change_view);
            sortItem=menu.findItem(R.id.sort);

            // Closing is offered only with two or more tabs, which keeps the last tab from being
            // closed.
            if(tabFragments.size()<2){
                closeTabItem.setVisible(false);
            }
            else{
                closeTabItem.setVisible(true);
            }

            MenuItem searchItem = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            // A new SearchQueryListener for this activity is attached each time the menu is
            // rebuilt.
            searchView.setOnQueryTextListener(new SearchQueryListener(this));

            // Home tabs hide view switching, search and sort, so those actions are offered only on
            // file-list tabs.
            if(tabFragments.get(currentPosition) instanceof HomeFragment){
                changeViewItem.setVisible(false);
                searchItem.setVisible(false);
                sortItem.setVisible(false);
            }

            else{
                changeViewItem.setVisible(true);
                searchItem.setVisible(true);
                sortItem.setVisible(true);
                updateSortMenu();

                // View type 0 shows the grid icon and any other value the list icon.
                if(preferences.getViewType()==0){
                    changeViewItem.setIcon(R.drawable.gridview);
                }
                else{
                    changeViewItem.setIcon(R.drawable.listview);
                }
            }
        }

        // Icons are tinted black only for light themes; other themes keep the resource colors.
        if(Customise.isLightTheme(preferences.getTheme())){
            tintMenuIcons(menu, menu_type);
        }

        return true;
	}

	/**
	 * Closes the static database on destruction, so code that still holds appDatabase must not use
	 * it after this.
	 */
	@Override
    protected void onDestroy(){
        appDatabase.close();
        super.onDestroy();
    }

	/**
	 * Most cases cast the current tab to FileListFragment; those items are visible only while a
	 * file-list tab is current, since home tabs hide or never inflate them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		switch(item.getItemId()){

            case R.id.info:
                ((FileListFragment) tabFragments.get(currentPosition)).showInfo();
            break;

            case R.id.share:
                ((FileListFragment) tabFragments.get(currentPosition)).shareSelected();
            break;

            case R.id.close_tab:
                closeCurrentTab();
            break;

            case R.id.change_view:
                // Toggles between 1 and 0; any value other than 1 becomes 1.
                if(preferences.getViewType()==1){
                    preferences.setViewType(0);
                }
                else{
                    preferences.setViewType(1);
                }

                // The menu is refreshed before switchLayout so the icon changes even if the cast
                // below fails on a home tab.
                try{
                    invalidateOptionsMenu();
                    ((FileListFragment) tabFragments.get(currentPosition)).switchLayout();
                }catch(ClassCastException e){
                    uiHelper.logError("Class Cast exception");
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }

            break;

            // Each sort item stores its code, re-sorts the current tab with animation and rebuilds
            // the menu so updateSortMenu checks the new entry.
            case R.id.sort_by_name:
                preferences.setSortOrder(0);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.sort_by_date:
                preferences.setSortOrder(2);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.sort_by_size:
                preferences.setSortOrder(1);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.sort_by_name_desc:
                preferences.setSortOrder(3);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.sort_by_date_desc:
                preferences.setSortOrder(5);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.sort_by_size_desc:
                preferences.setSortOrder(4);
                ((FileListFragment) tabFragments.get(currentPosition)).refreshWithAnimation();
                invalidateOptionsMenu();
            break;

            case R.id.delete:
                ((FileListFragment) tabFragments.get(currentPosition)).deleteSelected();
            break;

            case R.id.cut:
                ((FileListFragment) tabFragments.get(currentPosition)).startMove();
            break;

            case R.id.copy:
                ((FileListFragment) tabFragments.get(currentPosition)).startCopy();
            break;

            case R.id.select_all:
                ((FileListFragment) tabFragments.get(currentPosition)).toggleSelectAll();
            break;

            case R.id.rename:
                ((FileListFragment) tabFragments.get(currentPosition)).renameSelected();
            break;

            case R.id.protect:
                // With no lock pattern yet the user sets one (code 3), otherwise confirms the
                // existing one (code 7); both results lead to lockFiles(true).
                if(preferences.getLockPassword()==null){
                    startActivityForResult(new Intent(this, SetPattern.class), 3);
                }
                else{
                    startActivityForResult(new Intent(this, EnterPattern.class), 7);
                }
            break;

            case R.id.unlock:
                // Unlocking asks for the pattern (code 6) when one exists; without one, the files
                // are unlocked at once.
                if(preferences.getLockPassword()!=null){
                    startActivityForResult(new Intent(this, EnterPattern.class), 6);
                }
                else{
                    ((FileListFragment) tabFragments.get(currentPosition)).lockFiles(false);
                }
            break;

            case R.id.compress:
                ((FileListFragment) tabFragments.get(currentPosition)).zipSelected();
            break;

            case R.id.extract:
                ((FileListFragment) tabFragments.get(currentPosition)).unzipSelected();
            break;

            case R.id.cancel:
                // In a file-list tab the fragment clears its own selection; in any other tab the
                // shared static state is reset here and the menu and title restored.
                if(tabFragments.get(currentPosition) instanceof FileListFragment){
                    ((FileListFragment) tabFragments.get(currentPosition)).deselectAll();
                }

                else{
                    // Clearing both static flags and selectedPaths makes the next menu build fall
                    // back to the home menu.
                    FileListFragment.selectionMode=false;
                    FileListFragment.pasteMode=false;
                    FileListFragment.selectedPaths.clear();
                    invalidateOptionsMenu();
                    getSupportActionBar().setTitle(getString(R.string.app_name));
                }
            break;

            case R.id.paste:
                // Pasting needs a file-list tab as the destination; the shared selectedPaths list
                // is passed to it.
                if(tabFragments.get(currentPosition) instanceof FileListFragment){
                    ((FileListFragment) tabFragments.get(currentPosition)).runFileOperation(FileListFragment.selectedPaths);
                }
                else{
                    uiHelper.showToast(HomeScreen.this,getString(R.string.cant_paste_here));
                }
            break;

            }

		// Always defers to the superclass, including after handling an item here.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Handles the answer to the request made in onCreate with code 100; a denial only shows a
	 * message and the screen stays open.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0
                        && grantResults.length > 0) {
                    // Results follow the request order, so index 0 is read storage and index 1 is
                    // write storage.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED
                            || grantResults[1] == PackageManager.PERMISSION_DENIED) {
                        uiHelper.showToast(this,getString(R.string.permission_required));
                    }
                }
                return;
            }
        }
    }

}
