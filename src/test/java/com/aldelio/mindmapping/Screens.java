package com.aldelio.mindmapping;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.aldelio.mindmapping.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: start screens, touch views, read dialogs, toasts and the
 * MindMap folder.
 */
public class Screens {

    public static File folder() {
        // This is the same folder Utils.saveImageToStorage writes to, so tests see both saved maps
        // and exported images.
        return new File(Environment.getExternalStorageDirectory(), "MindMap");
    }

    /** MainActivity with storage already granted, so both lists load at start. */
    public static MainActivity startMain() {
        // The grant must come before the activity is built, because the permission is checked
        // during start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the loading that start posted, so the lists have rows when this returns.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets work off the UI thread finish, for up to two seconds, until done says it has. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 tries at 10 ms each make the two-second limit; a timeout returns quietly, so the
        // caller must still assert.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling after each sleep delivers results that background work posted back to the
            // main looper.
            idle();
        }
    }

    /** Runs the posted work that the screens delay, such as the snapshot before a save. */
    public static void idleDelayed() {
        // A plain idle skips tasks whose delay has not passed, and this runs those too.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** A press and release, for the icons that act on touch events. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the view's own 0,0 with the same time, so the pair reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** A press and release of the back key. */
    public static void back(Activity activity) {
        // Both actions are sent because an activity handles back on the key's release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static AlertDialog dialog() {
        // Gives null when no dialog was shown, and throws ClassCastException for a dialog that is
        // not this AlertDialog type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static <T extends View> T inDialog(int id) {
        // Only the latest dialog is searched, so an id from an earlier dialog gives null.
        return dialog().findViewById(id);
    }

    /** Types the name into the rename dialog and presses its confirm button. */
    public static void enterName(String name) {
        ((EditText) inDialog(R.id.edtName)).setText(name);
        // Both the create and rename dialogs use these ids.
        click(inDialog(R.id.btnCreate));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return activity.getString(id);
    }

    /** A map file as the editor saves it: a root with one child. */
    public static File writeMap(String name, String created, String modified) throws Exception {
        JSONObject node = new JSONObject().put("PositionX", 0).put("PositionY", 0).put("Data", "root");
        // The destination is a copy made through toString, so setting its Data leaves the source
        // reading "root".
        JSONObject edge = new JSONObject().put("source", node)
                .put("destination", new JSONObject(node.toString()).put("Data", "child"));
        JSONObject map = new JSONObject()
                .put("MapProperty", new JSONObject())
                .put("MapContent", new JSONArray().put(edge))
                .put("Name", name).put("Created", created).put("Modified", modified).put("Preview", "");
        folder().mkdirs();
        // The file is named after the map with ".txt", which is the path CheckValidName looks for.
        File file = new File(folder(), name + ".txt");
        Files.write(file.toPath(), map.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
