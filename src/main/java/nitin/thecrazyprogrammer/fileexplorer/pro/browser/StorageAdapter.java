/*
 * RecyclerView adapter for the home screen's storage rows, one FileItem per row showing a name,
 * summary text, icon and a progress bar filled from the item's flags, with an optional fill
 * animation. It reads the list it was given directly. Each bind installs a StorageClickListener
 * carrying the row position, which routes taps back to the HomeFragment.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.ProgressAnimation;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.FileItem;

class StorageAdapter extends RecyclerView.Adapter {
    final HomeFragment home;
    List items;
    LayoutInflater inflater;
    /**
     * itemView, animation and currentItem are scratch fields overwritten on each create or bind
     * call; they carry nothing between rows.
     */
    View itemView;
    Context context;
    ProgressAnimation animation;
    FileItem currentItem;

    public StorageAdapter(HomeFragment home, Context context, List items) {
        this.home = home;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStorage((StorageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public StorageViewHolder createStorageHolder(ViewGroup parent, int viewType) {
        // Lollipop (API 21) and later use item_storage; older versions get item_storage_old, which
        // must offer the same ids StorageViewHolder looks up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView = inflater.inflate(R.layout.item_storage, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.item_storage_old, parent, false);
        }
        return new StorageViewHolder(this.home, itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStorageHolder(parent, viewType);
    }

    public void bindStorage(StorageViewHolder holder, int position) {
        currentItem = (FileItem) items.get(position);
        holder.nameView.setText(currentItem.getName());
        holder.freeSpaceView.setText(currentItem.getPath());
        holder.iconView.setImageResource(currentItem.getPosition());
        holder.progressBar.setProgress(currentItem.getFlags());
        if (HomeScreen.preferences.getShowAnimations()) {
            // Animates the bar from 0 to the item's flags over 800 ms, replaying each time the row
            // is bound, such as when it scrolls back into view.
            animation = new ProgressAnimation(holder.progressBar, 0.0f, this.currentItem.getFlags());
            animation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            animation.setDuration(800);
            holder.progressBar.startAnimation(animation);
        }
        // A new listener per bind captures the current position, so a recycled view opens the item
        // it now shows.
        holder.itemView.setOnClickListener(new StorageClickListener(this, position));
    }
}
