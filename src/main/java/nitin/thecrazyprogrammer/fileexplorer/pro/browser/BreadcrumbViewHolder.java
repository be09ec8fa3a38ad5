/*
 * Holds one breadcrumb row's arrow and label views, looked up once when the row is created, and
 * the adapter that made it.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout arrow;
    /**
     * Text and style are set on each bind by BreadcrumbAdapter.bindHolder.
     */
    TextView label;
    final BreadcrumbAdapter adapter;

    public BreadcrumbViewHolder(BreadcrumbAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        arrow = (RelativeLayout) itemView.findViewById(R.id.arrow);
        label = (TextView) itemView.findViewById(R.id.name);
    }
}
