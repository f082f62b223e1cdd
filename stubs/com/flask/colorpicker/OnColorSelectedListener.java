// Stand-in for com.flask.colorpicker written for this app: only the members the app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
