/*
 * Holds the views of one storage row, looked up once by id in the constructor, for StorageAdapter
 * to fill on each bind; the home fragment is kept with them.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class StorageViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView freeSpaceView;
    ImageView iconView;
    ProgressBar progressBar;
    final HomeFragment home;

    public StorageViewHolder(HomeFragment home, View itemView) {
        super(itemView);
        this.home = home;
        this.nameView = (TextView) itemView.findViewById(R.id.storage_name);
        // Shows the text held in the item's path field, which HomeFragment sets to a storage
        // summary.
        this.freeSpaceView = (TextView) itemView.findViewById(R.id.storage_left);
        this.iconView = (ImageView) itemView.findViewById(R.id.image);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
