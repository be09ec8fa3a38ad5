/*
 * Turns a long press on an app row into the start of a selection on the owning fragment.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class AppItemLongClickListener implements View.OnLongClickListener {
    final AppListAdapter adapter;
    final AppViewHolder holder;

    AppItemLongClickListener(AppListAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.owner.startSelection(holder.getAdapterPosition(), holder);
        // Returning true consumes the long press, so no tap is delivered as well.
        return true;
    }
}
