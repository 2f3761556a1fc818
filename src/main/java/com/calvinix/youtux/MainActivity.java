/*
 * Runs a WebView on the YouTube site with a sleep countdown, three saved video libraries,
 * title-based search and a shuffled auto play mode. onCreate reads preferences and intent extras,
 * then either hands off to VideoLoadActivity or wires up the buttons, sensors, timers and WebView
 * through PremiumVersionProcess. State is shared through one SharedPreferences file: the
 * countdown's remaining time and running flag, the libraries as Gson JSON, and several flags.
 * While a countdown runs, the proximity sensor or a shake dims the screen and blocks touch, and
 * each countdown tick may then send a synthetic tap. Title callbacks from the chrome client drive
 * each auto play step, and appFinishProcess is the common exit that cancels timers, clears state
 * and finishes.
 */
package com.calvinix.youtux;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvinix.youtux.Accessary.FullscreenChromeClient;
import com.calvinix.youtux.Accessary.TimePickerFragment;
import com.calvinix.youtux.Adapter.VideoListAdapter;
import com.calvinix.youtux.VideoLoad.VideoListItem;
import com.calvinix.youtux.VideoLoad.VideoLoadActivity;
import com.muddzdev.styleabletoast.StyleableToast;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, PopupMenu.OnMenuItemClickListener, TimePickerDialog.OnTimeSetListener {

    // for StrictMode test
    private boolean strictModeTestFlag = false;

    // for autoPlay function
    private ArrayList<VideoListItem> mVideoList;
    /**
     * Rebuilt around the new mVideoList on every loadData call, so it always wraps the list most
     * recently loaded. saveSelectedLibProcess notifies it of the insert at index 0 before saving.
     */
    private VideoListAdapter mAdapter;
    /**
     * Scratch item. The loops in saveSelectedLibProcess and playShuffle overwrite it, and during
     * auto play it holds the item expected to be on screen, which autoPlayHead compares against
     * the current URL.
     */
    private VideoListItem loadListItem;
    /**
     * Number of entries in playShuffleNum. autoPlayBodyProcess stops or reshuffles once
     * startPlayPoint reaches it.
     */
    private int maxSizeForShuffle;
    /**
     * True while auto play runs. It is set only by initialAutoPlay and cleared by the information,
     * search or forward buttons, by the soft keyboard opening, at the end of a playOne list, or on
     * a stop page.
     */
    private boolean startAutoPlayFlag;
    /**
     * Position in playShuffleNum of the video now playing, not an index into mVideoList.
     */
    private int startPlayPoint = 0;
    /**
     * Shuffled indexes into mVideoList that cover only the items that have a video id.
     */
    private List<Integer> playShuffleNum;

    // for improved version purpose
    private ImageButton informationButton;
    /**
     * Each button below is looked up in PremiumVersionProcess. Most open a popup menu whose
     * choices all arrive at onMenuItemClick.
     */
    private ImageButton timeButton;
    private ImageButton saveButton;
    private ImageButton listButton;
    private ImageButton searchButton;
    private ImageButton forwardButton;

    /**
     * Video id saved with a new library item, or "NoIcon" when the URL has no "?v=" part.
     */
    private String mVideoIcon;
    /**
     * True for saved URLs without "?v="; playShuffle leaves such items out of auto play.
     */
    private boolean mGroupUrl;

    /**
     * The "auto play" intent extra. Any non-null value starts auto play, and autoPlayBodyProcess
     * checks it for the substrings "playOne" and "playRepeat".
     */
    private String autoPlayStatus;
    public static final int autoClickPeriod = 4;
    /**
     * Intent extra key that goLibraryProcess uses to pass the page URL to VideoLoadActivity.
     */
    public static final String PRESENT_URL = "present url";
    /**
     * Extra that FreeVersionProcess sets to false when it hands off to VideoLoadActivity.
     */
    public static final String START_LOAD ="start load";
    /**
     * Preference key for disableAutoClickFlag. It chooses which tap point touchMotionEvent uses.
     */
    public static final String SAVE_AUTO_CLICK = "save auto click";
    /**
     * Preference key for applyCookieFlag. When it is true, FlushCookies leaves cookies alone.
     */
    public static final String APPLY_COOKIE = "apply cookie";
    public static final int PERIOD_INTERSTITIAL_AD = 5;
    /**
     * A free search is refused only once searchCount has gone past this. With 2, searches one to
     * three load, the third also turns the "free search" preference off, and the fourth is
     * refused.
     */
    public static final int FREE_SEARCH_COUNT = 2;
    public static final int FREE_LIST_COUNT = 2;
    /**
     * Loaded from the "free ad" preference in initialLoadData. queryPurchases only rewrites the
     * preference, so a purchase change shows here at the next onCreate.
     */
    public static boolean premiumVersionFlag;
    /**
     * Re-read from the "free search" preference on every search tap. onCreate resets that
     * preference to true.
     */
    public static boolean freeSearchFlag;
    /**
     * countDownFlag is true while a countdown runs, screenBrightFlag is false while dimmed,
     * screenPositionFlag is true in landscape, touchEventFlag marks that synthetic taps have
     * begun, startDimModeFlag records which chrome client is installed, and avoidAutoClickFlag
     * covers the 15 seconds after each page title.
     */
    private boolean countDownFlag, proximitySensorFlag, avoidAutoClickFlag, applyCookieFlag, disableAutoClickFlag,
                    screenBrightFlag, screenPositionFlag, keyPadSizeFlag, shakeModeFlag, fullScreenAlertFlag,
                    touchEventFlag, startDimModeFlag, screenModelFlag, warningScreenMotionFlag;

    /**
     * Set by checkProximitySensor and AccelerometerSensor. onResume and onPause register and
     * unregister both listeners through it.
     */
    private SensorManager mSensorManager;

    /**
     * Name of the one preferences file that every read and write in this class uses.
     */
    public static final String SHARED_PREFERENCES = "shared preferences";
    /**
     * True while a countdown should be running. onResume restarts the timer from the saved time
     * when it is set, and appFinishProcess or the stop menu item clears it.
     */
    public static final String COUNTDOWN_TIME_FLAG = "countdown time flag";
    /**
     * Remaining countdown time in milliseconds, rewritten on every tick so a restart resumes close
     * to where it was.
     */
    public static final String COUNTDOWN_TIME = "countdown time";
    /**
     * Battery percentage below which the app exits: 24% exits and 25% does not.
     */
    public static final int BATTERY_LOW = 25;
    /**
     * mCountDownTimer is the sleep countdown with 4-second ticks. mNoAdProcessCountDownTimer runs
     * for 18,000,000 ms (5 hours) with 1-second ticks.
     */
    private CountDownTimer mCountDownTimer, mNoAdProcessCountDownTimer;
    /**
     * Posts and cancels the single countdown notification, id 1.
     */
    private NotificationManagerCompat notificationManagerCompat;
    private SharedPreferences mSharedPreferences;
    /**
     * Last remaining time seen by a countdown tick, in milliseconds.
     */
    private long mTimeLeftInMillis;
    /**
     * At most one player at a time. The completion listener releases it and sets the field back to
     * null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Wall-clock time of the last shake that was accepted, used for the 1000 ms debounce.
     */
    private long mShakeTime;
    /**
     * Threshold on the acceleration magnitude in units of gravity. A phone lying still reads about
     * 1.0, so only a sharp shake gets past 2.2.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.2f;
    /**
     * Shakes that arrive within this many milliseconds of the last accepted shake are ignored.
     */
    private static final int SHAKE_SKIP_TIME = 1000;
    /**
     * Point for synthetic taps: 90% of the display width and 35% of its height. For a 1080x2340
     * display this gives 972 and 819.
     */
    private int screenX,screenY;

    private WebView webView;
    /**
     * mVideoUrl starts as the intent URL and is later overwritten with library item URLs.
     * mCurrentVideoUrl is a snapshot of webView.getUrl(). mNameText is the last page title with "-
     * YouTube" removed.
     */
    private String mVideoUrl, mCurrentVideoUrl, mNameText;
    /**
     * Connected in LoadCustomerBilling. Its only listener callback, onPurchasesUpdated, does
     * nothing.
     */
    private BillingClient mBillingClient;

    // for keyPad size
    private LinearLayout mLinearLayout;

    /**
     * Preference key that records whether the notice in informationWarningProcess has been
     * acknowledged.
     */
    private String BUG_FIX = "bug fix";

    /**
     * Search taps counted since PremiumVersionProcess reset it. Premium searches and refused
     * searches are counted too.
     */
    private int searchCount;

    /*---------------------------------------------------<< 橢圓線 即時監聽 >>------------------------------------*/
    // 即時監聽 1 proximity sensor 近接センサー
    SensorEventListener proximitySensorListener = new SensorEventListener() {
        // Proximity dim mode works only while a countdown runs and the phone is in portrait.
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading of 0 is the near value. Anything else, or no countdown, or landscape, goes
            // to the restore branch.
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // While shake dim mode is on, proximity readings are ignored, so uncovering the
                // sensor cannot undo it.
                if(shakeModeFlag){
                    return;
                }
                // Brightness 0 goes through changeScreenBrightness, and FLAG_NOT_TOUCHABLE then
                // stops the window from receiving user touches until the branch below clears it.
                if (event.values[0] == 0 && countDownFlag && screenPositionFlag==false) { // starting dim mode
                    changeScreenBrightness(0);
                    screenBrightFlag = false;
                    proximitySensorFlag = true;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else { // stop dim mode
                    // Restores brightness with the value 125 and lets touches through again.
                    changeScreenBrightness(125);
                    screenBrightFlag = true;
                    proximitySensorFlag = false;
                    // With touchEventFlag false, the next countdown tick puts the
                    // fullscreen-capable chrome client back.
                    touchEventFlag = false; // for resume countdown timer
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // 即時監聽 2 accelerometer sensor 加速度センサー
    SensorEventListener accelerometerSensorListener = new SensorEventListener() {
        // A shake toggles the same dim state as the proximity sensor, again only during a
        // countdown in portrait.
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Dividing by standard gravity converts each axis to g units.
                float gX = x / SensorManager.GRAVITY_EARTH;
                float gY = y / SensorManager.GRAVITY_EARTH;
                float gZ = z / SensorManager.GRAVITY_EARTH;

                // Example: x=20, y=5 and z=9.8 give about 2.04, 0.51 and 1.0 g, so the magnitude
                // is sqrt(4.16+0.26+1.0), about 2.33, which passes 2.2.
                float gForce = (float)Math.sqrt(gX * gX + gY * gY + gZ * gZ);

                // Dim mode from the proximity sensor takes precedence, and shakes are ignored
                // while it is on.
                if(proximitySensorFlag){
                    return;
                }

                if (gForce > SHAKE_THRESHOLD_GRAVITY && countDownFlag && screenPositionFlag==false) {
                    // Debounce example: a shake at 10,000 ms is accepted, one at 10,600 is dropped
                    // because 11,000 > 10,600, and one at 11,000 or later is accepted.
                    final long now = System.currentTimeMillis();
                    // Ignore shake events too close to each other
                    if (mShakeTime + SHAKE_SKIP_TIME > now) {
                        return;
                    }
                    // Save the time of the shake event
                    mShakeTime = now;
                    // shake change dim mode
                    if (shakeModeFlag==false) {
                        // Entering shake dim mode plays the start sound and leaving it plays the
                        // end sound. Brightness and touch blocking follow the proximity branch.
                        shakeModeFlag = true;
                        soundPlay(true);
                        changeScreenBrightness(0);
                        screenBrightFlag = false;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } else {
                        shakeModeFlag = false;
                        soundPlay(false);
                        changeScreenBrightness(125);
                        screenBrightFlag = true;
                        touchEventFlag = false; // for resume countdown timer
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // for StrictMode test
    private void StrictModeTest(){
        // Policies apply to the whole process and log only. Nothing is thrown or killed.
        if (strictModeTestFlag){
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

/*-------------------------------------<< 橢圓線 Main流程 >>---------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, because PremiumVersionProcess looks its views up in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The "free search" preference is turned back on at every onCreate, so the free search
        // limit applies per activity creation.
        SaveStopFreeSearch(true);
        // Must come before routing below, because it sets premiumVersionFlag and
        // VideoLoadActivity.startDisplayAdFlag from preferences.
        initialLoadData();
        // Starts an asynchronous billing connection. Its result only rewrites the "free ad"
        // preference and does not change this run's routing.
        LoadCustomerBilling();
        StrictModeTest();

        // "video url" is opened directly, "back home" forces the full screen set-up, and "auto
        // play" starts shuffled playback of the chosen library.
        Intent intent = getIntent();
        mVideoUrl = intent.getStringExtra("video url");
        boolean freeBack = intent.getBooleanExtra("back home", false);
        autoPlayStatus = intent.getStringExtra("auto play");

        // A null library name defaults to lifeLib. Names are matched with contains in this order,
        // so a name containing both "musicLib" and "movieLib" loads musicLib.
        String whichLib = intent.getStringExtra("which library");
        if (whichLib == null) {
            loadData("lifeLib");
        } else if (whichLib.contains("musicLib")) {
            loadData("musicLib");
        } else if (whichLib.contains("movieLib")) {
            loadData("movieLib");
        } else if (whichLib.contains("lifeLib")) {
            loadData("lifeLib");
        }

        // Only the case of no premium, no "back home" extra and startDisplayAdFlag set goes to
        // FreeVersionProcess. Every other case builds the full screen.
        if(premiumVersionFlag) {
            PremiumVersionProcess();
        }else if (freeBack){
            PremiumVersionProcess();
        } else if (VideoLoadActivity.startDisplayAdFlag) {
            FreeVersionProcess();
        } else {
            PremiumVersionProcess();
        }
    }

    private void FreeVersionProcess(){
        // finish() right after startActivity removes this activity, so Back from VideoLoadActivity
        // does not return here.
        Intent mIntent = new Intent(MainActivity.this, VideoLoadActivity.class);
        mIntent.putExtra(START_LOAD, false);
        startActivity(mIntent);
        finish();
    }

    /**
     * Every other view method depends on the buttons and WebView being looked up here, and on the
     * notification manager set below.
     */
    private void PremiumVersionProcess() {
        informationButton = findViewById(R.id.informationButton);
        timeButton = findViewById(R.id.timeButton);
        saveButton = findViewById(R.id.saveButton);
        listButton = findViewById(R.id.listButton);
        searchButton = findViewById(R.id.searchButton);
        forwardButton = findViewById(R.id.forwardButton);

        notificationManagerCompat = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // the channel sendOnChannel posts to
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "YouTuX", getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW));
        }

        // The WebView is configured and starts loading before the title listener and the timers
        // that read it are installed.
        initialWebViewProcess();
        AppRate();
        softKeypadListener();
        // Starts the five-hour maintenance timer at once. It also checks the battery every second.
        clearTargetedAdProcess();
        // Must run before any synthetic tap, because it sets screenX, screenY and screenModelFlag.
        screenSize();
        readTitleForVideo();
        InformationEvent();
        countDownButtonEvent();
        saveButtonEvent();
        listButtonEvent();
        // Resets the per-screen search counter that the free search limit compares against.
        searchCount = 0;
        searchYouTuXEvent();
        forwardButtonEvent();
        // These set mSensorManager. onResume runs after onCreate and registers both listeners
        // through it.
        checkProximitySensor();
        AccelerometerSensor();
    }

    private void initialWebViewProcess() {
        webView = findViewById(R.id.webView);
        // The WebViewClient is installed before the first loadUrl so SSL errors on the first page
        // reach the dialog.
        webViewErrorProcess();
        webView.setNetworkAvailable(true);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the site. File and universal file-URL
        // access are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        // Priority is auto play first, then an intent URL, then the site home page.
        if (autoPlayStatus != null) {
            // Relies on mVideoList, which onCreate has already filled through loadData.
            initialAutoPlay();
        } else if (mVideoUrl != null) {
            webView.loadUrl(mVideoUrl);
        } else {
            webView.loadUrl("https://www.youtube.com"); // 打開youtube網址
        }
    }

    private void webViewErrorProcess() {
        webView.setWebViewClient(new WebViewClient() {
            // Only delegates to the default handling, so load errors show whatever the WebView
            // shows by default.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // the page with the SSL error is not loaded; the dialog tells the user
                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.webViewError_text1)
                        .setMessage(R.string.webViewError_text2)
                        .setPositiveButton(R.string.webViewError_text3, null)
                        .setNegativeButton(R.string.webViewError_text4, null)
                        .show();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // getButton returns the buttons only after show(), so the listeners are replaced
                // here. Each button cancels the load before dismissing.
                Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button nagativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        dialog.dismiss();
                    }
                });
                nagativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    // read title 命名
    private void readTitleForVideo() {
        // Called at start-up and again from countdown ticks whenever touchEventFlag changes,
        // swapping the chrome client. Both variants send titles to onReceivedTitleProcess.
        if (touchEventFlag){
            bannedFullscreenChrome(); // Soft banned full screen
        }else {
            fullscreenChrome(); // Enable full screen
        }
    }

    private void fullscreenChrome() {
        webView.setWebChromeClient(new FullscreenChromeClient(this) {
            // The app icon is returned as the poster that the WebView draws for a video with no
            // poster of its own.
            @Override
            public Bitmap getDefaultVideoPoster() {
                return BitmapFactory.decodeResource(MainActivity.this.getApplicationContext()
                        .getResources(), R.drawable.ic_youtux_icon); // 背景圖案
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                MainActivity.this.onReceivedTitleProcess(view,title);
            }
        });
    }

    private void bannedFullscreenChrome() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return BitmapFactory.decodeResource(MainActivity.this.getApplicationContext()
                        .getResources(), R.drawable.ic_youtux_icon); // 背景圖案
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                MainActivity.this.onReceivedTitleProcess(view,title);
            }
        });
    }

    /**
     * Runs for every page title. It updates the search text, may show the one-time notice, opens
     * the 15-second no-auto-click window and advances auto play.
     */
    private void onReceivedTitleProcess(WebView view, String title) {
        if (title != null && title.length() > 0) {
            // replaceAll takes a regex, but this pattern has no special characters. "Song -
            // YouTube" becomes "Song " with its trailing space kept.
            mNameText = title.replaceAll("- YouTube",""); // 使用正規表示法
        }
        // The mobile home page never triggers the notice. Any other page can, until it has been
        // acknowledged.
        if (!view.getUrl().equals("https://m.youtube.com/")){
            informationWarningProcess();
        }
        // For 15 seconds after a title, countdown ticks send no synthetic taps and the maintenance
        // timer clears the cache. Earlier runnables are not cancelled, so titles at 0 s and 10 s
        // clear the flag at 15 s.
        avoidAutoClickFlag = true;
        if (isFinishing()) return;
        // The isFinishing checks stop the delayed reset from running into a finishing activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                avoidAutoClickFlag = false;
            }
        }, 15000); // 15 seconds for waiting screen loading
        // Each title event is one step of auto play, and autoPlayHead decides whether to tap,
        // advance or stop.
        if (startAutoPlayFlag) autoPlayHead(); // Start auto play outline
    }
