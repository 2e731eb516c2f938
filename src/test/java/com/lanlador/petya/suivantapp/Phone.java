/*
 * Drives the app inside Robolectric with no test assertions. The list `open` acts as a back stack,
 * and its last controller is the screen that is read and tapped. The counter `quiet` counts rounds
 * without progress and goes back to 0 on any started activity, changed screen or tap. The run ends
 * when no screen is left open, when the screen is settled and no taps remain, or after 50 rounds
 * in a row with no progress.
 */
package com.lanlador.petya.suivantapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

// The phone's part for the README's start command (not a test): starts the launcher activity, runs the
// main looper, starts each activity that the app asks for, prints each screen and each intent that leaves
// the app, and taps, in order, the buttons whose labels the property "taps" names, separated by commas.
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>();
        // An empty property splits to a single blank entry, which is skipped, so the queue starts
        // empty; "Start, ,Quit" gives [Start, Quit].
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) taps.add(tap.trim());
        }
        List<ActivityController<? extends Activity>> open = new ArrayList<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String shown = "";
        // The 50 rounds are counted only while nothing happens, so a long session can run far past
        // 50 rounds in total.
        for (int quiet = 0; quiet < 50; quiet++) {
            // Drains every queued start intent in one go, and the update part resets `quiet` only
            // after at least one intent has been handled.
            for (; intent != null; intent = shadowOf(app).getNextStartedActivity(), quiet = 0) {
                // Implicit intents, such as a market link, have no component and are only printed,
                // never built.
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("leaves the app: " + intent.getAction() + " " + intent.getDataString());
                } else {
                    // setup() takes the new activity to resumed, and appending it makes it the top
                    // screen.
                    open.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                }
            }
            // Iterates over a copy because finished controllers are removed from `open` inside the
            // loop.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(open)) {
                if (screen.get().isFinishing()) {
                    // Activities that called finish() are taken through their remaining lifecycle
                    // so their pause, stop and destroy code runs.
                    screen.pause().stop().destroy();
                    open.remove(screen);
                    System.out.println("closed: " + screen.get().getClass().getSimpleName());
                }
            }
            if (open.isEmpty()) return;
            Activity top = open.get(open.size() - 1).get();
            List<Button> buttons = new ArrayList<>();
            // Only visible buttons are collected, and `labels` keeps their order, so an index into
            // one list matches the other.
            collectButtons(top.getWindow().getDecorView(), buttons);
            List<String> labels = new ArrayList<>();
            for (Button button : buttons) labels.add(button.getText().toString());
            // Class name plus labels, so a screen whose visible buttons change counts as a new
            // screen and is printed again.
            String screen = top.getClass().getSimpleName() + " " + labels;
            if (!screen.equals(shown)) {
                System.out.println("screen: " + screen);
                shown = screen;
                quiet = 0;
            } else if (quiet >= 5 && labels.contains(taps.peek())) {
                System.out.println("tap: " + taps.peek());
                // If two buttons share a label, indexOf picks the first.
                buttons.get(labels.indexOf(taps.poll())).performClick();
                quiet = 0;
            } else if (taps.isEmpty()) {
                return;
            }
            // Advances both real time and main-looper time by 100 ms each round.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Seeds the inner loop with any activity started during this round.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Reached only after 50 rounds in a row with no progress, so the labels still queued never
        // appeared on screen.
        System.out.println("no button to tap: " + taps);
    }

    /**
     * Depth-first over the view tree; a view that is INVISIBLE or GONE cuts off its whole subtree.
     */
    private static void collectButtons(View view, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
