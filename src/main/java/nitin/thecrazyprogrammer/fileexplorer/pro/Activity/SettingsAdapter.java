/*
 * Shows the settings list from the Settings screen's parallel titles, descriptions and
 * checkedStates arrays. Each row gets one SettingClickListener when it is created, and the
 * listener then reads whatever title the row is bound to at tap time.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class SettingsAdapter extends RecyclerView.Adapter {
    final Settings settings;
    Context context;
    LayoutInflater inflater;

    public SettingsAdapter(Settings settings, Context context) {
        this.settings = settings;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * titles sets the row count; descriptions and checkedStates need at least as many entries.
     */
    @Override
    public int getItemCount() {
        return settings.titles.length;
    }

    public SettingViewHolder createSettingHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_settings, parent, false);

        SettingViewHolder viewHolder = new SettingViewHolder(settings, view);

        // Attached once per holder, not per bind, so a recycled row keeps the same listener, which
        // sees the current binding through the holder.
        view.setOnClickListener(new SettingClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSettingHolder((SettingViewHolder) holder, position);
    }

    public void bindSettingHolder(SettingViewHolder holder, int position) {
        holder.title.setText(settings.titles[position]);
        holder.description.setText(settings.descriptions[position]);
        holder.toggle.setChecked(settings.checkedStates[position]);
        // The pattern change row is an action, not a toggle, so its switch is hidden; INVISIBLE
        // keeps its space so the row layout stays aligned.
        if (holder.title.getText().equals(settings.getString(R.string.change_pattern))) {
            holder.toggle.setVisibility(View.INVISIBLE);
        } else {
            holder.toggle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent, viewType);
    }

}
