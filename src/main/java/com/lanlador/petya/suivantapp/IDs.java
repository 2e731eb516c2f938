/*
 * Holds the ad unit ID that LoadAd assigns to a newly created interstitial.
 */
package com.lanlador.petya.suivantapp;

public class IDs {

    public static String AdInterstitial="ca-app-pub-0000000000000000/0000000000";

    public IDs(){
    }
}
