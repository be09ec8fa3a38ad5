/*
 * Long-press handler for one grid cell. It calls the fragment's startSelection with its bound
 * position, its holder and null, and returns true so the long press is consumed.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final FileGridAdapter browser;
    final int position;
    final FileGridViewHolder holder;

    ItemLongClickListener(FileGridAdapter browser, int position, FileGridViewHolder holder){
        this.browser = browser;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        browser.browser.startSelection(position, holder, null);
        return true;
    }
}
