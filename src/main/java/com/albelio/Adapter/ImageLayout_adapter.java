/*
 * Shows a scrolling list of image results, one card per ImageModel.HitsBean, with the web-format
 * picture loaded by Picasso, the tag text and four counters. Cards slide in from the left the
 * first time they appear while scrolling forward. Tapping a picture opens ImageFullscreenActivity
 * for that hit. The list is held by reference, so the caller's later changes show only after the
 * adapter is notified.
 */
package com.albelio.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.albelio.ImageFullscreenActivity;
import com.albelio.Model.ImageModel;
import com.albelio.R;

import java.util.ArrayList;

public class ImageLayout_adapter extends RecyclerView.Adapter<ImageLayout_adapter.ViewHolder> {
    ArrayList<ImageModel.HitsBean> finaslImageData;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    Typeface type ;
    Context macontex;
    /**
     * Same object as macontex, kept as an activity so the click handler can start a screen and set
     * its transition.
     */
    private final AppCompatActivity activity;

    public ImageLayout_adapter(AppCompatActivity context,ArrayList<ImageModel.HitsBean> imageModels) {
        this.macontex = context;
        this.activity = context;
        this.finaslImageData = imageModels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,txtView,txtLike,txtFav,txtdown;
        ImageView thumbnail;
        CardView card_view;
        public ViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.title);
            txtView =  view.findViewById(R.id.txtviewss);
            txtLike =  view.findViewById(R.id.txtLike);
            txtFav =  view.findViewById(R.id.txtFav);
            txtdown =  view.findViewById(R.id.txtdown);
            thumbnail =  view.findViewById(R.id.thumbnail);
            card_view =  view.findViewById(R.id.card_view);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_image_layout, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageModel.HitsBean getData;
        getData = finaslImageData.get(position);
        // Runs before the data is bound; setAnimation decides whether this position actually
        // moves.
        setAnimation(holder.card_view, position);
        try {
            if (holder.thumbnail != null) {
                // Picasso loads in the background and shows the placeholder until the download
                // ends; a new request into a recycled ImageView replaces that view's earlier one.
                Picasso.get()
                        .load(getData.getWebformatURL())
                        .placeholder(R.drawable.giphy)
                        .into(holder.thumbnail);
            }
        } catch (OutOfMemoryError ee) {
            ee.printStackTrace();
        }
        holder.title.setText(getData.getTags());
        // Counts are ints, so they go through String.valueOf; an int passed straight to setText
        // would be read as a string resource id.
        holder.txtView.setText(String.valueOf(getData.getViews()));
        holder.txtLike.setText(String.valueOf(getData.getLikes()));
        holder.txtFav.setText(String.valueOf(getData.getFavorites()));
        holder.txtdown.setText(String.valueOf(getData.getDownloads()));

        // A new listener is set on every bind, so it always refers to the hit now shown in this
        // holder, not one it showed before recycling.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ImageFullscreenActivity.class);
                // Extras are sent under the literal keys ID and NAME; a reader must use the same
                // keys.
                i.putExtra("ID",getData.getId());
                i.putExtra("NAME",getData.getTags());
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

    }
    private void setAnimation(View viewToAnimate, int position) {
        // Only forward movement animates: after positions 0 to 5 have bound, lastPosition is 5, so
        // binding position 3 again leaves the card still, while position 6 slides in and raises
        // lastPosition to 6.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(macontex, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            viewToAnimate.bringToFront();
            lastPosition = position;
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return finaslImageData == null ? 0 : finaslImageData.size();
    }
}
