/*
 * Drives the home screen as a user would. It covers the launch path and storage prompt, the create
 * and rename name checks, and how the map list filters and orders files. It also covers delete
 * from a row, tab switching and the back key. Map and image files are written into the MindMap
 * folder before the activity starts because the lists are read at start. startMain pre-grants
 * storage, while launch leaves the prompt to be answered by answer(). count reads adapter sizes,
 * and row reads laid-out rows.
 */
package com.aldelio.mindmapping.activities;

import static com.aldelio.mindmapping.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelio.mindmapping.MyApplication;
import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksForStorageThenLoadsBothLists() throws Exception {
        writeMap("plan", "08:00:00 01/01/2020", "09:00:00 01/01/2020");
        // Gives the photo list one JPEG to show once storage is granted.
        jpg("shot.jpg", 1000, 10);
        MainActivity main = launch();
        assertTrue(main.getApplication() instanceof MyApplication);
        for (int id : new int[]{R.id.txtMap, R.id.txtExported, R.id.imgAddMap}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(View.GONE, main.findViewById(R.id.ads).getVisibility());
        // Nothing is listed while the storage prompt is unanswered, even though a map file exists.
        assertEquals(0, count(main, R.id.rv_map));
        answer(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, count(main, R.id.rv_map));
        assertEquals("plan", text(row(main, R.id.rv_map, 0), R.id.txtName));
        assertEquals(1, count(main, R.id.rv_photo));
    }

    @Test
    public void refusedStorageShowsSnackbarWhoseOkAsksAgain() {
        MainActivity main = launch();
        PermissionsRequest first = answer(main, PackageManager.PERMISSION_DENIED);
        // The snackbar's views come from the design support library, so they are found by its ids
        // in the decor view.
        assertEquals(main.getString(R.string.requestPermission),
                text(main.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        TextView ok = main.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(main.getString(R.string.ok), ok.getText().toString());
        click(ok);
        PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        // A new request object proves pressing OK asked again rather than reusing the first
        // prompt.
        assertNotSame(first, again);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, again.requestedPermissions);
        assertEquals(0, count(main, R.id.rv_map));
    }

    @Test
    public void createChecksTheNameThenOpensTheEditor() throws Exception {
        writeMap("taken", "08:00:00 01/01/2020", "08:00:00 01/01/2020");
        MainActivity main = startMain();
        click(main.findViewById(R.id.imgAddMap));
        // Exactly 20 characters: "Weekly"6 + 1 + "plan"4 + 1 + "for"3 + 1 + "2024"4.
        String twenty = "Weekly plan for 2024";
        // Blank input counts as a length failure, not as an empty-name case of its own.
        assertEquals(main.getString(R.string.nameLength), submit("  "));
        // 21 characters, one over, so it is refused with the length message.
        assertEquals(main.getString(R.string.nameLength), submit(twenty + "!"));
        assertEquals(main.getString(R.string.fileExist), submit("taken"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // 22 characters with the padding, yet accepted and passed on as the 20-character name, so
        // surrounding spaces are trimmed before the length check.
        submit(" " + twenty + " ");
        assertFalse(dialog().isShowing());
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(MindMappingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(twenty, editor.getStringExtra("Name"));
        // Building the editor from the very intent MainActivity sent checks that the extras it
        // carries are enough for a new map's screen.
        MindMappingActivity started = Robolectric.buildActivity(MindMappingActivity.class, editor).setup().get();
        assertEquals(View.VISIBLE, started.findViewById(R.id.imgCreateRootNode).getVisibility());
    }

    @Test
    public void listShowsValidMapsNewestModifiedFirst() throws Exception {
        // Dates use the file format "HH:mm:ss dd/MM/yyyy". "newer" has the later modified time
        // (11:00 against 10:20:30) but the earlier created time, so the order must come from
        // modified dates.
        writeMap("older", "07:05:00 02/03/2020", "10:20:30 04/05/2021");
        File newer = writeMap("newer", "23:59:00 31/12/2019", "11:00:00 04/05/2021");
        String preview = Utils.BitMapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Files.write(newer.toPath(), new JSONObject(read(newer)).put("Preview", preview).toString()
                .getBytes(StandardCharsets.UTF_8));
        // Three files that must be skipped: text that is not JSON, JSON with no Preview key, and
        // dates that do not parse. That leaves 2 rows.
        write("broken.txt", "{not json");
        write("nopreview.txt", "{\"Created\":\"08:00:00 01/01/2020\",\"Modified\":\"08:00:00 01/01/2020\"}");
        write("baddate.txt", "{\"Created\":\"today\",\"Modified\":\"today\",\"Preview\":\"\"}");
        MainActivity main = startMain();
        assertEquals(2, count(main, R.id.rv_map));
        View first = row(main, R.id.rv_map, 0), second = row(main, R.id.rv_map, 1);
        assertEquals("newer", text(first, R.id.txtName));
        // Rows show "HH:mm dd/MM/yyyy": the seconds of "23:59:00" are dropped.
        assertEquals("23:59 31/12/2019", text(first, R.id.txtDateCreated));
        assertEquals("11:00 04/05/2021", text(first, R.id.txtDateModified));
        assertEquals("older", text(second, R.id.txtName));
        assertEquals("07:05 02/03/2020", text(second, R.id.txtDateCreated));
        assertEquals("10:20 04/05/2021", text(second, R.id.txtDateModified));
        // The preview can appear after the row is bound, so this polls instead of reading the
        // drawable once.
        assertNotNull(waitForImage(first.findViewById(R.id.imgPreview)));
    }

    @Test
    public void renameFromListChecksNameThenReloadsList() throws Exception {
        File alpha = writeMap("alpha", "08:00:00 01/01/2020", "08:00:00 01/01/2020");
        writeMap("beta", "08:00:00 01/01/2020", "09:00:00 01/01/2020");
        String content = read(alpha);
        MainActivity main = startMain();
        // Row 1 is "alpha" because "beta" was modified later (09:00 against 08:00) and so comes
        // first.
        touch(row(main, R.id.rv_map, 1).findViewById(R.id.imgEdit));
        assertEquals("alpha", text(dialog().getWindow().getDecorView(), R.id.edtName));
        assertEquals(main.getString(R.string.nameLength), submit(" "));
        assertEquals(main.getString(R.string.fileExist), submit("beta"));
        assertTrue(alpha.exists());
        submit("gamma");
        assertFalse(alpha.exists());
        // Renaming moves the file with its content unchanged byte for byte.
        assertEquals(content, read(new File(folder(), "gamma.txt")));
        assertEquals(2, count(main, R.id.rv_map));
        // "gamma" keeps alpha's 08:00 modified time, so it stays below "beta".
        assertEquals("gamma", text(row(main, R.id.rv_map, 1), R.id.txtName));
    }

    @Test
    public void belowApi23RenameReloadsWithOneRefreshReceiver() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-23 path. The finally block restores the static field so later tests see
        // the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            writeMap("alpha", "08:00:00 01/01/2020", "08:00:00 01/01/2020");
            MainActivity main = startMain();
            touch(row(main, R.id.rv_map, 0).findViewById(R.id.imgEdit));
            submit("gamma");
            assertEquals("gamma", text(row(main, R.id.rv_map, 0), R.id.txtName));
            // Exactly one receiver for "Renamed" shows the reload path registers once rather than
            // once per rename or per start.
            assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("Renamed")).size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void deleteFromListRemovesFileAndRow() throws Exception {
        File doomed = writeMap("doomed", "08:00:00 01/01/2020", "09:00:00 01/01/2020");
        writeMap("kept", "08:00:00 01/01/2020", "08:00:00 01/01/2020");
        MainActivity main = startMain();
        // Row 0 is "doomed", whose 09:00 modified time is newer than "kept".
        touch(row(main, R.id.rv_map, 0).findViewById(R.id.imgDelete));
        click(inDialog(R.id.btnYes));
        assertFalse(doomed.exists());
        assertEquals(1, count(main, R.id.rv_map));
        assertEquals("kept", text(row(main, R.id.rv_map, 0), R.id.txtName));
    }

    @Test
    public void tabsSwitchListsAndBackReturnsToMapsThenLeaves() {
        MainActivity main = startMain();
        View maps = main.findViewById(R.id.layoutMap), photos = main.findViewById(R.id.layoutPhoto);
        click(main.findViewById(R.id.txtExported));
        assertEquals(View.GONE, maps.getVisibility());
        assertEquals(View.VISIBLE, photos.getVisibility());
        click(main.findViewById(R.id.txtMap));
        assertEquals(View.VISIBLE, maps.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        click(main.findViewById(R.id.txtExported));
        // Back from the photo tab first returns to the maps tab without leaving; only a second
        // back finishes the activity.
        back(main);
        assertEquals(View.VISIBLE, maps.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Starts through the manifest's launcher intent without granting storage, so the activity has
     * to ask and the test answers.
     */
    private static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Checks that the pending request is for storage alone, then delivers the given result for it.
     * Granting in the shadow application only on PERMISSION_GRANTED keeps later permission checks
     * in step with the answer. The single-entry result array matches the single permission
     * asserted above.
     */
    private static PermissionsRequest answer(Activity activity, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("storage permission asked", request);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
        return request;
    }

    private static String submit(String name) {
        // Clearing earlier toasts means the returned text belongs to this submission only.
        ShadowToast.reset();
        enterName(name);
        return toast();
    }

    static int count(Activity activity, int list) {
        // Counts adapter items, not laid-out rows, so it holds however many rows fit on screen.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Delayed work runs first so the list has laid out its rows. Otherwise
        // findViewHolderForAdapterPosition returns null and itemView throws.
        idleDelayed();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Object waitForImage(ImageView view) throws InterruptedException {
        // Screens.waitFor idles the main looper between 10 ms sleeps for up to 200 tries. On
        // timeout this returns null and the caller's assertNotNull fails.
        waitFor(() -> view.getDrawable() != null);
        return view.getDrawable();
    }

    static File jpg(String name, long modified, int width) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The width argument sets the picture size, and the height is always 10.
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Fails at once if the file system will not take the chosen modified time.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    static void write(String name, String content) throws Exception {
        // Does not create the folder, so a writeMap or jpg call must come first.
        Files.write(new File(folder(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
