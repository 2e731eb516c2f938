/*
 * Shows the third screen, whose button fades the layout out and opens LastActivity. Like
 * SecondActivity, it carries its own static LoadAd and ShowAd that work on FirstActivity.ads. It
 * shows any ready interstitial in onCreate and requests a new one in onPostCreate.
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

public class ThirdActivity extends Activity implements View.OnClickListener {

    LinearLayout thirdLayout;

    public ThirdActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        // Runs before the layout lookups; any ad requested on an earlier screen that has finished
        // loading is shown on arrival.
        ShowAd();

        thirdLayout = findViewById(R.id.thirdLayout);
        Button button_Start = findViewById(R.id.button_Start);
        button_Start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{
                    YoYo.with(Techniques.FadeOutLeft).
                            duration(300).
                            onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                        // LastActivity opens only after the 300 ms fade, and
                                        // finishing here means Back from LastActivity does not
                                        // return to this screen.
                                        ThirdActivity.this.startActivity(new Intent(ThirdActivity.this, LastActivity.class));
                                        ThirdActivity.this.finish();
                                }
                            }).
                            playOn(ThirdActivity.this.thirdLayout);  } catch (Exception ex){ex.printStackTrace();}

            }
        });

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LoadAd(this);
        FirstActivity.ads.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Load the next interstitial.
                FirstActivity.ads.loadAd(new AdRequest.Builder().build());
            }
        });
        // Each dismissal triggers a new load, so LastActivity's ShowAd or its Quit button can find
        // an ad ready.
        FirstActivity.ads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                FirstActivity.ads.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    public static void LoadAd(Activity a){
        // The first caller creates the shared interstitial with its own activity as context; later
        // calls only request another ad.
        if(FirstActivity.ads==null){
            FirstActivity.ads = new InterstitialAd(a);
            FirstActivity.ads.setAdUnitId(IDs.AdInterstitial);}
        FirstActivity.ads.loadAd(new AdRequest.Builder().build());}

    public static void ShowAd(){

        // Checks isLoaded so show is called only on a ready ad; otherwise the screen opens without
        // one.
        if(FirstActivity.ads!=null && FirstActivity.ads.isLoaded()){FirstActivity.ads.show();}}

}
