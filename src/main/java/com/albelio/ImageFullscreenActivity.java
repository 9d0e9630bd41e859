/*
 * Shows one image full screen. onCreate reads the image id from the intent and requests that
 * image's details. apiResponse loads the first hit's large image into a zoomable view with Picasso
 * and a placeholder, and the two buttons save the displayed bitmap to storage or set it as the
 * wallpaper.
 */
package com.albelio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.albelio.Application.MyWallpaperApplication;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.Interface.IBaseApiResponse;
import com.albelio.Model.imgmodel;
import com.albelio.Utils.Constant;
import com.albelio.Utils.TouchImageView;
import com.albelio.Utils.utils;

public class ImageFullscreenActivity extends BaseActivity implements View.OnClickListener, IBaseApiResponse {

    ImageLoader imageLoader;

    TouchImageView iv_preview_image;
    ImageButton imgdownload, imgsetwallpaper;

    int id;
    String WebURL, name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        imgdownload = findViewById(R.id.imgdownload);
        imgsetwallpaper = findViewById(R.id.imgsetwallpaper);
        iv_preview_image = findViewById(R.id.iv_preview_image);
        imgsetwallpaper.setOnClickListener(this);
        imgdownload.setOnClickListener(this);
        // Defaults to 0 when the intent carries no ID extra; the value is appended to the request
        // URL.
        id = getIntent().getIntExtra("ID", 0);
        name = getIntent().getStringExtra("NAME");
        imageLoader = MyWallpaperApplication.getInstance().getImageLoader();
        startApiCall("get", "Loading...", "", this, Constant.GETIMAGEDETAILSDATACODE, MyWallpaperApplication.getServerURL() + "?key=YOUR_PIXABAY_API_KEY&id=" + id);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on whatever bitmap the preview holds at the moment of the click.
        Bitmap bitmap = ((BitmapDrawable) iv_preview_image.getDrawable()).getBitmap();
        utils utilsHelper = new utils(getApplicationContext());
        switch (v.getId()) {
            case R.id.imgdownload:
                utilsHelper.saveImageToSDCard(bitmap, this);
                break;
            case R.id.imgsetwallpaper:
                utilsHelper.setAsWallpaper(bitmap, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void apiResponse(String response, int responsecode) {
        Gson gson = new Gson();
        try {
            imgmodel model = gson.fromJson(response, imgmodel.class);

            // Only the first hit's large image is shown. An empty list or a parsing failure ends
            // in the catch block and its unknown-error toast.
            Picasso.get().load(model.getHits().get(0).getLargeImageURL()).placeholder(R.drawable.giphy).into(iv_preview_image);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void apiResponseError(int request_type, int error) {

    }

    @Override
    public void requestTimeout(int requestCode) {

    }


}
