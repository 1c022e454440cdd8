/*
 * Base activity that places a subclass's view into the common layout and loads a banner ad.
 * addView_loadAd is meant to run after setContentView, with a layout holding com_flContent,
 * com_svContent and adView. It puts the view into one of the two containers, hides the other and
 * requests an ad; the banner is made visible on its first successful load. onCreate starts Mobile
 * Ads initialization on a separate thread.
 */
package absc;

import lorviTo.Package.R;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public abstract  class BaseActivity extends Activity {
    /**
     * Set false after the first load, so later loads don't touch visibility.
     */
    public boolean isAdLoading1stTime=true;
    public AdView adView_bscBanner;

    /**
     * Optional flags: index 0 asks for scrolling content, index 1 asks for the no-ad container
     * choice; missing flags count as false.
     */
    public void addView_loadAd(View view, boolean... flags){
        boolean isPortrait= view.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT;
        boolean isScroll= (flags.length > 0) && flags[0];
        boolean isNoAd= (flags.length>1) && flags[1];

        // The frame container is chosen when no-ad is set or the screen is portrait without
        // scrolling; otherwise the scroll container is used. For example, landscape with no flags
        // picks com_svContent.
        ViewGroup vgContent = findViewById(isNoAd || (isPortrait && !isScroll) ? R.id.com_flContent : R.id.com_svContent);
        vgContent.addView(view);
        ((View)view.getParent()).setVisibility(View.VISIBLE);
        // Whichever container was not chosen above is hidden.
        findViewById(isNoAd || (isPortrait && !isScroll) ? R.id.com_svContent : R.id.com_flContent).setVisibility(View.GONE);

        adView_bscBanner = findViewById(R.id.adView);
        // The ad is requested even when the no-ad flag chose the frame container.
        adView_bscBanner.loadAd(new AdRequest.Builder().build());
        adView_bscBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (isAdLoading1stTime) {
                    adView_bscBanner.setVisibility(View.VISIBLE);
                    isAdLoading1stTime = false;
                }
            }});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Thread( ()-> MobileAds.initialize(this, initializationStatus -> {})).start(); // Initialize the Google Mobile Ads SDK on a background thread.
    }
}
