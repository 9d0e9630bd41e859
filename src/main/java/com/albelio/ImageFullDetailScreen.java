package com.albelio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.albelio.Application.ConnectivityReceiver;
import com.albelio.Application.MyWallpaperApplication;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.Interface.IBaseApiResponse;
import com.albelio.Model.ImageDetailsModel;
import com.albelio.Utils.Constant;
import com.albelio.Utils.TouchImageView;
import com.albelio.Utils.utils;

public class ImageFullDetailScreen extends BaseActivity implements IBaseApiResponse, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private utils utilsHelper;
    ImageLoader imageLoader;
    ImageView backdrop, user_img;
    TextView txtuser, txtdown, txtlikes, txtFavs, txtcomment;
    /**
     * The image id from the intent, 0 when the extra is absent; it goes into every details request
     * URL.
     */
    int id;
    String name;
    ImageView ivPreview;
    /**
     * Filled only by apiResponse: URL is the preview image and WebURL the image's page, read later
     * by the backdrop dialog and the web button.
     */
    String URL, WebURL;
    private Matrix matrix = new Matrix();
    float dist0, distCurrent;

    private float scale = 1f;
    private ScaleGestureDetector scaleGestureDetector;
    TextView txtuserlabel, txtdownalabel, txtlikelabel, txtfavlabel, txtcommentlabel;
    Typeface type;
    int touchState;
    final int IDLE = 0;
    final int TOUCH = 1;
    final int PINCH = 2;
    FloatingActionButton fab1, fab2, setting, web;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * True while fab1 and fab2 are shown; animateFAB reads it to choose between opening and
     * closing, and flips it.
     */
    private Boolean isFabOpen = false;
    CardView card_views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_detail_screen);
        id = getIntent().getIntExtra("ID", 0);
        name = getIntent().getStringExtra("NAME");
        utilsHelper = new utils(getApplicationContext());
        imageLoader = MyWallpaperApplication.getInstance().getImageLoader();
        init();
        // The id is appended to the query, and the parsed result comes back through apiResponse
        // with the GETIMAGEDETAILSDATACODE request code.
        startApiCall("get", "Loading...", "", this, Constant.GETIMAGEDETAILSDATACODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&id=" + id);


    }

    private void init() {
        type = utils.FonyStayle(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(name);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        setting = findViewById(R.id.setting);
        web = findViewById(R.id.web);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        setting.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        web.setOnClickListener(this);

        // Both action buttons start hidden and with no anchor; animateFAB anchors them to the app
        // bar when it opens them.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab1.getLayoutParams();
        params.anchorGravity = Gravity.END | Gravity.BOTTOM;
        params.setAnchorId(View.NO_ID);
        // fab1 takes its right margin from side_panels and fab2 from side_panel, so the two
        // buttons sit at different offsets from the edge.
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.side_panels), 0);
        fab1.setLayoutParams(params);
        fab1.setVisibility(View.INVISIBLE);

        CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) fab2.getLayoutParams();
        params1.anchorGravity = Gravity.END | Gravity.BOTTOM;
        params1.setAnchorId(View.NO_ID);
        params1.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.side_panel), 0);
        fab2.setLayoutParams(params1);
        fab2.setVisibility(View.INVISIBLE);
        user_img = findViewById(R.id.user_img);
        backdrop = findViewById(R.id.backdrop);
        txtuserlabel = findViewById(R.id.txtuserlabel);
        txtdownalabel = findViewById(R.id.txtdownalabel);
        txtlikelabel = findViewById(R.id.txtlikelabel);
        txtfavlabel = findViewById(R.id.txtfavlabel);
        txtcommentlabel = findViewById(R.id.txtcommentlabel);
        txtuserlabel.setTypeface(type);
        txtdownalabel.setTypeface(type);
        txtlikelabel.setTypeface(type);
        txtfavlabel.setTypeface(type);
        txtcommentlabel.setTypeface(type);
        txtcomment = findViewById(R.id.txtcomment);
        txtFavs = findViewById(R.id.txtFavs);
        txtlikes = findViewById(R.id.txtlikes);
        txtdown = findViewById(R.id.txtdown);
        txtuser = findViewById(R.id.txtuser);
        txtcomment.setTypeface(type);
        txtFavs.setTypeface(type);
        txtlikes.setTypeface(type);
        txtdown.setTypeface(type);
        txtuser.setTypeface(type);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullImage();
            }
        });


    }

    /**
     * Builds a cancelable, untitled dialog with a transparent background, so it closes by back or
     * by its close button, and it shows the preview image in a zoomable view.
     */
    public void openFullImage() {
       final Dialog nagDialog = new Dialog(this);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.fullimage_preiview);
        Button BtnClose = nagDialog.findViewById(R.id.btnClose);
        TouchImageView iv_preview_image = nagDialog.findViewById(R.id.iv_preview_image);
        // Shows the placeholder drawable until Picasso has loaded URL, the webformat address taken
        // from the last details response.
        Picasso.get().load(URL).placeholder(R.drawable.giphy).into(iv_preview_image);
        BtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                nagDialog.dismiss();
            }
        });
        nagDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    @Override
    public void apiResponse(String response, int responsecode) {
        // The progress dialog shown here is dismissed in three cases: an image load error, a
        // parsing failure, or a non-null bitmap arriving.
        utils.ShowProgressDialog(ImageFullDetailScreen.this, "", "Please wait...");
        Gson gson = new Gson();
        try {
            ImageDetailsModel model = gson.fromJson(response, ImageDetailsModel.class);

            // Only the first hit is used. An empty hits list throws here, and the catch block then
            // shows the unknown-error toast.
            URL = model.getHits().get(0).getWebformatURL();
            WebURL = model.getHits().get(0).getPageURL();
            txtcomment.setText(String.valueOf(model.getHits().get(0).getComments()));
            txtFavs.setText(String.valueOf(model.getHits().get(0).getFavorites()));
            txtlikes.setText(String.valueOf(model.getHits().get(0).getLikes()));
            txtdown.setText(String.valueOf(model.getHits().get(0).getDownloads()));
            // txtuser is filled with the view count.
            txtuser.setText(String.valueOf(model.getHits().get(0).getViews()));
            // Volley's ImageLoader may call onResponse at once with a cached or null bitmap and
            // again when the download finishes, which is why the bitmap is checked for null below.
            imageLoader.get(model.getHits().get(0).getWebformatURL(), new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    utils.disMisProgressdialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_wall_fetch_error), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

                    if (response.getBitmap() != null) {
                        backdrop.setImageBitmap(response.getBitmap());
                        utils.disMisProgressdialog();


                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            utils.disMisProgressdialog();
            Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void apiResponseError(int request_type, int error) {

    }

    @Override
    public void requestTimeout(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and cleared in onPause, so connectivity changes reach this
        // screen only while it is in the foreground.
        MyWallpaperApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyWallpaperApplication.getInstance().setConnectivityListener(null);
    }

    @Override
    public void onClick(View v) {

        // The backdrop bitmap is read before the switch, so this runs for every button, including
        // setting and web.
        Bitmap bitmap = ((BitmapDrawable) backdrop.getDrawable()).getBitmap();
        switch (v.getId()) {
            case R.id.fab1:
                // Setting the flag first forces animateFAB into its closing branch, so saving
                // always hides the two buttons, whatever their previous state.
                isFabOpen = true;
                animateFAB();
                utilsHelper.saveImageToSDCard(bitmap, this);
                break;
            case R.id.fab2:
                isFabOpen = true;
                animateFAB();
                utilsHelper.setAsWallpaper(bitmap, this);
                break;
            case R.id.setting:
                // Toggles the two action buttons open or closed, depending on isFabOpen.
                animateFAB();
                break;
            case R.id.web:
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens WebURL, the page address from the last details response, in whichever app
                // handles ACTION_VIEW.
                i.setData(Uri.parse(WebURL));
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }


    /**
     * Despite its name, this repeats the details request when connected, and otherwise shows a
     * toast saying there is no connection.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            startApiCall("get", "Loading...", "", this, Constant.GETIMAGEDETAILSDATACODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&id=" + id);

        } else {
            utils.showCustomToast(ImageFullDetailScreen.this, "Sorry! Not connected to internet");
        }
    }

    public void animateFAB() {

        if (isFabOpen) {

            setting.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            // Closed buttons stop taking clicks, and their visibility is left as it is.
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
            Log.d("FabDebug", "close");

        } else {

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab1.getLayoutParams();
            params.anchorGravity = Gravity.END | Gravity.BOTTOM;
            // Opening anchors both buttons to the app bar, in place of the NO_ID anchor that init
            // gave them.
            params.setAnchorId(R.id.appbar);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.side_panels), 0);
            fab1.setLayoutParams(params);
            fab1.setVisibility(View.VISIBLE);

            CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) fab2.getLayoutParams();
            params1.anchorGravity = Gravity.END | Gravity.BOTTOM;
            params1.setAnchorId(R.id.appbar);
            params1.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.side_panel), 0);
            fab2.setLayoutParams(params1);
            fab2.setVisibility(View.VISIBLE);


            setting.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
            Log.d("FabDebug", "open");
        }
    }

}
