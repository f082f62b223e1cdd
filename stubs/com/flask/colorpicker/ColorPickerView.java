// Stand-in for com.flask.colorpicker written for this app: a grid of square colour swatches
// (one clickable child View per colour) instead of a drawn colour wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ColorPickerView extends ViewGroup {

    /**
     * The library's wheel type also offers CIRCLE; this stub declares FLOWER only.
     */
    public enum WHEEL_TYPE { FLOWER }

    private static final int COLUMNS = 5;
    private final Integer[] colors;
    private int selected;
    private OnColorSelectedListener listener;

    // Colours: the initial colour first, then `density` hues evenly spread round the wheel
    // (HSV hue i*360/density, full saturation and value). The initial colour starts selected.
    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        int n = Math.max(density, 1);
        colors = new Integer[n + 1];
        colors[0] = initialColor;
        for (int i = 0; i < n; i++) {
            colors[i + 1] = Color.HSVToColor(new float[]{i * 360f / n, 1f, 1f});
        }
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setClickable(true);
            swatch.setContentDescription("#" + Integer.toHexString(colors[i]));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) listener.onColorSelected(colors[index]);
                }
            });
            addView(swatch);
        }
        select(0);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    public Integer[] getAllColors() {
        return colors.clone();
    }

    // The selected swatch is shown full size and marked selected; the others are shrunk.
    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            swatch.setSelected(i == index);
            swatch.setScaleX(i == index ? 1f : 0.7f);
            swatch.setScaleY(i == index ? 1f : 0.7f);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? COLUMNS * dp(48) + hPad : MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.min(Math.max(width - hPad, 0) / COLUMNS, dp(64));
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * cell + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
        int left = getPaddingLeft() + Math.max(r - l - getPaddingLeft() - getPaddingRight() - COLUMNS * cell, 0) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            int x = left + (i % COLUMNS) * cell;
            int y = getPaddingTop() + (i / COLUMNS) * cell;
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
