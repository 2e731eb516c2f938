/*
 * Tests walk the app from the launcher intent through the loading, first, second, third and last
 * screens. Helpers tap a button, run the main looper until a start intent is recorded, and then
 * build the activity that intent names. The shared interstitial in FirstActivity.ads and the
 * counter LastActivity.cmpt are static, so they outlive each built activity and are reset before
 * every test. In this build, loadAd marks the ad loaded at once when a network is active;
 * otherwise it posts a failed-load callback to the main looper.
 */
package com.lanlador.petya.suivantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuivantAppTest {

    /**
     * The static fields survive between tests in one JVM, so resetting them keeps each test from
     * depending on the order the tests run in.
     */
    @Before
    public void newProcess() {
        FirstActivity.ads = null;
        LastActivity.cmpt = 0;
    }

    @Test
    public void launchResetsRateCountAndOpensFirstScreenOnceAdLoaded() throws Exception {
        // A nonzero count shows that launching brings it back to 0.
        LastActivity.cmpt = 1;
        Activity loading = launch();
        assertTrue(loading instanceof LoadingActivity);
        assertEquals(0, LastActivity.cmpt);
        assertTrue(open(started(loading)) instanceof FirstActivity);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void loadingScreenWaitsUntilAdIsLoaded() throws Exception {
        Activity loading = launch();
        // A fresh ad is never loaded, so started() polls for all its rounds and returns null.
        FirstActivity.ads = new InterstitialAd(loading);
        assertNull(started(loading));
        FirstActivity.ads.loadAd(new AdRequest.Builder().build());
        assertTrue(open(started(loading)) instanceof FirstActivity);
    }

    @Test
    public void launchOfflineOpensFirstScreenWithoutAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes loadAd leave the ad unloaded and post onAdFailedToLoad; the
        // first screen must still open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(open(started(launch())) instanceof FirstActivity);
        assertFalse(FirstActivity.ads.isLoaded());
    }

    @Test
    public void loadingScreenPausedAndResumedOpensFirstScreenOnce() throws Exception {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Lets the loading screen's timing run out before pause and resume; the later null shows
        // that resuming does not start a second FirstActivity.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loading.pause().resume();
        assertTrue(open(started(loading.get())) instanceof FirstActivity);
        assertNull(started(loading.get()));
    }

    @Test
    public void firstScreenStartOpensSecondScreen() throws Exception {
        Activity first = open(started(launch()));
        assertTrue(tap(first, R.id.button_Start) instanceof SecondActivity);
        assertTrue(first.isFinishing());
    }

    @Test
    public void secondScreenStartServicesOpensThirdScreen() throws Exception {
        Activity second = tap(open(started(launch())), R.id.button_Start);
        assertTrue(tap(second, R.id.button_StartServices) instanceof ThirdActivity);
        assertTrue(second.isFinishing());
    }

    @Test
    public void secondAndThirdScreensRestoredWithoutAdOpenAndLoadIt() {
        // Each screen is built directly with no ad, as after a process restore, and must create
        // and load the shared ad itself.
        for (Class<? extends Activity> screen : List.of(SecondActivity.class, ThirdActivity.class)) {
            // Cleared again on each pass so ThirdActivity cannot pass on the ad left by
            // SecondActivity.
            FirstActivity.ads = null;
            Robolectric.buildActivity(screen).setup();
            assertTrue(FirstActivity.ads.isLoaded());
        }
    }

    @Test
    public void thirdScreenStartOpensLastScreen() throws Exception {
        Activity third = tap(tap(open(started(launch())), R.id.button_Start), R.id.button_StartServices);
        assertTrue(tap(third, R.id.button_Start) instanceof LastActivity);
        assertTrue(third.isFinishing());
    }

    @Test
    public void rateOpensMarketAndStaysHiddenUntilNextLaunch() throws Exception {
        Activity last = lastScreen();
        last.findViewById(R.id.button_Rate).performClick();
        // The market intent is implicit, so it is only read and never opened.
        Intent market = started(last);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lanlador.petya.suivantapp", market.getDataString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.button_Rate).getVisibility());

        // A second trip to the last screen in the same process keeps Rate hidden, and lastScreen()
        // then relaunches; launching resets the count, as the first test shows, so Rate is visible
        // again.
        Activity again = tap(tap(tap(tap(last, R.id.button_Retry), R.id.button_Start), R.id.button_StartServices), R.id.button_Start);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.button_Rate).getVisibility());
        assertEquals(View.VISIBLE, lastScreen().findViewById(R.id.button_Rate).getVisibility());
    }

    @Test
    public void retryOpensFirstScreen() throws Exception {
        Activity last = lastScreen();
        assertTrue(tap(last, R.id.button_Retry) instanceof FirstActivity);
        assertTrue(last.isFinishing());
    }

    @Test
    public void quitShowsLoadedAdAndClosesLastScreen() throws Exception {
        Activity last = lastScreen();
        // The app's own listener is replaced, so the list records exactly the callbacks that
        // show() makes.
        List<String> shown = recordShows(FirstActivity.ads);
        last.findViewById(R.id.button_Quit).performClick();
        // show() calls onAdOpened and then onAdClosed, one after the other, before returning.
        assertEquals(List.of("opened", "closed"), shown);
        assertTrue(last.isFinishing());
    }

    @Test
    public void oneSharedAdIsShownOnlyWhenLoadedAndReloadedAfterClosed() throws Exception {
        Activity loading = launch();
        InterstitialAd ad = FirstActivity.ads;
        Activity first = open(started(loading));
        assertSame(ad, FirstActivity.ads);
        assertTrue(ad.isLoaded());
        // show() clears `loaded`, so the ad being loaded again afterwards shows that the app's
        // close listener reloaded it.
        FirstActivity.ShowAd();
        assertTrue(ad.isLoaded());

        // A new, unloaded ad with the recording listener in place, so ShowAd() must not call
        // show().
        FirstActivity.ads = new InterstitialAd(first);
        List<String> shown = recordShows(FirstActivity.ads);
        FirstActivity.ShowAd();
        assertEquals(List.of(), shown);
        FirstActivity.ads.loadAd(new AdRequest.Builder().build());
        FirstActivity.ShowAd();
        assertEquals(List.of("opened", "closed"), shown);
        // The recording listener does not reload on close, so the ad stays unloaded after the
        // show.
        assertFalse(FirstActivity.ads.isLoaded());
    }

    /**
     * Returns the list that the listener fills, so callers read callbacks as they happen.
     */
    private static List<String> recordShows(InterstitialAd ad) {
        List<String> shown = new ArrayList<>();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown.add("opened");
            }

            @Override
            public void onAdClosed() {
                shown.add("closed");
            }
        });
        return shown;
    }

    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Start, then Start Services, then Start again leads from the first screen to the last one.
     */
    private static Activity lastScreen() throws Exception {
        return tap(tap(tap(open(started(launch())), R.id.button_Start), R.id.button_StartServices), R.id.button_Start);
    }

    /**
     * If no activity is started within the polling rounds, started() returns null and open() fails
     * on it.
     */
    private static Activity tap(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return open(started(screen));
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must be explicit, and the activity is built with it so the screen's
        // getIntent() returns that intent.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Runs the main looper, as the phone does, until the screen starts another activity
    private static Intent started(Activity screen) throws InterruptedException {
        // Each round sleeps 50 ms of real time and idles 500 ms of looper time, so 40 rounds allow
        // up to 20 s of looper time.
        for (int i = 0; i < 40; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            // Only the earliest queued start is taken; any later ones stay queued for the next
            // call.
            if (intent != null) return intent;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }
}
