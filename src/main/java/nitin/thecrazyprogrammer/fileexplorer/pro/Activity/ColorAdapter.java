/*
 * Builds the grid of color swatches for the Customise screen, one per entry of the colors array of
 * resource IDs. Each swatch gets its color as the border. Its drawable is fully opaque only at the
 * index saved as the folder color. A ColorClickListener bound to that index handles taps.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mikhaellopez.circularimageview.CircularImageView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class ColorAdapter extends BaseAdapter {
    final Customise customise;
    int[] colors;
    Context context;
    int itemCount;

    ColorAdapter(Customise customise, int[] colors, Context context, int colorCount) {
        this.customise = customise;
        this.colors = colors;
        this.context = context;
        this.itemCount = colorCount;
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CircularImageView imageView;
        View view;
        RelativeLayout rl = null;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // a fresh item view is always inflated, convertView is not reused
        if (true) {
            view = new View(this.context);
            view = inflater.inflate(R.layout.item_color, null);
            imageView = (CircularImageView) view.findViewById(R.id.color_button);
            rl = (RelativeLayout) view.findViewById(R.id.color_button_LL);
        } else {
            view = convertView;
            imageView = null;
        }
        // The saved folder color is compared as a position in colors, so index i must match the
        // value setFolderColor stores; alpha 255 shows the selection mark and alpha 0 hides it.
        if (i == customise.preferences.getFolderColor()) {
            imageView.getDrawable().setAlpha(255);
        } else {
            imageView.getDrawable().setAlpha(0);
        }
        imageView.setBorderColor(this.context.getResources().getColor(this.colors[i]));
        // A new listener is created on every call, each capturing its own position i.
        rl.setOnClickListener(new ColorClickListener(this, i));
        return view;
    }
}
