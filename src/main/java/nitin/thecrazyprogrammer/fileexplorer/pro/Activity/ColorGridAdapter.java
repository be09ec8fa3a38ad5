/*
 * Fills the theme colour grid on the Customise screen. Each cell shows one colour from the colors
 * array as a circular button, marks the cell whose index equals the saved theme, and gets its own
 * click listener carrying that index. The index into colors is the same number stored as the
 * theme.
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

class ColorGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Colour resource ids, resolved through getResources().getColor in getView.
     */
    int[] colors;
    int colorCount;
    final Customise customise;

    ColorGridAdapter(Customise customise, int colors[], Context context, int colorCount) {
        this.customise = customise;
        this.colors = colors;
        this.context = context;
        this.colorCount = colorCount;
    }

    /**
     * One cell per entry in colors.
     */
    @Override
    public int getCount() {
        return colors.length;
    }

    /**
     * Cells are reached only by position, so no item object or stable id is given.
     */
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

        View grid = null;
        RelativeLayout colorButtonLayout = null;
        CircularImageView colorButton = null;
        RelativeLayout filter = null;
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh item view is inflated every time; convertView is not reused
        if (grid == null) {
            grid = new View(context);
            grid = inflator.inflate(R.layout.item_color, null);

            colorButton = (CircularImageView) grid.findViewById(R.id.color_button);
            colorButtonLayout = (RelativeLayout) grid.findViewById(R.id.color_button_LL);
            filter = (RelativeLayout) grid.findViewById(R.id.filter);

        }

        // Only the cell at the saved theme index shows its drawable; for example with theme 3,
        // cell 3 gets alpha 255 and every other cell gets alpha 0.
        if (i == customise.preferences.getTheme())
            colorButton.getDrawable().setAlpha(255);
        else
            colorButton.getDrawable().setAlpha(0);

        colorButton.setBorderColor(context.getResources().getColor(colors[i]));

        // Positions 17 and above show the filter overlay; positions 0 to 16 hide it while keeping
        // its space.
        if (i > 16) {

            filter.setVisibility(View.VISIBLE);

        } else {
            filter.setVisibility(View.INVISIBLE);
        }

        // A new listener is made on every getView call so it carries this cell's position.
        colorButtonLayout.setOnClickListener(new ColorItemClickListener(this, i));

        return grid;
    }
}