/*-----------------------------------------<< 橢圓線 橫幅界面 >>--------------------------------------------*/
    // menu設置
    private void InformationEvent() {
        // Every popup menu in this class uses the activity as its listener, so all choices are
        // handled in onMenuItemClick.
        informationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.setOnMenuItemClickListener(MainActivity.this);
                popupMenu.inflate(R.menu.inform_menu);
                popupMenu.show();
            }
        });
    }

    /**
     * The animation is loaded with Glide into the dialog's custom view. The Later button keeps the
     * default dismiss.
     */
    private void calviNixIntroduction() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.animation_view, null);
        final ImageView icon = view.findViewById(R.id.animationImageView);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // for glide low version error
            Glide.with(this).load(R.drawable.calvinix_youtux_0731_v24).into(icon);
        }else {
            Glide.with(this).load(R.drawable.calvinix_youtux_0731).into(icon);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setTitle(R.string.intro_Title)
                .setMessage(R.string.intro_Message)
                .setPositiveButton("Email", null)
                .setNegativeButton("Later", null)
                .show();

        // The listener is replaced after show() so the dialog is dismissed even when no mail app
        // can take the intent. The exception is only printed.
        final Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle mail.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Ask:");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(i, "Choose Mail App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    private void openInformation() {
        // While auto play runs, the first tap only stops it and the next tap opens
        // InformationActivity. The search and forward buttons follow the same rule.
        if (startAutoPlayFlag){
            startAutoPlayFlag = false;
            StyleableToast.makeText(getApplicationContext(),getString(R.string.forceStopAutoPlay),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
            return;
        }
        Intent intent = new Intent(this, InformationActivity.class);
        startActivity(intent);
    }

    private void sharedApps(Context context) { // 分享應用程式
        // The Play Store link is built from the running package name, so it matches whatever build
        // is installed.
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        // onMenuItemClick passes the application context, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void autoClickProcess() {
        // Only the button that would change the saved setting is enabled. Both buttons save the
        // setting and then exit, and initialLoadData reads the new value at the next launch.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.autoClick_text1)
                .setMessage(R.string.autoClick_text2)
                .setPositiveButton(R.string.autoClick_text3,null)
                .setNeutralButton(R.string.autoClick_text5,null)
                .setNegativeButton(R.string.autoClick_text4,null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nagativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // With disableAutoClickFlag true, only the positive button is enabled, and it writes
        // false. With it false, only the negative button is enabled, and it writes true.
        if (disableAutoClickFlag){
            positiveBtn.setEnabled(true);
            nagativeBtn.setEnabled(false);
        } else{
            positiveBtn.setEnabled(false);
            nagativeBtn.setEnabled(true);
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAutoClick(false);
                dialog.dismiss();
                appFinishProcess();
            }
        });
        nagativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAutoClick(true);
                dialog.dismiss();
                appFinishProcess();
            }
        });
    }

    private void radioModeProcess() {
        // Information dialog only. Its one button dismisses it.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.onRadioMode_text1)
                .setMessage(R.string.onRadioMode_text2)
                .setPositiveButton("OK", null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button btn_yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 手機螢幕旋轉監聽
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape sets screenPositionFlag, which suspends both dim modes and synthetic taps.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenPositionFlag = true;
            // warningScreenMotionFlag starts false and is set only by a portrait change, so the
            // warning appears once per landscape turn that follows a portrait one.
            if(warningScreenMotionFlag){
                StyleableToast.makeText(getApplicationContext(),getString(R.string.warningScreenMotion_text1),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                warningScreenMotionFlag = false;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenPositionFlag = false;
            warningScreenMotionFlag = true;
        }
    }

    private void countDownButtonEvent(){
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.setOnMenuItemClickListener(MainActivity.this);
                // The premium menu is inflated only for premium users. The custom time item is
                // checked for premium again in onMenuItemClick.
                if (premiumVersionFlag){
                    popupMenu.inflate(R.menu.countdown_time_premium);
                }else {
                    popupMenu.inflate(R.menu.countdown_time);
                }
                popupMenu.show();
            }
        });
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
        // The picked time is set on today with seconds zeroed and moved to tomorrow if it has
        // passed. At 23:10, picking 00:30 gives tomorrow 00:30, which is 80 minutes ahead.
        long currentTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DATE, 1);
        }
        long selectedTime = c.getTimeInMillis();
        if (selectedTime > currentTime){
            // The difference in milliseconds becomes the countdown length.
            countDownTimeEvent(selectedTime - currentTime);
        }else {
            StyleableToast.makeText(getApplicationContext(),getString(R.string.countDown_text3),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        }
    }

