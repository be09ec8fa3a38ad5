/*
 * Persists the file explorer's user settings in the private SharedPreferences file
 * "FILE_EXPLORER", with one typed value per key. Each setter opens a fresh editor, puts a single
 * value and commits it before returning. Each getter reads straight from the preferences object
 * and falls back to a fixed default when the key was never written. A value saved through one
 * instance is read back by any other instance built on a Context of the same app, because all of
 * them open the same named file.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * The key strings assigned in the constructor match the literals the accessors pass to the
     * preferences, so a renamed key has to be changed in both places to stay consistent.
     */
    private final String keyAppSecurity;
    private final String keyColorNavigationKeys;
    private final String keyDialogAutoDismiss;
    private final String keyDoubleBackToExit;
    private final String keyEnableFastScrolling;
    private final String keyEnableVibrations;
    private final String keyExtSdCardTreeUri;
    private final String keyFolderColor;
    private final String keyLockPassword;
    private final String keyMultipleTabs;
    private final String keyShowAnimations;
    private final String keyShowHiddenFolders;
    private final String keyShowSystemFolders;
    private final String keyShowThumbnails;
    private final String keySortOrder;
    private final String keyTheme;
    private final String keyViewType;
    private final String prefsName = "FILE_EXPLORER";
    Context context;
    /**
     * Replaced by a new editor on every setter call; only the most recent one is held.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.keyTheme = "theme";
        this.keyViewType = "view_type";
        this.keySortOrder = "sort_order";
        this.keyFolderColor = "folder_color";
        this.keyLockPassword = "lock_password";
        this.keyShowAnimations = "show_animations";
        this.keyShowSystemFolders = "show_system_folders";
        this.keyShowHiddenFolders = "show_hidden_folders";
        this.keyEnableFastScrolling = "enable_fast_scrolling";
        this.keyEnableVibrations = "enable_vibrations";
        this.keyDoubleBackToExit = "double_back_to_exit";
        this.keyDialogAutoDismiss = "dialog_auto_dismiss";
        this.keyMultipleTabs = "multiple_tabs";
        this.keyShowThumbnails = "show_thumbnails";
        this.keyAppSecurity = "app_security";
        this.keyColorNavigationKeys = "color_navigation_keys";
        this.keyExtSdCardTreeUri = "ext_sd_card_tree_uri";
        this.context = context;
        // MODE_PRIVATE limits the file to this app; the name passed here is the same as prefsName.
        this.prefs = context.getSharedPreferences("FILE_EXPLORER", Context.MODE_PRIVATE);
    }

    public int getTheme() {
        // Returns the stored theme index, or 4 when none has been saved.
        return this.prefs.getInt("theme", 4);
    }

    public void setTheme(int theme) {
        this.editor = this.prefs.edit();
        this.editor.putInt("theme", theme);
        // commit() writes synchronously, so the caller's thread waits until the value is stored;
        // every setter in this class follows the same edit, put, commit sequence.
        this.editor.commit();
    }

    public void setLockPassword(String password) {
        this.editor = this.prefs.edit();
        // Per the SharedPreferences contract, putting null removes the key, so getLockPassword
        // returns null again afterwards.
        this.editor.putString("lock_password", password);
        this.editor.commit();
    }

    public void setShowAnimations(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("show_animations", flag);
        this.editor.commit();
    }

    public int getFolderColor() {
        // Returns the stored folder color index, or 13 when unset; setFolderColor stores whatever
        // int it is given, with no range check.
        return this.prefs.getInt("folder_color", 13);
    }

    public void setFolderColor(int index) {
        this.editor = this.prefs.edit();
        this.editor.putInt("folder_color", index);
        this.editor.commit();
    }

    public void setExtSdCardTreeUri(String uri) {
        this.editor = this.prefs.edit();
        // As with the lock password, storing null removes the key, and getExtSdCardTreeUri then
        // returns null.
        this.editor.putString("ext_sd_card_tree_uri", uri);
        this.editor.commit();
    }

    public void setShowSystemFolders(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("show_system_folders", flag);
        this.editor.commit();
    }

    public void setViewType(int type) {
        this.editor = this.prefs.edit();
        this.editor.putInt("view_type", type);
        this.editor.commit();
    }

    public void setShowHiddenFolders(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("show_hidden_folders", flag);
        this.editor.commit();
    }

    public boolean getShowAnimations() {
        // Defaults to true when the key was never written.
        return this.prefs.getBoolean("show_animations", true);
    }

    public String getLockPassword() {
        // Returns null when no password has been saved, which lets callers tell "never set" apart
        // from a stored value.
        return this.prefs.getString("lock_password", null);
    }

    public void setSortOrder(int order) {
        this.editor = this.prefs.edit();
        this.editor.putInt("sort_order", order);
        this.editor.commit();
    }

    public void setEnableFastScrolling(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("enable_fast_scrolling", flag);
        this.editor.commit();
    }

    public int getViewType() {
        // Defaults to 0 when unset, as getSortOrder does.
        return this.prefs.getInt("view_type", 0);
    }

    public void setEnableVibrations(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("enable_vibrations", flag);
        this.editor.commit();
    }

    public int getSortOrder() {
        return this.prefs.getInt("sort_order", 0);
    }

    public void setDoubleBackToExit(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("double_back_to_exit", flag);
        this.editor.commit();
    }

    public void setMultipleTabs(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("multiple_tabs", flag);
        this.editor.commit();
    }

    public boolean getShowSystemFolders() {
        // Defaults to false, while getShowHiddenFolders below defaults to true, so by default
        // hidden folders are shown and system folders are not.
        return this.prefs.getBoolean("show_system_folders", false);
    }

    public void setShowThumbnails(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("show_thumbnails", flag);
        this.editor.commit();
    }

    public boolean getShowHiddenFolders() {
        return this.prefs.getBoolean("show_hidden_folders", true);
    }

    public void setAppSecurity(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("app_security", flag);
        this.editor.commit();
    }

    public boolean getEnableFastScrolling() {
        // Fast scrolling, multiple tabs, app security and colored navigation keys all default to
        // false.
        return this.prefs.getBoolean("enable_fast_scrolling", false);
    }

    public void setColorNavigationKeys(boolean flag) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean("color_navigation_keys", flag);
        this.editor.commit();
    }

    public boolean getEnableVibrations() {
        // Vibrations, double back to exit and thumbnails all default to true.
        return this.prefs.getBoolean("enable_vibrations", true);
    }

    public boolean getDoubleBackToExit() {
        return this.prefs.getBoolean("double_back_to_exit", true);
    }

    public boolean getMultipleTabs() {
        return this.prefs.getBoolean("multiple_tabs", false);
    }

    public boolean getShowThumbnails() {
        return this.prefs.getBoolean("show_thumbnails", true);
    }

    public boolean getAppSecurity() {
        return this.prefs.getBoolean("app_security", false);
    }

    public boolean getColorNavigationKeys() {
        return this.prefs.getBoolean("color_navigation_keys", false);
    }

    public String getExtSdCardTreeUri() {
        // Returns the saved tree URI string, or null when none has been stored.
        return this.prefs.getString("ext_sd_card_tree_uri", null);
    }
}
