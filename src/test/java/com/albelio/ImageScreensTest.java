/*
 * Tests the three photo screens: ImageFullscreenActivity, Image_full_details and
 * ImageFullDetailScreen. Each is opened through open() with the ID and NAME extras that the home
 * grid sends. Most tests use photo 1007 and tell its two images apart by width: the web image is
 * 48 px and the large one 96, because the server draws large images at twice the photo's size. The
 * static helpers are shared, and BrowseTest reuses openDetailScreen. Beyond display, the tests
 * drive pinch zoom, saving, setting the wallpaper, the detail screen's buttons and dialogs,
 * leaving a screen mid-load, and an id with no photo.
 */
package com.albelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.albelio.Utils.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ImageScreensTest extends AppTestBase {
    /**
     * Sent as the NAME extra to every screen opened here. The detail screen test expects it back
     * as the toolbar title.
     */
    static final String NAME = "lake nature wallpaper";

    static <T extends Activity> T open(Class<T> screen, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ID", id).putExtra("NAME", NAME);
        // setup() runs create, start and resume, so the screen has already begun loading when this
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Bitmap shown(ImageView view) {
        // Gives null while no drawable is set. A drawable other than a BitmapDrawable would throw
        // ClassCastException.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits until the view shows the stand-in's image of photo 1007: 48 px wide, twice that when large. */
    static void waitForImage(ImageView view, int width) throws Exception {
        waitUntil(() -> shown(view) != null && shown(view).getWidth() == width);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ImageFullDetailScreen openDetailScreen() throws Exception {
        ImageFullDetailScreen screen = open(ImageFullDetailScreen.class, 1007);
        // 48 is the web image's width, so callers get a screen whose data and image have both
        // arrived.
        waitForImage(screen.findViewById(R.id.backdrop), 48);
        return screen;
    }

    static void assertSaved() {
        // The latest toast must read "Image saved to " followed by a path. The path is cut after
        // that prefix, and the file must exist and decode as an image, not merely be created.
        assertTrue(toast(), toast().startsWith("Image saved to "));
        File file = new File(toast().substring("Image saved to ".length()));
        assertTrue(file.exists());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }

    @Test
    public void fullscreenShowsLargeImageAndPinchZooms() throws Exception {
        ImageFullscreenActivity screen = open(ImageFullscreenActivity.class, 1007);
        TouchImageView image = screen.findViewById(R.id.iv_preview_image);
        waitForImage(image, 96);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The test treats the large image as 96 by 96, so fitting it scales by the shorter view
        // side and centres it. For a 480 by 800 view, fit is 5, X translation 0 and Y translation
        // (800 - 480) / 2 = 160.
        float fit = Math.min(image.getWidth(), image.getHeight()) / 96f;
        assertEquals(fit, values[Matrix.MSCALE_X], 0.001);
        assertEquals((image.getWidth() - 96 * fit) / 2, values[Matrix.MTRANS_X], 0.5);
        assertEquals((image.getHeight() - 96 * fit) / 2, values[Matrix.MTRANS_Y], 0.5);
        long time = SystemClock.uptimeMillis();
        // Both fingers stay at y = 100. They start 200 px apart (100 and 300) and spread to 400
        // apart (0 and 400), doubling their distance. The first row's second value is unused,
        // since only one finger is down then.
        float[][] moves = {{100, 300}, {100, 300}, {80, 320}, {60, 340}, {30, 370}, {0, 400}, {0, 400}};
        // The pointer actions carry index 1 in their index bits, marking the second finger as the
        // one going down and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            // Only the first event, ACTION_DOWN, has one pointer. The second finger stays for
            // every later event, its own ACTION_POINTER_UP included.
            int pointers = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
            for (int p = 0; p < pointers; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = moves[i][p];
                coords[p].y = 100;
            }
            // All events share one down time and are 20 ms apart. Precision 1 and the zeros give
            // no meta state, buttons, device, edge flags, source or flags.
            image.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, actions[i], pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        image.getImageMatrix().getValues(values);
        // Doubling the finger distance should roughly double the scale, and 1.5 times fit leaves a
        // margin below that. The message shows the actual scale if it fails.
        assertTrue(String.valueOf(values[Matrix.MSCALE_X]), values[Matrix.MSCALE_X] > 1.5 * fit);
    }

    @Test
    public void saveWritesShownImageToStorage() throws Exception {
        ImageFullscreenActivity screen = open(ImageFullscreenActivity.class, 1007);
        waitForImage(screen.findViewById(R.id.iv_preview_image), 96);
        // The fullscreen download button and the detail screen's fab1 must both write the shown
        // image. assertSaved reads the latest toast each time.
        screen.findViewById(R.id.imgdownload).performClick();
        assertSaved();
        ImageFullDetailScreen detail = openDetailScreen();
        detail.findViewById(R.id.fab1).performClick();
        assertSaved();
    }

    static Bitmap wallpaper() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads back what the system wallpaper now holds, so its width shows which image was used.
        return BitmapFactory.decodeFileDescriptor(wallpapers.getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
    }

    @Test
    public void wallpaperIsSetFromShownImage() throws Exception {
        ImageFullscreenActivity screen = open(ImageFullscreenActivity.class, 1007);
        waitForImage(screen.findViewById(R.id.iv_preview_image), 96);
        screen.findViewById(R.id.imgsetwallpaper).performClick();
        assertEquals("Wallpaper set successfully", toast());
        // 96 means the fullscreen screen set the large image. The detail screen's fab2 must set
        // its 48 px web image instead.
        assertEquals(96, wallpaper().getWidth());
        ImageFullDetailScreen detail = openDetailScreen();
        detail.findViewById(R.id.fab2).performClick();
        assertEquals("Wallpaper set successfully", toast());
        assertEquals(48, wallpaper().getWidth());
    }

    @Test
    public void detailsShowImageAndCounts() throws Exception {
        Image_full_details screen = open(Image_full_details.class, 1007);
        waitForImage(screen.findViewById(R.id.imageView), 48);
        // Photo 1007's five counts as the server returns them, the same numbers the detail screen
        // test checks under other views.
        assertEquals("116", text(screen, R.id.txtCi));
        assertEquals("601", text(screen, R.id.txtFi));
        assertEquals("128", text(screen, R.id.txtLi));
        assertEquals("2567", text(screen, R.id.txtDi));
        assertEquals("12837", text(screen, R.id.txtVi));
    }

    @Test
    public void detailScreenShowsPhotoAndDrivesItsMenuWebAndPreview() throws Exception {
        ImageFullDetailScreen screen = openDetailScreen();
        assertEquals(NAME, ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("12837", text(screen, R.id.txtuser));
        assertEquals("2567", text(screen, R.id.txtdown));
        assertEquals("128", text(screen, R.id.txtlikes));
        assertEquals("601", text(screen, R.id.txtFavs));
        assertEquals("116", text(screen, R.id.txtcomment));
        // The latest dialog is the screen's progress dialog. Once loading is done it must exist
        // but be dismissed.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
        assertFalse(wait.isShowing());

        View fab1 = screen.findViewById(R.id.fab1), fab2 = screen.findViewById(R.id.fab2);
        // The first click on setting must show fab1 and fab2, both clickable, at different right
        // margins. The second click must make both unclickable again.
        screen.findViewById(R.id.setting).performClick();
        assertTrue(fab1.getVisibility() == View.VISIBLE && fab1.isClickable());
        assertTrue(fab2.getVisibility() == View.VISIBLE && fab2.isClickable());
        assertNotEquals(((ViewGroup.MarginLayoutParams) fab1.getLayoutParams()).rightMargin,
                ((ViewGroup.MarginLayoutParams) fab2.getLayoutParams()).rightMargin);
        screen.findViewById(R.id.setting).performClick();
        assertFalse(fab1.isClickable() || fab2.isClickable());

        screen.findViewById(R.id.web).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(server.apiUrl().replace("api/", "photos/1007/"), web.getDataString());

        // Tapping the backdrop opens a preview dialog that loads the 48 px web image into its own
        // iv_preview_image. btnClose must dismiss it.
        screen.findViewById(R.id.backdrop).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        waitForImage(preview.findViewById(R.id.iv_preview_image), 48);
        preview.findViewById(R.id.btnClose).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void detailScreenLeftWhileLoadingLoadsWhenBack() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        // AsyncTask.execute runs on AsyncTask's shared serial executor. This job waits on the
        // latch and so holds back AsyncTask work queued after it until countDown.
        AsyncTask.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullDetailScreen.class).putExtra("ID", 1007).putExtra("NAME", NAME);
        ActivityController<ImageFullDetailScreen> controller = Robolectric.buildActivity(ImageFullDetailScreen.class, intent).setup();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        // The screen is paused and stopped before its data can arrive. Only then is the blocked
        // job released and pending work run.
        controller.pause().stop();
        busy.countDown();
        idle();
        // Work that ends while the screen is stopped must still leave the loading dialog
        // dismissed.
        assertFalse(loading.isShowing());
        // Returning to the screen must show the photo and its counts.
        controller.restart().resume();
        waitForImage(controller.get().findViewById(R.id.backdrop), 48);
        assertEquals("12837", text(controller.get(), R.id.txtuser));
    }

    /**
     * For an id query, answerApi compares ids only. For an id with no photo at page 1 it answers
     * 200 with total 0 and empty hits, not an error, so the screen itself must detect the empty
     * result and toast msg_unknown_error. Resetting toasts first stops an earlier toast from
     * matching.
     */
    static <T extends Activity> T openUnknownId(Class<T> screen) throws Exception {
        ShadowToast.reset();
        T activity = open(screen, 5);
        waitUntil(() -> activity.getString(R.string.msg_unknown_error).equals(toast()));
        return activity;
    }

    @Test
    public void unknownIdShowsErrorAndKeepsViews() throws Exception {
        // With no hit, each screen keeps its views: the fullscreen viewer stays empty, and the
        // details screen's count text stays blank.
        assertNull(shown(openUnknownId(ImageFullscreenActivity.class).findViewById(R.id.iv_preview_image)));
        assertEquals("", text(openUnknownId(Image_full_details.class), R.id.txtVi));
        ImageFullDetailScreen detail = openUnknownId(ImageFullDetailScreen.class);
        assertEquals("", text(detail, R.id.txtuser));
        // The detail backdrop keeps a 32 px wide bitmap rather than a served 48 px one, and no
        // dialog is left showing.
        assertEquals(32, shown(detail.findViewById(R.id.backdrop)).getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
