/*
 * Waits on a loading screen for the shared interstitial before moving to FirstActivity.
 * onPostCreate starts the ad load and sets a listener that reloads after close and records a
 * failed load. onResume starts a Timer whose ticks post this activity as a Runnable to a
 * main-thread Handler, where run checks whether the ad is loaded or failed. Once either holds,
 * polling stops and, after a 3 s delay and a 300 ms fade, FirstActivity replaces this screen.
 */
package com.lanlador.petya.suivantapp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity implements Runnable,View.OnClickListener {

    LinearLayout loadLayout;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Set by the ad listener when loading fails, so the screen moves on without an ad instead of
     * polling forever.
     */
    private boolean adFailed;



    public LoadingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        loadLayout = findViewById(R.id.loadLayout);
        // Resets LastActivity's rate-tap counter each time this screen is created, so the rate
        // button is visible again.
        LastActivity.cmpt = 0;

    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FirstActivity.LoadAd(this);
        FirstActivity.ads.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                FirstActivity.ads.loadAd(new AdRequest.Builder().build());
            }
        });
        FirstActivity.ads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                FirstActivity.ads.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailed = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        timer = new Timer();
        // Created in onResume on the main thread, so posts land on the main thread and the timer
        // thread never touches views itself.
        handler = new Handler();
        timerTask = new TimerTask() {
            @Override
            public void run() { handler.post(LoadingActivity.this);}};
        // First check after 500 ms, then every 1000 ms: an ad loaded at 1.2 s is seen at the 1500
        // ms check, and FirstActivity starts about 1500 + 3000 + 300 = 4800 ms after resume.
        timer.scheduleAtFixedRate(timerTask, 500, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timer!=null){timer.cancel();}
        // Removing all callbacks also drops a pending delayed transition, so leaving during the 3
        // s wait cancels it and the next onResume starts polling again.
        handler.removeCallbacksAndMessages(null);
    }



    @Override
    public void onClick(View v) {
    }

    // Polled on the main thread until the interstitial is loaded or has failed to load, then moves on
    @Override
    public void run() {
        if(FirstActivity.ads.isLoaded() || adFailed){
            // Stops polling; any exception while cancelling is ignored so the transition below is
            // still posted.
            try{
                timer.cancel();
                timerTask.cancel();
                timer.purge();
                timer = null;
                timerTask = null;}catch(Exception ex){}
             handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    YoYo.with(Techniques.FadeOutLeft).
                            duration(300).
                            onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    Intent in = new Intent(LoadingActivity.this, FirstActivity.class);
                                    LoadingActivity.this.startActivity(in);
                                    LoadingActivity.this.finish();
                                }
                            }).
                            playOn(LoadingActivity.this.loadLayout);
                }
            }, 3000);
        }
    }
}
