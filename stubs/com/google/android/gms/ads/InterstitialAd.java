// Stand-in for Google Mobile Ads (see AdLoader): a full screen ad. A load fails on the main thread
// after AdLoader.ANSWER_DELAY_MS (no fill); a shown ad reports that it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        }, AdLoader.ANSWER_DELAY_MS);
    }

    public void show() {
        mAdListener.onAdClosed();
    }
}
