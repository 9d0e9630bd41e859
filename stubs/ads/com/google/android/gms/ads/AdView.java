/*
 * Stand-in for Google AdMob's banner view, which no package registry here serves. It is a plain
 * empty view that takes an AdRequest and shows no ad: there is no ad server to load one from.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** True once a request was handed in: with no ad server here, it never completes. */
    public boolean isLoading() {
        return adRequest != null;
    }
}
