// Stand-in for de.blox.graphview written for this app: a 2D point (node position or size).
package de.blox.graphview;

public class Vector {
    private final float x, y;

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
