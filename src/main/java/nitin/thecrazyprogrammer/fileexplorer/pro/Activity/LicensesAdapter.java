/*
 * Lists the open source licences on the Licenses screen, one row per entry. Rows are built by
 * createLicenseHolder and filled by bindLicenseHolder from the parallel titles and texts arrays.
 * The standard RecyclerView callbacks just forward to these helpers.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class LicensesAdapter extends RecyclerView.Adapter {
    final Licenses licenses;
    Context context;

    public LicensesAdapter(Licenses licenses, Context context) {
        this.licenses = licenses;
        this.context = context;
    }

    /**
     * The count comes from titles alone, so texts needs at least as many entries or binding fails
     * with an index error.
     */
    @Override
    public int getItemCount() {
        return licenses.titles.length;
    }

    /**
     * Inflated against parent but not attached to it; RecyclerView attaches the row itself.
     */
    public LicenseViewHolder createLicenseHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license, parent, false);
        return new LicenseViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLicenseHolder((LicenseViewHolder) holder, position);
    }

    public void bindLicenseHolder(LicenseViewHolder holder, int position) {
        holder.title.setText(licenses.titles[position]);
        holder.license.setText(licenses.texts[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLicenseHolder(parent, viewType);
    }

}
