package nitin.thecrazyprogrammer.fileexplorer.pro.Helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms: pinch to scale between 1x and 4x of the fitted image, drag to pan while
 * zoomed, double tap to zoom in at the tap or back out. Unzoomed it is a plain fitCenter image.
 */
public class TouchImageView extends ImageView {
    static final float MAX_SCALE = 4F;
    Matrix matrix = new Matrix();
    float scale = 1F;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1F) {
                    resetZoom();
                } else {
                    zoomBy(2F, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1F) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }
        });
    }

    /**
     * Scales by factor around the focus point, keeping the total scale within 1..MAX_SCALE. The
     * first zoom starts from the matrix fitCenter drew with.
     */
    void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) return;
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        float newScale = Math.max(1F, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInView();
        if (scale <= 1F) resetZoom();
    }

    void resetZoom() {
        scale = 1F;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Bounds of the drawn image in view coordinates.
     */
    RectF imageBounds() {
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Centres the image along a side where it is smaller than the view; otherwise stops it from
     * leaving a gap at either edge.
     */
    void keepInView() {
        RectF bounds = imageBounds();
        float dx = 0, dy = 0;
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Tells a parent ViewPager that a zoomed image still has room to pan, so the drag pans instead
     * of turning the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= 1F || getDrawable() == null) return false;
        RectF bounds = imageBounds();
        return direction > 0 ? bounds.right > getWidth() + 1 : bounds.left < -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger means a pinch, which the parent must not take for a page swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