/*--------------------------------------<< 橢圓線 收尾界面 >>-----------------------------------------*/
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and asks about exiting only at its start. The NO
        // button keeps the default dismiss.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setMessage(R.string.onBack_main_text)
                    .setPositiveButton("Yes", null)
                    .setNegativeButton("NO", null)
                    .show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Button btn_yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    appFinishProcess();
                }
            });
        }
    }

    private void appFinishProcess(){
        // Timers are cancelled first so no onFinish or tick runs appFinishProcess again while it
        // is running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mNoAdProcessCountDownTimer != null){
            mNoAdProcessCountDownTimer.cancel();
        }
        StyleableToast.makeText(getApplicationContext(), getString(R.string.startCDT_text2), Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();

        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Clearing the flag stops onResume from restarting the countdown on any later run.
        editor.putBoolean(COUNTDOWN_TIME_FLAG, false);
        editor.apply();

        countDownFlag = false;
        // Sets the dim brightness, then resets the countdown state before tearing down.
        changeScreenBrightness(0);
        mTimeLeftInMillis = 0;
        if (webView != null){
            // Clears the WebView cache and history when the WebView exists.
            webView.clearCache(true);
            webView.clearHistory();
        }
        // Orientation is put back to portrait before the activity finishes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Cookies are removed unless the user has allowed them in applyCookieProcess.
        FlushCookies();
        notificationManagerCompat.cancel(1);
        // null means start at the app cache directory.
        clearApplicationCache(null);
        finish();
    }

    /**
     * Clear the application cache
     */
    public void clearApplicationCache(File dir){
        // Deletes files recursively and keeps the directories themselves.
        if(dir==null) dir = getCacheDir();
        if(dir==null) return;
        // listFiles can return null. The loop then throws inside the try, the exception is
        // swallowed and nothing is deleted. Any other exception also ends the walk early.
        File[] children = dir.listFiles();
        try{
            for(int i=0; i<children.length; i++)
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
        }
        catch(Exception e){}
    }

    private void saveButtonEvent() {
        // The saved-library choices are toMusicLib, toMovieLib and toLifeLib in onMenuItemClick.
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.setOnMenuItemClickListener(MainActivity.this);
                popupMenu.inflate(R.menu.save_to_library);
                popupMenu.show();
            }
        });
    }

    private void saveSelectedLibProcess(String selectedLib) {
        // Loading replaces mVideoList and mAdapter with the target library, so the fields now
        // refer to that library.
        loadData(selectedLib);
        int size = mVideoList.size();
        // Duplicates are found by exact URL string, so the same video with an extra parameter
        // counts as a new entry.
        mCurrentVideoUrl = webView.getUrl();
        int sameVideo = 0;
        // 檢查重複
        for (int i = 0; i < size; i++) {
            // The loop leaves loadListItem and mVideoUrl pointing at the last library item.
            loadListItem = mVideoList.get(i);
            mVideoUrl = loadListItem.getmVideoUrl();
            if (mCurrentVideoUrl.equals(mVideoUrl)) {
                sameVideo = sameVideo + 1;
            }
        }

        // Any match at all refuses the save.
        if (sameVideo !=0) {
            StyleableToast.makeText(getApplicationContext(), getString(R.string.saveBE_text1), Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        } else { // URL Icon and useful date
            // The icon id is the value of "?v=", up to the next '&'. Example:
            // "...watch?v=abc123&t=30s&list=PLx" gives "abc123". URLs without "?v=" are stored as
            // group entries with "NoIcon", and auto play skips them.
            if (mCurrentVideoUrl.contains("?v=")) {
                mVideoIcon = mCurrentVideoUrl.substring(mCurrentVideoUrl.indexOf("?v=") + 3).split("&")[0]; // 頻道網址List
                mGroupUrl = false;
            }else {
                mVideoIcon = "NoIcon";
                mGroupUrl = true;
            }
            // The home page is refused after the id has been worked out, so nothing is stored for
            // it.
            if (mCurrentVideoUrl.equals("https://m.youtube.com/")) {
                StyleableToast.makeText(getApplicationContext(),getString(R.string.saveBE_text2),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
            } else {
                try {
                    // New items go to index 0, so libraries list the newest first. mNameText is
                    // null if no title has arrived yet.
                    mVideoList.add(0, new VideoListItem(mVideoIcon, mCurrentVideoUrl, mNameText, mGroupUrl));
                    mAdapter.notifyItemInserted(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole list is written back as JSON under the library's key.
                saveData(selectedLib);
                StyleableToast.makeText(getApplicationContext(),getString(R.string.saveBE_text3),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
            }
        }
    }

    private void listButtonEvent() {
        listButton = findViewById(R.id.listButton);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.setOnMenuItemClickListener(MainActivity.this);
                popupMenu.inflate(R.menu.load_from_library);
                popupMenu.show();
            }
        });
    }

    private void goLibraryProcess(String selectedLib) {
        // The library is loaded only to check its size. VideoLoadActivity gets the library name
        // through the intent extra.
        loadData(selectedLib);
        if(mVideoList.size() != 0) {
            // The timer is stopped, but the saved countdown flag stays set, so a later onResume
            // restarts it from the last saved remaining time.
            if (mCountDownTimer != null){
                mCountDownTimer.cancel();
                countDownFlag = false;
            }
            // finish() after the hand-off removes this screen from the back stack.
            Intent intent = new Intent(MainActivity.this, VideoLoadActivity.class);
            intent.putExtra(PRESENT_URL, webView.getUrl());
            intent.putExtra("which library", selectedLib);
            startActivity(intent);
            finish();
        }else {
            StyleableToast.makeText(getApplicationContext(),getString(R.string.listBE_text),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        }
    }

    private void searchYouTuXEvent() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startAutoPlayFlag){
                    startAutoPlayFlag = false;
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.forceStopAutoPlay),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                    return;
                }

                // Reads the "free search" preference fresh on each tap, so a limit set during this
                // screen takes effect on the very next tap.
                LoadFreeSearch();
                mCurrentVideoUrl = webView.getUrl();
                String mNameSerch = mNameText;

                // The home page has no video title to search with.
                if (mCurrentVideoUrl.equals("https://m.youtube.com/")){
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.saveBE_text2),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                } else {
                    // Without a received title, the tap does nothing.
                    if (mNameSerch != null) {
                        // characters removed from the title before searching
                        String[] removedPatterns = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
                                "\"", "\\”", "\\[", "\\]", "\\^", "\\'", "[\u3163]","[\u25B7]",
                                "!", "[\u2502]", "\\(", "\\)", "\\】", "\\【", "\\」", "\\「",
                                "/", "：", "[#]", "[&]", "[?]"};

                        // Each entry is a regex applied in turn, which is why brackets, the caret
                        // and the parentheses are escaped. Digits are removed as well.
                        for (String pattern : removedPatterns) {
                            mNameSerch = mNameSerch.replaceAll(pattern, "");
                        }
                        // Titles longer than 45 characters are cut to their first 41, so 50
                        // characters become 41 while exactly 45 stays 45.
                        if (mNameSerch.length() > 45) {
                            mNameSerch = mNameSerch.substring(0, 41);
                        }

                        // Counted before the version check, so premium and refused searches also
                        // increase the count.
                        searchCount ++;
                        if (premiumVersionFlag){  // for Premium Version
                            StyleableToast.makeText(getApplicationContext(), getString(R.string.searchBE_text1), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                            // Uri.encode percent-encodes the title, so spaces and other characters
                            // survive in the query.
                            webView.loadUrl("https://www.youtube.com/search?q=" + Uri.encode(mNameSerch));
                        } else  if (freeSearchFlag) {
                            StyleableToast.makeText(getApplicationContext(), getString(R.string.searchBE_text1), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                            webView.loadUrl("https://www.youtube.com/search?q=" + Uri.encode(mNameSerch));
                            // The search that pushes the count past the limit still loads, and
                            // only later taps are refused until the next onCreate.
                            if (searchCount > FREE_SEARCH_COUNT){
                                SaveStopFreeSearch(false);
                                searchCount = 0;
                            }
                        } else {
                            StyleableToast.makeText(getApplicationContext(), getString(R.string.searchBE_text2), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                        }
                    }
                }
            }
        });
    }

    private void forwardButtonEvent() {
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startAutoPlayFlag){
                    startAutoPlayFlag = false;
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.forceStopAutoPlay),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                    return;
                }
                // Moves forward in the WebView's own history only.
                if(webView.canGoForward()){
                    webView.goForward();
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.forwardBE_text2), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                } else {
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.forwardBE_text1), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                }
            }
        });
    }

