/*
 * Holds the views of one settings row: title, description and switch, looked up once when the row
 * is created.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class SettingViewHolder extends RecyclerView.ViewHolder {
    final Settings settings;
    TextView title;
    TextView description;
    /**
     * Its checked state is set by SettingsAdapter.bindSettingHolder and flipped by
     * SettingClickListener.
     */
    SwitchCompat toggle;

    public SettingViewHolder(Settings settings, View itemView) {
        super(itemView);
        this.settings = settings;
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.desc);
        toggle = (SwitchCompat) itemView.findViewById(R.id.switchCompat);
    }
}
