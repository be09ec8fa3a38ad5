// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib.a;

/**
 * One series of the chart: an arc of the given colour and width whose length shows value within
 * min..max. Built by w.
 */
public class u {
    public final int color;
    public final float min;
    public final float max;
    public final float lineWidth;
    public float value;
    public boolean visible;

    u(int color, float min, float max, float value, boolean visible, float lineWidth) {
        this.color = color;
        this.min = min;
        this.max = max;
        this.value = value;
        this.visible = visible;
        this.lineWidth = lineWidth;
    }
}
