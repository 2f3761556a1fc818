// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: a
// load answers on the main thread after ANSWER_DELAY_MS, as over a network, by default with a
// failure (no fill). Only a test's own call to queueForTest can give the next load a native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdLoader {

    static final long ANSWER_DELAY_MS = 500;
    private static final Queue<UnifiedNativeAd> sAdsForTest = new ArrayDeque<>();

    /** For tests only: the next native ad load answers with this ad. */
    public static void queueForTest(UnifiedNativeAd ad) {
        sAdsForTest.add(ad);
    }

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeListener;
    private final AdListener mAdListener;
    private boolean mLoading;

    private AdLoader(Builder builder) {
        mNativeListener = builder.mNativeListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                UnifiedNativeAd ad = sAdsForTest.poll();
                if (ad != null) {
                    mNativeListener.onUnifiedNativeAdLoaded(ad);
                } else {
                    mAdListener.onAdFailedToLoad(LoadAdError.NO_FILL);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
