/*
 * Puts a web page's full screen content over the whole window and takes it off again.
 * onShowCustomView stores the view and the page's callback and remembers the window's system UI
 * flags. It then adds the view to the decor view and hides the status and navigation bars.
 * onHideCustomView undoes these steps from the stored state, so it expects a show to have come
 * first.
 */
package com.calvinix.youtux.Accessary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows the page's full screen view over the activity's window. onShowCustomViewFlag tells
 * MainActivity, which polls and resets it, that a full screen view was requested.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public static boolean onShowCustomViewFlag;

    private final Activity mActivity;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    /**
     * Saved before the immersive flags are set, so hiding can restore exactly the flags the window
     * had.
     */
    private int mOriginalSystemUiVisibility;

    public FullscreenChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mCustomView = view;
        mCustomViewCallback = callback;
        mOriginalSystemUiVisibility = decor.getSystemUiVisibility();
        decor.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Set only after the view is in place; nothing in this class ever clears it.
        onShowCustomViewFlag = true;
    }

    @Override
    public void onHideCustomView() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.removeView(mCustomView);
        mCustomView = null;
        decor.setSystemUiVisibility(mOriginalSystemUiVisibility);
        // Tells the page its full screen view is gone; the callback is then dropped, so the next
        // show must supply its own.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }
}
