/*
 * Tests the map editor by reaching it through the home screen. main() starts MainActivity lazily,
 * so map files written earlier in a test are listed. create and open click there and build the
 * editor from the intent MainActivity started, keeping that intent in started. returnFrom uses it
 * to hand the editor's result back to MainActivity, which then refreshes its list. Editor helpers
 * find nodes by their index among the graph's children, in the order they were added. The tests
 * cover growing and pruning the tree, the saved JSON, styles that survive a reopen, and touch
 * gestures on the drawing.
 */
package com.aldelio.mindmapping.activities;

import static com.aldelio.mindmapping.Screens.back;
import static com.aldelio.mindmapping.Screens.click;
import static com.aldelio.mindmapping.Screens.dialog;
import static com.aldelio.mindmapping.Screens.enterName;
import static com.aldelio.mindmapping.Screens.folder;
import static com.aldelio.mindmapping.Screens.idle;
import static com.aldelio.mindmapping.Screens.idleDelayed;
import static com.aldelio.mindmapping.Screens.inDialog;
import static com.aldelio.mindmapping.Screens.read;
import static com.aldelio.mindmapping.Screens.startMain;
import static com.aldelio.mindmapping.Screens.text;
import static com.aldelio.mindmapping.Screens.toast;
import static com.aldelio.mindmapping.Screens.touch;
import static com.aldelio.mindmapping.Screens.writeMap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldelio.mindmapping.R;
import com.flask.colorpicker.ColorPickerView;

