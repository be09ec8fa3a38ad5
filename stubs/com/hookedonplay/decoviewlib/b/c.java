// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib.b;

/**
 * Event that moves one series to a new value: c(value).a(index).a() builds it, and DecoView.a(event)
 * applies it. The built event is the builder itself.
 */
public class c {
    public final float position;
    public int index = 0;

    public c(float position) {
        this.position = position;
    }

    /**
     * Index of the series to move, as returned by DecoView.a(series).
     */
    public c a(int index) {
        this.index = index;
        return this;
    }

    public c a() {
        return this;
    }
}
