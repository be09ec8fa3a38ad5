/*
 * Handles a tap on a breadcrumb by asking its adapter to schedule a trim back to the crumb's
 * position, which is fixed at bind time.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.view.View;

class BreadcrumbClickListener implements View.OnClickListener {
    final BreadcrumbAdapter adapter;
    final int position;

    BreadcrumbClickListener(BreadcrumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.scheduleTrim(position);
    }
}
