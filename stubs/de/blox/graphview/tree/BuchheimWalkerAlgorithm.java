// Stand-in for de.blox.graphview written for this app: a simple recursive tidy tree layout (not
// the literal Buchheim-Walker algorithm). Subtrees are packed side by side using their contours,
// each parent is centred over its first and last child, and separate trees (several roots) sit
// side by side, subtreeSeparation apart.
package de.blox.graphview.tree;

import de.blox.graphview.Algorithm;
import de.blox.graphview.Edge;
import de.blox.graphview.Graph;
import de.blox.graphview.Node;
import de.blox.graphview.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuchheimWalkerAlgorithm implements Algorithm {
    private final BuchheimWalkerConfiguration conf;
    private Map<Node, Vector> sizes;
    private Map<Node, List<Node>> kids;
    private Map<Node, Float> offset; // breadth centre relative to the parent's centre (roots: absolute)
    private Map<Node, Integer> depth;

    public BuchheimWalkerAlgorithm(BuchheimWalkerConfiguration configuration) {
        conf = configuration;
    }

    private boolean horizontal() {
        return conf.orientation == 3 || conf.orientation == 4;
    }

    private float breadth(Node n) {
        Vector s = sizes.get(n);
        return s == null ? 0 : horizontal() ? s.getY() : s.getX();
    }

    private float deep(Node n) {
        Vector s = sizes.get(n);
        return s == null ? 0 : horizontal() ? s.getX() : s.getY();
    }

    /** Left/right breadth extents per relative level of a subtree. */
    private static class Contour {
        final List<Float> l = new ArrayList<>(), r = new ArrayList<>();

        /** Merges other, shifted by dx, into this. */
        void merge(Contour other, float dx) {
            for (int d = 0; d < other.l.size(); d++) {
                float ol = other.l.get(d) + dx, or = other.r.get(d) + dx;
                if (d < l.size()) {
                    l.set(d, Math.min(l.get(d), ol));
                    r.set(d, Math.max(r.get(d), or));
                } else {
                    l.add(ol);
                    r.add(or);
                }
            }
        }
    }

    @Override
    public void run(Graph graph, Map<Node, Vector> sizes) {
        this.sizes = sizes;
        List<Node> nodes = graph.getNodes();
        Map<Node, List<Node>> out = new HashMap<>();
        Set<Node> hasParent = new HashSet<>();
        for (Edge e : graph.getEdges()) {
            if (!out.containsKey(e.getSource())) out.put(e.getSource(), new ArrayList<Node>());
            out.get(e.getSource()).add(e.getDestination());
            hasParent.add(e.getDestination());
        }
        // spanning forest: roots first (in order), then anything left (cycles)
        kids = new HashMap<>();
        depth = new HashMap<>();
        offset = new HashMap<>();
        List<Node> roots = new ArrayList<>();
        for (Node n : nodes) if (!hasParent.contains(n)) roots.add(n);
        for (Node n : roots) build(n, 0, out);
        for (Node n : nodes) {
            if (!depth.containsKey(n)) {
                roots.add(n);
                build(n, 0, out);
            }
        }
        // breadth: pack the roots like children of a virtual root, subtreeSeparation apart
        Contour all = new Contour();
        for (int i = 0; i < roots.size(); i++) {
            Contour c = layout(roots.get(i));
            float x = i == 0 ? 0 : place(all, c, true);
            offset.put(roots.get(i), x);
            all.merge(c, x);
        }
        float minLeft = Float.MAX_VALUE;
        for (float v : all.l) minLeft = Math.min(minLeft, v);
        // depth: each level band is as deep as its deepest node, bands levelSeparation apart
        List<Float> bandSize = new ArrayList<>();
        for (Node n : nodes) {
            int d = depth.get(n);
            while (bandSize.size() <= d) bandSize.add(0f);
            bandSize.set(d, Math.max(bandSize.get(d), deep(n)));
        }
        float[] bandStart = new float[bandSize.size()];
        for (int d = 1; d < bandStart.length; d++) {
            bandStart[d] = bandStart[d - 1] + bandSize.get(d - 1) + conf.levelSeparation;
        }
        float total = bandStart[bandStart.length - 1] + bandSize.get(bandSize.size() - 1);
        boolean mirror = conf.orientation == 2 || conf.orientation == 4;
        for (Node root : roots) position(root, 0, -minLeft, bandStart, bandSize, total, mirror);
    }

    private void build(Node n, int d, Map<Node, List<Node>> out) {
        depth.put(n, d);
        List<Node> list = new ArrayList<>();
        kids.put(n, list);
        List<Node> children = out.get(n);
        if (children == null) return;
        for (Node c : children) {
            if (!depth.containsKey(c)) {
                list.add(c);
                build(c, d + 1, out);
            }
        }
    }

    /** Lays out the subtree of n with n's breadth centre at 0; returns its contour. */
    private Contour layout(Node n) {
        List<Node> children = kids.get(n);
        Contour acc = new Contour();
        float[] pos = new float[children.size()];
        for (int i = 0; i < children.size(); i++) {
            Contour c = layout(children.get(i));
            pos[i] = i == 0 ? 0 : place(acc, c, false);
            acc.merge(c, pos[i]);
        }
        float centre = children.isEmpty() ? 0 : (pos[0] + pos[pos.length - 1]) / 2;
        for (int i = 0; i < children.size(); i++) offset.put(children.get(i), pos[i] - centre);
        Contour result = new Contour();
        result.l.add(-breadth(n) / 2);
        result.r.add(breadth(n) / 2);
        Contour below = new Contour();
        below.merge(acc, -centre);
        result.l.addAll(below.l);
        result.r.addAll(below.r);
        return result;
    }

    /**
     * Smallest shift of c that keeps it right of acc: on every common level for siblings, as whole
     * boxes for separate trees (roots).
     */
    private float place(Contour acc, Contour c, boolean roots) {
        if (roots) {
            float right = -Float.MAX_VALUE, left = Float.MAX_VALUE;
            for (float v : acc.r) right = Math.max(right, v);
            for (float v : c.l) left = Math.min(left, v);
            return right + conf.subtreeSeparation - left;
        }
        float shift = -Float.MAX_VALUE;
        for (int d = 0; d < Math.min(acc.r.size(), c.l.size()); d++) {
            float sep = d == 0 ? conf.siblingSeparation : conf.subtreeSeparation;
            shift = Math.max(shift, acc.r.get(d) + sep - c.l.get(d));
        }
        return shift;
    }

    private void position(Node n, float parentCentre, float shift, float[] bandStart, List<Float> bandSize,
                          float total, boolean mirror) {
        float centre = parentCentre + offset.get(n);
        int d = depth.get(n);
        float b = centre - breadth(n) / 2 + shift;
        float a = bandStart[d] + (bandSize.get(d) - deep(n)) / 2;
        if (mirror) a = total - a - deep(n);
        n.setPos(horizontal() ? new Vector(a, b) : new Vector(b, a));
        for (Node c : kids.get(n)) position(c, centre, shift, bandStart, bandSize, total, mirror);
    }
}
