/*
 * RecyclerView adapter that draws FileListFragment's files as grid cells from item_grid. Each bind
 * reads the cell's state from the fragment: selectedFlags for the check mark and highlight,
 * mimeHelper for icons or thumbnails, and the lock database for the lock badge. Every bind
 * attaches fresh listeners that send the position and holder back to the fragment's toggleItem and
 * startSelection. setHighlight arms a single bold, coloured name that is drawn on the next bind of
 * that position.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileInfo;

public class FileGridAdapter extends RecyclerView.Adapter {

    final FileListFragment browser;
    /**
     * highlightPending and highlightPosition are used once: bindItem resets both after drawing the
     * highlighted cell, so later rebinds draw it normally.
     */
    boolean highlightPending = false;
    int highlightPosition = -1;
    Context context;
    private ArrayList items = new ArrayList<>();

    public FileGridAdapter(FileListFragment browser,Context context, ArrayList items) {
        super();
        this.browser = browser;
        this.items.clear();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FileGridViewHolder inflateItem(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_grid, viewGroup, false);
        return new FileGridViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((FileGridViewHolder) viewHolder, i);
    }

    /**
     * Swaps in the new list, refreshes every cell, then scrolls to the Integer on top of the
     * fragment's historyList. With an empty history, size() - 1 is -1, so get throws; the
     * exception is only printed and no scroll happens.
     */
    public void setItems(ArrayList items){
        this.items = items;
        notifyDataSetChanged();
        try {
            browser.recyclerView.scrollToPosition(((Integer) browser.historyList.get(browser.historyList.size() - 1)).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindItem(FileGridViewHolder holder, final int position) {

        holder.nameView.setText(((FileInfo)items.get(position)).getFile().getName());
        // The lock badge is updated only when a lock password exists; otherwise its visibility is
        // left as the layout or an earlier bind set it.
        if (HomeScreen.preferences.getLockPassword() != null) {
            if (HomeScreen.appDatabase.findByPath(((FileInfo)items.get(position)).getFile().getPath()).getPassword() != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.INVISIBLE);
            }
        }
        //check weather item is selected or not
        if ((Boolean) browser.selectedFlags.get(position)) {
            //make item highlighted
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(browser.utils.getHighlightColor(
                    browser.homeScreen));
        } else {
            //reset items to normal state
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundColor(browser.utils.getBackgroundColor(context));
        }

        // Folders get the folder drawable tinted with the chosen folder colour. Files get a
        // thumbnail or a type icon plus a transparent filter, so that a recycled cell loses any
        // folder tint.
        if (((FileInfo)items.get(position)).getFile().isDirectory()) {
            holder.iconView.setColorFilter(browser.getResources()
                    .getColor(Customise.getColorResource(HomeScreen.preferences.getFolderColor())));
            holder.iconView.setImageResource(R.drawable.folder_grid);
        } else {
            //load thumbnail for file
            if (HomeScreen.preferences.getShowThumbnails()) {
                browser.mimeHelper.loadThumbnail((FileInfo)browser.files.get(position), context, holder.iconView);
            } else {
                int drawableId = browser.mimeHelper.getFileIcon(
                        ((FileInfo)items.get(position)).getFile());
                holder.iconView.setImageResource(drawableId);
            }
            holder.iconView.setColorFilter(
                    browser.getResources().getColor(R.color.transparent));
        }
        // The listeners are created anew on each bind so that they carry this position and holder.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        // Only the armed position is drawn bold in the primary dark colour; every other bind
        // resets the cell to normal weight and the primary text colour.
        if (position == highlightPosition && highlightPending) {
            try {
                highlightPosition = -1;
                highlightPending = false;
                holder.nameView.setTypeface(null, Typeface.BOLD);
                holder.nameView.setTextColor(browser.utils.getPrimaryDarkColor(browser.homeScreen));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.nameView.setTypeface(null, Typeface.NORMAL);
            holder.nameView.setTextColor(browser.utils.getTextPrimaryColor(browser.homeScreen));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateItem(viewGroup, i);
    }

    /**
     * Arms the one-time highlight only when animations are enabled; otherwise the call changes
     * nothing.
     */
    public void setHighlight(int position) {
        if (HomeScreen.preferences.getShowAnimations()) {
            highlightPending = true;
            highlightPosition = position;
        }
    }

}
