/*
 * Drives the main screen through what a user or the system does: menus, page loads with titles,
 * sensor readings, timers and dialogs. Each test starts from the fresh state the base class sets
 * up. It then checks what would be visible or stored: the loaded URL, toasts, dialogs, started
 * intents, notifications, window brightness and flags, and saved preferences. Timed behaviour is
 * checked by advancing the main looper's clock rather than by waiting in real time. The one
 * exception is where a test also sleeps.
 */
package com.calvinix.youtux;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.net.http.SslError;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.calvinix.youtux.VideoLoad.VideoListItem;
import com.calvinix.youtux.VideoLoad.VideoLoadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * Exact float values that the window brightness is compared against; dimmed needs an exact
     * match with DIM.
     */
    private static final float BRIGHT = 125 + (float) 1 / 225;
    private static final float DIM = (float) 1 / 225;

    private Notification countdownNotification() {
        // The countdown notification is looked up by its id, 1; this returns null when none is
        // posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private void reportLowBattery() {
        // Sticky, so a receiver registered later still gets it. Level 20 of scale 100 makes a 20
        // percent reading.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static boolean dimmed(MainActivity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimmed needs both the exact DIM brightness and the not-touchable flag; either one alone
        // counts as not dimmed.
        return lp.screenBrightness == DIM && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    // M1
    @Test
    public void startShowsTheButtonsAndLoadsTheHomePageOrThePassedUrl() {
        MainActivity activity = startMain();
        for (int id : new int[] {R.id.informationButton, R.id.timeButton, R.id.saveButton,
                R.id.listButton, R.id.searchButton, R.id.forwardButton}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(HOME, webView(activity).getUrl());
        // A video url extra replaces the home page as the first page loaded.
        assertEquals(url("a1"), webView(startMain(mainIntent().putExtra("video url", url("a1")))).getUrl());
    }

    // M2, and the information screen
    @Test
    public void infoMenuShowsTheIntroOpensInformationAndSharesTheApp() throws Exception {
        MainActivity activity = startMain();
        menu(activity, R.id.informationButton, R.id.menuItem1);
        assertEquals(text(R.string.intro_Message), dialogMessage());
        ImageView image = dialog().findViewById(R.id.animationImageView);
        // The loop both sleeps and idles, so the image gets up to about 5 s, 100 rounds of 50 ms,
        // of real and looper time to appear.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        assertNotNull(image.getDrawable());
        button(BUTTON_POSITIVE).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The positive button opens a chooser that wraps an email intent.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        menu(activity, R.id.informationButton, R.id.menuItem2);
        Intent information = nextStarted();
        assertEquals(InformationActivity.class.getName(), information.getComponent().getClassName());
        InformationActivity screen = Robolectric.buildActivity(InformationActivity.class, information).setup().get();
        // The first child of the layout's root view holds the information text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(text(R.string.information_text), ((TextView) scroll.getChildAt(0)).getText().toString());

        menu(activity, R.id.informationButton, R.id.menuItem3);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.calvinix.youtux"));
    }

    // M2: settings save and close the app; exit closes it
    @Test
    public void infoMenuSettingsAreSavedAndCloseTheApp() {
        MainActivity cookies = startMain();
        menu(cookies, R.id.informationButton, R.id.menuItem4);
        // Each settings dialog starts with one button disabled. Clicking the enabled one saves the
        // setting and finishes the activity.
        assertFalse(button(BUTTON_NEGATIVE).isEnabled());
        button(BUTTON_POSITIVE).performClick();
        assertTrue(prefs().getBoolean(MainActivity.APPLY_COOKIE, false));
        assertTrue(cookies.isFinishing());

        MainActivity autoClick = startMain();
        menu(autoClick, R.id.informationButton, R.id.menuItem5);
        assertFalse(button(BUTTON_POSITIVE).isEnabled());
        button(BUTTON_NEGATIVE).performClick();
        assertTrue(prefs().getBoolean(MainActivity.SAVE_AUTO_CLICK, false));
        assertTrue(autoClick.isFinishing());

        MainActivity exit = startMain();
        menu(exit, R.id.informationButton, R.id.menuItem6);
        assertTrue(exit.isFinishing());
    }

    // M3
    @Test
    public void countdownNotifiesTheMinutesLeftWarnsAndClosesTheApp() {
        MainActivity activity = startMain();
        menu(activity, R.id.timeButton, R.id.timeItem1);
        // Item 1 starts a 10 minute countdown, as the toast says.
        assertEquals(text(R.string.countDown_text1) + " 10 " + text(R.string.countDown_text2), latestToast());
        idleFor(4000);
        Notification notification = countdownNotification();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        // Only 4 s in, the notification already reads 9 minutes left.
        assertEquals(text(R.string.sendOC_text1) + " 9" + text(R.string.sendOC_text2),
                notification.extras.getString(Notification.EXTRA_TEXT));
        // 530 s more, about 534 s in all, reaches the warning toast while the activity still runs.
        // Another 70 s, about 604 s in all, passes the 600 s of the countdown. By then the app is
        // finishing and the countdown flag is cleared.
        idleFor(530_000);
        assertTrue(toasted(R.string.startCDT_text1));
        assertFalse(activity.isFinishing());
        idleFor(70_000);
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean(MainActivity.COUNTDOWN_TIME_FLAG, true));
    }

    @Test
    public void countdownStopsAndFreeUsersHaveNoCustomTime() {
        MainActivity activity = startMain();
        // Item 4 asks for a custom time; a free user gets only a toast and no picker dialog.
        menu(activity, R.id.timeButton, R.id.timeItem4);
        assertEquals(text(R.string.countDown_text4), latestToast());
        assertNull(ShadowDialog.getLatestDialog());

        menu(activity, R.id.timeButton, R.id.timeItem1);
        idleFor(4000);
        // Stopping clears the flag and removes the notification. Even 700 s, well past the 10
        // minutes, doesn't close the app.
        menu(activity, R.id.timeButton, R.id.timeItem5);
        assertEquals(text(R.string.time_stop), latestToast());
        assertFalse(prefs().getBoolean(MainActivity.COUNTDOWN_TIME_FLAG, true));
        assertNull(countdownNotification());
        idleFor(700_000);
        assertFalse(activity.isFinishing());

        menu(activity, R.id.timeButton, R.id.timeItem6);
        // Item 6 answers a free user with a dialog instead of acting.
        assertEquals(text(R.string.onRadioMode_text2), dialogMessage());
    }

    @Test
    public void savedCountdownResumesFromTheRemainingTime() {
        // A saved running countdown with 130 000 ms left is picked up at start. The notification
        // shows 2 minutes, and the app closes once 131 s have passed.
        prefs().edit().putBoolean(MainActivity.COUNTDOWN_TIME_FLAG, true)
                .putLong(MainActivity.COUNTDOWN_TIME, 130_000).commit();
        MainActivity activity = startMain();
        assertEquals(text(R.string.sendOC_text1) + " 2" + text(R.string.sendOC_text2),
                countdownNotification().extras.getString(Notification.EXTRA_TEXT));
        idleFor(131_000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedTimeAlreadyPastCountsToTomorrow() {
        MainActivity activity = startMain();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -2);
        // Two minutes in the past, so the countdown targets that time tomorrow: about 23 h 58 min,
        // inside the 23 to 24 hour window checked below.
        activity.onTimeSet(null, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        long left = prefs().getLong(MainActivity.COUNTDOWN_TIME, 0);
        assertTrue(left > 23 * 3600_000L && left < 24 * 3600_000L);
    }

    // M4
    @Test
    public void saveStoresThePageWithItsVideoId() {
        MainActivity activity = startMain();
        // The title loses its "- YouTube" tail but keeps the space before it, giving "First song
        // ". The id stops before the &list parameter, giving abc123.
        title(activity, url("abc123") + "&list=PLx", "First song - YouTube");
        menu(activity, R.id.saveButton, R.id.toMusicLib);
        VideoListItem saved = library("music lib").get(0);
        assertEquals("abc123", saved.getmVideoIcon());
        assertEquals("First song ", saved.getmNameText());
        assertFalse(saved.getmGroupUrl());
        assertEquals(text(R.string.saveBE_text3), latestToast());
    }

    @Test
    public void saveRefusesDuplicatesAndTheHomePageAndPutsGroupsNewestFirst() {
        MainActivity activity = startMain();
        title(activity, url("a1"), "A");
        menu(activity, R.id.saveButton, R.id.toLifeLib);
        menu(activity, R.id.saveButton, R.id.toLifeLib);
        // The second save of the same page is refused with the duplicate toast.
        assertEquals(text(R.string.saveBE_text1), latestToast());
        title(activity, "https://m.youtube.com/", "Home");
        menu(activity, R.id.saveButton, R.id.toLifeLib);
        assertEquals(text(R.string.saveBE_text2), latestToast());
        title(activity, "https://m.youtube.com/channel/UC1", "Channel");
        menu(activity, R.id.saveButton, R.id.toLifeLib);
        // The life library is stored under the key task list.
        List<VideoListItem> life = library("task list");
        // Two entries: the video, saved once, and the channel group placed in front of it.
        assertEquals(2, life.size());
        assertEquals("NoIcon", life.get(0).getmVideoIcon());
        assertTrue(life.get(0).getmGroupUrl());
        assertEquals(url("a1"), life.get(1).getmVideoUrl());
    }

    // M5
    @Test
    public void listOpensTheLibraryScreenAndAnEmptyLibraryStays() {
        // Only the life library has entries; the movie library is empty.
        saveLibrary("task list", video("a1", "A"), video("b2", "B"));
        ActivityController<MainActivity> controller = mainController(mainIntent());
        MainActivity activity = controller.get();
        menu(activity, R.id.listButton, R.id.fromMovieLib);
        // An empty library only shows a toast: no screen starts and the main screen stays open.
        assertEquals(text(R.string.listBE_text), latestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        menu(activity, R.id.listButton, R.id.fromLifeLib);
        Intent library = nextStarted();
        assertEquals(VideoLoadActivity.class.getName(), library.getComponent().getClassName());
        // The library screen is told the current URL and which library to show, here lifeLib.
        assertEquals(HOME, library.getStringExtra(MainActivity.PRESENT_URL));
        assertEquals("lifeLib", library.getStringExtra("which library"));
        assertTrue(activity.isFinishing());
        // After the main screen is destroyed, a low battery report brings no toast within 1 s.
        controller.pause().stop().destroy();
        reportLowBattery();
        idleFor(1000);
        assertFalse(toasted(R.string.getBP_text)); // the 1 s timer ended with the screen
    }

    // M6
    @Test
    public void searchLoadsTheCleanedTitle() {
        MainActivity activity = startMain();
        title(activity, url("a1"), "Song 123 [Live]! - YouTube");
        activity.findViewById(R.id.searchButton).performClick();
        // The " - YouTube" tail is cut and digits and symbols are removed: "Song 123 [Live]! "
        // becomes "Song  Live ". Its three spaces are encoded as %20.
        assertEquals("https://www.youtube.com/search?q=Song%20%20Live%20", webView(activity).getUrl());
    }

    @Test
    public void searchCutsLongTitlesAndRefusesTheFourthFreeSearchAndTheHomePage() {
        MainActivity activity = startMain();
        title(activity, url("a1"), "abcdefghij".repeat(5));
        View search = activity.findViewById(R.id.searchButton);
        search.performClick();
        // A 50 character title is cut to its first 41 characters, 4 × 10 + 1.
        assertEquals("https://www.youtube.com/search?q=" + "abcdefghij".repeat(4) + "a", webView(activity).getUrl());
        for (int i = 0; i < 3; i++) {
            title(activity, url("a1"), "Song");
            search.performClick();
        }
        // Counting the first search, this is the fourth; it is refused and the page stays on the
        // video.
        assertEquals(text(R.string.searchBE_text2), latestToast());
        assertEquals(url("a1"), webView(activity).getUrl());
        title(activity, "https://m.youtube.com/", "Home");
        search.performClick();
        assertEquals(text(R.string.saveBE_text2), latestToast());
    }

    // M7
    @Test
    public void forwardAndBackWalkTheHistoryAndBackAtItsStartAsksToExit() {
        MainActivity activity = startMain();
        WebView webView = webView(activity);
        webView.loadUrl(url("a1"));
        // The history is set by hand: home, then a1, with a1 current.
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory(url("a1"));
        activity.onBackPressed();
        assertEquals(HOME, webView.getUrl());
        activity.findViewById(R.id.forwardButton).performClick();
        assertEquals(url("a1"), webView.getUrl());
        activity.findViewById(R.id.forwardButton).performClick();
        // At the end of the history, forward only shows a toast.
        assertEquals(text(R.string.forwardBE_text1), latestToast());

        // The first back returns to home at the start of the history; the second asks whether to
        // exit.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(text(R.string.onBack_main_text), dialogMessage());
        button(BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    // M8
    @Test
    public void proximityDimsOnlyWhileACountdownRunsAndUncoveringRestores() {
        MainActivity activity = startMain();
        // Covering the sensor while no countdown runs leaves the screen as it is.
        sensor(activity, Sensor.TYPE_PROXIMITY, 0);
        assertFalse(dimmed(activity));
        menu(activity, R.id.timeButton, R.id.timeItem1);
        sensor(activity, Sensor.TYPE_PROXIMITY, 0);
        assertTrue(dimmed(activity));
        sensor(activity, Sensor.TYPE_PROXIMITY, 5);
        // Uncovering sets the BRIGHT value and clears the not-touchable flag.
        assertEquals(BRIGHT, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void shakeTogglesDimWithSoundsIgnoringFastRepeatsAndProximity() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each media player as it is created, in order, so the test can check which sound
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = startMain();
        menu(activity, R.id.timeButton, R.id.timeItem1);
        // A reading of about gravity alone is not a shake; 30 on the x axis is.
        sensor(activity, Sensor.TYPE_ACCELEROMETER, 0, 9.8f, 0);
        assertFalse(dimmed(activity));
        sensor(activity, Sensor.TYPE_ACCELEROMETER, 30, 0, 0);
        assertTrue(dimmed(activity));
        assertEquals(R.raw.start_sound, players.get(0).getSourceResId());
        // A second shake straight away and an uncovered proximity reading both leave the screen
        // dimmed.
        sensor(activity, Sensor.TYPE_ACCELEROMETER, 30, 0, 0);
        sensor(activity, Sensor.TYPE_PROXIMITY, 5);
        assertTrue(dimmed(activity));
        // 1.1 s passes on both the real clock and the looper clock before the next shake.
        Thread.sleep(1100);
        idleFor(1100); // the start sound has ended
        sensor(activity, Sensor.TYPE_ACCELEROMETER, 30, 0, 0);
        assertFalse(dimmed(activity));
        assertEquals(R.raw.end_sound, players.get(players.size() - 1).getSourceResId());
    }

    // M9
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void dimmedCountdownTicksTapTheScreenButNotSoonAfterAPageTitle() {
        MainActivity activity = startMain();
        int[] taps = new int[1];
        // the taps land on the page area (Robolectric's WebView has no size, so its parent gets them)
        activity.findViewById(R.id.mainLinearLayout).setOnTouchListener((view, event) -> {
            // Counts only the start of each touch, so one tap counts once.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) taps[0]++;
            return false;
        });
        // The sensor is uncovered first, so 8 s of countdown bring no taps.
        sensor(activity, Sensor.TYPE_PROXIMITY, 5);
        menu(activity, R.id.timeButton, R.id.timeItem1);
        idleFor(8000);
        assertEquals(0, taps[0]);
        title(activity, url("a1"), "A");
        // Covering dims the screen just after a page title arrived. 12 s later there are still no
        // taps; only after 20 s in all do taps land.
        sensor(activity, Sensor.TYPE_PROXIMITY, 0);
        idleFor(12_000);
        assertEquals(0, taps[0]);
        idleFor(8000);
        assertTrue(taps[0] > 0);
    }

    // M10
    @Test
    public void autoPlayOncePlaysEachVideoInShuffledOrderThenStops() {
        saveLibrary("movie lib", video("a1", "A"), group("https://m.youtube.com/channel/UC1", "G"), video("b2", "B"));
        // playOne with the movie library plays the two video entries in some order and skips the
        // group entry.
        MainActivity activity = startMain(mainIntent().putExtra("auto play", "playOne").putExtra("which library", "movieLib"));
        assertEquals(text(R.string.autoPlay_text2), dialogMessage());
        String first = webView(activity).getUrl();
        // Each new page title moves auto play to the next entry, replacing the page that just
        // loaded.
        title(activity, url("next1"), "Next");
        String second = webView(activity).getUrl();
        assertEquals(new HashSet<>(Arrays.asList(url("a1"), url("b2"))), new HashSet<>(Arrays.asList(first, second)));
        title(activity, url("next2"), "Next");
        // After both videos, auto play ends with a toast and the loaded page stays.
        assertEquals(text(R.string.autoPlay_text4), latestToast());
        assertEquals(url("next2"), webView(activity).getUrl());
    }

    @Test
    public void autoPlayRepeatGoesOnTapsToStartAndStopsOnListedPagesAndButtons() {
        saveLibrary("task list", video("a1", "A"), video("b2", "B"));
        MainActivity activity = startMain(mainIntent().putExtra("auto play", "playRepeat").putExtra("which library", "lifeLib"));
        for (int i = 0; i < 3; i++) {
            // Repeat mode keeps choosing a1 or b2 after every title, beyond the list's length.
            title(activity, url("next"), "Next");
            assertTrue(webView(activity).getUrl().matches(".*v=(a1|b2)"));
        }
        // Reporting the current page's title again and then waiting 2 s brings the autoPlay_text3
        // toast.
        title(activity, webView(activity).getUrl(), "A");
        idleFor(2000);
        assertEquals(text(R.string.autoPlay_text3), latestToast());
        // A sign-in page force stops auto play, so the next title's page stays as loaded.
        title(activity, "https://accounts.google.com/signin", "Sign in");
        assertEquals(text(R.string.forceStopAutoPlay), latestToast());
        title(activity, url("next"), "Next");
        assertEquals(url("next"), webView(activity).getUrl());

        MainActivity pressed = startMain(mainIntent().putExtra("auto play", "playRepeat").putExtra("which library", "lifeLib"));
        // Pressing forward force stops auto play too.
        pressed.findViewById(R.id.forwardButton).performClick();
        assertEquals(text(R.string.forceStopAutoPlay), latestToast());
        title(pressed, url("next"), "Next");
        assertEquals(url("next"), webView(pressed).getUrl());
    }

    // M11
    @Test
    public void fullScreenVideoTurnsToLandscapeWhereDimIsBlocked() {
        ActivityController<MainActivity> controller = mainController(mainIntent());
        MainActivity activity = controller.get();
        View video = new View(activity);
        // An empty callback; the test only checks what the activity does.
        WebChromeClient.CustomViewCallback callback = () -> { };
        shadowOf(webView(activity)).getWebChromeClient().onShowCustomView(video, callback);
        assertTrue(video.isAttachedToWindow());
        idleFor(1000);
        // One second later the activity has asked for sensor landscape and shows a dialog.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(text(R.string.fullScreen_text2), dialogMessage());

        // Turning to portrait and back to landscape brings a warning toast.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(text(R.string.warningScreenMotion_text1), latestToast());
        menu(activity, R.id.timeButton, R.id.timeItem1);
        sensor(activity, Sensor.TYPE_PROXIMITY, 0);
        // In full screen, neither covering the sensor nor a shake dims the screen, even with a
        // countdown running.
        sensor(activity, Sensor.TYPE_ACCELEROMETER, 30, 0, 0);
        assertFalse(dimmed(activity));
    }

    // M12
    @Test
    public void lowBatteryClosesTheApp() {
        // The sticky low reading is sent before start, so the screen sees it at once. Within 1 s
        // it shows a toast and closes.
        reportLowBattery();
        MainActivity activity = startMain();
        idleFor(1000);
        assertTrue(toasted(R.string.getBP_text));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sslErrorDialogCancelsTheLoadOnEitherButton() {
        MainActivity activity = startMain();
        WebView webView = webView(activity);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Called twice with a null SslError. The list shows that each button cancels the load and
        // neither one proceeds.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, (SslError) null);
        button(BUTTON_POSITIVE).performClick();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, (SslError) null);
        button(BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("cancel", "cancel"), answers);
    }

    @Test
    public void pageTitleShowsTheNoticeOnceConfirmedAndClearsTheCache() {
        MainActivity activity = startMain();
        title(activity, url("a1"), "A");
        // The first title shows a notice. Confirming saves the bug fix key, the next title shows
        // no dialog, and within a second the cache is cleared.
        assertEquals(text(R.string.inform_bug_fix_text2), dialogMessage());
        button(BUTTON_POSITIVE).performClick();
        assertTrue(prefs().getBoolean("bug fix", false));
        title(activity, url("b2"), "B");
        assertFalse(dialog().isShowing());
        idleFor(1000);
        assertTrue(shadowOf(webView(activity)).wasClearCacheCalled());
    }

    // M13
    @Test
    public void aStartWithoutPurchaseIsFreeAndAnOwnedOneMakesTheNextStartPremium() {
        startMain();
        // A start with nothing owned saves free ad as false.
        assertFalse(prefs().getBoolean("free ad", true));

        BillingClient.ownForTest("purchase_remove_ad");
        MainActivity buying = startMain();
        // Owning the product saves free ad as true at this start, yet this same session still
        // gives the free answer to a custom time.
        assertTrue(prefs().getBoolean("free ad", false));
        menu(buying, R.id.timeButton, R.id.timeItem4);
        assertEquals(text(R.string.countDown_text4), latestToast());

        // The next start is premium, so item 4 opens the time picker.
        MainActivity premium = startMain();
        menu(premium, R.id.timeButton, R.id.timeItem4);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        picker.getButton(BUTTON_POSITIVE).performClick();
        long left = prefs().getLong(MainActivity.COUNTDOWN_TIME, 0);
        assertTrue(prefs().getBoolean(MainActivity.COUNTDOWN_TIME_FLAG, false));
        // A time 2 hours ahead, to the minute, leaves more than 1 hour and at most 2 hours.
        assertTrue(left > 3600_000L && left <= 2 * 3600_000L);

        title(premium, url("a1"), "Song");
        for (int i = 0; i < 4; i++) {
            premium.findViewById(R.id.searchButton).performClick();
        }
        // Four searches in a row end with the searchBE_text1 toast instead of the free limit's
        // searchBE_text2.
        assertEquals(text(R.string.searchBE_text1), latestToast());
    }

    // M14
    @Test
    public void freeVersionWithAdsStartsOnTheLibraryScreen() {
        prefs().edit().putBoolean(VideoLoadActivity.DISPLAY_AD, true).commit();
        // Only create runs, so the move to the library screen already happens at creation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent()).create().get();
        Intent library = nextStarted();
        assertEquals(VideoLoadActivity.class.getName(), library.getComponent().getClassName());
        // The library screen receives a start load extra of false.
        assertFalse(library.getBooleanExtra(MainActivity.START_LOAD, true));
        assertTrue(activity.isFinishing());
    }
}
