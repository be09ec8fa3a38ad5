/*
 * Holds one licence row, looking up its title and text views once when the row view is created.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class LicenseViewHolder extends RecyclerView.ViewHolder {
    final LicensesAdapter adapter;
    /**
     * Filled in by LicensesAdapter.bindLicenseHolder.
     */
    TextView title, license;


    public LicenseViewHolder(LicensesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.title);
        license = (TextView) itemView.findViewById(R.id.license);
    }
}
