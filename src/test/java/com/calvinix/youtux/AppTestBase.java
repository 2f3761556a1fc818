/*
 * Gives every test a clean starting point and short helpers for driving the app as a user would.
 * Before each test it clears the static flags kept by the main screen, the library screen and the
 * chrome client, leaves billing with no owned product, and gives media players empty info. The
 * helpers read and write libraries in preferences as Gson JSON and start the main screen with its
 * sensors. They also load pages with titles, click popup menus, send sensor readings, and read the
 * latest toast, dialog or started intent.
 */
package com.calvinix.youtux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.calvinix.youtux.Accessary.FullscreenChromeClient;
import com.calvinix.youtux.VideoLoad.VideoListItem;
import com.calvinix.youtux.VideoLoad.VideoLoadActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** What the app's tests share: a fresh process state, and the user's ways in and out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String HOME = "https://www.youtube.com";
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // statics outlive an activity, as in one app process; each test is a new process
        MainActivity.premiumVersionFlag = false;
        MainActivity.freeSearchFlag = false;
        VideoLoadActivity.startDisplayAdFlag = false;
        VideoLoadActivity.adMobNativeLoaded = false;
        VideoLoadActivity.adMobNativeFailedToLoad = false;
        FullscreenChromeClient.onShowCustomViewFlag = false;
        // Null leaves no product owned, so each start begins as the free version; a test passes a
        // product id to own one.
        BillingClient.ownForTest(null);
        // Every data source gets an empty media info, so creating and preparing players for the
        // app's sounds doesn't fail under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the same preferences file the app uses, so tests can
        // seed its state and inspect it.
        return app.getSharedPreferences(MainActivity.SHARED_PREFERENCES, 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock and runs every task due within that span, so timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String text(int id) {
        return app.getString(id);
    }

    protected boolean toasted(int id) {
        return ShadowToast.showedToast(text(id));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String url(String videoId) {
        return "https://m.youtube.com/watch?v=" + videoId;
    }

    protected static VideoListItem video(String videoId, String title) {
        return new VideoListItem(videoId, url(videoId), title, false);
    }

    protected static VideoListItem group(String url, String title) {
        // Group entries carry the NoIcon marker, which the adapter shows as the app icon.
        return new VideoListItem("NoIcon", url, title, true);
    }

    protected void saveLibrary(String key, VideoListItem... items) {
        // commit rather than apply, so the write is finished before the activity under test reads
        // it.
        prefs().edit().putString(key, new Gson().toJson(Arrays.asList(items))).commit();
    }

    protected List<VideoListItem> library(String key) {
        // Returns null for a key that was never written, since Gson returns null for null input.
        return new Gson().fromJson(prefs().getString(key, null), new TypeToken<List<VideoListItem>>() {}.getType());
    }

    protected Intent mainIntent() {
        return new Intent(app, MainActivity.class);
    }

    /** Starts the main screen with the proximity sensor and accelerometer in place. */
    protected ActivityController<MainActivity> mainController(Intent intent) {
        // Only create runs at first, so the two sensors are added before start, resume and the
        // other later lifecycle steps run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        ShadowSensorManager sensors = shadowOf(controller.get().getSystemService(SensorManager.class));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.start().postCreate(null).resume().visible();
        // Runs the work posted during startup before the test looks at the screen.
        idle();
        return controller;
    }

    protected MainActivity startMain(Intent intent) {
        return mainController(intent).get();
    }

    protected MainActivity startMain() {
        return startMain(mainIntent());
    }

    protected static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** Loads a page and lets it report its title, as the site does. */
    protected static void title(Activity activity, String url, String title) {
        WebView webView = webView(activity);
        webView.loadUrl(url);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
    }

    /** Clicks a button that opens a popup menu, then the menu item. */
    protected static void menu(Activity activity, int buttonId, int itemId) {
        activity.findViewById(buttonId).performClick();
        // Acts on the latest popup, so the button click must have just opened the menu that holds
        // itemId.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static void sensor(Activity activity, int type, float... values) {
        SensorManager manager = activity.getSystemService(SensorManager.class);
        // Pads the readings to three values with zeros, so callers may pass only the first axis;
        // proximity 0 becomes {0, 0, 0}.
        float[] all = Arrays.copyOf(values, 3);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(manager.getDefaultSensor(type), all).build());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static Button button(int which) {
        Dialog dialog = dialog();
        // The latest dialog may be either a framework or an AppCompat AlertDialog, and each has
        // its own getButton.
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
    }
}
