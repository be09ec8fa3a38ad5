/*
 * Shows a list of app entries in a RecyclerView, filling each row from a DrawerItem and from the
 * owning ApplicationsFragment's state. onCreateViewHolder inflates a row and attaches tap and
 * long-press listeners that report back to the fragment. onBindViewHolder fills the label,
 * subtitle, lock marker, selection look and icon. The fragment's selected list is read by the same
 * position as apps, so both must be the same length, and setApps swaps the list and redraws every
 * row.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DrawerItem;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of DrawerItem objects; every bind casts its entries to DrawerItem.
     */
    ArrayList apps = new ArrayList();
    LayoutInflater inflater;
    Context context;
    View inflatedView = null;
    final ApplicationsFragment owner;

    public AppListAdapter(ApplicationsFragment owner, Context context, ArrayList apps) {
        this.owner = owner;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apps = apps;
    }

    /*
     * Get the count of items to display
	 */
    @Override
    public int getItemCount() {
        return apps.size();
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {

        // The listeners hold the holder rather than a fixed position, so each tap reads the
        // position current at that moment and stays right after rows move.
        inflatedView = inflater.inflate(R.layout.item_list, parent, false);
        AppViewHolder holder = new AppViewHolder(owner, inflatedView);
        inflatedView.setOnClickListener(new AppItemClickListener(this, holder));
        inflatedView.setOnLongClickListener(new AppItemLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);

    }

    public void setApps(ArrayList apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public void bindHolder(AppViewHolder holder, int position) {
        holder.nameView.setText(((DrawerItem) apps.get(position)).getLabel());
        // A null subtitle hides the line with GONE, so the row closes up instead of leaving an
        // empty gap.
        if (((DrawerItem) apps.get(position)).getSubtitle() == null) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(((DrawerItem) apps.get(position)).getSubtitle());
        }

        // The lock marker is only changed when mode is 1 and a lock password is set; the item key
        // is looked up as a path in the pattern store.
        if (owner.mode == 1 && owner.preferences.getLockPassword() != null) {
            if (owner.patternStore.findByPath(((DrawerItem) apps.get(position)).getKey()).getPassword() != null) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.INVISIBLE);
            }
        }
        if ((Boolean) owner.selected.get(position)) {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.pawView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundColor(owner.themeColors.getHighlightColor(owner.getActivity()));
        } else {
            holder.pawView.setVisibility(View.INVISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
        }
        holder.iconView.setImageDrawable(((DrawerItem) apps.get(position)).getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
