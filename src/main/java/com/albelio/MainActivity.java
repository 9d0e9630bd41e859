/*
 * Shows a two-column grid of images fetched from the server page by page, with a side drawer of
 * categories, pull-to-refresh, endless scrolling, a reload on reconnect and a logout confirmation.
 * Every fetch goes through one of two URL builders, chosen by OnChangeFlag: one requests the
 * unfiltered list, the other adds the static Category to the query. Replies return through
 * apiResponse, where the request code decides the outcome: GETALLIMAGESCODE replaces the list and
 * GETALLIMAGESCODE_LOADMORE appends to it. The static pageNo, previousTotal and loading fields
 * carry paging state between the scroll listener, the reply handler and each reload, so every
 * page-1 request is preceded by startPagingOver.
 */
package com.albelio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.albelio.Adapter.ImageLayout_adapter;
import com.albelio.Application.ConnectivityReceiver;
import com.albelio.Application.MyWallpaperApplication;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.Interface.AlertDialogListner;
import com.albelio.Interface.IBaseApiResponse;
import com.albelio.Model.ImageModel;
import com.albelio.Utils.AppLog;
import com.albelio.Utils.Constant;
import com.albelio.Utils.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for API replies, drawer item clicks, connectivity changes and alert
 * dialog buttons, so all of these callbacks read and write this one instance's fields and the
 * shared static paging state.
 */
public class MainActivity extends BaseActivity implements IBaseApiResponse, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener,AlertDialogListner{
    private RecyclerView mRecyclerView;


    Toolbar mToolbar;
    ImageLayout_adapter madapter;
    /**
     * txt1 to txt20 each pick one category, txt21 opens the logout dialog, All clears the category
     * filter, and txtcourt only receives the custom typeface.
     */
    TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txt13,     txt14,  txt15,  txt16,  txt17,  txt18,  txt19,  txt20,  txt21,  All,  txtcourt;
    Typeface type;
    LinearLayout mLinearLayoutDrawer;

    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GridLayoutManager mLayoutManager;
    /**
     * The selected category word, sent as the category query value whenever OnChangeFlag is true;
     * it keeps its last value after All is chosen, but only the category builder reads it.
     */
    static String Category;
    /**
     * How many items before the end of the list the next page gets requested.
     */
    private int visibleThreshold = 5;
    /**
     * Item count recorded when the last awaited page arrived; a larger count tells the scroll
     * listener that a newly requested page has landed.
     */
    public static int previousTotal;
    public static int fragmentPosition;
    /**
     * Last page requested; both URL builders take a parameter of the same name, which hides this
     * field inside them.
     */
    private static int pageNo = 1;
    private ProgressBar loadMoreProgressBar;
    /**
     * True while a page is awaited; the scroll listener asks for a next page only while this is
     * false.
     */
    public static boolean loading = true;
    /**
     * True after a category pick and false after All; decides which URL builder every refresh,
     * reconnect reload and load-more uses.
     */
    public static boolean OnChangeFlag;
    int totalItemCount, firstVisibleItem;
    int visibleItemCount;

    /**
     * The one list the adapter shows; it is cleared and refilled in place, so each change must be
     * followed by notifyDataSetChanged.
     */
    ArrayList<ImageModel.HitsBean> ImageAllData = new ArrayList<>();


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Google AdMob banner

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Must run before the first request and the listeners below, since it assigns
        // mSwipeRefreshLayout, mRecyclerView and mLayoutManager.
        intiwidget();

