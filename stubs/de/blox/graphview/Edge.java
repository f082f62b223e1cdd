// Stand-in for de.blox.graphview written for this app: a directed parent -> child edge.
package de.blox.graphview;

public class Edge {
    private final Node source, destination;

    public Edge(Node source, Node destination) {
        this.source = source;
        this.destination = destination;
    }

    public Node getSource() {
        return source;
    }

    public Node getDestination() {
        return destination;
    }
}
