/*
 * Stand-in for the mobile ads service's AdView (an outside service, not rebuilt here): fetches no
 * ad; once an ad is loaded it shows a plain banner-sized placeholder where the ad stands.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads no ad and reports no ad events, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) {
        // a 320 x 50 dp banner
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }
}
