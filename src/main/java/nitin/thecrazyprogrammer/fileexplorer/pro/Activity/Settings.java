package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

/**
 * One switch row per setting, in the order SettingClickListener indexes checkedStates. Results:
 * 3 from SetPattern (security turns on once a pattern is stored), 4 from EnterPattern before the
 * pattern is changed.
 */
public class Settings extends AppCompatActivity {

    String[] titles, descriptions;
    boolean[] checkedStates;
    AppPreferences preferences;
    UiUtils themeHelper;
    // set by SettingClickListener when the navigation keys colour changes
    boolean changed = false;
    SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        themeHelper = new UiUtils();
        Customise.applyTheme(this, preferences);
        setContentView(R.layout.settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titles = new String[]{getString(R.string.show_animations), getString(R.string.system_folders),
                getString(R.string.hidden_folders), getString(R.string.enable_fast_scrolling),
                getString(R.string.enable_vibrations), getString(R.string.double_back_to_exit),
                getString(R.string.multiple_tabs), getString(R.string.show_thumbnails),
                getString(R.string.enable_app_security), getString(R.string.change_pattern),
                getString(R.string.color_navigation_keys)};
        descriptions = new String[]{getString(R.string.desc_show_animations), getString(R.string.desc_system_folders),
                getString(R.string.desc_hidden_folders), getString(R.string.desc_fast_scrolling),
                getString(R.string.desc_vibrations), getString(R.string.desc_double_back_to_exit),
                getString(R.string.desc_multiple_tabs), getString(R.string.desc_show_thumbnails),
                getString(R.string.desc_app_security), getString(R.string.desc_change_pattern),
                getString(R.string.desc_color_navigation_keys)};
        // index 9 (change pattern) has no switch
        checkedStates = new boolean[]{preferences.getShowAnimations(), preferences.getShowSystemFolders(),
                preferences.getShowHiddenFolders(), preferences.getEnableFastScrolling(),
                preferences.getEnableVibrations(), preferences.getDoubleBackToExit(),
                preferences.getMultipleTabs(), preferences.getShowThumbnails(),
                preferences.getAppSecurity(), false, preferences.getColorNavigationKeys()};

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingsAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == RESULT_OK && data.getBooleanExtra("password_set", false)) {
                preferences.setAppSecurity(true);
            }
            // The row's switch was flipped on click; it shows the stored state again.
            checkedStates[8] = preferences.getAppSecurity();
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("pattern_match", false)) {
                startActivity(new Intent(this, SetPattern.class));
            } else {
                themeHelper.showToast(this, getString(R.string.incorrect_pattern));
            }
        }
    }

    // The home screen restarts (request code 1) or recolours its navigation keys (9) on return.
    @Override
    public void onBackPressed() {
        if (changed) {
            HomeScreen.restartPending = true;
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
