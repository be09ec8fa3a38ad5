package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

/**
 * Tap on an app row. Forwards the holder and its adapter position to handleItemClick.
 */
class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppViewHolder holder;

    AppItemClickListener(AppListAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.handleItemClick(holder.getAdapterPosition(), holder);
    }
}
