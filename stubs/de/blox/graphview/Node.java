// Stand-in for de.blox.graphview written for this app: a graph node, identified by its data.
package de.blox.graphview;

import java.util.Objects;

public class Node {
    private final Object data;
    private Vector pos = new Vector(0, 0);

    public Node(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Top-left corner; (0,0) until set by the loader or by a layout algorithm. */
    public Vector getPosition() {
        return pos;
    }

    public void setPos(Vector pos) {
        this.pos = pos == null ? new Vector(0, 0) : pos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node && Objects.equals(data, ((Node) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }
}
