// Stand-in for Google Mobile Ads (see AdLoader): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The only answer here: no ad server, so no ad to fill the request. */
    static final LoadAdError NO_FILL = new LoadAdError();

    private LoadAdError() {
    }
}
