/*
 * Holds the views of one grid cell, looked up once from the item view: the name text, the file
 * icon, the selection check mark (id paw) and the lock badge. It also keeps the adapter that
 * created it.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class FileGridViewHolder extends RecyclerView.ViewHolder {
    final FileGridAdapter adapter;
    TextView nameView;
    ImageView checkMark;
    ImageView iconView;
    ImageView lockIcon;

    public FileGridViewHolder(FileGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.name);
        iconView = (ImageView) itemView.findViewById(R.id.image);
        checkMark = (ImageView) itemView.findViewById(R.id.paw);
        lockIcon = (ImageView) itemView.findViewById(R.id.lock);
    }

}