import de.blox.graphview.GraphView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MindMappingActivityTest {

    /**
     * One time in the map file format, used as both the created and the modified time.
     */
    private static final String T = "10:00:00 01/02/2020";
    /**
     * Null until main() first runs. started(), returnFrom and rows read this field directly, so
     * main() must have run before them.
     */
    private MainActivity main;
    /**
     * Intent of the latest editor; returnFrom passes it back as the original request.
     */
    private Intent started;

    @Test
    public void growsTheTree() {
        MindMappingActivity ed = create("plan");
        View rootButton = ed.findViewById(R.id.imgCreateRootNode);
        assertEquals(View.VISIBLE, rootButton.getVisibility());
        click(rootButton);
        // Empty text is refused with a toast and the same dialog stays latest, so the next type
        // fills it again.
        type("");
        assertEquals(text(ed, R.string.empty), toast());
        type("Idea");
        assertEquals(View.GONE, rootButton.getVisibility());
        addChild(ed, 0, "A");
        addChild(ed, 1, "B");
        assertEquals(asList("Idea", "A", "B"), texts(ed));
        // With the default layout each child sits below its parent, compared against the parent's
        // scaled bottom.
        assertTrue(node(ed, 1).getTop() > bottom(node(ed, 0)));
        assertTrue(node(ed, 2).getTop() > bottom(node(ed, 1)));
        click(node(ed, 1).findViewById(R.id.layoutNode));
        touch(inDialog(R.id.imgRemove));
        // Pressing remove only asks for confirmation; all three nodes remain until Yes.
        assertEquals(3, graph(ed).getChildCount());
        click(inDialog(R.id.btnYes));
        assertEquals(asList("Idea"), texts(ed));
        // Removing the root empties the graph and brings the create-root button back.
        remove(ed, 0);
        assertEquals(0, graph(ed).getChildCount());
        assertEquals(View.VISIBLE, rootButton.getVisibility());
    }

    @Test
    public void savesAMap() throws Exception {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "A");
        menu(ed, R.id.save);
        // Runs the delayed snapshot that comes before the file is written.
        idleDelayed();
        JSONObject map = new JSONObject(read(new File(folder(), "plan.txt")));
        for (String key : asList("MapProperty", "MapContent", "Name", "Created", "Modified", "Preview")) {
            assertTrue(key, map.has(key));
        }
        assertEquals("plan", map.getString("Name"));
        JSONObject edge = map.getJSONArray("MapContent").getJSONObject(0);
        assertEquals("Idea", edge.getJSONObject("source").getString("Data"));
        assertEquals("A", edge.getJSONObject("destination").getString("Data"));
        assertTrue(ed.isFinishing());
        returnFrom(ed);
        // The list refreshes only after the editor's result is handed back to MainActivity.
        assertEquals(asList("plan"), rows());
    }

    @Test
    public void opensASavedMap() throws Exception {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "A", "B");
        save(ed);
        for (int id : new int[]{R.id.txtName, R.id.txtDateCreated, R.id.txtDateModified, R.id.imgPreview}) {
            // getNextStartedActivity consumes each intent, so every pass checks the intent its own
            // click started.
            click(row("plan").findViewById(id));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MindMappingActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("EditMap", false));
        }
        MindMappingActivity opened = open("plan", R.id.txtName);
        assertEquals(asList("Idea", "A", "B"), texts(opened));
        assertTrue(node(opened, 1).getTop() > bottom(node(opened, 0)));
        // A and B are siblings, so they share one level and the same top.
        assertEquals(node(opened, 1).getTop(), node(opened, 2).getTop());
        assertEquals(View.GONE, opened.findViewById(R.id.imgCreateRootNode).getVisibility());
    }

    @Test
    public void stylesAMap() {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "A");
        // The first id opens the shape submenu, and the second picks from the popup it showed.
        menu(ed, R.id.nodeShape, R.id.oval);
        assertEquals(GradientDrawable.OVAL, shape(ed, 0).getShape());
        menu(ed, R.id.line_thickness);
        slide(30);
        // A slide to 30 becomes a line thickness of exactly 30.
        assertEquals(30, graph(ed).getLineThickness());
        menu(ed, R.id.node_color);
        int color = pickColor(2);
        assertEquals(color, shape(ed, 1).getColor().getDefaultColor());
        menu(ed, R.id.textStyle, R.id.font2);
        // The font is checked by the asset path the shadow typeface records.
        assertEquals("fonts/avo_bold.ttf", font(ed, 1));
        menu(ed, R.id.orientation, R.id.ORIENTATION_LEFT_RIGHT);
        // Left-to-right places the child beyond the root's scaled right edge.
        assertTrue(node(ed, 1).getLeft() > right(node(ed, 0)));
    }

    @Test
    public void renamesAnOpenedMap() throws Exception {
        File alpha = writeMap("alpha", T, T);
        writeMap("beta", T, T);
        MindMappingActivity ed = open("alpha", R.id.txtName);
        menu(ed, R.id.rename);
        assertEquals("alpha", ((EditText) inDialog(R.id.edtName)).getText().toString());
        enterName("");
        assertEquals(text(ed, R.string.nameLength), toast());
        enterName("beta");
        assertEquals(text(ed, R.string.fileExist), toast());
        // a to u is 21 letters, one over the limit.
        enterName("abcdefghijklmnopqrstu");
        assertEquals(text(ed, R.string.nameLength), toast());
        enterName("gamma");
        idleDelayed();
        assertFalse(alpha.exists());
        // The Name inside the file changes with the file name.
        assertEquals("gamma", new JSONObject(read(new File(folder(), "gamma.txt"))).getString("Name"));
        returnFrom(ed);
        // Both maps share time T, so their order in the list is not fixed; sorting makes the check
        // independent of it.
        assertEquals(asList("beta", "gamma"), sorted(rows()));
    }

    @Test
    public void deletesFromTheEditor() throws Exception {
        File alpha = writeMap("alpha", T, T);
        // Opened through the preview image rather than the name, which the opensASavedMap loop
        // showed also works.
        MindMappingActivity ed = open("alpha", R.id.imgPreview);
        menu(ed, R.id.delete);
        click(inDialog(R.id.btnYes));
        assertFalse(alpha.exists());
        returnFrom(ed);
        assertEquals(asList(), rows());
        // A map never saved has no file, yet delete still closes the editor.
        MindMappingActivity fresh = create("beta");
        menu(fresh, R.id.delete);
        click(inDialog(R.id.btnYes));
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void exportsAnImage() {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "A");
        menu(ed, R.id.export_image);
        idleDelayed();
        File[] images = folder().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
        // Back after an export still ends with RESULT_OK, which returnFrom asserts.
        back(ed);
        idleDelayed();
        returnFrom(ed);
        // The exported tab lists the one JPEG written above.
        click(main.findViewById(R.id.txtExported));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
    }

    @Test
    public void edgeLessSaveIsRefused() {
        MindMappingActivity ed = create("plan");
        // A lone root has no edge to record in MapContent.
        tree(ed, "Idea");
        back(ed);
        idleDelayed();
        // The refusal toast keeps the editor open and writes no file.
        assertEquals(text(ed, R.string.cantSaveNode), toast());
        assertFalse(ed.isFinishing());
        assertFalse(new File(folder(), "plan.txt").exists());
    }

    @Test
    public void everySavedPropertyComesBackOnOpen() throws Exception {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "A");
        menu(ed, R.id.nodeShape, R.id.rectangle_border);
        // The rectangle-with-border choice opens a seek bar whose value returns as the corner
        // radius, 20 here.
        slide(20);
        menu(ed, R.id.line_color);
        int line = pickColor(1);
        menu(ed, R.id.line_thickness);
        slide(40);
        menu(ed, R.id.node_color);
        int fill = pickColor(3);
        menu(ed, R.id.text_color);
        int ink = pickColor(5);
        menu(ed, R.id.bg_color);
        int paper = pickColor(7);
        menu(ed, R.id.textStyle, R.id.font3);
        menu(ed, R.id.orientation, R.id.ORIENTATION_RIGHT_LEFT);
        save(ed);
        MindMappingActivity opened = open("plan", R.id.txtName);
        GradientDrawable shape = shape(opened, 1);
        assertEquals(GradientDrawable.RECTANGLE, shape.getShape());
        assertEquals(20f, shape.getCornerRadius(), 0f);
        assertEquals(line, graph(opened).getLineColor());
        assertEquals(40, graph(opened).getLineThickness());
        assertEquals(fill, shape.getColor().getDefaultColor());
        assertEquals(ink, label(opened, 1).getCurrentTextColor());
        assertEquals(paper, ((ColorDrawable) graph(opened).getBackground()).getColor());
        assertEquals("fonts/simplica.ttf", font(opened, 1));
        addChild(opened, 0, "B");
        // After reopening, a new child B still goes left of the root, so right-to-left survived
        // the save. It also lands below A.
        assertTrue(right(node(opened, 2)) < node(opened, 0).getLeft());
        assertTrue(node(opened, 2).getTop() > bottom(node(opened, 1)));
        menu(opened, R.id.nodeShape, R.id.oval);
        // Saving again overwrites plan.txt, and the second reopen sees the shape changed after the
        // first reopen.
        save(opened);
        assertEquals(GradientDrawable.OVAL, shape(open("plan", R.id.txtName), 1).getShape());
    }

    @Test
    public void repeatedNodeTextGetsATrailingSpace() {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea", "Idea", "Idea");
        // Each repeat gets one more trailing space than the last: none, one, then two.
        assertEquals(asList("Idea", "Idea ", "Idea  "), texts(ed));
    }

    @Test
    public void linePickerOpensOnTheLastChosenColour() {
        MindMappingActivity ed = create("plan");
        menu(ed, R.id.line_color);
        int color = pickColor(4);
        assertEquals(color, graph(ed).getLineColor());
        menu(ed, R.id.line_color);
        assertEquals(color, picker().getSelectedColor());
    }

    @Test
    public void cancelInThePickerChangesNothing() {
        MindMappingActivity ed = create("plan");
        tree(ed, "Idea");
        List<Integer> before = colors(ed);
        for (int id : new int[]{R.id.line_color, R.id.node_color, R.id.text_color, R.id.bg_color}) {
            menu(ed, id);
            // Swatch 6 is chosen and then cancelled, for each of the four colour menus in turn.
            click(picker().getChildAt(6));
            click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        }
        // The background entry is 0 while the graph has no background drawable.
        assertEquals(before, colors(ed));
    }

    @Test
    public void dragsAndPinchesTheDrawing() {
        MindMappingActivity ed = create("plan");
        menu(ed, R.id.orientation, R.id.ORIENTATION_LEFT_RIGHT);
        tree(ed, "Idea", "A");
        save(ed);
        MindMappingActivity opened = open("plan", R.id.txtName);
        GraphView graph = graph(opened);
        View root = node(opened, 0), child = node(opened, 1);
        // Before dragging, the child starts at or past the graph's right edge, out of view.
        assertTrue(child.getLeft() >= graph.getWidth());
        float x = root.getLeft() + root.getWidth() / 2f, y = root.getTop() + root.getHeight() / 2f;
        // The drag target moves the child's centre onto the graph's centre. For example, with x =
        // 300, a child centre of 1200 and a graph width of 1000, to = 300 - (1200 - 500) = -400. A
        // 700-pixel drag left puts the child's centre at 500.
        float to = x - (child.getLeft() + child.getWidth() / 2f - graph.getWidth() / 2f);
        press(graph, MotionEvent.ACTION_DOWN, x, y);
        // A halfway move before the final one, so the drag runs over more than one step.
        press(graph, MotionEvent.ACTION_MOVE, (x + to) / 2, y);
        press(graph, MotionEvent.ACTION_MOVE, to, y);
        press(graph, MotionEvent.ACTION_UP, to, y);
        assertTrue(right(child) < graph.getWidth());
        x = child.getLeft() + child.getWidth() / 2f;
        // A down and up at the same spot counts as a tap that opens the child's dialog.
        press(graph, MotionEvent.ACTION_DOWN, x, y);
        press(graph, MotionEvent.ACTION_UP, x, y);
        touch(inDialog(R.id.imgAdd));
        type("B");
        assertTrue(node(opened, 2).getLeft() > right(node(opened, 1)));
        float width = node(opened, 0).getWidth() * node(opened, 0).getScaleX();
        press(graph, MotionEvent.ACTION_DOWN, 100, 100);
        // Adds pointer index 1 to the first finger. The two pointers start 20 pixels apart.
        press(graph, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 120, 100);
        // The pointers spread from 20 to 100 pixels apart, five times wider. The root's scaled
        // width is expected to grow by more than four times.
        press(graph, MotionEvent.ACTION_MOVE, 60, 100, 160, 100);
        assertTrue(node(opened, 0).getWidth() * node(opened, 0).getScaleX() > 4 * width);
    }

    @Test
    public void everyMenuRowCanBeReached() {
        MindMappingActivity ed = create("plan");
        click(ed.findViewById(R.id.imgMenu));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Dragging 460 pixels upward scrolls the popup so its lower rows come into view.
        press(menu, MotionEvent.ACTION_DOWN, 100, 460);
        press(menu, MotionEvent.ACTION_MOVE, 100, 440);
        press(menu, MotionEvent.ACTION_MOVE, 100, 0);
        press(menu, MotionEvent.ACTION_UP, 100, 0);
        View row = menu.findViewById(R.id.orientation);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The orientation row's centre must end inside the window's height.
        assertTrue(at[1] + row.getHeight() / 2 < ed.getWindow().getDecorView().getHeight());
    }

    // ---- helpers ----

    /** A touch event on the view with one pointer per x, y pair. */
    private static void press(View view, int action, float... xy) {
        // One pointer per x, y pair. An odd trailing value is dropped by the integer division.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // All pointers share one down and event time. Meta state, buttons, device, edge flags,
        // source and flags are all zero, and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private MindMappingActivity create(String name) {
        // Opens the create dialog on MainActivity, which starts on first use here.
        click(main().findViewById(R.id.imgAddMap));
        enterName(name);
        return started();
    }

    private MindMappingActivity open(String name, int viewId) {
        // Clicks one view inside the named row; any of the row's four views opens the map.
        click(row(name).findViewById(viewId));
        return started();
    }

    /** MainActivity, started on first use (after any map files a test writes). */
    private MainActivity main() {
        if (main == null) main = startMain();
        return main;
    }

    private MindMappingActivity started() {
        // Takes the intent MainActivity started and keeps it for returnFrom.
        started = shadowOf(main).getNextStartedActivity();
        MindMappingActivity editor = Robolectric.buildActivity(MindMappingActivity.class, started).setup().get();
        idle();
        return editor;
    }

    private void save(MindMappingActivity editor) {
        menu(editor, R.id.save);
        // Runs the delayed snapshot so the file exists before the result goes back.
        idleDelayed();
        returnFrom(editor);
    }

    private void returnFrom(Activity editor) {
        // Fails unless the editor set RESULT_OK. It then delivers that result to MainActivity as a
        // real return would.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Delayed tasks run so the refreshed list has laid out its rows.
        idleDelayed();
    }

    private View row(String name) {
        RecyclerView list = main().findViewById(R.id.rv_map);
        // Searches only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) return row;
        }
        // The message lists the names that were present.
        throw new AssertionError("no row " + name + " in " + rows());
    }

    private List<String> rows() {
        RecyclerView list = main.findViewById(R.id.rv_map);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list.
        Collections.sort(list);
        return list;
    }

    private static void tree(Activity editor, String root, String... children) {
        click(editor.findViewById(R.id.imgCreateRootNode));
        type(root);
        // Every child goes under node 0, the root, so graph order is root then children in the
        // order given.
        for (String child : children) addChild(editor, 0, child);
    }

    private static void addChild(Activity editor, int parent, String text) {
        // Tapping the node's layoutNode opens that node's dialog; imgAdd then opens the text
        // dialog that type fills.
        click(node(editor, parent).findViewById(R.id.layoutNode));
        touch(inDialog(R.id.imgAdd));
        type(text);
    }

    private static void remove(Activity editor, int index) {
        click(node(editor, index).findViewById(R.id.layoutNode));
        touch(inDialog(R.id.imgRemove));
        click(inDialog(R.id.btnYes));
    }

    private static void type(String text) {
        ((EditText) inDialog(R.id.edtNote)).setText(text);
        click(inDialog(R.id.btnConfirm));
    }

    /** Opens the editor menu, then clicks each id in the popup shown last. */
    private static void menu(Activity editor, int... ids) {
        // Each id is looked up in the popup shown last, so an id that opens a submenu makes the
        // next id resolve there.
        click(editor.findViewById(R.id.imgMenu));
        for (int id : ids) {
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
        }
    }

    /** Drags the seek bar of the dialog shown last to the given value. */
    private static void slide(int value) {
        SeekBar bar = inDialog(R.id.sb_thickness);
        // The track excludes padding. For example, width 500 with 20 padding each side gives a
        // span of 460. With max 100, value 30 gives x = 20 + 460 × 30 / 100 = 158.
        int span = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + span * value / (float) bar.getMax();
        press(bar, MotionEvent.ACTION_DOWN, x, 1);
        press(bar, MotionEvent.ACTION_UP, x, 1);
    }

    /** Chooses swatch i of the picker shown last and presses OK; returns the swatch's colour. */
    private static int pickColor(int swatch) {
        // The swatch index is a child index of the picker. Its background colour is what the test
        // expects to be applied.
        View view = picker().getChildAt(swatch);
        click(view);
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static ColorPickerView picker() {
        return find(dialog().getWindow().getDecorView());
    }

    private static ColorPickerView find(View view) {
        // Depth-first search that returns the first picker found, or null if there is none.
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Integer> colors(Activity editor) {
        GraphView graph = graph(editor);
        // Line colour, root fill, root text colour and background colour, in that order.
        return asList(graph.getLineColor(), shape(editor, 0).getColor().getDefaultColor(),
                label(editor, 0).getCurrentTextColor(),
                graph.getBackground() == null ? 0 : ((ColorDrawable) graph.getBackground()).getColor());
    }

    private static GraphView graph(Activity editor) {
        return editor.findViewById(R.id.graph);
    }

    private static View node(Activity editor, int index) {
        return graph(editor).getChildAt(index);
    }

    private static TextView label(Activity editor, int index) {
        return node(editor, index).findViewById(R.id.textView);
    }

    private static GradientDrawable shape(Activity editor, int index) {
        // The node's shape and fill live on the background of its layoutNode.
        return (GradientDrawable) node(editor, index).findViewById(R.id.layoutNode).getBackground();
    }

    private static String font(Activity editor, int index) {
        // The family name the shadow typeface reports, which the tests compare with the font's
        // asset path.
        return shadowOf(label(editor, index).getTypeface()).getFontDescription().getFamilyName();
    }

    private static List<String> texts(Activity editor) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < graph(editor).getChildCount(); i++) texts.add(label(editor, i).getText().toString());
        return texts;
    }

    private static float right(View node) {
        // Adds the width times scaleX to the left edge, so a node enlarged by the pinch counts its
        // scaled width.
        return node.getLeft() + node.getWidth() * node.getScaleX();
    }

    private static float bottom(View node) {
        return node.getTop() + node.getHeight() * node.getScaleY();
    }
}
