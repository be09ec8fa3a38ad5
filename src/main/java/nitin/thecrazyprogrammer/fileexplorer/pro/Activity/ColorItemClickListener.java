/*
 * Applies a tapped theme colour from the grid by saving its index and restarting Customise through
 * its own intent.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.view.View;

class ColorItemClickListener implements View.OnClickListener {
    final ColorGridAdapter adapter;
    /**
     * Grid position, stored as the theme index.
     */
    final int position;

    ColorItemClickListener(ColorGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.customise.preferences.setTheme(position);
        adapter.notifyDataSetChanged();
        // finish() only schedules the close, so the relaunch below still runs; the intent carries
        // reload=true and suppresses the transition animation.
        adapter.customise.finish();
        adapter.customise.reloadRequested = true;
        adapter.customise.startActivity(adapter.customise.getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("reload", adapter.customise.reloadRequested));
    }
}
