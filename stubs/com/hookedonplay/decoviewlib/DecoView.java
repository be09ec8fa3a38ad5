// Stand-in for the DecoView chart library (com.hookedonplay:decoviewlib), which is not served by
// any registry. Only the members this app calls are here.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as an arc starting at the top and running clockwise, in the order added, inside
 * the largest centred square.
 */
public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a series and returns its index, which events use to move it.
     */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /**
     * Moves the event's series to the event's value and shows it.
     */
    public void addEvent(DecoEvent event) {
        SeriesItem item = series.get(event.index);
        item.value = Math.max(item.min, Math.min(item.max, event.position));
        item.visible = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (SeriesItem item : series) {
            if (!item.visible || item.max <= item.min) continue;
            float inset = item.lineWidth / 2;
            bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            paint.setColor(item.color);
            paint.setStrokeWidth(item.lineWidth);
            float sweep = 360F * (item.value - item.min) / (item.max - item.min);
            canvas.drawArc(bounds, -90F, sweep, false, paint);
        }
    }
}
