/*
 * Robolectric tests of the library screen, VideoLoadActivity. Each test saves libraries through
 * the base class, starts the activity with an intent, drives it with clicks, touch events or back
 * presses, then checks the intent started next, toasts, dialogs, preferences and the saved order
 * of items. The helpers idle the main looper. start() waits for the stub ad and billing answers
 * posted there, and laidOutGrid() waits for the RecyclerView to have view holders. In these stubs,
 * billing owns nothing unless ownForTest is called, and every ad load fails after 500 ms unless
 * queueForTest gave it a native ad.
 */
package com.calvinix.youtux;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinix.youtux.VideoLoad.VideoListItem;
import com.calvinix.youtux.VideoLoad.VideoLoadActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class VideoLoadActivityTest extends AppTestBase {
    /**
     * A channel URL, stored as a group item; V1 shows that a group card gets the app icon instead
     * of a thumbnail.
     */
    private static final String CHANNEL = "https://m.youtube.com/channel/UC1";

    /**
     * The library key and the saved name differ, as the tests show: "movieLib" shows "movie lib",
     * "musicLib" shows "music lib" and "lifeLib" shows "task list". The present URL is what back
     * hands to the main screen (V6).
     */
    private Intent libraryIntent(String library) {
        return new Intent(app, VideoLoadActivity.class).putExtra(MainActivity.PRESENT_URL, url("now"))
                .putExtra(VideoLoadActivity.WHICH_LIBRARY, library);
    }

    private static VideoLoadActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity has already asked for its ads and
        // billing before this returns.
        VideoLoadActivity activity = Robolectric.buildActivity(VideoLoadActivity.class, intent).setup().get();
        // 2000 ms covers AdLoader.ANSWER_DELAY_MS of 500 with room to spare, so tests act after
        // the ad answers and not while they are pending.
        idleFor(2000); // the ad loads answer
        return activity;
    }

    private static RecyclerView laidOutGrid(VideoLoadActivity activity) {
        idleFor(100); // a layout pass
        return activity.findViewById(R.id.videoLoadRecyclerView);
    }

    private static View card(VideoLoadActivity activity, int position) {
        // Only laid-out positions have a holder; a position with none gives null here and a
        // NullPointerException.
        return laidOutGrid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cardTitle(VideoLoadActivity activity, int position) {
        return ((TextView) card(activity, position).findViewById(R.id.videoTitleTextView)).getText().toString();
    }

    /** A long press on one card, then a move onto another, as a finger drags it. */
    private static void drag(VideoLoadActivity activity, int from, int to) {
        RecyclerView grid = laidOutGrid(activity);
        View card = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        // The touch starts at the card's centre, in the grid's own coordinates, which is what
        // grid.dispatchTouchEvent expects.
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles longer than the platform long-press timeout, so the press becomes a drag before
        // any move arrives.
        idleFor(1000); // a long press
        // Example: card at left 0 and target at left 540 (width 540) moves x from 270 to 270 + 675
        // = 945, so the dragged centre lies well inside the target.
        x += (target.getLeft() - card.getLeft()) * 5 / 4f; // past its far edge
        y += (target.getTop() - card.getTop()) * 5 / 4f;
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        // Lets the drop and the moves of the other cards finish before a test reads titles.
        idleFor(1000);
    }

    private static String ids(List<VideoListItem> items) {
        StringBuilder ids = new StringBuilder();
        for (VideoListItem item : items) {
            // In V5 these icon fields read "b2 c3 a1", the ids given to video(); trim drops the
            // last space, and an empty list gives "".
            ids.append(item.getmVideoIcon()).append(' ');
        }
        return ids.toString().trim();
    }

    // V1
    @Test
    public void showsTheLastLibraryAsATwoColumnGridOfCards() {
        saveLibrary("task list", video("a1", "A"), group(CHANNEL, "G"));
        // No extras at all: the screen falls back to the last library, here "task list".
        VideoLoadActivity activity = start(new Intent(app, VideoLoadActivity.class));
        RecyclerView grid = activity.findViewById(R.id.videoLoadRecyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("A", cardTitle(activity, 0));
        assertEquals("G", cardTitle(activity, 1));
        ImageView groupImage = card(activity, 1).findViewById(R.id.videoImageView);
        assertEquals(R.drawable.ic_youtux_icon, shadowOf(groupImage.getDrawable()).getCreatedFromResId());
    }

    // V2
    @Test
    public void tappingACardReturnsToTheMainScreenWithItsUrlAndLibrary() {
        saveLibrary("movie lib", video("a1", "A"), video("b2", "B"));
        // Stored false first, so the check at the end proves that the tap sets it to true.
        prefs().edit().putBoolean(VideoLoadActivity.FREE_SEARCH, false).commit();
        VideoLoadActivity activity = start(libraryIntent("movieLib"));
        // Position 1 holds video b2, so the URL checked below is url("b2").
        card(activity, 1).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(url("b2"), main.getStringExtra(VideoLoadActivity.VIDEO_URL));
        assertEquals("movieLib", main.getStringExtra(VideoLoadActivity.WHICH_LIBRARY));
        assertTrue(prefs().getBoolean(VideoLoadActivity.FREE_SEARCH, false));
        assertTrue(activity.isFinishing());
    }

    // V3
    @Test
    public void playButtonsStartAutoPlayOnTheMainScreen() {
        saveLibrary("music lib", video("a1", "A"), video("b2", "B"));
        start(libraryIntent("musicLib")).findViewById(R.id.playOneFAB).performClick();
        Intent once = nextStarted();
        assertEquals("playOne", once.getStringExtra(VideoLoadActivity.AUTO_PLAY));
        assertEquals("musicLib", once.getStringExtra(VideoLoadActivity.WHICH_LIBRARY));
        // A new activity is started here, because the first one left with the first tap.
        start(libraryIntent("musicLib")).findViewById(R.id.playRepeatFAB).performClick();
        assertEquals("playRepeat", nextStarted().getStringExtra(VideoLoadActivity.AUTO_PLAY));
    }

    @Test
    public void playRefusesAnEmptyLibraryAndOneOfGroupsOnly() {
        // Nothing is saved under "music lib", so this is the empty case (text3); the groups-only
        // case below gives text4.
        start(libraryIntent("musicLib")).findViewById(R.id.playRepeatFAB).performClick();
        assertEquals(text(R.string.onPlayAutoMode_text3), latestToast());
        saveLibrary("movie lib", group(CHANNEL, "G"), group(CHANNEL + "2", "H"));
        start(libraryIntent("movieLib")).findViewById(R.id.playOneFAB).performClick();
        assertEquals(text(R.string.onPlayAutoMode_text4), latestToast());
        // Proves that neither refused tap started an intent.
        assertNull(nextStarted());
    }

    // V4
    @Test
    public void informExplainsAutoPlayAndRotateCyclesMusicMovieLife() {
        saveLibrary("music lib", video("a1", "A"));
        saveLibrary("movie lib", video("b2", "B"));
        saveLibrary("task list", video("c3", "C"));
        VideoLoadActivity activity = start(libraryIntent("musicLib"));
        activity.findViewById(R.id.informFAB).performClick();
        assertEquals(text(R.string.onPlayAutoMode_text2), dialogMessage());

        // Rotate cycles music, then movie, then life, then back to music. Only the first rotate
        // asks in a dialog, and the wrap back to music toasts text3.
        View rotate = activity.findViewById(R.id.rotateFAB);
        rotate.performClick();
        assertEquals(text(R.string.inform_rotate_text2), dialogMessage());
        button(BUTTON_POSITIVE).performClick();
        assertEquals(text(R.string.inform_rotate_text4), latestToast());
        assertEquals("B", cardTitle(activity, 0));
        rotate.performClick();
        // The second rotate goes straight on; the dialog is not shown again.
        assertFalse(dialog().isShowing());
        assertEquals("C", cardTitle(activity, 0));
        rotate.performClick();
        assertEquals(text(R.string.inform_rotate_text3), latestToast());
        assertEquals("A", cardTitle(activity, 0));
    }

    // V5
    @Test
    public void draggedOrdersAreSavedOnARotateAndOnLeaving() {
        // Trace: drag 0 to 2 turns A B C into B C A. Rotate saves that order and moves from
        // lifeLib to the music lib, where a drag 0 to 1 turns D E into E D. Back saves that order.
        saveLibrary("task list", video("a1", "A"), video("b2", "B"), video("c3", "C"));
        saveLibrary("music lib", video("d4", "D"), video("e5", "E"));
        VideoLoadActivity activity = start(libraryIntent("lifeLib"));
        drag(activity, 0, 2);
        assertEquals("B", cardTitle(activity, 0));
        activity.findViewById(R.id.rotateFAB).performClick();
        assertEquals("b2 c3 a1", ids(library("task list")));
        drag(activity, 0, 1);
        assertEquals("E", cardTitle(activity, 0));
        activity.onBackPressed();
        assertEquals("e5 d4", ids(library("music lib")));
    }

    // V6
    @Test
    public void backReturnsToTheMainScreenWithThePresentUrl() {
        // No library is saved, so only the URL and the BACK_HOME flag are checked.
        VideoLoadActivity activity = start(libraryIntent("lifeLib"));
        activity.onBackPressed();
        Intent main = nextStarted();
        assertEquals(url("now"), main.getStringExtra(VideoLoadActivity.VIDEO_URL));
        assertTrue(main.getBooleanExtra(VideoLoadActivity.BACK_HOME, false));
        assertTrue(activity.isFinishing());
    }

    // V7
    @Test
    public void freeUsersSeeTheAdPolicyAndANativeAdAndTapsWaitForIt() {
        saveLibrary("task list", video("a1", "A"), video("b2", "B"));
        // A null body is given on purpose; the view for it must end up GONE (checked below).
        AdLoader.queueForTest(new UnifiedNativeAd() {
            public String getHeadline() { return "Ad headline"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return "Maker"; }
        });
        // Built without start(), so nothing is idled: the ad policy dialog is up and the native ad
        // load is still pending.
        VideoLoadActivity activity = Robolectric.buildActivity(VideoLoadActivity.class, libraryIntent("lifeLib")).setup().get();
        assertEquals(text(R.string.inform_ad_policy_text2), dialogMessage());
        button(BUTTON_POSITIVE).performClick();
        assertTrue(prefs().getBoolean("ad policy", false));
        activity.onBackPressed(); // waits: the ad load has not answered yet
        assertNull(nextStarted());
        // Past the 500 ms answer, so the queued ad is shown and the taps below leave at once.
        idleFor(1000);
        View ad = activity.findViewById(R.id.id_native_ad);
        assertEquals("Ad headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_body).getVisibility());
        card(activity, 0).performClick();
        assertEquals(url("a1"), nextStarted().getStringExtra(VideoLoadActivity.VIDEO_URL));

        // The queue is now empty, so this second activity's ad load fails.
        VideoLoadActivity loading = Robolectric.buildActivity(VideoLoadActivity.class, libraryIntent("lifeLib")).setup().get();
        loading.onBackPressed();
        assertEquals(text(R.string.onAdLoading), latestToast());
        assertFalse(loading.isFinishing());
        idleFor(1000); // this load fails, so both ad flags are set: each tap still leaves once
        card(loading, 0).performClick();
        assertEquals(url("a1"), nextStarted().getStringExtra(VideoLoadActivity.VIDEO_URL));
        loading.findViewById(R.id.playRepeatFAB).performClick();
        assertEquals("playRepeat", nextStarted().getStringExtra(VideoLoadActivity.AUTO_PLAY));
        // Each of the two taps started exactly one intent.
        assertNull(nextStarted());
    }

    @Test
    public void everyFifthStartOfAFreeUserLoadsTheInterstitial() {
        saveLibrary("task list", video("a1", "A"), video("b2", "B"));
        // With 3 stored, the first start below brings no interstitial toast and the second does.
        // After that the count reads 0. The interstitial load fails in the stub, hence
        // onAdLoadingFail_test1.
        prefs().edit().putInt(VideoLoadActivity.AD_COUNT, 3).commit();
        start(libraryIntent("lifeLib"));
        assertFalse(toasted(R.string.inform_ad_policy_text3));
        assertEquals(text(R.string.onAdLoadingFail_test2), latestToast());
        start(libraryIntent("lifeLib"));
        assertTrue(toasted(R.string.inform_ad_policy_text3));
        assertTrue(toasted(R.string.onAdLoadingFail_test1));
        assertEquals(0, prefs().getInt(VideoLoadActivity.AD_COUNT, -1));
    }
}
