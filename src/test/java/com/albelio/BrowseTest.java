/*
 * Tests MainActivity's browsing screen from start to finish. Each test but the ad test builds the
 * activity with openMain, acts on its views, then waits for ImageAllData to reach an expected
 * size. scrollToEnd is the shared paging step. It scrolls the grid past its end and returns once
 * the load it started is over. The sizes checked (20, 40, 47, 9, 4), ids and counts all follow
 * from the photo data the API answers with.
 */
package com.albelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.albelio.Model.ImageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class BrowseTest extends AppTestBase {
    /**
     * Waiting for exactly 20 items means page 1 has arrived, so later size checks start from a
     * known list.
     */
    static MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.ImageAllData.size() == 20);
        return main;
    }

    /** Scrolls the grid to its end, as a finger would, and waits for the request that starts. */
    static void scrollToEnd(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.list_domani);
        // Pending layout runs first: a RecyclerView with no laid-out rows has nothing to scroll,
        // so scrollBy would request no page.
        idle();
        // A distance far past any list here reaches the last row in one call, because the
        // RecyclerView stops at its end.
        list.scrollBy(0, 1000000);
        waitUntil(() -> !main.loading || requestDone(main));
    }

    @Test
    public void homeGridShowsFirstPageInTwoColumns() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.list_domani);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        idle();
        // Position 0 is the first hit of page 1, photo 1000. The idle() above lets it be bound,
        // since findViewHolderForAdapterPosition gives null for a position not laid out.
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = card.itemView.findViewById(R.id.thumbnail);
        // The thumbnail arrives asynchronously, so the test waits for a bitmap 40 px wide, the web
        // image's width for this photo.
        waitUntil(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals("forest nature wallpaper", ((TextView) card.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("20272", ((TextView) card.itemView.findViewById(R.id.txtviewss)).getText().toString());
        assertEquals("108", ((TextView) card.itemView.findViewById(R.id.txtLike)).getText().toString());
        assertEquals("671", ((TextView) card.itemView.findViewById(R.id.txtFav)).getText().toString());
        assertEquals("3378", ((TextView) card.itemView.findViewById(R.id.txtdown)).getText().toString());
        // Tapping the thumbnail must open the fullscreen viewer with the photo's id as ID and its
        // title text as NAME.
        thumbnail.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1000, intent.getIntExtra("ID", 0));
        assertEquals("forest nature wallpaper", intent.getStringExtra("NAME"));
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
        MainActivity main = openMain();
        // Each scroll adds one page: 20 becomes 40, then only 7 more arrive to reach 47, so the
        // third page is short.
        scrollToEnd(main);
        waitUntil(() -> main.ImageAllData.size() == 40);
        scrollToEnd(main);
        waitUntil(() -> main.ImageAllData.size() == 47);
        // One more scroll must add nothing. A fourth page of 20 would start at index 60, past 47
        // matches, which PixabayServer.answerApi refuses with 400.
        scrollToEnd(main);
        waitUntil(() -> requestDone(main));
        idle();
        assertEquals(47, main.ImageAllData.size());
        // A fresh activity must start again at page 1, with 1000 first, and page on to 40.
        // Reaching the end in one activity must not stop paging in the next.
        MainActivity again = openMain();
        assertEquals(1000, again.ImageAllData.get(0).getId());
        scrollToEnd(again);
        waitUntil(() -> again.ImageAllData.size() == 40);
    }

    @Test
    public void pullToRefreshReplacesListWithFirstPage() throws Exception {
        MainActivity main = openMain();
        scrollToEnd(main);
        waitUntil(() -> main.ImageAllData.size() == 40);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // is read by reflection. If the library renames it, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set on as a real pull would set it, so the last assertion proves the
        // activity turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must replace the 40 items with page 1, not append it.
        waitUntil(() -> main.ImageAllData.size() == 20);
        assertEquals(1000, main.ImageAllData.get(0).getId());
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void drawerCategoryFiltersAndAllClearsFilter() throws Exception {
        MainActivity main = openMain();
        scrollToEnd(main);
        waitUntil(() -> main.ImageAllData.size() == 40);
        // Clicking txt2 must replace the 40 items with 9, each tagged nature. Clicking txt20 then
        // replaces those rather than narrowing them further.
        main.findViewById(R.id.txt2).performClick();
        waitUntil(() -> main.ImageAllData.size() == 9);
        for (ImageModel.HitsBean hit : main.ImageAllData) {
            assertTrue(hit.getTags(), hit.getTags().contains("nature"));
        }
        main.findViewById(R.id.txt20).performClick();
        waitUntil(() -> main.ImageAllData.size() == 4);
        assertTrue(main.ImageAllData.get(0).getTags().contains("music"));
        // All drops the filter and returns to page 1. The last scroll checks that paging still
        // works after the filter changed.
        main.findViewById(R.id.All).performClick();
        waitUntil(() -> main.ImageAllData.size() == 20);
        assertEquals(1000, main.ImageAllData.get(0).getId());
        scrollToEnd(main);
        waitUntil(() -> main.ImageAllData.size() == 40);
    }

    @Test
    public void reconnectReloadsAndLostConnectionSaysSo() throws Exception {
        MainActivity main = openMain();
        // The original NetworkInfo is kept so connectivity can be restored after it is set to
        // none.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Sorry! Not connected to internet", toast());
        // Emptying the list first means that reaching 20 proves the reconnect broadcast caused a
        // fresh load.
        main.ImageAllData.clear();
        shadowOf(manager).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> main.ImageAllData.size() == 20);

        ImageScreensTest.openDetailScreen();
        // Earlier toasts are cleared so the assertion cannot pass on the first one. The
        // lost-connection toast must also come while the detail screen is open.
        ShadowToast.reset();
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Sorry! Not connected to internet", toast());
    }

    @Test
    public void adBannerLoadsAnAdRequest() throws Exception {
        // No page load is awaited here. The AdView class here reports isLoading as soon as loadAd
        // got a request, so this checks only that setup calls loadAd.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((AdView) main.findViewById(R.id.adView)).isLoading());
    }
}
