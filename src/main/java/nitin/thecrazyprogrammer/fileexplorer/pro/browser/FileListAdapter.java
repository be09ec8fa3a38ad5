/*
 * Fills the rows of the browser's ListView from a list of FileInfo entries, reusing recycled rows
 * through a FileViewHolder stored as the view's tag. Each getView sets the name, a subtitle of
 * size or item count, the lock marker, the selection look, the icon and the name colour, and it
 * attaches tap and long-press listeners for that position. updateItems swaps the list and scrolls
 * back to the browser's last saved history index. setHighlight marks one row whose name takes the
 * accent colour on its next draw only.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

public class FileListAdapter extends BaseAdapter {
    private ArrayList items = new ArrayList();
    Context context;
    /**
     * Highlight state: a pending flag and a row index, where -1 means none; getView clears both
     * once that row is drawn.
     */
    boolean highlightPending = false;
    int highlightPosition = -1;
    File currentFile;
    final FileListFragment browser;

    public FileListAdapter(FileListFragment browser, Context context,
                           ArrayList items) {
        this.browser = browser;
        this.items.clear();
        this.context = context;
        this.items = items;
    }

    public void setHighlight(int position) {
        // With animations turned off, no highlight is ever set.
        if (HomeScreen.preferences.getShowAnimations()) {
            highlightPending = true;
            highlightPosition = position;
        }
    }

    //updates items
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
        try {
            browser.listView.smoothScrollBy(0, 0);
            try {
                // Restores the last history index and places it (y + height) / 2 pixels below the
                // list top, so a list at y 0 that is 1000 tall puts it 500 pixels down.
                browser.listView.setSelectionFromTop((Integer) browser.historyList.get(browser.historyList.size() - 1), (int) (browser.listView.getY() + browser.listView.getHeight()) / 2);
            } catch (Exception e) {
                browser.listView.setSelection((Integer) browser.historyList.get(browser.historyList.size() - 1));
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get the index back, not the FileInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final FileViewHolder holder;
        // On first use the row is inflated and its child views are cached in a holder on the tag;
        // a recycled row reuses that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list, null);
            holder = new FileViewHolder(this);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
            holder.icon = (ImageView) view.findViewById(R.id.image);
            holder.pawIcon = (ImageView) view.findViewById(R.id.paw);
            holder.lockIcon = (ImageView) view.findViewById(R.id.lock);
            holder.itemView = view;
            view.setTag(holder);

        } else {
            holder = (FileViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.name.setText(((FileInfo) items.get(position)).getFile()
                .getName());

        currentFile = ((FileInfo) items.get(position)).getFile();
        // In category 0, a file shows its formatted size and a folder shows the number of its
        // direct children.
        if (browser.category == 0 && currentFile.isFile()) {
            holder.subTitle.setText(StorageUtils.formatSize(currentFile.length()));
        } else if (browser.category == 0 && currentFile.isDirectory()) {
            holder.subTitle.setVisibility(View.VISIBLE);
            // A folder that can't be listed gives null and counts as empty.
            File[] children = ((FileInfo) items.get(position)).getFile().listFiles();
            holder.subTitle.setText((children == null ? 0 : children.length) + " items");
        } else {
            // In a category view, a folder counts only the children that match the category;
            // categories other than 1, 2 and 3 count nothing, so such folders show 0 items.
            if (currentFile.isDirectory()) {
                holder.subTitle.setVisibility(View.VISIBLE);

                // In a category view only the files of that category are counted
                File[] files = ((FileInfo) items.get(position)).getFile().listFiles();
                if (files == null) files = new File[0];
                int count = 0;

                for (File f : files) {
                    switch (browser.category) {
                        case 1:
                            if (browser.mimeHelper.isImage(f)) {
                                count++;
                            }
                            break;

                        case 2:
                            if (browser.mimeHelper.isAudio(f)) {
                                count++;
                            }
                            break;

                        case 3:
                            if (browser.mimeHelper.isVideo(f)) {
                                count++;
                            }
                            break;

                        default:
                            break;
                    }
                }

                holder.subTitle.setText(count + " items");
            } else {
                holder.subTitle
                        .setText(StorageUtils.formatSize(currentFile.length()));
            }
        }

        // The lock marker is only changed when a lock password is set; each row's path is looked
        // up in the app database.
        if (HomeScreen.preferences.getLockPassword() != null) {
            if (HomeScreen.appDatabase
                    .findByPath(((FileInfo) items.get(position)).getFile()
                            .getPath()).getPassword() != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.INVISIBLE);
            }
        }
        try {
            // Selection flags are read by the same position as items; a failed read, such as from
            // a shorter flag list, is only logged, and the row keeps its old look.
            if ((Boolean) browser.selectedFlags.get(position)) {
                holder.pawIcon.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
                view.setBackgroundColor(browser.utils.getHighlightColor(browser.homeScreen));
            } else {
                holder.pawIcon.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                view.setBackgroundColor(browser.getResources().getColor(
                        R.color.transparent));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Folders use the folder icon tinted with the chosen folder colour, and files clear the
        // tint so their icon or thumbnail shows in its own colours.
        if (((FileInfo) items.get(position)).getFile().isDirectory()) {
            holder.icon.setColorFilter(browser.getResources().getColor(Customise.getColorResource(HomeScreen.preferences.getFolderColor())));
            holder.icon.setImageResource(R.drawable.folder);
        } else {
            if (HomeScreen.preferences.getShowThumbnails()) {
                // The thumbnail is taken from browser.files at this position, not from items.
                browser.mimeHelper.loadThumbnail((FileInfo) browser.files.get(position), context, holder.icon);
            } else {
                int icon = browser.mimeHelper.getFileIcon(((FileInfo) items.get(position)).getFile());
                holder.icon.setImageResource(icon);
            }

            holder.icon.setColorFilter(browser.getResources().getColor(R.color.transparent));
        }
        // New listeners are made on each call because they capture this row's position.
        view.setOnClickListener(new FileItemClickListener(this, position, holder));
        view.setOnLongClickListener(new FileItemLongClickListener(this, position, holder));

        // Drawing the highlighted row clears the pending state, so the accent shows once and a
        // later redraw falls back to the primary text colour.
        if (position == highlightPosition && highlightPending) {
            try {
                highlightPosition = -1;
                highlightPending = false;
                holder.name.setTextColor(browser.utils.getAccentColor(browser.homeScreen));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.name.setTextColor(browser.utils.getTextPrimaryColor(browser.homeScreen));
        }
        return view;
    }
}
