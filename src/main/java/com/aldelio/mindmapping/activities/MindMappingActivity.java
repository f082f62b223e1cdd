/*
 * Runs the mind-map editor: it shows a tree graph in a GraphView through a BaseGraphAdapter, lets
 * the user add, remove and restyle nodes, and saves the map as a JSON text file in the MindMap
 * folder of external storage. onCreate calls initView, which builds the popups, fonts, default
 * colors and an empty graph with its adapter, and then SetDataMap, which either starts a new map
 * or rebuilds graph and style from JSON passed in the intent. Style lives in activity fields:
 * colors, a one-hot font array, shape flags and orientation flags. Each change sets a field and
 * calls notifyInvalidated, so onBindViewHolder repaints every node from those fields. Save, rename
 * and the back key all go through SaveMindMap, which writes the same keys that setMapData and
 * setMapProperty read back.
 */
package com.aldelio.mindmapping.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.utils.Ads;
import com.aldelio.mindmapping.utils.Utils;

import de.blox.graphview.BaseGraphAdapter;
import de.blox.graphview.Edge;
import de.blox.graphview.Graph;
import de.blox.graphview.GraphView;
import de.blox.graphview.Node;
import de.blox.graphview.Vector;
import de.blox.graphview.tree.BuchheimWalkerAlgorithm;
import de.blox.graphview.tree.BuchheimWalkerConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for the menu, popup and option views registered in
 * initView, and onClick dispatches on the view id.
 */
