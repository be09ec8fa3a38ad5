// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib.a;

/**
 * Builder of a series: w(color).a(min, max, initial).a(visible).a(lineWidth).a() builds it.
 */
public class w {
    private final int color;
    private float min = 0F;
    private float max = 100F;
    private float value = 0F;
    private boolean visible = false;
    private float lineWidth = 30F;

    public w(int color) {
        this.color = color;
    }

    /**
     * Range of the series and its initial value.
     */
    public w a(float min, float max, float initial) {
        this.min = min;
        this.max = max;
        this.value = initial;
        return this;
    }

    /**
     * Initial visibility. A series left invisible shows once an event moves it.
     */
    public w a(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Arc width in pixels.
     */
    public w a(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public u a() {
        return new u(color, min, max, value, visible, lineWidth);
    }
}
