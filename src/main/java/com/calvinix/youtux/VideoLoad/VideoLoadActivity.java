/*
 * Shows one of three saved video lists (music, movie, life) in a two-column grid and lets the user
 * open an item, auto-play the list, or cycle to the next list. Each list is stored as Gson JSON in
 * one shared preferences file, together with the last library name, the ad switch, the ad counter
 * and the one-time dialog flags. onCreate picks the library, loads its list, decides which ad to
 * request, builds the grid and wires the four buttons. Item taps, both play buttons and back all
 * pass the same ad gate on the static flags, then go through goMainActivityProcess, which starts
 * MainActivity with extras, saves the list and finishes. The rotate button saves the shown list,
 * loads the next one and rebuilds the adapter.
 */
package com.calvinix.youtux.VideoLoad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvinix.youtux.Adapter.ItemTouchHelperCallback;
import com.calvinix.youtux.Adapter.VideoListAdapter;
import com.calvinix.youtux.MainActivity;
import com.calvinix.youtux.R;
import com.muddzdev.styleabletoast.StyleableToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoLoadActivity extends AppCompatActivity {

    /**
     * Intent extra key under which onCreate reads a parcelable VideoListItem into videoListItem.
     */
    public static final String LIST_ITEM_KEY = "List Item";

    /**
     * Replaced by each loadData call and never null after it. initialization hands this same list
     * to a new adapter, and saveData writes it back as JSON.
     */
    private ArrayList<VideoListItem> mVideoList;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private VideoListAdapter mAdapter;

    private String mVideoUrl;
    private ItemTouchHelper mItemTouchHelper;

    private FloatingActionButton playRepeatFAB, playOneFAB, informFAB, rotateDataFAB;
    /**
     * Stays at its default 0 when onCreate takes the saved library instead of an intent extra,
     * because only the extra branch sets it.
     */
    private int rotateDataNumber;

    //for sharedpreferences
    private SharedPreferences mSharedPreferences;
    /**
     * Each list key holds the Gson JSON of one library's list. The lifeLib list is stored under
     * SHARED_TASK_LIST.
     */
    public static final String SHARED_TASK_LIST = "task list";
    public static final String MUSIC_LIB = "music lib";
    public static final String MOVIE_LIB = "movie lib";
    /**
     * Holds the last library name passed in by intent. loadPresentLib reads it back, with
     * "lifeLib" when nothing is saved.
     */
    public static final String PRESENT_LIB = "present library";
    /**
     * Whether ads are shown. premiumVersionProcess writes it and loadDisplayAD copies it into
     * startDisplayAdFlag.
     */
    public static final String DISPLAY_AD = "display ad";
    /**
     * BACK_HOME, AUTO_PLAY and VIDEO_URL are extra keys on the intent to MainActivity. BACK_HOME
     * is put as true on every path.
     */
    public static final String BACK_HOME = "back home";
    public static final String AUTO_PLAY = "auto play";
    public static final String VIDEO_URL = "video url";

    /**
     * Number of starts with startInterstitialAd true since the last interstitial. It is saved so
     * the count carries across launches.
     */
    public static final String AD_COUNT = "ad count";
    private int adCount;

    //for movieLib or musicLib or lifeLib
    public static final String WHICH_LIBRARY = "which library";
    /**
     * Matched with contains against "musicLib", "movieLib" and "lifeLib", so any name holding one
     * of these picks that list.
     */
    private String presentLib;

    /**
     * The three static flags drive the gate used by every navigation path. startDisplayAdFlag
     * comes from preferences, and the other two are set by the native loader's callbacks. If ads
     * are on and neither callback has fired yet, a tap or back press does nothing.
     */
    public static boolean adMobNativeLoaded;
    public static boolean adMobNativeFailedToLoad;
    public static boolean startDisplayAdFlag;

    //自訂的 tag。
    public static final String FREE_SEARCH = "free search";

    /**
     * Null until adMobNativeEvent runs. It stays null while an interstitial is pending, and the
     * gate then ignores taps.
     */
    private AdLoader adLoader;
    private String adMobNativeID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private InterstitialAd mInterstitialAd;
    private String adMobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";//for interstitial ad

    /**
     * Overwritten by the loop in isVideoListAutoPlay and by each item click, so it does not keep
     * the value read from the intent.
     */
    private VideoListItem videoListItem;

    //for ad policy display one time flag.
    private String AD_POLICY = "ad policy";

    //for present video url
    private String presentUrl;

    //determine start AdLoading.
    private boolean startInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_load_admob_autoplay);

        Intent intent = getIntent();
        // Parcelable extra. It is replaced later in this class before any read of it shown here.
        videoListItem = getIntent().getParcelableExtra(LIST_ITEM_KEY);
        // Passed back unchanged as VIDEO_URL when the user presses back. It is null if the caller
        // sent no such extra.
        presentUrl = intent.getStringExtra("present url");//whether there's a video when back to homepage
        // Controls only whether the start counts toward the interstitial. When false,
        // premiumVersionProcess requests a native ad without touching adCount.
        startInterstitialAd = intent.getBooleanExtra("start load", true);//default is true

        //process video data
        presentLib = intent.getStringExtra(WHICH_LIBRARY);

        // Without a library extra, the saved name is used and is not saved again. An extra is
        // saved first, so a later start without it reopens the same library.
        if (presentLib == null){
            loadPresentLib();//presentLib 已初始化。
            loadData(presentLib);
        }else{
            savePresentLib(presentLib);
            // The first match wins. A name containing both "musicLib" and "movieLib" loads the
            // music list.
            if (presentLib.contains("musicLib")){
                loadData("musicLib");
                rotateDataNumber = 0;
            }else if (presentLib.contains("movieLib")){
                loadData("movieLib");
                rotateDataNumber = 1;
            }else if (presentLib.contains("lifeLib")){
                loadData("lifeLib");
                rotateDataNumber = 2;
            }
        }

        //make ad policy display one time
        informationAdPolicy();

        //for ad counting
        LoadAdCount();

        //get premium version flag
        premiumVersionProcess();

        // loadData has already filled mVideoList by this point. premiumVersionProcess above read
        // its size, and initialization now binds it to the grid.
        initialization();
        playRepeatProcess();
        playOneProcess();
        playInformProcess();
        rotateDataProcess();

    }
    
    //play all items process
    private void playRepeatProcess(){
        playRepeatFAB = findViewById(R.id.playRepeatFAB);
        playRepeatFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to start auto-play when the list is empty or every card is a group,
                // showing a toast in each case.
                if (isVideoListAutoPlay() == false)return;
                // Gate: with ads off, the button goes straight on. With ads on and a native ad
                // loaded, it goes on once the loader is idle. With ads on and only a failed load,
                // it also goes on. With ads on and no callback yet, nothing happens.
                if (startDisplayAdFlag){
                    if (adMobNativeLoaded){
                        //判斷是否正在 Loading ad.
                        if (adLoader == null){
                            // adLoader is null when this start took the interstitial path and that
                            // ad has neither closed nor failed. The static loaded flag may still
                            // be true from an earlier instance.
                            return;
                        }else {
                            // While a native request is in flight, the user gets a toast and must
                            // tap again later.
                            if (adLoader.isLoading()){
                                StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoading), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                                return;
                            }else{
                                goMainActivityProcess("playRepeat");
                            }
                        }
                    }else if (adMobNativeFailedToLoad){
                        // Both flags are static and only ever set to true, so earlier instances
                        // can leave both set. The else keeps a tap to one start.
                        goMainActivityProcess("playRepeat");
                    }
                }else{
                    // Ads are off, so there is nothing to wait for.
                    goMainActivityProcess("playRepeat");
                }
            }
        });
    }


    //play one item process
    private void playOneProcess(){
        playOneFAB = findViewById(R.id.playOneFAB);
        playOneFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as playRepeatFAB. Only the mode string passed on differs.
                if (isVideoListAutoPlay() == false)return;
                if (startDisplayAdFlag){
                    if (adMobNativeLoaded){
                        //判斷是否正在 Loading ad.
                        if (adLoader == null){
                            return;
                        }else {
                            if (adLoader.isLoading()){
                                StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoading), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                                return;
                            }else{
                                goMainActivityProcess("playOne");
                            }
                        }
                    }else if (adMobNativeFailedToLoad){
                        goMainActivityProcess("playOne");
                    }
                }else{
                    goMainActivityProcess("playOne");
                }
            }
        });
    }

    //如果有的卡片都是 group，則不能使用 playRepeat & playOne
    private boolean isVideoListAutoPlay(){
        // Counts group items. Example: with 3 items of which 3 are groups it returns false, while
        // with 3 items and 1 group it returns true.
        List<Integer> groupPositions = new ArrayList<>();
        int count = mVideoList.size();
        if (count == 0){
            StyleableToast.makeText(getApplicationContext(), getString(R.string.onPlayAutoMode_text3), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
            return false;
        }
        for (int i = 0; i < count; i++){
            // Writes into the videoListItem field, not a local, so the field ends on the last
            // item.
            videoListItem = mVideoList.get(i);
            if (videoListItem.getmGroupUrl())
                groupPositions.add(i);
        }
        // An equal count means every card is a group, so there is nothing playable.
        if (count == groupPositions.size()){
            StyleableToast.makeText(getApplicationContext(), getString(R.string.onPlayAutoMode_text4), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
            return false;
        }
        return true;
    }
    
    //explain what is playRepeat & playOneItem
    private void playInformProcess(){
        informFAB = findViewById(R.id.informFAB);
        informFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null as the positive listener still shows an OK button, and its click
                // handler is replaced below.
                final AlertDialog dialog = new AlertDialog.Builder(VideoLoadActivity.this)
                        .setTitle(R.string.onPlayAutoMode_text1)
                        .setMessage(R.string.onPlayAutoMode_text2)
                        .setPositiveButton("OK", null)
                        .show();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // getButton only returns the button once show() has built the dialog, so the
                // listener is attached afterwards.
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void rotateDataProcess(){
        // Each tap may first show the one-time rotate explanation, then switches lists regardless.
        rotateDataFAB = findViewById(R.id.rotateFAB);
        rotateDataFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //inform invoke dialog here
                informForRotateProcess();

                // The shown library is saved, with any reorder, before the next one replaces it.
                saveData(presentLib);
                // Each branch loads the next library and sets the number of the one now shown, as
                // onCreate does: 0 musicLib, 1 movieLib, 2 lifeLib. So taps cycle music -> movie
                // -> life.
                if (rotateDataNumber == 0){
                    loadData("movieLib");
                    presentLib = "movieLib";
                    rotateDataNumber = 1;
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.inform_rotate_text4), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
                }else if (rotateDataNumber == 1){
                    loadData("lifeLib");
                    presentLib = "lifeLib";
                    rotateDataNumber = 2;
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.inform_rotate_text5), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
                }else{//else==2
                    loadData("musicLib");
                    presentLib = "musicLib";
                    rotateDataNumber = 0;
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.inform_rotate_text3), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
                }
                //clear layout
                mRecyclerView.removeAllViews();
                // Rebuilds the adapter on the newly loaded list, because the old adapter still
                // refers to the previous list object.
                initialization();
            }
        });
    }

    /**
     * Back uses the same ad gate as the buttons. With ads on and no native callback yet, pressing
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (startDisplayAdFlag){
            if (adMobNativeLoaded){
                //判斷是否正在 Loading ad.
                if (adLoader == null){
                    return;
                }else {
                    if (adLoader.isLoading()){
                        StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoading), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                        return;
                    }else{
                        goMainActivityProcess("backHome");
                    }
                }
            }else if (adMobNativeFailedToLoad){
                goMainActivityProcess("backHome");
            }
        }else{
            goMainActivityProcess("backHome");
        }
    }

    /**
     * The case is chosen by contains on the caller's tag. After the extras are set, it always
     * starts MainActivity, enables free search, saves the shown list and finishes this activity.
     */
    private void goMainActivityProcess(String from){
        Intent intent = new Intent(this, MainActivity.class);
        if (from.contains("backHome")){
            StyleableToast.makeText(getApplicationContext(), getString(R.string.goHome_text1), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
            // Hands back whatever video URL the caller passed in, so MainActivity can resume it.
            intent.putExtra(VIDEO_URL, presentUrl);
        }else if (from.contains("playRepeat")){
            intent.putExtra(AUTO_PLAY, "playRepeat");
            // Auto-play modes also carry the library name, telling MainActivity which saved list
            // to play.
            intent.putExtra(VideoLoadActivity.WHICH_LIBRARY, presentLib);
        }else if(from.contains("playOne")){
            intent.putExtra(AUTO_PLAY, "playOne");
            intent.putExtra(VideoLoadActivity.WHICH_LIBRARY, presentLib);
        }else if(from.contains("onItemClick")){
            SaveEnableFreeSearch(true);
            // mVideoUrl was set from the tapped item just before the gate ran.
            intent.putExtra(VIDEO_URL, mVideoUrl);
            intent.putExtra(WHICH_LIBRARY, presentLib);
        }
        intent.putExtra(VideoLoadActivity.BACK_HOME, true);
        startActivity(intent);
        SaveEnableFreeSearch(true);
        // Saving here keeps any reordering made on this screen, since the list is written under
        // the current library's key.
        saveData(presentLib);
        finish();
    }

    /**
     * Writes DISPLAY_AD as true when the list has at least 2 items and the app is not premium, and
     * as false when premium. For a non-premium list under 2 items the stored value is kept,
     * defaulting to false. Example: a fresh install with 1 item shows no ads, and a later start
     * with 2 items turns them on.
     */
    private void premiumVersionProcess() {
        //premium version process here
        if (mVideoList.size() >= 2 && MainActivity.premiumVersionFlag == false)
            SaveDisplayAd(true);
        if (MainActivity.premiumVersionFlag)
            SaveDisplayAd(false);

        loadDisplayAD();
        if (startDisplayAdFlag) {
            //every fifth start shows an interstitial ad, otherwise a native ad
            if (startInterstitialAd){
                // Counts only starts with startInterstitialAd true. When the count reaches
                // MainActivity.PERIOD_INTERSTITIAL_AD, the interstitial path runs and the count
                // resets to 0. For instance, with a period of 3, starts 1 and 2 request native ads
                // and start 3 requests an interstitial.
                adCount += 1;
                if (adCount == MainActivity.PERIOD_INTERSTITIAL_AD){
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.inform_ad_policy_text3), Toast.LENGTH_SHORT, R.style.homemadeToastBottom).show();
                    InterstitialAdEvent();
                    adCount = 0;
                }else{
                    adMobNativeEvent();
                }
                // Saved on both branches, so a reset to 0 is also persisted.
                SaveAdCount(adCount);
            }else{
                adMobNativeEvent();
            }

        }
    }

    /**
     * Called again on every rotate. Each call creates a fresh adapter bound to the current
     * mVideoList and an ItemTouchHelper for it, in place of the previous one.
     */
    private void initialization() {
        // Looked up again on each call, so the same view is reused while its layout manager,
        // adapter and touch helper are replaced.
        mRecyclerView = findViewById(R.id.videoLoadRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Two columns.
        mLayoutManager = new GridLayoutManager(this, 2);
        mAdapter = new VideoListAdapter(mVideoList);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Records the tapped item's URL before the gate, so goMainActivityProcess can read
                // it from mVideoUrl.
                videoListItem = mVideoList.get(position);
                mVideoUrl = videoListItem.getmVideoUrl();
                if (startDisplayAdFlag){
                    if (adMobNativeLoaded){
                        //判斷是否正在 Loading ad.
                        if (adLoader == null){
                            return;
                        }else {
                            if (adLoader.isLoading()){
                                StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoading), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                                return;
                            }else{
                                goMainActivityProcess("onItemClick");
                            }
                        }
                    }else if (adMobNativeFailedToLoad){
                        goMainActivityProcess("onItemClick");
                    }
                }else{
                    goMainActivityProcess("onItemClick");
                }
            }
        });

        // The callback works through the adapter, so dragging acts on the adapter built just
        // above.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null); // else it drags the previous list
        }
        // A fresh helper per rebuild, attached to the same RecyclerView after the old one was
        // detached.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Serialises the whole current list under the key matching the name. A name matching none of
     * the three writes nothing, though apply still runs.
     */
    private void saveData(String presentLibrary) {
        // Every helper here uses the same "shared preferences" file.
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mVideoList);
        if (presentLibrary.contains("musicLib")){
            editor.putString(MUSIC_LIB, json);
        }else if (presentLibrary.contains("movieLib")){
            editor.putString(MOVIE_LIB, json);
        }else if (presentLibrary.contains("lifeLib")){
            editor.putString(SHARED_TASK_LIST, json);
        }
        editor.apply();
    }

    /**
     * Looks up the key matching the name and parses it into a fresh list object. A missing key
     * gives a null string, which Gson turns into null, so the list becomes empty. A name matching
     * none leaves the previous list in place.
     */
    private void loadData(String presentLibrary) {
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        if (presentLibrary.contains("musicLib")){
            String json = mSharedPreferences.getString(MUSIC_LIB, null);
            // The TypeToken keeps the generic element type, so Gson builds VideoListItem objects
            // rather than maps.
            Type type = new TypeToken<ArrayList<VideoListItem>>() {}.getType();
            mVideoList = gson.fromJson(json, type);
        }else if (presentLibrary.contains("movieLib")){
            String json = mSharedPreferences.getString(MOVIE_LIB, null);
            Type type = new TypeToken<ArrayList<VideoListItem>>() {}.getType();
            mVideoList = gson.fromJson(json, type);
        }else if (presentLibrary.contains("lifeLib")){
            String json = mSharedPreferences.getString(SHARED_TASK_LIST, null);
            Type type = new TypeToken<ArrayList<VideoListItem>>() {}.getType();
            mVideoList = gson.fromJson(json, type);
        }
        //if mVideoList is null, then create a new one
        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }
    }

    /**
     * Written on every exit through goMainActivityProcess, and twice for item clicks.
     */
    private void SaveEnableFreeSearch(boolean searchEnabled){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FREE_SEARCH, searchEnabled);
        editor.apply();
    }


    /**
     * Stores the boolean as given. Only premiumVersionProcess calls it here.
     */
    private void SaveDisplayAd(Boolean value){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value){
            editor.putBoolean(DISPLAY_AD, true);
        }else {
            editor.putBoolean(DISPLAY_AD, false);
        }
        editor.apply();
    }

    /**
     * Defaults to false, so ads stay off until premiumVersionProcess has written true.
     */
    private void loadDisplayAD(){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        startDisplayAdFlag = mSharedPreferences.getBoolean(DISPLAY_AD, false);//default is false
    }


    private void SaveAdCount(int count){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(AD_COUNT, count);
        editor.apply();
    }

    private void LoadAdCount(){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        // Starts at 0 on first run.
        adCount = mSharedPreferences.getInt(AD_COUNT, 0); //default is 0(都是從零開始)
    }

    private void savePresentLib(String presentLibrary){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PRESENT_LIB, presentLibrary);
        editor.apply();
    }

    private void loadPresentLib(){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        // "lifeLib" is the fallback when no library was ever passed in.
        presentLib = mSharedPreferences.getString(PRESENT_LIB, "lifeLib");
    }

    /**
     * Shows the ad policy dialog on each start until OK is pressed. Dismissing it any other way
     * leaves the flag false, so it appears again.
     */
    private void informationAdPolicy(){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        boolean policy = mSharedPreferences.getBoolean(AD_POLICY, false);
        if (policy == false){
            final AlertDialog dialog = new AlertDialog.Builder(VideoLoadActivity.this)
                    .setTitle(R.string.inform_ad_policy_text1)
                    .setMessage(R.string.inform_ad_policy_text2)
                    .setPositiveButton("OK", null)
                    .show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putBoolean(AD_POLICY, true);
                    editor.apply();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same one-time pattern as the ad policy dialog, under the key "rotate inform". It runs on
     * every rotate tap but only shows until OK is pressed.
     */
    private void informForRotateProcess(){
        mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        boolean rotateInformed = mSharedPreferences.getBoolean("rotate inform", false);
        if (rotateInformed == false){
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.inform_rotate_text1)
                    .setMessage(R.string.inform_rotate_text2)
                    .setPositiveButton("OK", null)
                    .show();

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putBoolean("rotate inform", true);
                    editor.apply();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds a new loader, replacing any earlier one, and starts an asynchronous request. On
     * success the ad is inflated, mapped and placed in the native ad frame. On failure the failed
     * flag is set and a toast is shown.
     */
    private void adMobNativeEvent(){
        adLoader = new AdLoader.Builder(this, adMobNativeID)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_native_layout, null);
                        mapUnifiedNativeAdToLayout(unifiedNativeAd, adView);
                        // Set before the view is added. The gate still waits on
                        // adLoader.isLoading, not on this flag alone.
                        adMobNativeLoaded = true;
                        FrameLayout frameLayout = findViewById(R.id.id_native_ad);
                        // Clears the frame first, so a second load, for example after an
                        // interstitial closes, replaces the ad instead of stacking it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Both onAdFailedToLoad overloads do the same thing, so whichever form the
                        // SDK calls sets the flag.
                        adMobNativeFailedToLoad = true;
                        StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoadingFail_test2), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adMobNativeFailedToLoad = true;
                        StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoadingFail_test2), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestCustomMuteThisAd(true)
                        .build())
                .build();

        // isLoading reports true from here until the request finishes, which is what the gate
        // checks.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, fills the ones the ad provides and hides the
     * rest, then binds the ad.
     */
    public void mapUnifiedNativeAdToLayout(UnifiedNativeAd adFromGoogle, UnifiedNativeAdView myAdView) {
        // Set the media view.
        myAdView.setMediaView(myAdView.findViewById(R.id.ad_media));

        // Set other ad assets.
        myAdView.setHeadlineView(myAdView.findViewById(R.id.ad_headline));
        // Each asset view must be registered on the ad view, so the SDK can find it by role rather
        // than by ID.
        myAdView.setBodyView(myAdView.findViewById(R.id.ad_body));
        myAdView.setCallToActionView(myAdView.findViewById(R.id.ad_call_to_action));
        myAdView.setIconView(myAdView.findViewById(R.id.ad_icon));
        myAdView.setStarRatingView(myAdView.findViewById(R.id.ad_rating));
        myAdView.setAdvertiserView(myAdView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every UnifiedNativeAd.
        ((TextView) myAdView.getHeadlineView()).setText(adFromGoogle.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them. If the underlying data is null, mediation
        // assumes they are unavailable.
        if (adFromGoogle.getBody() == null) {
            // A hidden view keeps the layout from showing an empty slot for an asset the ad lacks.
            myAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) myAdView.getBodyView()).setText(adFromGoogle.getBody());
        }

        if (adFromGoogle.getCallToAction() == null) {
            myAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) myAdView.getCallToActionView()).setText(adFromGoogle.getCallToAction());
        }

        if (adFromGoogle.getIcon() == null) {
            myAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) myAdView.getIconView()).setImageDrawable(adFromGoogle.getIcon().getDrawable());
        }

        if (adFromGoogle.getStarRating() == null) {
            myAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) myAdView.getStarRatingView()).setRating(adFromGoogle.getStarRating().floatValue());
        }

        if (adFromGoogle.getAdvertiser() == null) {
            myAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) myAdView.getAdvertiserView()).setText(adFromGoogle.getAdvertiser());//here's telling who's the advertise.
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        myAdView.setNativeAd(adFromGoogle);
    }

    /**
     * Requests an interstitial and shows it as soon as it loads. After it closes or fails, a
     * native ad is requested, so adLoader becomes non-null only then.
     */
    private void InterstitialAdEvent(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adMobInterstitialID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown at once on load, without waiting for a user action.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the native ad only after the interstitial is gone, so both do not load
                // at the same time.
                adMobNativeEvent();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoadingFail_test1), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                // A failed interstitial still falls back to a native ad, so the gate can
                // eventually open.
                adMobNativeEvent();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                StyleableToast.makeText(getApplicationContext(), getString(R.string.onAdLoadingFail_test1), Toast.LENGTH_LONG, R.style.homemadeToastBottom).show();
                adMobNativeEvent();
            }
        });
    }
}
