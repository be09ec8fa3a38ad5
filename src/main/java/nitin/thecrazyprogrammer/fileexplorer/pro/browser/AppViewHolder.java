/*
 * Holds the views of one app row so an adapter can fill them without repeated lookups; the
 * constructor resolves each child by id once and keeps the owning ApplicationsFragment alongside
 * them.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class AppViewHolder extends RecyclerView.ViewHolder {

    TextView nameView, subtitleView;
    ImageView iconView, pawView, lockView;
    LinearLayout itemLayout;
    /**
     * Fragment passed in by the creator; set once here and never reassigned.
     */
    final ApplicationsFragment fragment;

    public AppViewHolder(ApplicationsFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        // Each lookup expects the inflated row to hold a view with that id; if it is absent the
        // field stays null, and a view of another type makes the cast throw.
        nameView = (TextView) itemView.findViewById(R.id.name);
        subtitleView = (TextView) itemView.findViewById(R.id.sub_title);
        iconView = (ImageView) itemView.findViewById(R.id.image);
        pawView = (ImageView) itemView.findViewById(R.id.paw);
        lockView = (ImageView) itemView.findViewById(R.id.lock);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
    }
}