public class MindMappingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The arrow icons sit beside menu rows, and onClick treats each one like its row: shape, line
     * thickness, orientation or text style.
     */
    private ImageView imgCreateRootNode, imgMenu, imgArrowShape, imgArrowLine, imgArrowOrientation, imgArrowText;


    /**
     * These are entries of the main popup menu inflated from layout_menu, plus the header title,
     * and all are registered with onClick.
     */
    private TextView txtHeader, txtSave, txtRename, txtDelete, txtExport, txtNodeShape, txtLineColor, txtLineThickness;
    private TextView txtNodeColor, txtTextColor, txtBackground, txtTextStyle, txtOrientation;
    /**
     * These are the options in the orientation popup; setOrientation tints the chosen one
     * colorPrimary and the other three grey.
     */
    private TextView txt_TOP_BOTTOM, txt_LEFT_RIGHT, txt_RIGHT_LEFT, txt_BOTTOM_TOP;
    /**
     * These are the font options of the text-style popup and the shape options of the node-shape
     * popup, tinted the same way by setFontNode and setNodeShape or by the shape cases in onClick.
     */
    private TextView txtFont1, txtFont2, txtFont3, txtFont4, txtFont5, txtOval, txtRectangle, txtRectangleBorder;


    /**
     * When editing, mapData holds the saved JSON text, mapPath its file path and dateCreated its
     * creation stamp, all taken from the intent. mindmapName starts as the intent's Name and
     * becomes name plus ".txt" when a new map is saved. orientation keeps the last Orientation
     * string read from a file.
     */
    private String mapData, mapPath, mindmapName, dateCreated, orientation;
    /**
     * typeface is one-hot over the fonts tf1 to tf5: onBindViewHolder uses the first true slot and
     * SaveMindMap stores that slot's 1-based index as TextFont. isEditMap is true when the intent
     * opened an existing file, and it decides between deleting or renaming that file and creating
     * a new one.
     */
    private boolean isEditMap, typeface[];

    /**
     * These views are inflated once in initView and reused, so each popup's content and the tints
     * set on its options persist between openings.
     */
    private View customMenu, viewNodeShape, viewOrientation, viewTextStyle;
    private PopupWindow popupMenu, popupNodeShape, popupOrientation, popupTextStyle;


    /**
     * graph is the model given to the adapter. setMapData replaces the graph and the adapter
     * together, and SaveMindMap reads the graph back from the adapter before writing.
     */
    private Graph graph;
    /**
     * This is the node whose edit dialog was opened most recently. The remove and add actions in
     * that dialog act on it, and a confirmed removal resets it to null.
     */
    private Node currentNode;
    private GraphView graphView;
    private BaseGraphAdapter<ViewHolder> adapter;
    private RelativeLayout rootView;
    private LinearLayout header;
    /**
     * These are the current colors for nodes, node text, lines and the graph background. They
     * start from resources in initView and are overwritten from the file by setMapProperty.
     */
    private int NodeColor, lineColor, nodeTextColor, backgoundColor, nodeCount = 1;
    /**
     * The create-root button sets this just before opening the node dialog, so btnConfirm adds a
     * standalone node instead of a child of currentNode. It is cleared as soon as that node is
     * added.
     */
    boolean addFirstNode = false;

   /**
    * These are the node shape flags, and every path that changes them leaves exactly one true.
    * With isOval the node background is an oval; otherwise it is a rectangle whose corners use
    * nodeCornerRadius only while isRectangleBorder is set.
    */
   private boolean isOval = false;
   private boolean isRectangleBorder = true;
   private boolean isRectangle = false;
   /**
    * This is the corner radius for the bordered-rectangle shape. It is set from the seek bar and
    * saved as CornerRadius only when that shape is chosen.
    */
   private int nodeCornerRadius = 0;

    /**
     * textFont holds the 1-based font index read from a file. lineThickness is the line-thickness
     * value shown in the seek bar and starts at 10.
     */
    private int textFont, lineThickness = 10;
    RelativeLayout ads;

    /**
     * These are the orientation flags, and setOrientation makes exactly one of them true.
     * Top-to-bottom is the default, matching the layout algorithm that SetDataMap gives a new map.
     */
    private boolean ORIENTATION_TOP_BOTTOM = true;
    private boolean ORIENTATION_RIGHT_LEFT;
    private boolean ORIENTATION_BOTTOM_TOP;
    private boolean ORIENTATION_LEFT_RIGHT;
    private Typeface tf1, tf2, tf3, tf4, tf5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mind_mapping);

        // initView must run before SetDataMap, because loading a map uses the adapter, graphView
        // and option views it creates. initAds comes last and only affects the banner area.
        initView();
        SetDataMap();
        initAds();
    }

    /**
     * Loads a banner into the ads container through Ads.loadBanner. The container is hidden on
     * error and shown once the ad loads or is opened.
     */
    private void initAds() {
        ads = findViewById(R.id.ads);
        Ads.loadBanner(MindMappingActivity.this, ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                ads.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inflates the four popup layouts once, loads the fonts and default colors, finds every view,
     * and wires the click listeners. It ends with an empty graph and its adapter, so SetDataMap
     * always finds an adapter to configure.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customMenu = inflater.inflate(R.layout.layout_menu, null, false);
        viewNodeShape = inflater.inflate(R.layout.layout_shape, null, false);
        viewOrientation = inflater.inflate(R.layout.layout_orientation, null, false);
        viewTextStyle = inflater.inflate(R.layout.layout_text_style, null, false);

        // Every popup is focusable and outside-touchable and has a non-null background, so a tap
        // outside closes it. The value -1 asks PopupWindow for its default animation style.
        popupMenu = new PopupWindow(customMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setAnimationStyle(-1);
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());

        popupNodeShape = new PopupWindow(viewNodeShape, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNodeShape.setAnimationStyle(-1);
        popupNodeShape.setFocusable(true);
        popupNodeShape.setOutsideTouchable(true);
        popupNodeShape.setBackgroundDrawable(new BitmapDrawable());

        popupOrientation = new PopupWindow(viewOrientation, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupOrientation.setAnimationStyle(-1);
        popupOrientation.setFocusable(true);
        popupOrientation.setOutsideTouchable(true);
        popupOrientation.setBackgroundDrawable(new BitmapDrawable());

        popupTextStyle = new PopupWindow(viewTextStyle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupTextStyle.setAnimationStyle(-1);
        popupTextStyle.setFocusable(true);
        popupTextStyle.setOutsideTouchable(true);
        popupTextStyle.setBackgroundDrawable(new BitmapDrawable());

        // The first font starts selected, so nodes drawn before any choice use tf1.
        typeface = new boolean[]{true, false, false, false, false};

        // Fonts are loaded from the assets folder once and shared by every node view that
        // onBindViewHolder binds.
        tf1 = Typeface.createFromAsset(getAssets(), "fonts/avo.ttf");
        tf2 = Typeface.createFromAsset(getAssets(), "fonts/avo_bold.ttf");
        tf3 = Typeface.createFromAsset(getAssets(), "fonts/simplica.ttf");
        tf4 = Typeface.createFromAsset(getAssets(), "fonts/sec_roboto_light_bold.ttf");
        tf5 = Typeface.createFromAsset(getAssets(), "fonts/sec_roboto_light_regular.ttf");

        // Default colors: nodes and lines take colorPrimary, and node text and background take
        // white. Until a color is picked or loaded, these are the values that get saved.
        NodeColor = getResources().getColor(R.color.colorPrimary);
        lineColor = getResources().getColor(R.color.colorPrimary);
        nodeTextColor = getResources().getColor(R.color.white);
        backgoundColor = getResources().getColor(R.color.white);

        // Lines are drawn by the GraphView itself, so the line color has to be pushed to the view,
        // not just kept in the field.
        graphView = findViewById(R.id.graph);
        graphView.setLineColor(lineColor);
        imgCreateRootNode = findViewById(R.id.imgCreateRootNode);
        rootView = findViewById(R.id.rootView);
        header = findViewById(R.id.header);
        imgMenu = findViewById(R.id.imgMenu);
        txtHeader = findViewById(R.id.txtHeader);
        txtSave = customMenu.findViewById(R.id.save);
        txtRename = customMenu.findViewById(R.id.rename);
        txtDelete = customMenu.findViewById(R.id.delete);
        txtExport = customMenu.findViewById(R.id.export_image);

        txtNodeShape = customMenu.findViewById(R.id.nodeShape);
        txtLineColor = customMenu.findViewById(R.id.line_color);
        txtLineThickness = customMenu.findViewById(R.id.line_thickness);
        txtNodeColor = customMenu.findViewById(R.id.node_color);
        txtTextColor = customMenu.findViewById(R.id.text_color);
        txtBackground = customMenu.findViewById(R.id.bg_color);
        txtTextStyle = customMenu.findViewById(R.id.textStyle);
        txtOrientation = customMenu.findViewById(R.id.orientation);

        txt_TOP_BOTTOM = viewOrientation.findViewById(R.id.ORIENTATION_TOP_BOTTOM);
        txt_LEFT_RIGHT = viewOrientation.findViewById(R.id.ORIENTATION_LEFT_RIGHT);
        txt_RIGHT_LEFT = viewOrientation.findViewById(R.id.ORIENTATION_RIGHT_LEFT);
        txt_BOTTOM_TOP = viewOrientation.findViewById(R.id.ORIENTATION_BOTTOM_TOP);

        txtFont1 = viewTextStyle.findViewById(R.id.font1);
        txtFont2 = viewTextStyle.findViewById(R.id.font2);
        txtFont3 = viewTextStyle.findViewById(R.id.font3);
        txtFont4 = viewTextStyle.findViewById(R.id.font4);
        txtFont5 = viewTextStyle.findViewById(R.id.font5);

        txtOval = viewNodeShape.findViewById(R.id.oval);
        txtRectangle = viewNodeShape.findViewById(R.id.rectangle);
        txtRectangleBorder = viewNodeShape.findViewById(R.id.rectangle_border);

        imgArrowShape = customMenu.findViewById(R.id.imgArrowShape);
        imgArrowLine = customMenu.findViewById(R.id.imgArrowLine);
        imgArrowOrientation = customMenu.findViewById(R.id.imgArrowOrientation);
        imgArrowText = customMenu.findViewById(R.id.imgArrowText);

        // All of these views share onClick, which chooses the action by view id.
        imgMenu.setOnClickListener(this);
        header.setOnClickListener(this);
        txtHeader.setOnClickListener(this);
        imgCreateRootNode.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtRename.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
        txtExport.setOnClickListener(this);
        txtNodeShape.setOnClickListener(this);
        txtLineColor.setOnClickListener(this);
        txtLineThickness.setOnClickListener(this);
        txtNodeColor.setOnClickListener(this);
        txtTextColor.setOnClickListener(this);
        txtBackground.setOnClickListener(this);
        txtTextStyle.setOnClickListener(this);
        txtOrientation.setOnClickListener(this);

        txt_TOP_BOTTOM.setOnClickListener(this);
        txt_BOTTOM_TOP.setOnClickListener(this);
        txt_RIGHT_LEFT.setOnClickListener(this);
        txt_LEFT_RIGHT.setOnClickListener(this);

        txtFont1.setOnClickListener(this);
        txtFont2.setOnClickListener(this);
        txtFont3.setOnClickListener(this);
        txtFont4.setOnClickListener(this);
        txtFont5.setOnClickListener(this);

        txtOval.setOnClickListener(this);
        txtRectangleBorder.setOnClickListener(this);
        txtRectangle.setOnClickListener(this);

        imgArrowText.setOnClickListener(this);
        imgArrowOrientation.setOnClickListener(this);
        imgArrowShape.setOnClickListener(this);
        imgArrowLine.setOnClickListener(this);

        // A view keeps only one click listener, so this replaces the activity listener set a few
        // lines above. It flags root creation and opens the node dialog with position -1.
        imgCreateRootNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFirstNode = true;
                DialogEditNode(view, -1);
            }
        });

        // The empty graph gives the adapter something to hold before SetDataMap either sets a
        // layout algorithm on it or replaces it with a loaded graph.
        graph = new Graph();
        setGraphAdapter(graph);
    }

    /**
     * Builds a new adapter over newGraph that inflates item_note for each node, and attaches it to
     * graphView. A layout algorithm set on the previous adapter does not carry over, so every
     * caller that replaces the adapter has to set one again; setGraphViewProperty does this
     * through setMapProperty.
     */
    private void setGraphAdapter(Graph newGraph) {
        adapter = new BaseGraphAdapter<ViewHolder>(this, R.layout.item_note, newGraph) {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(View view) {
                return new ViewHolder(view);
            }

            // Repaints one node entirely from the activity's style fields, which is why any style
            // change needs only notifyInvalidated. The font is the first true typeface slot, and
            // with no slot true the view keeps its typeface. layoutNode's background must be a
            // GradientDrawable for the cast below; any other drawable type would throw
            // ClassCastException.
            @Override
            public void onBindViewHolder(ViewHolder viewHolder, Object data, int position) {
                // setText
                viewHolder.mTextView.setText(data.toString());
                // set font
                if (typeface[0]) {
                    viewHolder.mTextView.setTypeface(tf1);
                } else if (typeface[1]) {
                    viewHolder.mTextView.setTypeface(tf2);
                } else if (typeface[2]) {
                    viewHolder.mTextView.setTypeface(tf3);
                } else if (typeface[3]) {
                    viewHolder.mTextView.setTypeface(tf4);
                } else if (typeface[4]) {
                    viewHolder.mTextView.setTypeface(tf5);
                }
                // setTextColor
                viewHolder.mTextView.setTextColor(nodeTextColor);
                // set Node Color
                GradientDrawable shape = (GradientDrawable) viewHolder.layoutNode.getBackground();
                shape.setColor(NodeColor);
                // set Shape Oval
                shape.setShape(isOval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
               // set Radius on Rectangle Border

                if (isRectangleBorder) {
                    // Only the bordered rectangle uses nodeCornerRadius; the oval and the plain
                    // rectangle are reset to 0. For example, radius 24 from the seek bar shows
                    // only while the bordered shape is chosen.
                    shape.setCornerRadius(nodeCornerRadius);
                } else {shape.setCornerRadius(0);
                }
                // set TextColor
                viewHolder.mTextView.setTextColor(nodeTextColor);

                // Each tap opens the edit dialog for this adapter position, and that dialog sets
                // currentNode from it.
                viewHolder.layoutNode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogEditNode(v, position);
                    }
                });
            }
        };
        graphView.setAdapter(adapter);
    }

    /**
     * Opens the node dialog. With position -1 the text box and confirm button show at once, and
     * the remove and add icons are hidden, for entering the root node. Any other position records
     * that node in currentNode; releasing the add icon then reveals the text box and confirm
     * button for a child.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void DialogEditNode(View view, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MindMappingActivity.this);
        // The parent view is used only to build layout params, because attachToRoot is false.
        View viewEditDialog = getLayoutInflater().inflate(R.layout.dialog_menu_edit_node, (ViewGroup) view.getParent(), false);
        builder.setView(viewEditDialog);
        final AlertDialog alertDialog = builder.create();
        // The transparent window background lets the inflated layout's own background act as the
        // visible dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText edtNote = viewEditDialog.findViewById(R.id.edtNote);
        final ImageView imgRemove = viewEditDialog.findViewById(R.id.imgRemove);
        final ImageView imgAdd = viewEditDialog.findViewById(R.id.imgAdd);
        final Button btnConfirm = viewEditDialog.findViewById(R.id.btnConfirm);
        if (position == -1) {
            edtNote.setHint(getString(R.string.addFirstNode));
            btnConfirm.setVisibility(View.VISIBLE);
            imgRemove.setVisibility(View.GONE);
            imgAdd.setVisibility(View.GONE);
            edtNote.setVisibility(View.VISIBLE);
        } else {
            // The node is looked up by adapter position when the dialog opens, so later delete and
            // add actions in this dialog refer to this node.
            currentNode = adapter.getNode(position);

        }


        // This is a touch listener instead of a click listener: DOWN swaps in the pink icon as
        // pressed feedback, and UP restores the grey icon and opens the delete confirmation.
        // Returning true consumes every event, so the view never receives a click.
        imgRemove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgRemove.setImageResource(R.mipmap.ic_delete_pink);
                        break;
                    case MotionEvent.ACTION_UP:
                        imgRemove.setImageResource(R.mipmap.ic_delete_grey);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MindMappingActivity.this);
                        View viewDialogDelete = LayoutInflater.from(MindMappingActivity.this).inflate(R.layout.dialog_delete, null, false);
                        builder.setView(viewDialogDelete);
                        final AlertDialog dialogDelete = builder.create();
                        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnYes = viewDialogDelete.findViewById(R.id.btnYes);
                        Button btnNo = viewDialogDelete.findViewById(R.id.btnNo);

                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // currentNode is cleared after removal so that a later
                                // confirmation cannot remove the same node object again.
                                if (currentNode != null) {
                                    graph.removeNode(currentNode);
                                    currentNode = null;
                                    adapter.notifyInvalidated();
                                }
                                // When the last node is gone, the create-root button comes back so
                                // that a new root can be added to the empty graph.
                                if (graph.getNodes().size() == 0) {
                                    imgCreateRootNode.setVisibility(View.VISIBLE);
                                }
                                dialogDelete.dismiss();
                                // Both the confirmation and the node dialog close, whether or not
                                // a node was removed.
                                alertDialog.dismiss();
                            }
                        });

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogDelete.dismiss();
                                alertDialog.dismiss();
                            }
                        });

                        dialogDelete.show();
                        break;
                }
                return true;
            }
        });

        // Uses the same pressed-icon feedback as the remove icon. Releasing it only reveals the
        // input; the node is created by btnConfirm.
        imgAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgAdd.setImageResource(R.mipmap.ic_add_pink);
                        break;
                    case MotionEvent.ACTION_UP:
                        imgAdd.setImageResource(R.mipmap.ic_add_grey);
                        edtNote.setVisibility(View.VISIBLE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so blank or whitespace-only input shows the empty-text
                // toast and leaves the dialog open.
                String nodeData = edtNote.getText().toString().trim();
                if (nodeData.length() != 0) {
                    // The create-root button is hidden as soon as any node is added, whether root
                    // or child.
                    imgCreateRootNode.setVisibility(View.GONE);
                    // Duplicate texts get trailing spaces; for example, a second "Idea" is stored
                    // as "Idea ". This keeps every node's data distinct.
                    nodeData = validateNodeData(nodeData);
                    if (addFirstNode) {
                        addFirstNode = false;
                        // In root mode the node is added with no edge, and the flag is cleared
                        // first so that the next confirmation adds a child.
                        final Node node = new Node(nodeData);
                        graph.addNode(node);
                        adapter.notifyNodeAdded(node);
                        alertDialog.dismiss();
                        // zoom out shortly after the first node is laid out
                        final Handler handler = new Handler();
                        // This runnable runs at once on the current thread and only posts the zoom
                        // to the handler, which runs it 50 ms later.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Zooms out to scale 0.3 with animation.
                                        graphView.realZoomTo(0.3f, true);
                                    }
                                }, 50);
                            }
                        };
                        runnable.run();
                    } else {
                        // A child becomes an edge from currentNode to the new node. With no
                        // currentNode, nothing is added and the dialog stays open.
                        if (currentNode != null) {
                            Node node = new Node(nodeData);
                            graph.addEdge(currentNode, node);
                            alertDialog.dismiss();
                            adapter.notifyNodeAdded(node);
                        }
                    }
                } else {
                    Toast.makeText(MindMappingActivity.this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is shown only after all the listeners above are attached.
        alertDialog.show();
    }


    /**
     * Each existing node with the same text appends one space, and the scan starts over with the
     * lengthened text, so the result matches no node. For example, with nodes "Idea " then "Idea",
     * the input "Idea" becomes "Idea " and then "Idea  ".
     */
    private String validateNodeData(String data) {
        List<Node> nodes = graph.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getData().equals(data)) {
                data += " ";
                // The index is set to -1 because the loop's i++ brings it back to 0, so every node
                // is scanned again against the lengthened text.
                i = -1;
            }
        }
        return data;
    }


    /**
     * Dispatches every registered view by id. Menu entries first dismiss popupMenu, so at most one
     * popup is open at a time. Font and shape options keep their popup open, so the effect can be
     * seen at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Click Show Menu
            case R.id.imgMenu:
                int x = 0;
                int y = 0;
                // Popup offsets depend on the device's display language: English uses a 60sdp
                // horizontal offset and every other language uses 50sdp, both 20sdp from the top.
                if (Locale.getDefault().getDisplayLanguage().equals("English")) {
                    x = getResources().getDimensionPixelSize(R.dimen._60sdp);
                    y = getResources().getDimensionPixelSize(R.dimen._20sdp);
                } else {
                    x = getResources().getDimensionPixelSize(R.dimen._50sdp);
                    y = getResources().getDimensionPixelSize(R.dimen._20sdp);
                }
                popupMenu.showAtLocation(rootView, Gravity.TOP, x, y);
                break;

            // Click Save Map
            case R.id.save:
                popupMenu.dismiss();
                // Saves under the current name. When the write succeeds, SaveMindMap also finishes
                // the activity with RESULT_OK.
                SaveMindMap(mindmapName);
                break;

            // Click Delete Map
            case R.id.delete:
                popupMenu.dismiss();
                DeleteMap();
                break;

            // Click Rename Map
            case R.id.rename:
                popupMenu.dismiss();
                RenameAndSave();
                break;

            // Click Export Map
            case R.id.export_image:
                popupMenu.dismiss();
                ExportToImage();
                break;


            // Click Line Thickness
            case R.id.line_thickness:
            // The row label and its arrow icon reach the same action, here and in the paired cases
            // below.
            case R.id.imgArrowLine:
                popupMenu.dismiss();
                SeekBar("line_thickness");
                break;

            // Click Text Font Style
            case R.id.font1:
                // Each font option calls setFontNode, which updates the tints and the one-hot
                // array and redraws every node.
                setFontNode(1);
                break;
            case R.id.font2:
                setFontNode(2);
                break;
            case R.id.font3:
                setFontNode(3);
                break;
            case R.id.font4:
                setFontNode(4);
                break;
            case R.id.font5:
                setFontNode(5);
                break;

            // Click Set Node Color

            case R.id.node_color:
                // All four color entries open the same picker, and the id string chooses the field
                // and the starting color.
                popupMenu.dismiss();
                SetViewColor("node_color");
                break;

            // Click Text Color
            case R.id.text_color:
                popupMenu.dismiss();
                SetViewColor("text_color");
                break;


            // Click Line Color
            case R.id.line_color:
                popupMenu.dismiss();
                SetViewColor("line_color");
                break;

            // Click Backgound

            case R.id.bg_color:
                popupMenu.dismiss();
                SetViewColor("bg_color");
                break;

            // Click TextStyle
            case R.id.textStyle:
            case R.id.imgArrowText:
                popupMenu.dismiss();
                int x1 = getResources().getDimensionPixelSize(R.dimen._60sdp);
                int y1 = getResources().getDimensionPixelSize(R.dimen._20sdp);
                popupTextStyle.showAtLocation(rootView, Gravity.TOP, x1, y1);
                break;

            // Click Oval
            case R.id.oval:
                // The shape cases set the tints and exactly one flag, then redraw. The oval
                // ignores nodeCornerRadius while it is selected.
                txtRectangleBorder.setTextColor(getResources().getColor(R.color.grey));
                txtRectangle.setTextColor(getResources().getColor(R.color.grey));
                txtOval.setTextColor(getResources().getColor(R.color.colorPrimary));
                isOval = true;
                isRectangleBorder = false;
                isRectangle = false;
                adapter.notifyInvalidated();
                break;


            // Click Rectangle Border

            case R.id.rectangle_border:
                txtRectangleBorder.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtRectangle.setTextColor(getResources().getColor(R.color.grey));
                txtOval.setTextColor(getResources().getColor(R.color.grey));
                // The flags are set before the seek bar opens, so the redraw shows the bordered
                // shape with the stored radius.
                isRectangleBorder = true;
                isOval = false;
                isRectangle = false;
               adapter.notifyInvalidated();
                // Opens the radius seek bar preset to the current nodeCornerRadius.
                SeekBar("rectangle_border");
                break;

            //Click Rectangle
            case R.id.rectangle:
                txtRectangleBorder.setTextColor(getResources().getColor(R.color.grey));
                txtRectangle.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtOval.setTextColor(getResources().getColor(R.color.grey));
                isOval = false;
                isRectangleBorder = false;
                isRectangle = true;
               adapter.notifyInvalidated();
                break;

            // Click Setting Orientation

            case R.id.orientation:
            case R.id.imgArrowOrientation:
                popupMenu.dismiss();
                int x2 = 0;
                int y2 = 0;
                // Orientation offsets also depend on the display language: English uses 40sdp and
                // every other language uses 60sdp, both 20sdp from the top.
                if (Locale.getDefault().getDisplayLanguage().equals("English")) {
                    x2 = getResources().getDimensionPixelSize(R.dimen._40sdp);
                    y2 = getResources().getDimensionPixelSize(R.dimen._20sdp);
                    popupOrientation.showAtLocation(rootView, Gravity.TOP, x2, y2);

                } else {
                    x2 = getResources().getDimensionPixelSize(R.dimen._60sdp);
                    y2 = getResources().getDimensionPixelSize(R.dimen._20sdp);
                    popupOrientation.showAtLocation(rootView, Gravity.TOP, x2, y2);
                }
                break;

            // Click NodeShape
            case R.id.nodeShape:
            case R.id.imgArrowShape:
                popupMenu.dismiss();
                int x3 = getResources().getDimensionPixelSize(R.dimen._60sdp);
                int y3 = getResources().getDimensionPixelSize(R.dimen._20sdp);
                popupNodeShape.showAtLocation(rootView, Gravity.TOP, x3, y3);
                break;

            // Click an orientation option
            case R.id.ORIENTATION_BOTTOM_TOP:
                // setOrientation sets the flags and tints and installs the matching layout
                // algorithm before the nodes are redrawn.
                setOrientation("ORIENTATION_BOTTOM_TOP");
                adapter.notifyInvalidated();
                break;

            case R.id.ORIENTATION_TOP_BOTTOM:
                setOrientation("ORIENTATION_TOP_BOTTOM");
                adapter.notifyInvalidated();
                break;

            case R.id.ORIENTATION_RIGHT_LEFT:
                setOrientation("ORIENTATION_RIGHT_LEFT");
                adapter.notifyInvalidated();
                break;

            case R.id.ORIENTATION_LEFT_RIGHT:
                setOrientation("ORIENTATION_LEFT_RIGHT");
                adapter.notifyInvalidated();
                break;
        }
    }

    // Set Font Text Node
    private void setFontNode(int position) {
        // Tints the chosen font entry and sets only its slot in the one-hot array. A position
        // outside 1 to 5, such as a bad TextFont from a file, matches no case, so the tints and
        // array stay unchanged while nodes are still redrawn.
        switch (position) {
            case 1:
                txtFont1.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtFont2.setTextColor(getResources().getColor(R.color.grey));
                txtFont3.setTextColor(getResources().getColor(R.color.grey));
                txtFont4.setTextColor(getResources().getColor(R.color.grey));
                txtFont5.setTextColor(getResources().getColor(R.color.grey));
                typeface[0] = true;
                typeface[1] = false;
                typeface[2] = false;
                typeface[3] = false;
                typeface[4] = false;
                break;
            case 2:
                txtFont1.setTextColor(getResources().getColor(R.color.grey));
                txtFont2.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtFont3.setTextColor(getResources().getColor(R.color.grey));
                txtFont4.setTextColor(getResources().getColor(R.color.grey));
                txtFont5.setTextColor(getResources().getColor(R.color.grey));
                typeface[0] = false;
                typeface[1] = true;
                typeface[2] = false;
                typeface[3] = false;
                typeface[4] = false;
                break;
            case 3:
                txtFont1.setTextColor(getResources().getColor(R.color.grey));
                txtFont2.setTextColor(getResources().getColor(R.color.grey));
                txtFont3.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtFont4.setTextColor(getResources().getColor(R.color.grey));
                txtFont5.setTextColor(getResources().getColor(R.color.grey));
                typeface[0] = false;
                typeface[1] = false;
                typeface[2] = true;
                typeface[3] = false;
                typeface[4] = false;
                break;
            case 4:
                txtFont1.setTextColor(getResources().getColor(R.color.grey));
                txtFont2.setTextColor(getResources().getColor(R.color.grey));
                txtFont3.setTextColor(getResources().getColor(R.color.grey));
                txtFont4.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtFont5.setTextColor(getResources().getColor(R.color.grey));
                typeface[0] = false;
                typeface[1] = false;
                typeface[2] = false;
                typeface[3] = true;
                typeface[4] = false;
                break;
            case 5:
                txtFont1.setTextColor(getResources().getColor(R.color.grey));
                txtFont2.setTextColor(getResources().getColor(R.color.grey));
                txtFont3.setTextColor(getResources().getColor(R.color.grey));
                txtFont4.setTextColor(getResources().getColor(R.color.grey));
                txtFont5.setTextColor(getResources().getColor(R.color.colorPrimary));
                typeface[0] = false;
                typeface[1] = false;
                typeface[2] = false;
                typeface[3] = false;
                typeface[4] = true;
                break;

        }
        // call notifyInvalidated to reload views
          adapter.notifyInvalidated();
    }

    // Rename and  Save Mind Map
    private void RenameAndSave() {
        // Asks for a new name, prefilled with mindmapName, and saves under it when the trimmed
        // name has 1 to 20 characters and Utils.CheckValidName accepts it for the MindMap folder.
        AlertDialog.Builder builder = new AlertDialog.Builder(MindMappingActivity.this);
        View view = LayoutInflater.from(MindMappingActivity.this).inflate(R.layout.dialog_rename, null, false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final EditText edtName = view.findViewById(R.id.edtName);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnCreate = view.findViewById(R.id.btnCreate);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Warns when the text reaches exactly 20 characters, the same upper bound that
                // btnCreate checks before saving.
                if (charSequence.length() == 20) {
                    Toast.makeText(MindMappingActivity.this, getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtName.setText(mindmapName);
        btnCreate.setText(getResources().getString(R.string.save));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Cancelling closes the dialog and then calls Ads.showInterstitial.
                Ads.showInterstitial(MindMappingActivity.this);
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtName.getText().toString().trim();

                // The length is checked after trimming, so surrounding spaces do not count toward
                // the 20-character limit.
                if (name.length() != 0 && name.length() <= 20) {
                    if (Utils.CheckValidName(Environment.getExternalStorageDirectory() + "/MindMap", name)) {
                        // The folder passed to the check is the same MindMap folder that
                        // SaveMindMap writes to. SaveMindMap decides between renaming the opened
                        // file and creating a new one.
                        SaveMindMap(name);
                        alertDialog.dismiss();
                    } else {
                        Toast.makeText(MindMappingActivity.this, getResources().getString(R.string.fileExist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MindMappingActivity.this, getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Delete Map
    private void DeleteMap() {
        // Asks for confirmation before deleting the map. The No button only closes the
        // confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(MindMappingActivity.this);
        View viewDialogDelete = LayoutInflater.from(MindMappingActivity.this).inflate(R.layout.dialog_delete, null, false);
        builder.setView(viewDialogDelete);
        final AlertDialog dialogDelete = builder.create();
        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnYes = viewDialogDelete.findViewById(R.id.btnYes);
        Button btnNo = viewDialogDelete.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a map opened from a file, the activity returns RESULT_OK and finishes only
                // when that file exists and File.delete succeeds. If the file is missing or the
                // delete fails, nothing happens and the dialog stays. An unsaved new map is simply
                // closed.
                if (isEditMap) {
                    File file = new File(mapPath);
                    if (file.exists()) {
                        if (file.delete()) {
                            Toast.makeText(MindMappingActivity.this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                            Ads.showInterstitial(MindMappingActivity.this);
                        }
                    }
                } else {
                    finish();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelete.dismiss();
            }
        });

        dialogDelete.show();
    }

    // SeekBar for line thickness or node corner radius
    private void SeekBar(final String id) {
        // One dialog edits either the line thickness, for id "line_thickness", or the corner
        // radius, for any other id; onClick passes "rectangle_border" for the radius.
        AlertDialog.Builder builder = new AlertDialog.Builder(MindMappingActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_seekbar_line_thickness, null, false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatSeekBar sbThickness = view.findViewById(R.id.sb_thickness);

        // The progress is set before the listener is attached, so opening the dialog does not fire
        // onProgressChanged.
        if (id.equals("line_thickness")) {
            sbThickness.setProgress(lineThickness);
        } else {
            sbThickness.setProgress(nodeCornerRadius);
        }
        sbThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The thickness is applied to graphView on every step. The radius is only stored
                // here, but it also forces the bordered-rectangle flags and tints, because only
                // that shape uses it.
                if (id.equals("line_thickness")) {
                    lineThickness = i;
                    graphView.setLineThickness(lineThickness);
                } else {
                    txtRectangleBorder.setTextColor(getResources().getColor(R.color.colorPrimary));
                    txtRectangle.setTextColor(getResources().getColor(R.color.grey));
                    txtOval.setTextColor(getResources().getColor(R.color.grey));
                    nodeCornerRadius = i;
                    isRectangleBorder = true;
                    isOval = false;
                    isRectangle = false;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting the finger redraws the nodes with the new values and closes the dialog,
                // so each opening of the dialog takes a single drag.
                adapter.notifyInvalidated();
                alertDialog.dismiss();
            }
        });
    }

    // Export map as an image to storage
    private void ExportToImage() {
        // Zooms to 0.1 and paints the chosen background onto graphView, then 300 ms later captures
        // graphView with Utils.TakeViewShot and passes the bitmap to Utils.saveImageToStorage. The
        // zoom and background change stay in place afterward.
        Toast.makeText(MindMappingActivity.this, getString(R.string.exporting), Toast.LENGTH_SHORT).show();
        graphView.realZoomTo(0.1f, true);
        graphView.setBackgroundColor(backgoundColor);
        final Handler handler = new Handler();
        // The outer runnable runs at once, and only the capture is delayed by the posted inner
        // runnable.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This captures graphView alone, whereas the save preview captures the
                        // whole rootView.
                        Bitmap bitmap = Utils.TakeViewShot(graphView);
                        Utils.saveImageToStorage(MindMappingActivity.this, bitmap);
                        Toast.makeText(MindMappingActivity.this, getString(R.string.exportedmap), Toast.LENGTH_SHORT).show();
                    }
                }, 300);
            }
        };
        runnable.run();
    }

    // Save Mind Map as a JSON text file
    private void SaveMindMap(final String name) {

        // The save needs at least one edge. A graph without edges, including a lone root node,
        // only shows cantSaveNode and writes nothing; since onBackPressed calls this method too,
        // back then leaves the activity open. Otherwise, 300 ms after the zoom, it chooses the
        // file, writes the JSON, and finishes with RESULT_OK. The graph is read back from the
        // adapter so that the saved edges are the ones on screen.
        graph = adapter.getGraph();
        final List listEdges = graph.getEdges();
        // The zoom starts before the delayed snapshot that is stored as Preview.
        graphView.realZoomTo(0.1f, true);

        if (listEdges.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.cantSaveNode), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MindMappingActivity.this, getString(R.string.saving), Toast.LENGTH_SHORT).show();
            // A Handler created with no arguments uses the current thread's looper, so the delayed
            // write runs on the thread that called this method, the UI thread here.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos;
                            // This uses the same pattern as dateCreated in SetDataMap, so Created
                            // and Modified share one format.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
                            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MindMap");
                            // Creates the MindMap folder if it does not exist. If the folder
                            // cannot exist, the FileOutputStream below throws IOException, which
                            // is handled as a failed save.
                            fileFolder.mkdir();
                            File file;
                            // When a map is edited under a new name, the opened file is renamed to
                            // name.txt and written to. Under the same name, mapPath is
                            // overwritten. If the opened file is already gone, the contents go to
                            // mapPath. A new map writes name.txt and keeps that file name in
                            // mindmapName.
                            if (isEditMap) {
                                if (!name.equals(mindmapName)) {
                                    file = new File(mapPath);
                                    if (file.exists()) {
                                        File fileRename = new File(fileFolder + "/" + name + ".txt");
                                        file.renameTo(fileRename);
                                        file = fileRename;
                                    }
                                } else {
                                    file = new File(mapPath);
                                }
                            } else {
                                mindmapName = name + ".txt";
                                file = new File(fileFolder, mindmapName);
                            }
                            try {
                                fos = new FileOutputStream(file);
                                JSONObject jsonObjectData = new JSONObject();
                                JSONArray jsonArrayData = new JSONArray();
                                JSONObject jsonObjectProperty = new JSONObject();

                                // NodeShape is checked in the order oval, rectangle, bordered
                                // rectangle, and CornerRadius is written only for the bordered
                                // rectangle, which is the only case where setMapProperty reads it.
                                if(isOval){
                                    jsonObjectProperty.put("NodeShape", "isOval");
                                }else if (isRectangle){
                                    jsonObjectProperty.put("NodeShape", "isRectangle");
                                }else if (isRectangleBorder){
                                    jsonObjectProperty.put("NodeShape", "isRectangleBorder");
                                    jsonObjectProperty.put("CornerRadius",nodeCornerRadius);
                                }

                                // The line color and thickness are read from graphView, which
                                // holds the values it actually draws with.
                                jsonObjectProperty.put("LineColor", graphView.getLineColor());
                                jsonObjectProperty.put("LineThickness", graphView.getLineThickness());
                                jsonObjectProperty.put("NodeColor", NodeColor);
                                jsonObjectProperty.put("TextColor", nodeTextColor);
                                jsonObjectProperty.put("BackgroundColor", backgoundColor);

                                // put text font
                                for (int i = 0; i < typeface.length; i++) {

                                    // Stores the 1-based index of the true slot; for example, slot
                                    // 2 (tf3) is stored as 3. Since setFontNode keeps the array
                                    // one-hot, TextFont is written once.
                                    if (typeface[i]) {
                                        jsonObjectProperty.put("TextFont", i + 1);
                                    }
                                }

                                // Orientation is stored by flag name, which setOrientation accepts
                                // directly when the map is loaded.
                                if (ORIENTATION_TOP_BOTTOM) {
                                    jsonObjectProperty.put("Orientation", "ORIENTATION_TOP_BOTTOM");
                                } else if (ORIENTATION_BOTTOM_TOP) {
                                    jsonObjectProperty.put("Orientation", "ORIENTATION_BOTTOM_TOP");
                                } else if (ORIENTATION_LEFT_RIGHT) {
                                    jsonObjectProperty.put("Orientation", "ORIENTATION_LEFT_RIGHT");
                                } else if (ORIENTATION_RIGHT_LEFT) {
                                    jsonObjectProperty.put("Orientation", "ORIENTATION_RIGHT_LEFT");
                                }

                                // edges as JSON array
                                PutGraphDataToJsonArray(jsonArrayData, listEdges);
                                // Preview is a snapshot of the whole rootView, converted to a
                                // string by Utils.BitMapToString and kept beside the map data.
                                Bitmap bitmap= Utils.TakeViewShot(rootView);
                                jsonObjectData.put("MapProperty", jsonObjectProperty);
                                jsonObjectData.put("MapContent", jsonArrayData);
                                jsonObjectData.put("Name", name);
                                // Created is the stamp from the intent or the moment a new map was
                                // started, so saving again keeps the original value.
                                jsonObjectData.put("Created", dateCreated);
                                jsonObjectData.put("Modified", simpleDateFormat.format(new Date()));
                                jsonObjectData.put("Preview", Utils.BitMapToString(bitmap));
                                fos.write(jsonObjectData.toString().getBytes());
                                fos.close();
                                // The activity finishes only after the bytes are written and the
                                // stream is closed.
                                setResult(RESULT_OK);
                                finish();

                                Toast.makeText(MindMappingActivity.this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                // On IOException or JSONException the fail toast shows and the
                                // editor stays open with its content intact.
                                e.printStackTrace();
                                Toast.makeText(MindMappingActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }, 300);
                }
            };
            runnable.run();
        }

    }

    // Put GraphData to JsonArray Save File
    private void PutGraphDataToJsonArray(JSONArray jsonArrayData, List<Edge> edges) {

        // Appends one object per edge, in edge order, holding source and destination, each with
        // PositionX, PositionY and Data as text; these are exactly the keys setMapData reads. An
        // exception stops the loop and is only logged, so entries added before it stay in the
        // array and the save goes on.
        try {
            for (int i = 0; i < edges.size(); i++) {

                JSONObject parentObject = new JSONObject();
                JSONObject jsonObjectSource = new JSONObject();
                JSONObject jsonObjectDest = new JSONObject();

                // Positions come from each node's current layout position, which setMapData
                // restores with setPos when the map is loaded.
                jsonObjectSource.put("PositionX", edges.get(i).getSource().getPosition().getX());
                jsonObjectSource.put("PositionY", edges.get(i).getSource().getPosition().getY());
                jsonObjectSource.put("Data", edges.get(i).getSource().getData().toString());
                parentObject.put("source", jsonObjectSource);

                jsonObjectDest.put("PositionX", edges.get(i).getDestination().getPosition().getX());
                jsonObjectDest.put("PositionY", edges.get(i).getDestination().getPosition().getY());
                jsonObjectDest.put("Data", edges.get(i).getDestination().getData().toString());
                parentObject.put("destination", jsonObjectDest);
                jsonArrayData.put(parentObject);
            }

        } catch (Exception e) {
            Log.e("PutJsonError", e.toString());
        }
    }

    // Set Color By ColorPickerDialog
    private void SetViewColor(final String id) {
        // Opens a flower-wheel color picker preset to the color for id: "line_color", "bg_color",
        // "node_color", and the node text color for any other id. Browsing changes nothing, and
        // Cancel leaves every color as it is.
        ColorPickerDialogBuilder
                .with(MindMappingActivity.this)
                .setTitle(getResources().getString(R.string.chooseColor))
                .initialColor(
                        id.equals("line_color") ? lineColor :
                                id.equals("bg_color") ? backgoundColor :
                                        id.equals("node_color") ? NodeColor :
                                                nodeTextColor
                )
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Lines and background are drawn by graphView, so those two colors are set
                        // on it here. Node and text colors take effect only through the redraw
                        // that follows.
                        if (id.equals("line_color")) {
                            lineColor = selectedColor;
                            graphView.setLineColor(selectedColor);
                        } else if (id.equals("bg_color")) {
                            backgoundColor = selectedColor;
                            graphView.setBackgroundColor(backgoundColor);
                        } else if (id.equals("node_color")) {
                            NodeColor = selectedColor;
                        } else if (id.equals("text_color")) {
                            nodeTextColor = selectedColor;
                        }
                        // call notifyInvalidated to reload view
                        adapter.notifyInvalidated();

                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .build()
                .show();
    }

    // Set Mind Map data passed in the intent extras
    private void SetDataMap() {

        // Reads the intent extras. Without extras this method sets nothing: there is no name, no
        // layout algorithm is set, and the create-root button keeps its layout visibility.
        Intent intentDataClick = getIntent();

        if (intentDataClick.getExtras() != null) {
            mindmapName = intentDataClick.getExtras().getString("Name");
            isEditMap = intentDataClick.getExtras().getBoolean("EditMap");

            // An existing map brings its creation stamp, JSON text and file path, and
            // setGraphViewProperty rebuilds the graph and style from the JSON.
            if (isEditMap) {
                dateCreated = intentDataClick.getExtras().getString("Created");
                mapData = intentDataClick.getExtras().getString("Data");
                mapPath = intentDataClick.getExtras().getString("Path");
                setGraphViewProperty();
            } else {
                // A new map gets a top-to-bottom tree layout, using orientation value 1 as
                // setOrientation does, a creation stamp taken now, and the visible create-root
                // button.
                BuchheimWalkerConfiguration configuration = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation(100)
                        .setLevelSeparation(300)
                        .setSubtreeSeparation(300)
                        .setOrientation(1)
                        .build();
                adapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration));
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
                dateCreated = sdf.format(new Date());
                imgCreateRootNode.setVisibility(View.VISIBLE);
            }
        }
    }

    // Parse the saved map JSON into graph content and properties
    private void setGraphViewProperty() {
        // Content is loaded before properties because setMapData replaces the adapter, and
        // setMapProperty then installs the layout algorithm and redraws on that new adapter. In
        // the reverse order, the algorithm would go to the adapter that is about to be discarded.
        // Invalid JSON or a missing MapProperty or MapContent logs the error and loads nothing.
        try {
            JSONObject jsonObjectParent = new JSONObject(mapData);
            JSONObject jsonObjectProperty = jsonObjectParent.getJSONObject("MapProperty");
            JSONArray jsonArrayData = jsonObjectParent.getJSONArray("MapContent");
            setMapData(jsonArrayData);
            setMapProperty(jsonObjectProperty);
            adapter.notifyInvalidated();
        } catch (JSONException e) {
            Log.e("parseJsonError", e.toString());
            e.printStackTrace();
        }

    }

    // set Map Data From File
    private void setMapData(JSONArray jsonArrayData) {
        // Builds a fresh graph from the MapContent entries. An empty array shows the create-root
        // button and still installs the empty graph.
        graph = new Graph();
        if (jsonArrayData.length() == 0) {
            imgCreateRootNode.setVisibility(View.VISIBLE);
        }
        try {
            // Each entry creates new Node objects for both of its ends and joins them with an
            // edge.
            for (int i = 0; i < jsonArrayData.length(); i++) {
                JSONObject parentObject = jsonArrayData.getJSONObject(i);
                JSONObject jsonObjectSource = parentObject.getJSONObject("source");
                JSONObject jsonObjectDest = parentObject.getJSONObject("destination");

                // source
                Node source = new Node(jsonObjectSource.getString("Data"));
                // getInt truncates the stored numbers; for example, 120.7 reads back as 120.
                int PostionSourceX = jsonObjectSource.getInt("PositionX");
                int PostionSourceY = jsonObjectSource.getInt("PositionY");
                source.setPos(new Vector(PostionSourceX, PostionSourceY));
                // destination
                Node destination = new Node(jsonObjectDest.getString("Data"));
                int positionDestX = jsonObjectDest.getInt("PositionX");
                int positionDestY = jsonObjectDest.getInt("PositionY");
                destination.setPos(new Vector(positionDestX, positionDestY));
                // add Edge
                graph.addEdge(source, destination);

            }
            // The new graph gets its own adapter. If the loop throws, this call is skipped, so the
            // adapter keeps its previous graph while the graph field points at the partly built
            // one.
            setGraphAdapter(graph);

        } catch (Exception e) {
            Log.e("parseJsonError", e.toString());
        }

    }

    // set Map Property From saved file
    private void setMapProperty(JSONObject jsonObjectProperty) {
        // Keys are read in order, and the first missing or mistyped key throws. Fields assigned
        // before that key keep the file's values, but none of the graphView setters or the shape,
        // font and orientation calls below run.
        try {

            // NodeShape is required, and CornerRadius is read only for the bordered rectangle,
            // matching what SaveMindMap writes.
            String nodeShape =jsonObjectProperty.getString("NodeShape");
            if(nodeShape.equals("isRectangleBorder")){
                nodeCornerRadius =jsonObjectProperty.getInt("CornerRadius");
            }


            // Colors come back as the int values SaveMindMap stored, and TextFont is the 1-based
            // font index.
            lineColor = jsonObjectProperty.getInt("LineColor");
            lineThickness = jsonObjectProperty.getInt("LineThickness");
            NodeColor = jsonObjectProperty.getInt("NodeColor");
            nodeTextColor = jsonObjectProperty.getInt("TextColor");
            backgoundColor = jsonObjectProperty.getInt("BackgroundColor");
            textFont = jsonObjectProperty.getInt("TextFont");
            orientation = jsonObjectProperty.getString("Orientation");

            // Line and background settings go straight to graphView, because the node redraw does
            // not cover them.
            graphView.setLineColor(lineColor);
            graphView.setLineThickness(lineThickness);
            graphView.setBackgroundColor(backgoundColor);
            // These calls update the flags and option tints, and setOrientation also installs the
            // layout algorithm on the adapter that setMapData created.
            setNodeShape(nodeShape);
            setFontNode(textFont);
            setOrientation(orientation);

            adapter.notifyInvalidated();
        } catch (Exception e) {
            Log.e("parseJsonError", e.toString());
        }
    }

    // Set Shape of Node
    private void setNodeShape(String nodeShape) {

        // Maps a saved NodeShape string to one true shape flag and tints its option. An unknown
        // string changes nothing.
        if (nodeShape.equals("isRectangleBorder")) {
            txtRectangleBorder.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtOval.setTextColor(getResources().getColor(R.color.grey));
            txtRectangle.setTextColor(getResources().getColor(R.color.grey));
            isOval = false;
            isRectangleBorder = true;
            isRectangle = false;
        } else if (nodeShape.equals("isOval")) {
            txtRectangleBorder.setTextColor(getResources().getColor(R.color.grey));
            txtOval.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtRectangle.setTextColor(getResources().getColor(R.color.grey));
            isOval = true;
            isRectangleBorder = false;
            isRectangle = false;
        } else if (nodeShape.equals("isRectangle")) {
            txtRectangleBorder.setTextColor(getResources().getColor(R.color.grey));
            txtOval.setTextColor(getResources().getColor(R.color.grey));
            txtRectangle.setTextColor(getResources().getColor(R.color.colorPrimary));
            isOval = false;
            isRectangleBorder = false;
            isRectangle = true;
        }
    }

    // Set Orientation Graph
    private void setOrientation(String orientation) {
        // Makes one orientation flag true, tints its option, and installs a Buchheim-Walker tree
        // layout with fixed separations (sibling 100, level 300, subtree 300). The cases differ
        // only in the orientation value paired with each name: 1 top-bottom, 4 right-left, 2
        // bottom-top, 3 left-right. An unknown string matches no case and changes nothing.
        switch (orientation) {
            case "ORIENTATION_TOP_BOTTOM":
                ORIENTATION_TOP_BOTTOM = true;
                ORIENTATION_RIGHT_LEFT = false;
                ORIENTATION_BOTTOM_TOP = false;
                ORIENTATION_LEFT_RIGHT = false;
                txt_TOP_BOTTOM.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_LEFT_RIGHT.setTextColor(getResources().getColor(R.color.grey));
                txt_RIGHT_LEFT.setTextColor(getResources().getColor(R.color.grey));
                txt_BOTTOM_TOP.setTextColor(getResources().getColor(R.color.grey));

                BuchheimWalkerConfiguration configuration = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation(100)
                        .setLevelSeparation(300)
                        .setSubtreeSeparation(300)
                        .setOrientation(1)
                        .build();
                adapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration));
                adapter.notifyInvalidated();

                break;
            case "ORIENTATION_RIGHT_LEFT":
                ORIENTATION_TOP_BOTTOM = false;
                ORIENTATION_RIGHT_LEFT = true;
                ORIENTATION_BOTTOM_TOP = false;
                ORIENTATION_LEFT_RIGHT = false;
                txt_TOP_BOTTOM.setTextColor(getResources().getColor(R.color.grey));
                txt_RIGHT_LEFT.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_LEFT_RIGHT.setTextColor(getResources().getColor(R.color.grey));
                txt_BOTTOM_TOP.setTextColor(getResources().getColor(R.color.grey));

                BuchheimWalkerConfiguration configuration1 = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation(100)
                        .setLevelSeparation(300)
                        .setSubtreeSeparation(300)
                        .setOrientation(4)
                        .build();
                adapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration1));
                adapter.notifyInvalidated();

                break;
            case "ORIENTATION_BOTTOM_TOP":
                ORIENTATION_TOP_BOTTOM = false;
                ORIENTATION_RIGHT_LEFT = false;
                ORIENTATION_BOTTOM_TOP = true;
                ORIENTATION_LEFT_RIGHT = false;
                txt_TOP_BOTTOM.setTextColor(getResources().getColor(R.color.grey));
                txt_LEFT_RIGHT.setTextColor(getResources().getColor(R.color.grey));
                txt_BOTTOM_TOP.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_RIGHT_LEFT.setTextColor(getResources().getColor(R.color.grey));

                BuchheimWalkerConfiguration configuration2 = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation(100)
                        .setLevelSeparation(300)
                        .setSubtreeSeparation(300)
                        .setOrientation(2)
                        .build();
                adapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration2));
                adapter.notifyInvalidated();
                break;
            case "ORIENTATION_LEFT_RIGHT":
                ORIENTATION_TOP_BOTTOM = false;
                ORIENTATION_RIGHT_LEFT = false;
                ORIENTATION_BOTTOM_TOP = false;
                ORIENTATION_LEFT_RIGHT = true;
                txt_TOP_BOTTOM.setTextColor(getResources().getColor(R.color.grey));
                txt_RIGHT_LEFT.setTextColor(getResources().getColor(R.color.grey));
                txt_BOTTOM_TOP.setTextColor(getResources().getColor(R.color.grey));
                txt_LEFT_RIGHT.setTextColor(getResources().getColor(R.color.colorPrimary));

                BuchheimWalkerConfiguration configuration3 = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation(100)
                        .setLevelSeparation(300)
                        .setSubtreeSeparation(300)
                        .setOrientation(3)
                        .build();
                adapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration3));
                adapter.notifyInvalidated();
                break;
        }
    }

    /**
     * Back always tries to save under the current name instead of closing. The activity closes
     * only when SaveMindMap writes successfully.
     */
    @Override
    public void onBackPressed() {
        SaveMindMap(mindmapName);
    }

    /**
     * Holds the views found in one item_note node. onBindViewHolder styles mTextView and
     * layoutNode and sets the click handler on layoutNode.
     */
    private class ViewHolder {
        TextView mTextView;
        LinearLayout layoutNode;
        ImageView imgEdit, imgRemove, imgAdd;

        ViewHolder(View view) {
            mTextView = view.findViewById(R.id.textView);
            layoutNode = view.findViewById(R.id.layoutNode);
            imgEdit = view.findViewById(R.id.imgEdit);
            imgRemove = view.findViewById(R.id.imgRemove);
            imgAdd = view.findViewById(R.id.imgAdd);
        }
    }
}
