/*
 * Before each test, it starts PixabayServer only while the static field is still null and sets the
 * pixabay.url property to the server's address. It also resets Picasso by clearing its singleton
 * through reflection and registering PicassoProvider again. The helpers pump the main looper:
 * waitUntil polls a condition under a time limit, and requestDone reads BaseActivity's private
 * mBgTask to see whether its AsyncTask has finished.
 */
package com.albelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.albelio.BaseAPi.BaseActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pixabay.PixabayServer;

/**
 * Starts the Pixabay stand-in once, points the app at it, and gives each test a fresh process's
 * static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static PixabayServer server;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = PixabayServer.start(0, Paths.get("stubs/server/pixabay/photos.csv"));
        }
        // Set before every test because getServerURL reads the property on each call.
        System.setProperty("pixabay.url", server.apiUrl());
        // Without clearing, Picasso's static instance from an earlier test, built for an earlier
        // application, would be reused.
        setStatic(Picasso.class, "singleton", null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, with the app's background requests, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 seconds of wall-clock time. Each pass idles 100 ms of looper time, then
        // sleeps 10 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** True once the screen's last API request has answered. */
    static boolean requestDone(BaseActivity activity) {
        try {
            Field task = BaseActivity.class.getDeclaredField("mBgTask");
            task.setAccessible(true);
            // Only FINISHED counts; a PENDING or RUNNING task reads as not done.
            return ((AsyncTask<?, ?, ?>) task.get(activity)).getStatus() == AsyncTask.Status.FINISHED;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
