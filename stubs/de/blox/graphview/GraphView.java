// Stand-in for de.blox.graphview written for this app: a ViewGroup showing one child per node and
// the edges as lines under them, laid out by the adapter's algorithm and scaled by a zoom factor.
// A one-finger drag moves the drawing, a two-finger pinch scales it.
package de.blox.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphView extends ViewGroup {
    private BaseGraphAdapter<?> adapter;
    private final List<Node> shown = new ArrayList<>();       // node of child i
    private final Map<Node, View> views = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.BLACK, lineThickness = 10;
    private float zoom = 1f, minX, minY, maxX, maxY;
    private float panX, panY, lastX, lastY, lastSpan;
    private boolean anchored;
    private final int touchSlop;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseGraphAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.observer = null;
        this.adapter = adapter;
        if (adapter != null) adapter.observer = observer;
        rebuild();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public int getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(int thickness) {
        lineThickness = thickness;
        invalidate();
    }

    /**
     * Scales the whole drawing (nodes and edges) by zoom, applied at once, and moves it back to the
     * padding, so a zoomed-out drawing is in view; animate is ignored.
     */
    public void realZoomTo(float zoom, boolean animate) {
        if (zoom <= 0) return;
        this.zoom = zoom;
        panX = panY = 0;
        place();
        requestLayout();
        invalidate();
    }

    private void rebuild() {
        removeAllViews();
        shown.clear();
        views.clear();
        if (adapter != null) {
            List<Node> nodes = adapter.getGraph().getNodes();
            for (int i = 0; i < nodes.size(); i++) {
                View child = adapter.createView(this, i);
                addView(child);
                shown.add(nodes.get(i));
                views.put(nodes.get(i), child);
            }
        }
        arrange();
        place();
        requestLayout();
        invalidate();
    }

    /** Measures the children, runs the algorithm (if any) and computes the bounding box. */
    private void arrange() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Map<Node, Vector> sizes = new HashMap<>();
        for (int i = 0; i < shown.size(); i++) {
            View child = getChildAt(i);
            measureChild(child, unspecified, unspecified);
            sizes.put(shown.get(i), new Vector(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        if (adapter != null && adapter.algorithm != null && !shown.isEmpty()) {
            adapter.algorithm.run(adapter.getGraph(), sizes);
        }
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (Node n : shown) {
            Vector p = n.getPosition(), s = sizes.get(n);
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX() + s.getX());
            maxY = Math.max(maxY, p.getY() + s.getY());
        }
        if (shown.isEmpty()) minX = minY = maxX = maxY = 0;
    }

    /** Lays the children out at their scaled positions, shifted so the box starts at the padding. */
    private void place() {
        for (int i = 0; i < shown.size(); i++) {
            View child = getChildAt(i);
            Vector p = shown.get(i).getPosition();
            int l = Math.round(getPaddingLeft() + panX + (p.getX() - minX) * zoom);
            int t = Math.round(getPaddingTop() + panY + (p.getY() - minY) * zoom);
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(zoom);
            child.setScaleY(zoom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        arrange();
        int w = (int) Math.ceil((maxX - minX) * zoom) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil((maxY - minY) * zoom) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    /**
     * Takes the touch from a node once a finger moves past the touch slop or a second one lands.
     * Until then the moves don't reach onTouchEvent, so its last point is still where the finger
     * went down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) onTouchEvent(event);
        boolean take = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop;
        if (take) onTouchEvent(event);
        return take;
    }

    /**
     * Moves the drawing with the fingers' midpoint and, with two fingers, scales it about that
     * point by the change in their distance.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked(), count = event.getPointerCount();
        float x = 0, y = 0, span = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        if (count > 1) span = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        if (action == MotionEvent.ACTION_MOVE && anchored) {
            panX += x - lastX;
            panY += y - lastY;
            if (count > 1 && lastSpan > 0 && span > 0) {
                float to = zoom * span / lastSpan;
                panX = x - getPaddingLeft() - (x - getPaddingLeft() - panX) * to / zoom;
                panY = y - getPaddingTop() - (y - getPaddingTop() - panY) * to / zoom;
                zoom = to;
            }
            place();
            invalidate();
        }
        // A finger lifting changes the midpoint, so the next move starts from where it is then.
        anchored = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_POINTER_DOWN;
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (adapter != null) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineThickness * zoom);
            for (Edge e : adapter.getGraph().getEdges()) {
                View a = views.get(e.getSource()), b = views.get(e.getDestination());
                if (a == null || b == null) continue;
                canvas.drawLine(a.getLeft() + a.getWidth() * zoom / 2, a.getTop() + a.getHeight() * zoom / 2,
                        b.getLeft() + b.getWidth() * zoom / 2, b.getTop() + b.getHeight() * zoom / 2, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
