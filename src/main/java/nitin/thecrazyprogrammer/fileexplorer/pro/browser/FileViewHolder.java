/*
 * Caches the child views of one file row so a recycled row can be refilled without looking them up
 * again.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FileViewHolder {
    TextView name, subTitle;
    ImageView icon, pawIcon, lockIcon;
    View itemView;
    final FileListAdapter adapter;

    public FileViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
