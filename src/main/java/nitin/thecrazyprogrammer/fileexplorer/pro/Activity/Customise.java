package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

/**
 * Theme and folder colour picker, plus the theme table every screen reads. Theme i uses colour i
 * of COLORS: themes 0 to 15 have a coloured bar, DARK_THEME a dark window, and those above it a
 * light bar. A pick restarts this screen with the extra reload, which tells HomeScreen to restart
 * once the user comes back to it.
 */
public class Customise extends AppCompatActivity {

    static final int DARK_THEME = 16;
    static final int[] COLORS = {R.color.theme_0, R.color.theme_1, R.color.theme_2, R.color.theme_3,
            R.color.theme_4, R.color.theme_5, R.color.theme_6, R.color.theme_7, R.color.theme_8,
            R.color.theme_9, R.color.theme_10, R.color.theme_11, R.color.theme_12, R.color.theme_13,
            R.color.theme_14, R.color.theme_15, R.color.theme_16, R.color.theme_17, R.color.theme_18,
            R.color.theme_19};
    static final int[] THEMES = {R.style.ExplorerTheme_0, R.style.ExplorerTheme_1,
            R.style.ExplorerTheme_2, R.style.ExplorerTheme_3, R.style.ExplorerTheme_4,
            R.style.ExplorerTheme_5, R.style.ExplorerTheme_6, R.style.ExplorerTheme_7,
            R.style.ExplorerTheme_8, R.style.ExplorerTheme_9, R.style.ExplorerTheme_10,
            R.style.ExplorerTheme_11, R.style.ExplorerTheme_12, R.style.ExplorerTheme_13,
            R.style.ExplorerTheme_14, R.style.ExplorerTheme_15, R.style.ExplorerTheme_16,
            R.style.ExplorerTheme_17, R.style.ExplorerTheme_18, R.style.ExplorerTheme_19};
    static final int[] DIALOG_THEMES = {R.style.ExplorerDialog_0, R.style.ExplorerDialog_1,
            R.style.ExplorerDialog_2, R.style.ExplorerDialog_3, R.style.ExplorerDialog_4,
            R.style.ExplorerDialog_5, R.style.ExplorerDialog_6, R.style.ExplorerDialog_7,
            R.style.ExplorerDialog_8, R.style.ExplorerDialog_9, R.style.ExplorerDialog_10,
            R.style.ExplorerDialog_11, R.style.ExplorerDialog_12, R.style.ExplorerDialog_13,
            R.style.ExplorerDialog_14, R.style.ExplorerDialog_15, R.style.ExplorerDialog_16,
            R.style.ExplorerDialog_17, R.style.ExplorerDialog_18, R.style.ExplorerDialog_19};

    AppPreferences preferences;
    boolean reloadRequested = false;

    public static int getActivityTheme(int theme) {
        return THEMES[theme];
    }

    public static int getAppBarTheme(int theme) {
        return isLightTheme(theme) ? R.style.ExplorerAppBar_Light : R.style.ExplorerAppBar_Dark;
    }

    public static int getPopupTheme(int theme) {
        return theme == DARK_THEME ? R.style.ExplorerPopup_Dark : R.style.ExplorerPopup_Light;
    }

    public static int getDialogTheme(int theme) {
        return DIALOG_THEMES[theme];
    }

    public static boolean isLightTheme(int theme) {
        return theme > DARK_THEME;
    }

    // text on the drawer header, which has the theme's primary colour
    public static int getDrawerTextColor(int theme) {
        return isLightTheme(theme) ? R.color.black : R.color.white;
    }

    /** The menu icons are white; light themes get them in black, as HomeScreen does. */
    static void tintMenuIcons(Context context, Menu menu, int theme) {
        if (!isLightTheme(theme)) return;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() == null) continue;
            Drawable icon = DrawableCompat.wrap(menu.getItem(i).getIcon().mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.black));
            menu.getItem(i).setIcon(icon);
        }
    }

    public static int getColorResource(int index) {
        return COLORS[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        applyTheme();
        setContentView(R.layout.customise);

        // Started again after a pick: the home screen has to be rebuilt with the new colours.
        if (getIntent().getBooleanExtra("reload", false)) {
            HomeScreen.restartPending = true;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_customise));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView themeGrid = (GridView) findViewById(R.id.theme_grid);
        themeGrid.setAdapter(new ColorGridAdapter(this, COLORS, this, COLORS.length));
        GridView folderGrid = (GridView) findViewById(R.id.folder_grid);
        folderGrid.setAdapter(new ColorAdapter(this, COLORS, this, COLORS.length));
    }

    // Must run before setContentView so that the views are inflated with the stored theme.
    void applyTheme() {
        applyTheme(this, preferences);
    }

    /**
     * Sets the stored theme on a screen and, when that setting is on, colours its navigation keys.
     * Must run before setContentView.
     */
    static void applyTheme(Activity activity, AppPreferences preferences) {
        activity.setTheme(getActivityTheme(preferences.getTheme()));
        if (preferences.getColorNavigationKeys() && Build.VERSION.SDK_INT > 20) {
            activity.getWindow().setNavigationBarColor(new UiUtils().getPrimaryDarkColor(activity));
        }
    }

    void recreateActivity() {
        reloadRequested = true;
        finish();
        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("reload", reloadRequested));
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
