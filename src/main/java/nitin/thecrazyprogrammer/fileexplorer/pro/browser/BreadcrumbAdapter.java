/*
 * Shows the folder trail of a FileListFragment as a row of tappable crumbs in a RecyclerView. It
 * keeps its own copy of the path list, which setPaths refreshes. It labels the first crumb by the
 * browser's category and styles the last one as the current folder. A tap on a crumb posts a
 * BreadcrumbTrimTask, which cuts the browser's path stack back to that crumb and reloads.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class BreadcrumbAdapter extends RecyclerView.Adapter {
    ArrayList paths = new ArrayList();
    Context context;
    final FileListFragment browser;

    public BreadcrumbAdapter(FileListFragment browser, Context context, ArrayList paths) {
        this.browser = browser;
        this.paths.clear();
        // A copy, so later changes to the browser's path stack only show after setPaths.
        this.paths = new ArrayList(paths);
        this.context = context;
    }


    /**
     * A zero-delay post on a Handler bound to the calling thread's looper runs the trim after the
     * current click handling returns, not inside it.
     */
    void scheduleTrim(int position) {
        new Handler().postDelayed(new BreadcrumbTrimTask(this, position), 0);
    }


    /*
     * Get the count of items to display
	 */
    @Override
    public int getItemCount() {
        return paths.size();
    }

    public BreadcrumbViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tabs, parent, false);
        BreadcrumbViewHolder holder = new BreadcrumbViewHolder(this, v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BreadcrumbViewHolder) holder, position);
    }

    public void setPaths(ArrayList paths) {
        this.paths.clear();
        this.paths = new ArrayList(paths);
        notifyDataSetChanged();
    }

    public void bindHolder(BreadcrumbViewHolder holder, final int position) {
        String name = ((File) paths.get(position)).getName();
        // Only the first crumb takes a category title; category 0, 5 and any other value keep the
        // folder name.
        if (position == 0) {
            switch (browser.category) {
                case 0:
                    name = ((File) paths.get(position)).getName();
                    break;

                case 1:
                    name = browser.getString(R.string.images);
                    break;
                case 2:
                    name = browser.getString(R.string.audios);
                    break;
                case 3:
                    name = browser.getString(R.string.videos);
                    break;
                case 4:
                    name = browser.getString(R.string.compressed);
                    break;
                case 6:
                    name = browser.getString(R.string.documents);
                    break;
                default:
                    break;
            }
        }
        holder.label.setText(name);
        // The last crumb is the current folder and is drawn in the accent colour, bold, at 14sp;
        // earlier crumbs are gray, normal, at 12sp.
        if (position == paths.size() - 1) {
            holder.label.setTextColor(browser.utils.getAccentColor(browser.homeScreen));
            holder.label.setTypeface(null, Typeface.BOLD);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.gray));
            holder.label.setTypeface(null, Typeface.NORMAL);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // The listener captures the bound position, so a new one is set on each bind.
        holder.itemView.setOnClickListener(new BreadcrumbClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
