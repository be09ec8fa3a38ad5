/*
 * Saves the tapped swatch's index as the folder color and restarts the Customise activity so the
 * new color takes effect.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.view.View;

class ColorClickListener implements View.OnClickListener {
    final ColorAdapter adapter;
    final int position;

    ColorClickListener(ColorAdapter colorAdapter, int i) {
        this.adapter = colorAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.customise.preferences.setFolderColor(this.position);
        this.adapter.notifyDataSetChanged();
        this.adapter.customise.finish();
        // The flag is set before the relaunch so that the intent carries "reload" as true; the
        // activity finishes first and is then restarted from its own intent without animation.
        this.adapter.customise.reloadRequested = true;
        this.adapter.customise.startActivity(this.adapter.customise.getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("reload", this.adapter.customise.reloadRequested));
    }
}
