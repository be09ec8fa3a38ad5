/*
 * Handles taps on a settings row. It flips the row's switch, finds the setting by comparing the
 * row title with each setting's string resource, saves the new value in preferences and copies the
 * stored value back into Settings.checkedStates at that setting's index. The security and pattern
 * rows launch pattern screens, and the navigation key row also recolours the navigation bar at
 * once. Tapping anywhere on the row view acts like toggling the switch.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class SettingClickListener implements View.OnClickListener {
    final SettingsAdapter adapter;
    final SettingViewHolder holder;

    SettingClickListener(SettingsAdapter adapter, SettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The switch is flipped first, so every branch below reads the new state; this happens for
        // every row, even the pattern change row whose switch is hidden.
        holder.toggle.setChecked(!holder.toggle.isChecked());
        // The match is by visible title text, so the title order in Settings does not matter, but
        // each title must equal its string resource exactly.
        if (holder.title.getText().equals(adapter.settings.getString(R.string.show_animations))) {
            adapter.settings.preferences.setShowAnimations(holder.toggle.isChecked());
            // checkedStates is read back from preferences rather than from the switch, so it
            // mirrors what was actually stored.
            adapter.settings.checkedStates[0] = adapter.settings.preferences.getShowAnimations();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.system_folders))) {
            adapter.settings.preferences.setShowSystemFolders(holder.toggle.isChecked());
            adapter.settings.checkedStates[1] = adapter.settings.preferences.getShowSystemFolders();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.hidden_folders))) {
            adapter.settings.preferences.setShowHiddenFolders(holder.toggle.isChecked());
            adapter.settings.checkedStates[2] = adapter.settings.preferences.getShowHiddenFolders();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.enable_fast_scrolling))) {
            adapter.settings.preferences.setEnableFastScrolling(holder.toggle.isChecked());
            adapter.settings.checkedStates[3] = adapter.settings.preferences.getEnableFastScrolling();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.enable_vibrations))) {
            adapter.settings.preferences.setEnableVibrations(holder.toggle.isChecked());
            adapter.settings.checkedStates[4] = adapter.settings.preferences.getEnableVibrations();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.double_back_to_exit))) {
            adapter.settings.preferences.setDoubleBackToExit(holder.toggle.isChecked());
            adapter.settings.checkedStates[5] = adapter.settings.preferences.getDoubleBackToExit();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.multiple_tabs))) {
            adapter.settings.preferences.setMultipleTabs(holder.toggle.isChecked());
            adapter.settings.checkedStates[6] = adapter.settings.preferences.getMultipleTabs();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.show_thumbnails))) {
            adapter.settings.preferences.setShowThumbnails(holder.toggle.isChecked());
            adapter.settings.checkedStates[7] = adapter.settings.preferences.getShowThumbnails();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.enable_app_security))) {
            // Turning security on with no saved pattern opens SetPattern with request code 3
            // instead of enabling it here. For example, switch off to on with getLockPassword()
            // null starts SetPattern, and checkedStates[8] keeps the old stored value.
            if (holder.toggle.isChecked()) {
                if (adapter.settings.preferences.getLockPassword() == null)
                    adapter.settings.startActivityForResult(new Intent(adapter.settings, SetPattern.class), 3);
                else {
                    adapter.settings.preferences.setAppSecurity(true);
                }
            } else {
                adapter.settings.preferences.setAppSecurity(false);
            }
            // Read back after either branch, so a pending SetPattern leaves this entry at the old
            // stored value.
            adapter.settings.checkedStates[8] = adapter.settings.preferences.getAppSecurity();
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.change_pattern))) {
            if (adapter.settings.preferences.getLockPassword() != null)
                adapter.settings.startActivityForResult(new Intent(adapter.settings, EnterPattern.class).putExtra("pass_change", true), 4);
            else adapter.settings.startActivity(new Intent(adapter.settings, SetPattern.class));
        } else if (holder.title.getText().equals(adapter.settings.getString(R.string.color_navigation_keys))) {
            adapter.settings.preferences.setColorNavigationKeys(holder.toggle.isChecked());
            adapter.settings.checkedStates[10] = adapter.settings.preferences.getColorNavigationKeys();
            // Marks that a setting needing a visible change was altered.
            adapter.settings.changed = true;
            // Window.setNavigationBarColor exists from API 21 on, hence SDK_INT > 20; on means
            // primary dark, off means black.
            if (adapter.settings.checkedStates[10] && Build.VERSION.SDK_INT > 20) {
                adapter.settings.getWindow().setNavigationBarColor(adapter.settings.themeHelper.getPrimaryDarkColor(adapter.settings));
            }
            if (!adapter.settings.checkedStates[10] && Build.VERSION.SDK_INT > 20) {
                adapter.settings.getWindow().setNavigationBarColor(adapter.settings.getResources().getColor(R.color.black));
            }
        }
    }
}