/*---------------------------------<< 橢圓線 生命週期 >>---------------------------------------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timers end with the screen; a new one resumes a saved countdown in onResume.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mNoAdProcessCountDownTimer != null){
            mNoAdProcessCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // sensor change to inactive status
        mSensorManager.unregisterListener(proximitySensorListener);
        // Listeners are removed while paused and added again in onResume.
        mSensorManager.unregisterListener(accelerometerSensorListener);
        // WebView.onPause is looked up and called by reflection. Any failure is printed and
        // otherwise ignored.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // background processing count down
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        // The countdown flag survives across activity instances, so a countdown started earlier
        // resumes here.
        boolean timerFlag = mSharedPreferences.getBoolean(COUNTDOWN_TIME_FLAG, false);
        if (timerFlag) {
            // The running timer is cancelled first so two timers never count down together. The
            // restart loses at most one 4-second tick, because each tick saves the remaining time.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            startCountDownTimer();
        }
        // sensor to active status
        mSensorManager.registerListener(proximitySensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
        // getDefaultSensor is called again here. The lookups in checkProximitySensor and
        // AccelerometerSensor are not kept.
        mSensorManager.registerListener(accelerometerSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Same reflective call as in onPause, with failures printed.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/*--------------------------------------<< 橢圓線 自定義 >>-----------------------------------------*/
    // changeScreenBrightness
    private void changeScreenBrightness(int value) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 1/225 is added to the value as a float. 0 gives about 0.0044 and 125 gives about
        // 125.0044.
        lp.screenBrightness = value + (float) 1 / 225;
        window.setAttributes(lp);
    }

    // 取得螢幕大小 與 特定機型螢幕位置調整
    private void screenSize(){
        // getSize returns the usable display size in pixels at the time of the call.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Both branches use the same factors, 90% of the width and 35% of the height.
        if (Build.MANUFACTURER.contains("LG")) {
            screenX = (int) (point.x * 0.90);
            screenY = (int) (point.y * 0.35);
        } else {
            screenX = (int) (point.x * 0.90);
            screenY = (int) (point.y * 0.35);
        }
        // Height over width: 2340/1080 is about 2.17, which sets the flag, while 1280/800 is
        // exactly 1.6 and does not. It is measured once, so starting in landscape gives a ratio
        // under 1 and false.
        double screenModel = (double)point.y / point.x;
        if(screenModel > 1.6){
            screenModelFlag = true;
        }else {
            screenModelFlag = false;
        }
    }

    // send notification
    private void sendOnChannel(int timeMinute){
        // minutes is a whole number of minutes and comes from each countdown tick.
        String notifyCDT = getString(R.string.sendOC_text1) + " " + timeMinute + getString(R.string.sendOC_text2);
        // The channel id "YouTuX" must match the channel created in PremiumVersionProcess.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "YouTuX")
                .setSmallIcon(R.drawable.ic_youtux_notification)
                .setContentTitle(getString(R.string.sendOC_text3))
                .setContentText(notifyCDT)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                ;
        // The large icon is set only from API 24 up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nb.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.makerpanchologo_orange));
        }
        // The fixed id 1 makes each tick update the same notification, and the stop paths cancel
        // it by the same id.
        notificationManagerCompat.notify(1, nb.build());
    }

    // for Premium Version purpose
    private void initialLoadData(){
        // Each flag defaults to false when its key has never been written.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        // The "free ad" key is written by SaveFreeAd after the billing query.
        premiumVersionFlag = mSharedPreferences.getBoolean("free ad", false);
        applyCookieFlag = mSharedPreferences.getBoolean(APPLY_COOKIE, false);
        disableAutoClickFlag = mSharedPreferences.getBoolean(SAVE_AUTO_CLICK,false);
        VideoLoadActivity.startDisplayAdFlag = mSharedPreferences.getBoolean("display ad",false);
    }

    // for free Search flag
    private void LoadFreeSearch() {
        // Called on every search tap.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        freeSearchFlag = mSharedPreferences.getBoolean("free search", false);
    }

    // Load data from Library
    private void loadData(String selectLib) {
        // Library names map to keys: musicLib to "music lib", movieLib to "movie lib" and lifeLib
        // to "task list".
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        Gson gson = new Gson();

        // 讀取多清單資料
        if (selectLib.contains("musicLib")) {
            // A missing key gives a null string, and Gson returns null for it, which the check
            // below turns into an empty list.
            String json = mSharedPreferences.getString("music lib", null);
            Type type = new TypeToken<ArrayList<VideoListItem>>() {
            }.getType();
            mVideoList = gson.fromJson(json, type);
        }else if (selectLib.contains("movieLib")) {
            String json = mSharedPreferences.getString("movie lib", null);
            Type type = new TypeToken<ArrayList<VideoListItem>>() {
            }.getType();
            mVideoList = gson.fromJson(json, type);
        } else if (selectLib.contains("lifeLib")) {
            String json = mSharedPreferences.getString("task list", null);
            Type type = new TypeToken<ArrayList<VideoListItem>>() {
            }.getType();
            mVideoList = gson.fromJson(json, type);
        }

        // A name that matches no library leaves mVideoList as it was, or empty if it was null.
        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }
        // A new adapter is built on every load, so earlier adapter references go stale.
        mAdapter = new VideoListAdapter(mVideoList);
    }

    // Save static variable to phone storage
    private void SaveAutoClick(Boolean flag) {
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Shows the toast for the choice made. The value is read at the next launch, since the
        // caller exits right after.
        if (flag){
            editor.putBoolean(SAVE_AUTO_CLICK, true);
            StyleableToast.makeText(getApplicationContext(),getString(R.string.autoClick_text7),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        } else {
            editor.putBoolean(SAVE_AUTO_CLICK, false);
            StyleableToast.makeText(getApplicationContext(),getString(R.string.autoClick_text6),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void SaveStopFreeSearch(Boolean flag) {
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // true allows free searches. searchYouTuXEvent writes false after the limit is passed.
        editor.putBoolean("free search", flag);
        editor.apply();
    }

    private void SaveKeyPadSize(int size) {
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The baseline layout height, written once per activity by softKeypadListener.
        editor.putInt("keypad size", size);
        editor.apply();
    }

    private void SaveCookie(Boolean set) {
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The value is read into applyCookieFlag only at the next launch, since the caller exits
        // right after.
        if (set){
            editor.putBoolean(APPLY_COOKIE, true);
            StyleableToast.makeText(getApplicationContext(),getString(R.string.inform_cookie_text6),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        } else {
            editor.putBoolean(APPLY_COOKIE, false);
            StyleableToast.makeText(getApplicationContext(),getString(R.string.inform_cookie_text7),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
        }
        editor.apply();
    }

    // Save data to library for next time
    private void saveData(String selectLib) {
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        // The whole current list is serialized, so the target library must be the one last loaded.
        String json = gson.toJson(mVideoList);

        // Keys match loadData's mapping. An unmatched name writes nothing.
        if (selectLib.contains("musicLib")) {
            editor.putString("music lib", json);
        }else if (selectLib.contains("movieLib")) {
            editor.putString("movie lib", json);
        }else if (selectLib.contains("lifeLib")) {
            editor.putString("task list", json);
        }
        editor.apply();
    }

    private void countDownTimeEvent(long timeInMilliseconds) {
        // Warns on short screens, where screenModelFlag stops synthetic taps, but the countdown
        // still starts.
        if (screenModelFlag==false) StyleableToast.makeText(getApplicationContext(), getString(R.string.screenModel), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
        // A running countdown is replaced, not added to.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            countDownFlag = false;
        }

        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Saved before startCountDownTimer reads COUNTDOWN_TIME back. apply updates memory at
        // once, so that read sees the new value.
        editor.putBoolean(COUNTDOWN_TIME_FLAG, true);
        editor.putLong(COUNTDOWN_TIME, timeInMilliseconds);
        editor.apply();

        // Truncated to whole minutes: 80 minutes 30 seconds shows 80, and 600,000 ms shows 10.
        int countDownTime = (int) (timeInMilliseconds / 1000 / 60);
        String stringTime = getString(R.string.countDown_text1) + " " + countDownTime + " " + getString(R.string.countDown_text2);
        StyleableToast.makeText(getApplicationContext(), stringTime, Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();

        startCountDownTimer();
    }

    private void startCountDownTimer() {
        // countDownFlag turns on both dim triggers as soon as the timer starts.
        countDownFlag = true;
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        // A missing value gives 0, which makes the timer finish almost at once and run
        // appFinishProcess.
        mTimeLeftInMillis = mSharedPreferences.getLong(COUNTDOWN_TIME, 0);

        // Ticks every 4000 ms. Each tick updates the notification, may send a synthetic tap, swaps
        // the chrome client when needed and saves the remaining time.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis,4000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Kept in the field and also written to preferences at the end of the tick.
                mTimeLeftInMillis = millisUntilFinished;
                int minutes = (int) (mTimeLeftInMillis / 1000 / 60);
                // 更新通知
                sendOnChannel(minutes);
                // Nothing happens at normal brightness. Synthetic taps happen only while dimmed.
                if (screenBrightFlag) {
                    // normal screen brightness ! = 125
                }else {
                    // During the 15 seconds after a page title, dimmed ticks skip the tap.
                    if(avoidAutoClickFlag) {
                        // Preventing generating autoClick when start the app and after auto play finished
                    }else {
                        touchEvent();// seek time
                    }
                }
                // The first tick after taps begin installs the chrome client without fullscreen.
                // startDimModeFlag remembers that this has been done.
                if (touchEventFlag && startDimModeFlag == false){
                    startDimModeFlag = true;
                    readTitleForVideo(); // no full screen mode
                }
                // Once a sensor clears touchEventFlag, the next tick restores the fullscreen
                // client and clears the marker.
                if (touchEventFlag == false && startDimModeFlag){
                    readTitleForVideo(); // yes full screen mode
                    startDimModeFlag = false;
                }
                // The window from 60 to 70 seconds holds two or three 4-second ticks, so the
                // warning can show more than once, for example at 68 and 64 seconds.
                if (millisUntilFinished < 70000 && millisUntilFinished > 60000) { // one minute warning before stop
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.startCDT_text1), Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                }

                mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // Saving every tick lets onResume restart from at most 4 seconds behind.
                editor.putLong(COUNTDOWN_TIME, mTimeLeftInMillis);
                editor.apply();
            }
            @Override
            public void onFinish() {
                appFinishProcess();
            }
        }.start();
    }

    private void touchEvent() {
        // Taps need portrait, the dimmed screen and a screen taller than 1.6:1.
        if(screenPositionFlag || screenBrightFlag || screenModelFlag==false) {
            // stop seek time
        }else {
            // Setting touchEventFlag before tapping makes the next tick switch to the chrome
            // client without fullscreen.
            touchEventFlag = true;
            touchMotionEvent();
        }
    }

    // simulated touch on the screen while dimmed
    private void touchMotionEvent() {
        // Down, move and up share one timestamp, so each group is an instant one-pixel tap.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        /*-------for the sky play----test style------*/
        MotionEvent PressEvent = MotionEvent.obtain(    // get   (, , begin touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_DOWN,screenX - 500,screenY,0);
        MotionEvent moveEvent = MotionEvent.obtain(     // get   (, , middle touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_MOVE,screenX - 499,screenY,0);
        MotionEvent upEvent = MotionEvent.obtain(       // get   (, , end touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_UP,screenX - 499,screenY,0);

        /*-------for the sky play----normal style------*/
        MotionEvent pressEvent_mix = MotionEvent.obtain(    // get   (, , begin touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_DOWN,screenX,screenY,0);
        MotionEvent moveEvent_mix = MotionEvent.obtain(     // get   (, , middle touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_MOVE,screenX + 1,screenY,0);
        MotionEvent upEvent_mix = MotionEvent.obtain(       // get   (, , end touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_UP,screenX + 1,screenY,0);

        // The saved setting picks the point. With screenX 972 and screenY 819, one choice taps
        // near x 472 and the other near x 972, both at y 819.
        if (disableAutoClickFlag){
            dispatchTouchEvent(PressEvent);
            dispatchTouchEvent(moveEvent);
            dispatchTouchEvent(upEvent);
        }else{
            dispatchTouchEvent(pressEvent_mix);
            dispatchTouchEvent(moveEvent_mix);
            dispatchTouchEvent(upEvent_mix);
        }
    }

    private void clearTargetedAdProcess(){
        // 18,000,000 ms is 5 hours, after which the app exits. Each 1-second tick handles the
        // fullscreen flag, checks the battery and may clear browsing data.
        mNoAdProcessCountDownTimer = new CountDownTimer(18000000,1000) {
            @Override
            public void onTick(long mills) {
                // FullscreenChromeClient sets this static flag. It is read and reset here, once
                // per second at most.
                if(FullscreenChromeClient.onShowCustomViewFlag) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    alertDialogForFullScreenMode();
                    FullscreenChromeClient.onShowCustomViewFlag = false;
                }
                // A low battery exits the app from inside this tick.
                getBatteryPercentage();
                // Only during the 15-second window after a title is the cache cleared, about 15
                // times in a row.
                if (avoidAutoClickFlag){
                    if (webView != null) {
                        webView.clearCache(true);
                    }
                    // History and cookies are also cleared when the screen is dimmed.
                    if (screenBrightFlag){

                    }else {
                        // The null check keeps the timer safe if the WebView was not set up.
                        if (webView != null) {
                            webView.clearHistory();
                        }
                        FlushCookies();
                    }
                }
            }
            @Override
            public void onFinish() {
                appFinishProcess();
            }
        }.start();
    }

    private void FlushCookies() {
        // Cookies stay when the user has allowed them.
        if (applyCookieFlag == false){
            CookieManager cookieManager = CookieManager.getInstance();

            // Removal runs asynchronously, and the callback flushes the cookie store after it.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>(){
                @Override
                public void onReceiveValue(Boolean booleanExist){
                    if(booleanExist.toString() == "true") {
                        CookieManager.getInstance().flush();
                    }
                }
            });
        }
    }

    private void applyCookieProcess() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.inform_cookie_text1)
                .setMessage(R.string.inform_cookie_text2)
                .setPositiveButton(R.string.inform_cookie_text3,null)
                .setNeutralButton(R.string.inform_cookie_text5,null)
                .setNegativeButton(R.string.inform_cookie_text4,null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nagativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Only the button that would change the setting is enabled. Positive allows cookies and
        // negative removes that permission, and both exit afterwards.
        if (applyCookieFlag){
            positiveBtn.setEnabled(false);
            nagativeBtn.setEnabled(true);
        } else{
            positiveBtn.setEnabled(true);
            nagativeBtn.setEnabled(false);
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveCookie(true);
                dialog.dismiss();
                appFinishProcess();
            }
        });
        nagativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveCookie(false);
                dialog.dismiss();
                appFinishProcess();
            }
        });
    }

    private void getBatteryPercentage() {
        // Passing a null receiver returns the last battery broadcast without registering anything.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Called every second from the maintenance timer.
        Intent batteryStatus = getApplication().registerReceiver(null, filter);
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // A level of 20 on a scale of 100 gives 0.2, which is 20%, below 25, so the app exits. No
        // broadcast gives -1/-1, which is 100%, so nothing happens.
        float batteryPct = level / (float) scale;
        int percentage = (int) (batteryPct * 100);
        // Cancels the maintenance timer before exiting so its ticks stop.
        if(percentage < BATTERY_LOW){
            StyleableToast.makeText(getApplicationContext(), getString(R.string.getBP_text), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
            if (mNoAdProcessCountDownTimer != null){
                mNoAdProcessCountDownTimer.cancel();
            }
            appFinishProcess();
        }
    }

    // access to proximity sensor
    private void checkProximitySensor() {
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Sets mSensorManager for onResume and onPause. The sensor lookup result is not kept.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null) {
        } else {
            mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    // access to accelerometer sensor
    private void AccelerometerSensor() {
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Same as the proximity set-up, on the same mSensorManager.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
        } else {
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        }
    }

    private void soundPlay(boolean open) {
        // The sound is chosen only when a new player is created. Completion releases the player
        // and clears the field, so the next toggle creates a new one.
        if (this.mMediaPlayer == null) {
            if (open){
                this.mMediaPlayer = MediaPlayer.create(this, R.raw.start_sound);
            } else{
                this.mMediaPlayer = MediaPlayer.create(this, R.raw.end_sound);
            }
            // The listener compares against the field, not the callback argument, before
            // releasing.
            this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MainActivity.this.mMediaPlayer != null) {
                        MainActivity.this.mMediaPlayer.release();
                        MainActivity.this.mMediaPlayer = null;
                    }
                }
            });
        }
        // Starts the player that was just created or that already exists.
        this.mMediaPlayer.start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Handles every popup menu. The information, library, help and countdown choices all
        // arrive here, and unknown ids are reported as handled.
        switch (menuItem.getItemId()) {
            case R.id.menuItem1:
                calviNixIntroduction();
                return true;
            case R.id.menuItem2:
                openInformation();
                return true;
            case R.id.menuItem3:
                // The application context is passed, which is why sharedApps adds
                // FLAG_ACTIVITY_NEW_TASK.
                sharedApps(getApplication());
                return true;
            case R.id.menuItem4:
                applyCookieProcess();
                return true;
            case R.id.menuItem5:
                autoClickProcess();
                return true;
            case R.id.menuItem6:
                appFinishProcess();
                return true;

            case R.id.toMusicLib:
                saveSelectedLibProcess("musicLib");
                return true;
            case R.id.toMovieLib:
                saveSelectedLibProcess("movieLib");
                return true;
            case R.id.toLifeLib:
                saveSelectedLibProcess("lifeLib");
                return true;

            case R.id.fromMusicLib:
                goLibraryProcess("musicLib");
                return true;
            case R.id.fromMovieLib:
                goLibraryProcess("movieLib");
                return true;
            case R.id.fromLifeLib:
                goLibraryProcess("lifeLib");
                return true;

            case R.id.informLoadLib:
                alertDialogForInformLoadLib();
                return true;
            case R.id.informSaveLib:
                alertDialogForInformSaveLib();
                return true;

            case R.id.timeItem1:
                // Fixed lengths in ms: 10*60*1000 = 600,000, and the next two items are 1,800,000
                // and 3,600,000.
                countDownTimeEvent(10*60*1000); //10
                return true;
            case R.id.timeItem2:
                countDownTimeEvent(30*60*1000); //30
                return true;
            case R.id.timeItem3:
                countDownTimeEvent(60*60*1000); //60
                return true;
            case R.id.timeItem4: // DialogFragment a time picker
                // Non-premium users get a toast. Premium users get the picker, whose result comes
                // back through onTimeSet.
                if (!premiumVersionFlag) {
                    StyleableToast.makeText(getApplicationContext(),getString(R.string.countDown_text4),Toast.LENGTH_SHORT,R.style.homemadeToastBottom).show();
                }else {
                    TimePickerFragment timePicker = new TimePickerFragment();
                    timePicker.show(getSupportFragmentManager(), "time picker");
                }
                return true;
            case R.id.timeItem5:
                // Stopping cancels the timer and clears the saved flag. The saved remaining time
                // stays until the next countdown overwrites it.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    countDownFlag = false;
                }
                mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putBoolean(COUNTDOWN_TIME_FLAG, false);
                editor.apply();
                StyleableToast.makeText(getApplicationContext(), getString(R.string.time_stop), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                mTimeLeftInMillis = 0;
                // Removes the countdown notification, which uses id 1.
                notificationManagerCompat.cancel(1);
                return true;
            case R.id.timeItem6:
                radioModeProcess();
                return true;

            default:
                return true;
        }
    }

    /*------------------auto play mode---------------*/

    private void initialAutoPlay(){
        // Auto play starts at the first shuffled item. Later steps come from
        // onReceivedTitleProcess.
        startAutoPlayFlag = true;
        // If no saved item has a video id, playShuffleNum is empty and get(0) below throws.
        playShuffle();
        // loadListItem is set after playShuffle, which uses the same field as scratch.
        loadListItem = mVideoList.get(playShuffleNum.get(0));
        mVideoUrl = loadListItem.getmVideoUrl();
        webView.loadUrl(mVideoUrl);
        alertDialogForAutoPlayInform();
    }

    private void autoPlayHead() { // 0
        // On each title event, the page URL is compared with the item expected to be playing.
        mCurrentVideoUrl = webView.getUrl();
        mVideoUrl = loadListItem.getmVideoUrl();
        // The mobile home page, site selection, and account or support pages stop auto play.
        if ((mCurrentVideoUrl.equals("https://m.youtube.com/"))
                || (mCurrentVideoUrl.equals("https://m.youtube.com/select_site"))
                || (mCurrentVideoUrl.contains("https://accounts.google.com/"))
                || (mCurrentVideoUrl.contains("https://support.google.com/"))
        ) { // auto play stop
            startAutoPlayFlag = false;
            StyleableToast.makeText(getApplicationContext(), getString(R.string.forceStopAutoPlay), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();

        }else{
            // The expected video has loaded, so a toast and one synthetic tap follow 2 seconds
            // later. A different URL means the page moved on, so the next item is loaded.
            if (mCurrentVideoUrl.equals(mVideoUrl)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        StyleableToast.makeText(getApplicationContext(),getString(R.string.autoPlay_text3), Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                        initialAutoClickAfterLoading(); //Play auto play click one time to fix auto play error
                    }
                }, 2000);
            } else {
                // Advances to the next shuffled item.
                autoPlayBodyProcess();
            }
        }
    }

    private void autoPlayBodyProcess() { // 1
        // Moves to the next shuffled position. With 3 playable items, positions 0, 1 and 2 play,
        // and then 3 reaches the end.
        startPlayPoint = startPlayPoint + 1;
        if (startPlayPoint >= maxSizeForShuffle){
            // playOne stops at the end of the list. playRepeat reshuffles and starts again at
            // position 0.
            if(autoPlayStatus.contains("playOne")){
                startAutoPlayFlag = false;
                StyleableToast.makeText(getApplicationContext(),getString(R.string.autoPlay_text4),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                return;
            }
            if (autoPlayStatus.contains("playRepeat")){
                playShuffle();
                startPlayPoint = 0;
            }
        }
        // The position is turned into an mVideoList index through the shuffled order.
        loadListItem = mVideoList.get(playShuffleNum.get(startPlayPoint));
        mVideoUrl = loadListItem.getmVideoUrl();
        webView.loadUrl(mVideoUrl);
    }
    private void initialAutoClickAfterLoading() { // 2
        // Taps at screenX - 500, the same point as the first pattern in touchMotionEvent.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        /*-------for auto play mode---------*/
        MotionEvent pressEvent_autoPlay = MotionEvent.obtain( // get   (, , begin touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_DOWN,screenX - 500,screenY,0);
        MotionEvent moveEvent_autoPlay = MotionEvent.obtain( // get   (, , middle touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_MOVE,screenX - 499,screenY,0);
        MotionEvent upEvent_autoPlay = MotionEvent.obtain(   // get   (, , end touch, coordinate x, coordinate y, )
                downTime,eventTime,MotionEvent.ACTION_UP,screenX - 499,screenY,0);
        /*-------auto play begin---------*/
        dispatchTouchEvent(pressEvent_autoPlay);
        // Sent through the activity like a real touch, so it reaches whichever view is under the
        // point.
        dispatchTouchEvent(moveEvent_autoPlay);
        dispatchTouchEvent(upEvent_autoPlay);
    }

    private void softKeypadListener() {
        // The first layout of each activity saves the layout height as the baseline. Later layouts
        // compare against it to notice the soft keyboard.
        mLinearLayout = findViewById(R.id.mainLinearLayout);
        mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Read on every global layout pass.
                int newKeyPadSize = mLinearLayout.getHeight();
                // The baseline is written only once per activity instance.
                if(keyPadSizeFlag == false){
                    SaveKeyPadSize(newKeyPadSize);
                    keyPadSizeFlag = true;
                }
                // The baseline is read back from preferences on every pass.
                mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
                int oldKeyPadSize = mSharedPreferences.getInt("keypad size",0);
                int keyPadSizeChange = oldKeyPadSize - newKeyPadSize; // keyPadSize と変化量を用意
                // A shrink of more than 20% of the new height stops auto play. With a baseline of
                // 2000, 1200 gives 800 > 240 and stops, while 1700 gives 300 > 340, which is
                // false, and does not.
                if (keyPadSizeChange > (newKeyPadSize*0.20)){ // 変化量 > 現在のkeyPadSize * 20% 条件で自動再生を停止
                    if(startAutoPlayFlag){
                        startAutoPlayFlag = false;
                        StyleableToast.makeText(getApplicationContext(),getString(R.string.forceStopAutoPlay),Toast.LENGTH_LONG,R.style.homemadeToastBottom).show();
                    }
                }
            }
        });
    }

    private void playShuffle() {
        // A new list is built each call, so a reshuffle never keeps the old order.
        playShuffleNum = new ArrayList<>();
        // 建立分組播放時的待播清單
        for(int i = 0; i < mVideoList.size(); i++){
            // loadListItem ends up as the last item, so callers set it again afterwards.
            loadListItem = mVideoList.get(i);
            // Group entries, which have no video id, are left out. [video, group, video] gives
            // indexes [0, 2] before shuffling.
            if (loadListItem.getmGroupUrl() == false){
                playShuffleNum.add(i);
            }
            // Assigned inside the loop, so an empty mVideoList leaves the earlier value of
            // maxSizeForShuffle.
            maxSizeForShuffle = playShuffleNum.size();
        }
        // 清單隨機
        Collections.shuffle(playShuffleNum);
    }

    private void alertDialogForFullScreenMode(){
        // Shown until the user presses OK once, which stores "full screen" as true.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        fullScreenAlertFlag = mSharedPreferences.getBoolean("full screen", false);
        if (fullScreenAlertFlag==false){
            // Any exception from building or showing the dialog is printed and skipped.
            try {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.fullScreen_text1)
                        .setMessage(R.string.fullScreen_text2)
                        .setPositiveButton(R.string.stringOK_text, null)
                        .show();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putBoolean("full screen", true);
                        editor.apply();
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void alertDialogForAutoPlayInform(){
        // Notice shown when auto play starts. Its button only dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.autoPlay_text1)
                .setMessage(R.string.autoPlay_text2)
                .setPositiveButton(R.string.stringOK_text, null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void alertDialogForInformSaveLib(){
        // Help text for the save-to-library menu.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.saveLib_text1)
                .setMessage(R.string.saveLib_text2)
                .setPositiveButton(R.string.stringOK_text, null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void alertDialogForInformLoadLib(){
        // Help text for the load-from-library menu.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.loadLib_text1)
                .setMessage(R.string.loadLib_text2)
                .setPositiveButton(R.string.stringOK_text, null)
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void informationWarningProcess() {
        // Every qualifying title opens a new dialog until OK has been pressed once.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        boolean bug_flag = mSharedPreferences.getBoolean(BUG_FIX, false);
        // The default of false means the notice shows on a first install.
        if(bug_flag == false){
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.inform_bug_fix_text1)
                    .setMessage(R.string.inform_bug_fix_text2)
                    .setPositiveButton("OK", null)
                    .show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Button btn_yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putBoolean(BUG_FIX, true);
                    editor.apply();
                }
            });
        }
    }

    private void AppRate() {
        // monitor() records this launch. The rate dialog appears only after 2 install days and 3
        // launches, with a reminder interval of 2.
        AppRate.with(this)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void LoadCustomerBilling(){
        // The listener is this activity, whose onPurchasesUpdated does nothing, so purchase state
        // is read only through queryPurchases.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();

        // The connection is asynchronous. A failed set-up or a disconnect leaves the saved
        // preference unchanged.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Purchases are queried only after a successful set-up.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    queryPurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases() {
        // A null result, a null list or an empty list all write false.
        Purchase.PurchasesResult queryPurchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchaseList;
        if (queryPurchaseResult != null){
            purchaseList = queryPurchaseResult.getPurchasesList();
            if (purchaseList == null){
                SaveFreeAd(false);
                return;
            }
            if (!purchaseList.isEmpty()){
                // The preference is written once per purchase, true for the "purchase_remove_ad"
                // product id and false for any other.
                for (Purchase purchase : purchaseList){
                    if (purchase.getSku().equals("purchase_remove_ad")){
                        SaveFreeAd(true);
                    } else {
                        SaveFreeAd(false);
                    }
                }
            } else {
                SaveFreeAd(false);
            }
        }else {
            SaveFreeAd(false);
        }
    }

    private void SaveFreeAd(Boolean flag) {
        // initialLoadData reads this key into premiumVersionFlag at the next onCreate.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (flag){
            editor.putBoolean("free ad", true);
        } else {
            editor.putBoolean("free ad", false);
        }
        editor.apply();
    }

    /**
     * Purchase updates are not handled here. The next launch's queryPurchases picks up the new
     * state.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
    }

}
