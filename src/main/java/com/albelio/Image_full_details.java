/*
 * Shows one image with its statistics: onCreate reads an image ID from the launching Intent, binds
 * the views in init, then starts a GET request through the base activity with that ID in the query
 * string. The reply comes back in apiResponse, which parses it with Gson into ImageDetailsModel,
 * loads the first hit's picture with Picasso and writes its comment, favorite, like, download and
 * view counts into five text views.
 */
package com.albelio;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.albelio.Application.MyWallpaperApplication;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.Interface.IBaseApiResponse;
import com.albelio.Model.ImageDetailsModel;
import com.albelio.Utils.Constant;
import com.albelio.Utils.utils;

public class Image_full_details extends BaseActivity implements IBaseApiResponse {
    int id;
    String name;
    ImageLoader imageLoader;
    ImageView img;
    private utils utils;
    String URL ,WebURL;
    TextView txtFi,txtCi,txtLi,txtDi,txtVi;
    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.image_full_detail );
        // The ID defaults to 0 when the Intent lacks the extra, so the request then asks for id=0.
        id = getIntent ().getIntExtra ( "ID",0 );
        name = getIntent ().getStringExtra ( "NAME" );
        utils = new utils ( getApplicationContext () );
        imageLoader = MyWallpaperApplication.getInstance ().getImageLoader ();
        // Views must be bound before the request starts, because apiResponse writes straight into
        // them.
        init();
        startApiCall ( "get", "Loading...", "", this, Constant.GETIMAGEDETAILSDATACODE,
                MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&id="+id );


    }

    private void init () {
        img = findViewById ( R.id.imageView );
        txtVi = findViewById ( R.id.txtVi );
        txtDi = findViewById ( R.id.txtDi );
        txtFi = findViewById ( R.id.txtFi );
        txtLi = findViewById ( R.id.txtLi );
        txtCi = findViewById ( R.id.txtCi );
    }

    @Override
    public void apiResponseError ( int requestCode, int errorCode ) {

    }

    @Override
    public void apiResponse ( String result, int requestCode ) {
        Gson gson = new Gson ();

        // A parse failure, a null hits list or an empty one (get(0) throws) all land in the catch,
        // which prints the trace and shows a generic error toast instead of crashing.
        try {
            ImageDetailsModel resultModal = gson.fromJson ( result, ImageDetailsModel.class );

            // Only the first hit is used.
            URL = resultModal.getHits ().get ( 0 ).getWebformatURL ();
            Picasso.get ().load ( resultModal.getHits ().get ( 0 ).getWebformatURL () ).placeholder ( R.drawable.giphy ).into ( img );
            // String.valueOf turns each count into text; handing a raw int to setText would be
            // read as a string resource ID.
            txtCi.setText ( String.valueOf ( resultModal.getHits ().get ( 0 ).getComments () ) );
            txtFi.setText ( String.valueOf ( resultModal.getHits ().get ( 0 ).getFavorites () ) );
            txtLi.setText ( String.valueOf ( resultModal.getHits ().get ( 0 ).getLikes () ) );
            txtDi.setText ( String.valueOf ( resultModal.getHits ().get ( 0 ).getDownloads () ) );
            txtVi.setText ( String.valueOf ( resultModal.getHits ().get ( 0 ).getViews () ) );
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestTimeout ( int requestCode ) {

    }
}
