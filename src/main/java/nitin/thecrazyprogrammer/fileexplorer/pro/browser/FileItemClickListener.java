/*
 * Forwards a tap on a file row to the browser's toggleItem, using the position captured when the
 * row was bound and passing null as the second argument.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class FileItemClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;
    final FileViewHolder holder;

    FileItemClickListener(FileListAdapter adapter, int position, FileViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.browser.toggleItem(position, null, holder);
    }
}
