// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib.events;

/**
 * Event that moves one series to a new value: new Builder(value).setIndex(index).build() builds it,
 * and DecoView.addEvent(event) applies it.
 */
public class DecoEvent {
    public final float position;
    public final int index;

    DecoEvent(float position, int index) {
        this.position = position;
        this.index = index;
    }

    public static class Builder {
        private final float position;
        private int index = 0;

        public Builder(float position) {
            this.position = position;
        }

        /**
         * Index of the series to move, as returned by DecoView.addSeries(series).
         */
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(position, index);
        }
    }
}
