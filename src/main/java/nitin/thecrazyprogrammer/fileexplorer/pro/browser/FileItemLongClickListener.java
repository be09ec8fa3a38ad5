/*
 * Forwards a long press on a file row to the browser's startSelection, using the position captured
 * when the row was bound.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class FileItemLongClickListener implements View.OnLongClickListener {
    final FileListAdapter adapter;
    final int position;
    final FileViewHolder holder;

    FileItemLongClickListener(FileListAdapter adapter, int position, FileViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.browser.startSelection(position, null, holder);
        // True consumes the press, so no tap follows.
        return true;
    }
}
