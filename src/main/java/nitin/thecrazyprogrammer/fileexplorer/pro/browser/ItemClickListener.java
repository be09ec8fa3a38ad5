/*
 * Click handler for one grid cell. It passes its bound position and holder, through the adapter,
 * to the fragment's toggleItem, with null as the third argument.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final FileGridAdapter browser;
    final int position;
    final FileGridViewHolder holder;

    ItemClickListener(FileGridAdapter browser, int position, FileGridViewHolder holder){
        this.browser = browser;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        browser.browser.toggleItem(position, holder, null);
    }
}
