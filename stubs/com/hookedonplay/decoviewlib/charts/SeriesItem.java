// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib.charts;

/**
 * One series of the chart: an arc of the given colour and width whose length shows value within
 * min..max. Built by Builder.
 */
public class SeriesItem {
    public final int color;
    public final float min;
    public final float max;
    public final float lineWidth;
    public float value;
    public boolean visible;

    SeriesItem(int color, float min, float max, float value, boolean visible, float lineWidth) {
        this.color = color;
        this.min = min;
        this.max = max;
        this.value = value;
        this.visible = visible;
        this.lineWidth = lineWidth;
    }

    /**
     * Builder of a series: new Builder(color).setRange(min, max, initial).setInitialVisibility(visible)
     * .setLineWidth(lineWidth).build() builds it.
     */
    public static class Builder {
        private final int color;
        private float min = 0F;
        private float max = 100F;
        private float value = 0F;
        private boolean visible = false;
        private float lineWidth = 30F;

        public Builder(int color) {
            this.color = color;
        }

        /**
         * Range of the series and its initial value.
         */
        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.value = initial;
            return this;
        }

        /**
         * Initial visibility. A series left invisible shows once an event moves it.
         */
        public Builder setInitialVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Arc width in pixels.
         */
        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(color, min, max, value, visible, lineWidth);
        }
    }
}
