// Stand-in for de.blox.graphview written for this app: nodes and edges of a tree, in insertion order.
package de.blox.graphview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Graph {
    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    private final List<Runnable> listeners = new ArrayList<>();

    /** Adds the node unless an equal one (same data) is already there. */
    public void addNode(Node node) {
        if (!nodes.contains(node)) {
            nodes.add(node);
            changed();
        }
    }

    /** Adds missing nodes and an edge between the graph's own instances of source and destination. */
    public Edge addEdge(Node source, Node destination) {
        Node s = own(source), d = own(destination);
        for (Edge e : edges) {
            if (e.getSource() == s && e.getDestination() == d) {
                changed();
                return e;
            }
        }
        Edge edge = new Edge(s, d);
        edges.add(edge);
        changed();
        return edge;
    }

    /** Removes the node, every node below it and all their edges. */
    public void removeNode(Node node) {
        int i = nodes.indexOf(node);
        if (i < 0) return;
        Set<Node> gone = new HashSet<>();
        List<Node> todo = new ArrayList<>();
        todo.add(nodes.get(i));
        while (!todo.isEmpty()) {
            Node n = todo.remove(todo.size() - 1);
            if (!gone.add(n)) continue;
            for (Edge e : edges) {
                if (e.getSource().equals(n)) todo.add(e.getDestination());
            }
        }
        nodes.removeAll(gone);
        for (Iterator<Edge> it = edges.iterator(); it.hasNext(); ) {
            Edge e = it.next();
            if (gone.contains(e.getSource()) || gone.contains(e.getDestination())) it.remove();
        }
        changed();
    }

    public List<Node> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    public List<Edge> getEdges() {
        return Collections.unmodifiableList(edges);
    }

    /** Change listener, run after every modification (registered by BaseGraphAdapter). */
    void addListener(Runnable listener) {
        listeners.add(listener);
    }

    private Node own(Node node) {
        int i = nodes.indexOf(node);
        if (i >= 0) return nodes.get(i);
        nodes.add(node);
        return node;
    }

    private void changed() {
        for (Runnable l : new ArrayList<>(listeners)) l.run();
    }
}
