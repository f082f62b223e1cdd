// Stand-in for de.blox.graphview written for this app: a layout that sets every node's position.
package de.blox.graphview;

import java.util.Map;

public interface Algorithm {
    /** Sets node.setPos for every node of the graph; sizes maps node -> (width, height), missing = 0x0. */
    void run(Graph graph, Map<Node, Vector> sizes);
}
