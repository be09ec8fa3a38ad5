/*
 * Entry with an icon, label, subtitle, key and tag, each settable on its own. The icon starts as
 * the R.drawable.android resource, and the other fields start null.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class DrawerItem {
    private Drawable icon;
    private String label = null;
    private String subtitle = null;
    private String key = null;
    private String tag;

    /**
     * A Context is needed only to load the default icon; setIcon replaces it.
     */
    public DrawerItem(Context context) {
        icon = context.getResources().getDrawable(R.drawable.android);
        tag = null;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(Drawable i) {
        icon = i;
    }

    public void setLabel(String l) {
        label = l;
    }

    public Drawable getIcon() {

        return icon;
    }

    public void setTag(String l) {
        tag = l;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
