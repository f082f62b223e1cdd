/*
 * Robolectric tests of the photo viewer as it is reached from the main screen's exported-images
 * grid. Each test writes image files into `folder()` with `jpg` from MainActivityTest, and the
 * assertions read each file's third argument back as its source width, so a width identifies the
 * image a page shows. It then starts MainActivity, switches it to the exported list and taps a
 * thumbnail. The viewer is built from the intent MainActivity started for result. Tests share the
 * image folder on disk and the main looper, and `open` needs `exported()` to have run first.
 */
package com.aldelio.mindmapping.activities;

import static com.aldelio.mindmapping.Screens.*;
import static com.aldelio.mindmapping.activities.MainActivityTest.count;
import static com.aldelio.mindmapping.activities.MainActivityTest.jpg;
import static com.aldelio.mindmapping.activities.MainActivityTest.row;
import static com.aldelio.mindmapping.activities.MainActivityTest.write;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aldelio.mindmapping.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    /**
     * Base modification time in milliseconds; files get T plus whole seconds so the newest-first
     * order is set explicitly.
     */
    private static final long T = 1_600_000_000_000L;

    @Test
    public void thumbnailOpensViewerOnThatImageInGridOrderAndSwipes() throws Exception {
        // Writing all three files with one time first makes them exist, so `listFiles` below
        // reports the folder's own listing order.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            jpg(name, T, 1);
        }
        // Newest first is made the reverse of the folder's own listing order, so that a viewer
        // listing the files unsorted opens on another image; widths tell the images apart.
        File[] listed = folder().listFiles();
        // Rewrites in listing order: listed[0] gets T and width 10, listed[2] gets T+2000 and
        // width 30, so newest first reads widths 30, 20, 10.
        for (int i = 0; i < 3; i++) {
            jpg(listed[i].getName(), T + i * 1000, 10 * (i + 1));
        }
        int[] newestFirstWidths = {30, 20, 10};
        MainActivity main = exported();
        for (int i = 0; i < 3; i++) {
            // Opening each grid position in turn must land the pager on that same item.
            ViewPager pager = open(main, i).findViewById(R.id.viewPager);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(newestFirstWidths[i], photo(pager).getSWidth());
        }
        ViewPager pager = open(main, 0).findViewById(R.id.viewPager);
        pager.beginFakeDrag();
        // A negative drag moves content left toward the next page, and 70% of the width is past
        // the halfway point, so releasing should go on to item 1 rather than spring back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // The drag ends in an animated scroll, so the clock and drawing must advance before the
        // current page is final.
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(20, photo(pager).getSWidth());
    }

    @Test
    public void shareOffersTheImageThroughFileProvider() throws Exception {
        File shot = jpg("shot.jpg", T, 10);
        PhotoViewActivity viewer = open(exported(), 0);
        View page = page(viewer.findViewById(R.id.viewPager));
        // A tap on the photo shows the page's menu, which holds the share and delete buttons.
        click(page.findViewById(R.id.photoView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutMenu).getVisibility());
        touch(page.findViewById(R.id.imgShare));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's provider authority rather than a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.aldelio.mindmapping.provider", uri.getAuthority());
        // Querying the provider resolves the URI back to the written file, which the name and byte
        // size confirm.
        try (Cursor file = viewer.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("shot.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shot.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void deleteRemovesImageClosesViewerAndGridReloads() throws Exception {
        // `newer` is one second newer, so it is grid position 0 and the one the viewer opens on.
        File older = jpg("older.jpg", T, 10), newer = jpg("newer.jpg", T + 1000, 20);
        MainActivity main = exported();
        PhotoViewActivity viewer = open(main, 0);
        View page = page(viewer.findViewById(R.id.viewPager));
        click(page.findViewById(R.id.photoView));
        touch(page.findViewById(R.id.imgDelete));
        // Confirms the deletion in the dialog the delete button raised.
        click(inDialog(R.id.btnYes));
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Robolectric does not hand the viewer's result back by itself; passing the started intent
        // lets MainActivity match it to its request and reload.
        shadowOf(main).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), null);
        idle();
        // After the reload only `older` remains, as one row whose opened width is 10.
        assertEquals(1, count(main, R.id.rv_photo));
        assertEquals(10, photo(open(main, 0).findViewById(R.id.viewPager)).getSWidth());
    }

    @Test
    public void imageThatCannotBeDecodedLeavesItsPageEmpty() throws Exception {
        // With invalid data disallowed, decoding the text file fails, as it would on a device,
        // instead of giving a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        jpg("good.jpg", T, 10);
        write("broken.jpg", "not an image");
        // Making the broken file newer puts it at position 0, so the viewer opens on it and the
        // assertion expects its size to stay 0.
        assertTrue(new File(folder(), "broken.jpg").setLastModified(T + 1000));
        ViewPager pager = open(exported(), 0).findViewById(R.id.viewPager);
        assertEquals(0, photo(pager).getSWidth());
        // Jumping without animation needs only `idle`, not `settle`.
        pager.setCurrentItem(1, false);
        idle();
        assertEquals(10, photo(pager).getSWidth());
    }

    /**
     * The main screen with its exported-images list chosen, which the grid helpers read.
     */
    private static MainActivity exported() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.txtExported));
        return main;
    }

    private static PhotoViewActivity open(MainActivity main, int position) {
        click(row(main, R.id.rv_photo, position).findViewById(R.id.imgPhoto));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must be `dataChanged` so that a result sent back later reaches the main
        // screen's reload path.
        assertEquals(MainActivity.dataChanged, started.requestCode);
        // Robolectric records the start request but does not launch it, so the viewer is built
        // from that intent, extras included.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, started.intent).setup().get();
        idle();
        return viewer;
    }

    /** The page the pager shows: the one scrolled into view. */
    private static View page(ViewPager pager) {
        // The pager keeps neighbouring pages as children too; the one whose left edge equals the
        // scroll offset is on screen, e.g. item 1 in a 480-wide pager sits at left 480 with
        // scrollX 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Time passes and frames are drawn, as on a screen, so the pager's scroll completes. */
    private static void settle(View view) {
        View root = view.getRootView();
        // Each round advances the clock 500 ms and draws the whole window, since the pager steps
        // its scroll while it is drawn; three rounds give the scroll time to finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The shown page's image view, once it has read the image's size off the UI thread. */
    private static SubsamplingScaleImageView photo(ViewPager pager) throws InterruptedException {
        SubsamplingScaleImageView view = page(pager).findViewById(R.id.photoView);
        // The image view reads the size off the UI thread, so it stays 0 until that read
        // completes.
        waitFor(() -> view.getSWidth() != 0);
        return view;
    }
}
