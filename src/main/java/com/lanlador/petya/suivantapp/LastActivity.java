/*
 * Shows the closing screen with three choices: rate the app in the store, retry by fading out and
 * returning to FirstActivity, or quit after showing the shared interstitial if it is loaded. The
 * static cmpt counter persists across visits until LoadingActivity resets it, so a rate tap hides
 * the button on later passes too. Ad handling matches the other screens, with ShowAd on creation
 * and LoadAd after creation.
 */
package com.lanlador.petya.suivantapp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class LastActivity extends Activity{

    LinearLayout lastLayout;
    /**
     * Rate-button taps since LoadingActivity.onCreate last set this to 0.
     */
    public static int cmpt;
    public LastActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);

        final Button button_Rate = findViewById(R.id.button_Rate);
        lastLayout = findViewById(R.id.lastLayout);
        FirstActivity.ShowAd();
        // Hide the rate button once it has been used in this session
        if(cmpt >0){button_Rate.setVisibility(View.INVISIBLE);}

        button_Rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    // The count goes up before the store is opened, so if no app handles the
                    // market URI the exception is caught and the button stays visible on this
                    // screen, yet the next LastActivity hides it.
                    cmpt++;
                    // The market URI carries this app's package name, so the store opens this
                    // app's own listing.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" +getApplication().getApplicationContext().getPackageName())));
                    button_Rate.setVisibility(View.INVISIBLE);

                } catch (Exception ex){ex.printStackTrace();}
            }
        });

        Button button_Retry = findViewById(R.id.button_Retry);

        button_Retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    YoYo.with(Techniques.FadeOutLeft).
                            duration(300).
                            onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    // Retry does not reset cmpt, so after a rate tap the button
                                    // stays hidden on the next pass through the screens.
                                    Intent in = new Intent(LastActivity.this, FirstActivity.class);
                                    LastActivity.this.startActivity(in);
                                    LastActivity.this.finish();
                                }
                            }).
                            playOn(LastActivity.this.lastLayout);  } catch (Exception ex){ex.printStackTrace();}

            }
        });

        Button button_Quit = findViewById(R.id.button_Quit);

        button_Quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    // The interstitial, if loaded, is shown before this screen finishes.
                    FirstActivity.ShowAd();
                    LastActivity.this.finish();
                } catch (Exception ex){ex.printStackTrace();}

            }
        });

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
        });
    }
}
