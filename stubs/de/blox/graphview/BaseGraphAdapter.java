// Stand-in for de.blox.graphview written for this app: binds a Graph's nodes to item views.
package de.blox.graphview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseGraphAdapter<VH> {
    private final Context context;
    private final int layoutRes;
    private final Graph graph;
    Algorithm algorithm;
    Runnable observer; // set by the GraphView showing this adapter

    public BaseGraphAdapter(Context context, int layoutRes, Graph graph) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.graph = graph;
        graph.addListener(new Runnable() {
            @Override
            public void run() {
                changed();
            }
        });
    }

    public abstract VH onCreateViewHolder(View view);

    public abstract void onBindViewHolder(VH viewHolder, Object data, int position);

    public Node getNode(int position) {
        return graph.getNodes().get(position);
    }

    public Graph getGraph() {
        return graph;
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
        changed();
    }

    public void notifyNodeAdded(Node node) {
        changed();
    }

    public void notifyInvalidated() {
        changed();
    }

    /** Inflates, creates and binds the item view of the node at position. */
    View createView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        onBindViewHolder(onCreateViewHolder(view), getNode(position).getData(), position);
        return view;
    }

    private void changed() {
        if (observer != null) observer.run();
    }
}