        // The paging values are static: a new screen starts over from page 1, unfiltered.
        startPagingOver();
        OnChangeFlag=false;
        // Despite the parameter name, the initial load passes false and so takes the branch that
        // gives startApiCall the "Loading..." text; true is passed only from the swipe refresh.
        webServiceForFirstTimeAndPullToReferesh(false,Constant.GETALLIMAGESCODE,pageNo);
        // A pull reloads page 1 of whatever is selected, category or not, and hides any load-more
        // spinner still showing from an earlier scroll.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppLog.e("","========onRefresh CALl===");
                startPagingOver();
                if (loadMoreProgressBar!=null)
                {
                    loadMoreProgressBar.setVisibility(View.INVISIBLE);
                }
                if (OnChangeFlag){
                    webServiceForFirstTimeAndPullToRefereshs(true,Constant.GETALLIMAGESCODE,pageNo,Category);
                }else {
                    webServiceForFirstTimeAndPullToReferesh(true,Constant.GETALLIMAGESCODE,pageNo);
                }


            }
        });
        // Endless scrolling in two steps per event: first, while loading, a count above
        // previousTotal shows that the awaited page has arrived; then, once not loading, the next
        // page is requested as soon as the last visible item is within visibleThreshold of the
        // end. RecyclerView also calls onScrolled with zero deltas after a layout pass, so this
        // check runs when a page lands, not only when the user scrolls.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    AppLog.e("", "====totalItemCount==" + totalItemCount);
                    AppLog.e("", "====previousTotal==" + previousTotal);
                    // If a page adds no hits, the count never rises above previousTotal, so
                    // loading stays true and no further page is requested until startPagingOver
                    // runs again.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                AppLog.e("", "====ISloading==" + loading);
                // Example: page 1 brings 20 items with previousTotal 0, so loading turns false and
                // previousTotal becomes 20; with 6 children and first visible position 10, 20 - 6
                // = 14 is at most 10 + 5 = 15, so page 2 is requested.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    loadMoreProgressBar.setVisibility(View.VISIBLE);
                    // Incremented before the call so the request asks for the following page; a
                    // failed load-more reply in apiResponse steps it back.
                    pageNo++;
                    if (OnChangeFlag){
                        webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE_LOADMORE,pageNo,Category);
                    }else {
                        webServiceForFirstTimeAndPullToReferesh(false,Constant.GETALLIMAGESCODE_LOADMORE,pageNo);
                    }
                    // Set after sending so the scroll events that follow do not request the same
                    // page again before its items raise the count.
                    loading = true;
                }
            }
        });
    }




    /**
     * Binds every view, sets up the toolbar and drawer toggle, registers this activity as click
     * listener for each drawer item, and builds the grid with its adapter over ImageAllData.
     */
    private void intiwidget(){
        type = utils.FonyStayle(MainActivity.this);
        mToolbar = findViewById(R.id.toolbar_top);
        mLinearLayoutDrawer = findViewById(R.id.activity_camera_layout_drawer);
        drawerLayout = findViewById(R.id.navigation_drawer); //Drawer object Assigned to the view

        mToolbar.setTitle("Wallpapers");

        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        txtcourt = findViewById(R.id.txtcourt);
        txtcourt.setTypeface(type);

        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this,drawerLayout,mToolbar,R.string.app_name, R.string.app_name){

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Passing 0 instead of slideOffset to the superclass keeps the toggle icon from
                // following the drawer while it slides.
                super.onDrawerSlide(drawerView, 0);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // With the drawer indicator disabled, the toggle shows the R.mipmap.drawer icon and sends
        // toolbar navigation clicks to the listener set below instead of toggling the drawer
        // itself, which is why that listener opens the drawer.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(R.mipmap.drawer);

        All = findViewById(R.id.All);
        All.setOnClickListener(this);

        txt1 = findViewById(R.id.txt1);
        txt1.setOnClickListener(this);

        txt2 = findViewById(R.id.txt2);
        txt2.setOnClickListener(this);

        txt3 = findViewById(R.id.txt3);
        txt3.setOnClickListener(this);

        txt4 = findViewById(R.id.txt4);
        txt4.setOnClickListener(this);

        txt5 = findViewById(R.id.txt5);
        txt5.setOnClickListener(this);

        txt6 = findViewById(R.id.txt6);
        txt6.setOnClickListener(this);

        txt7 = findViewById(R.id.txt7);
        txt7.setOnClickListener(this);

        txt8 = findViewById(R.id.txt8);
        txt8.setOnClickListener(this);

        txt9 = findViewById(R.id.txt9);
        txt9.setOnClickListener(this);

        txt10 = findViewById(R.id.txt10);
        txt10.setOnClickListener(this);

        txt11 = findViewById(R.id.txt11);
        txt11.setOnClickListener(this);

        txt12 = findViewById(R.id.txt12);
        txt12.setOnClickListener(this);

        txt13 = findViewById(R.id.txt13);
        txt13.setOnClickListener(this);

        txt14 = findViewById(R.id.txt14);
        txt14.setOnClickListener(this);

        txt15 = findViewById(R.id.txt15);
        txt15.setOnClickListener(this);

        txt16 = findViewById(R.id.txt16);
        txt16.setOnClickListener(this);

        txt17 = findViewById(R.id.txt17);
        txt17.setOnClickListener(this);

        txt18 = findViewById(R.id.txt18);
        txt18.setOnClickListener(this);

        txt19 = findViewById(R.id.txt19);
        txt19.setOnClickListener(this);

        txt20 = findViewById(R.id.txt20);
        txt20.setOnClickListener(this);

        txt21 = findViewById(R.id.txt21);
        txt21.setOnClickListener(this);

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        loadMoreProgressBar = findViewById(R.id.progressBar1);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // The two spans here must match the spanCount given to GridSpacingItemDecoration, which
        // derives each column as position % spanCount.
        mLayoutManager=new GridLayoutManager(this,2);
        mRecyclerView = findViewById(R.id.list_domani);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds the same ImageAllData list that apiResponse clears and fills.
        madapter = new ImageLayout_adapter(this,ImageAllData);
        mRecyclerView.setAdapter(madapter);

    }


    /**
     * Resets paging to page 1; previousTotal 0 with loading true makes the scroll listener wait
     * for an item count above zero before it may request page 2.
     */
    private void startPagingOver() {
        previousTotal=0;
        pageNo=1;
        loading=true;
    }

    /**
     * Requests unfiltered images. For GETALLIMAGESCODE it checks the network first: offline, it
     * only stops the swipe spinner and sends nothing, so the list stays as it is. firsttime
     * chooses between an empty second argument and "Loading..." for startApiCall, with the same
     * URL either way. The load-more branch sends its request directly, and any other type value
     * sends nothing.
     */
    private void webServiceForFirstTimeAndPullToReferesh(boolean firsttime, int type, int pageNo) {
        if (type == Constant.GETALLIMAGESCODE) {
            if (utils.isNetworkAvailable()) {
                if (firsttime)
                {
                    startApiCall("get", "", "", MainActivity.this, Constant.GETALLIMAGESCODE,MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&page=" + pageNo);

                }else {

                    startApiCall("get", "Loading...", "", MainActivity.this, Constant.GETALLIMAGESCODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&page=" + pageNo);

                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (type == Constant.GETALLIMAGESCODE_LOADMORE) {

            startApiCall("get", "", "", MainActivity.this, Constant.GETALLIMAGESCODE_LOADMORE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&page=" + pageNo);

        }
    }


    /**
     * Works like the unfiltered builder but puts the category value before the page number; with
     * Category "nature" and page 3 the query ends in category=nature&page=3.
     */
    private void webServiceForFirstTimeAndPullToRefereshs(boolean firsttime, int type, int pageNo, String Category) {
        if (type == Constant.GETALLIMAGESCODE) {
            if (utils.isNetworkAvailable()) {
                if (firsttime)
                {
                    startApiCall("get", "", "", MainActivity.this, Constant.GETALLIMAGESCODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&category=" + Category + "&page=" + pageNo);

                }else {
                    startApiCall("get", "Loading...", "", MainActivity.this, Constant.GETALLIMAGESCODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&category=" + Category + "&page=" + pageNo);

                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (type == Constant.GETALLIMAGESCODE_LOADMORE) {

            // load-more always uses the currently selected category
            startApiCall("get", "", "", MainActivity.this, Constant.GETALLIMAGESCODE_LOADMORE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&category=" + MainActivity.Category + "&page=" + pageNo);

        }
    }

    /**
     * Receives each server reply with the request code it was sent under; both branches parse the
     * body into ImageModel and hide both spinners before changing the list.
     */
    @Override
    public void apiResponse(String response, int requestCode)
    {
        Gson gson = new Gson();

        // A page-1 reply: the list is emptied and then filled with this page's hits only, so a
        // reload or a category switch never mixes in earlier items.
        if (requestCode == Constant.GETALLIMAGESCODE) {
           try {


                // If Gson cannot parse the response, or parses it to nothing, this throws here,
                // before the list is touched, so the current items stay on screen.
                ImageModel model = gson.fromJson(response, ImageModel.class);
                List<ImageModel.HitsBean> hits = model.getHits();

                if (ImageAllData!=null)
                {
                    ImageAllData.clear();
                    // Notifying right after the clear keeps the adapter's count in step with the
                    // emptied list before the new hits are added.
                    madapter.notifyDataSetChanged();
                }
                if (mSwipeRefreshLayout!=null)
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                 if (loadMoreProgressBar!=null)
                {
                    loadMoreProgressBar.setVisibility(View.INVISIBLE);
                }
                ImageAllData.addAll(hits);
                madapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // On failure only the swipe spinner is stopped; paging state stays as
                // startPagingOver left it.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }else if (requestCode == Constant.GETALLIMAGESCODE_LOADMORE) {
            try {

                ImageModel model = gson.fromJson(response, ImageModel.class);

                 if (mSwipeRefreshLayout!=null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (loadMoreProgressBar!=null)
                {
                    loadMoreProgressBar.setVisibility(View.INVISIBLE);
                }

                ImageAllData.addAll(model.getHits());
                madapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // The page was not shown: the next scroll asks for it again.
                loadMoreProgressBar.setVisibility(View.INVISIBLE);
                // Undoing the increment and clearing loading let the listener's second check fire
                // again; for example, if page 4 fails, pageNo returns to 3 and the next trigger
                // asks for 4 again.
                pageNo--;
                loading=false;
            }

    }

    }

    @Override
    public void apiResponseError(int requestCode, int errorCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired: this activity is handed to the application as connectivity
        // listener here and replaced with null in onPause.
        MyWallpaperApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyWallpaperApplication.getInstance().setConnectivityListener(null);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    /**
     * On reconnect, page 1 is loaded as a full replacement, and paging starts over.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            startPagingOver();
            if (OnChangeFlag){
                // Passes firsttime false, so this reload also takes the branch that gives
                // startApiCall the "Loading..." text.
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
            }else {
                webServiceForFirstTimeAndPullToReferesh(false,Constant.GETALLIMAGESCODE,pageNo);
            }

        } else {
            // The offline case only shows a toast; the list keeps the items it already has.
            utils.showCustomToast(MainActivity.this, "Sorry! Not connected to internet");
        }
    }
    @Override
    public void requestTimeout(int requestCode) {
    }

    /**
     * Each category item sets OnChangeFlag, stores its word in Category and closes the drawer
     * before asking for page 1 of that category, while All clears the flag instead. Category has
     * to be set before the call, because the URL is built from it.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() != R.id.txt21) {
            // A category or All replaces the list with its page 1, so paging starts over.
            startPagingOver();
        }
        switch (v.getId())
        {
            case R.id.All:
                OnChangeFlag=false;
                webServiceForFirstTimeAndPullToReferesh(false,Constant.GETALLIMAGESCODE,pageNo);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case R.id.txt1:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "fashion";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt2:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "nature";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt3:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "backgrounds";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt4:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "science";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt5:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "education";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt6:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "people";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt7:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "feelings";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt8:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "religion";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt9:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "health";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt10:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "places";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt11:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "animals";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt12:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "industry";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt13:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "food";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt14:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "computer";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt15:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "sports";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt16:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "transportation";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt17:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "travel";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt18:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "buildings";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt19:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "business";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            case R.id.txt20:
                OnChangeFlag=true;
                drawerLayout.closeDrawer(Gravity.LEFT);
                Category = "music";
                webServiceForFirstTimeAndPullToRefereshs(false,Constant.GETALLIMAGESCODE,pageNo,Category);
                break;


            // The logout item changes no paging state and only opens a confirmation dialog through
            // utils.
            case R.id.txt21:
                utils.showAlertdialogwithCodeNotifiys(this, getString(R.string.app_name),"Are sure you want to logout?");

                break;

        }
    }

    @Override
    public void onPositiveButtonPressed(int requestCode)
    {

    }

    @Override
    public void onNegativeButtonPresssed()
    {

    }

    @Override
    public void onAlertDialogCancelButtonPresssed() {

    }

    /**
     * Logs out: empties the "Wallpapers" preferences with commit, which writes before returning,
     * then closes this screen and starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    public void onAlertDialogOkButtonPresssed()
    {
        SharedPreferences preferences = getSharedPreferences("Wallpapers", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        finish();
        Intent logout = new Intent(getApplicationContext(), LoginActivity.class);
        logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(logout);
    }

    @Override
    public void onAlertDialogOkButtonPresssed(int taskCode) {

    }

    @Override
    public void onAlertDialogCancelButtonPresssed(int taskCode) {

    }

    /**
     * Adds equal gaps around grid cells, sharing each gap between neighbouring columns by integer
     * division.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2 and spacing 25: column 0 gets left 25 and right 12,
                // column 1 gets left 25 - 12 = 13 and right 25, so the middle gap is 12 + 13 = 25,
                // matching the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, while every row gets a bottom gap, so rows
                // end up spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing: with spacing 25, column 0 gets left 0
                // and right 13, column 1 gets left 12 and right 0; only rows after the first get a
                // top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Scales dp by the screen density and rounds to whole pixels; at density 2.625, 10 dp gives
     * 26.25, which becomes 26.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
