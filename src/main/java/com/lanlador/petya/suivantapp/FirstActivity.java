/*
 * Shows the first content screen: on creation it shows the shared interstitial if one is ready,
 * and its Start button fades the layout out and then opens SecondActivity. The static ads field is
 * the one interstitial every screen uses. LoadAd creates it on first use and requests a new ad,
 * and ShowAd displays it only when it is loaded. Each screen calls ShowAd in onCreate and LoadAd
 * in onPostCreate, so the ad shown on arrival is one that an earlier screen requested.
 */
package com.lanlador.petya.suivantapp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FirstActivity extends Activity implements View.OnClickListener {

    LinearLayout firstLayout;

    /**
     * Shared interstitial, null until the first LoadAd call from any activity, which creates it
     * with that activity as its context.
     */
    public static InterstitialAd ads;
    public FirstActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        Button button_Start = findViewById(R.id.button_Start);
        firstLayout = findViewById(R.id.firstLayout);
        FirstActivity.ShowAd();

        button_Start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                // The activity switch waits for the 300 ms fade to end, and finish removes this
                // screen so Back does not return to it.
                YoYo.with(Techniques.FadeOutLeft).
                       duration(300).
                        onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                Intent in = new Intent(FirstActivity.this, SecondActivity.class);
                                FirstActivity.this.startActivity(in);
                                FirstActivity.this.finish();
                            }
                        }).
                        playOn(FirstActivity.this.firstLayout);  } catch (Exception ex){ex.printStackTrace();}

            }
        });

    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FirstActivity.LoadAd(this);
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                ads.loadAd(new AdRequest.Builder().build());
            }
        });
        // After an interstitial is dismissed a new one is requested, so the next ShowAd has a
        // chance to find one loaded.
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ads.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    public static void LoadAd(Activity a){

        // The ad unit ID is set once, when the interstitial is created; later calls only issue a
        // fresh load request.
        if(ads==null){
            ads = new InterstitialAd(a);
            ads.setAdUnitId(IDs.AdInterstitial);}
        ads.loadAd(new AdRequest.Builder().build());}
    public static void ShowAd(){

        if(ads!=null && ads.isLoaded()){ads.show();}}

}
